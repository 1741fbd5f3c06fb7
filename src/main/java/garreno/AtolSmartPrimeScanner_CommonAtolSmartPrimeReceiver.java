/*
 * Broadcast receiver whose onReceive hands each delivered intent to a managed handler through a
 * native method. Either constructor creates the matching managed peer, and the second one also
 * passes in the scanner that owns the receiver.
 */
package garreno;

public class AtolSmartPrimeScanner_CommonAtolSmartPrimeReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
		"";
	static {
		// Binds n_onReceive to the managed handler. Class loading runs this before any broadcast
		// can reach an instance.
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.Atol.AtolSmartPrime.AtolSmartPrimeScanner+CommonAtolSmartPrimeReceiver, Seldaren.Compact.Hardware", AtolSmartPrimeScanner_CommonAtolSmartPrimeReceiver.class, __md_methods);
	}


	public AtolSmartPrimeScanner_CommonAtolSmartPrimeReceiver ()
	{
		super ();
		if (getClass () == AtolSmartPrimeScanner_CommonAtolSmartPrimeReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.Atol.AtolSmartPrime.AtolSmartPrimeScanner+CommonAtolSmartPrimeReceiver, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	public AtolSmartPrimeScanner_CommonAtolSmartPrimeReceiver (garreno.AtolSmartPrimeScanner scanner)
	{
		super ();
		// The second argument names the managed scanner type. It selects the managed constructor
		// that takes one scanner, and the scanner object is passed in the argument array.
		if (getClass () == AtolSmartPrimeScanner_CommonAtolSmartPrimeReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.Atol.AtolSmartPrime.AtolSmartPrimeScanner+CommonAtolSmartPrimeReceiver, Seldaren.Compact.Hardware", "Seldaren.Compact.Hardware.Atol.AtolSmartPrime.AtolSmartPrimeScanner, Seldaren.Compact.Hardware", this, new java.lang.Object[] { scanner });
	}


	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// Context and intent cross to the managed side unchanged. Any result or abort handling
		// happens there.
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
