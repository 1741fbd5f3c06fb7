/*
 * Broadcast receiver that passes each received intent to a managed handler. The scanner
 * constructor links the managed receiver to the scanner peer it serves.
 */
package lorvetix;

public class Receiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
		"";
	static {
		mono.android.Runtime.register ("RightScan.Receiver, Seldaren.Compact.Hardware", Receiver.class, __md_methods);
	}


	public Receiver ()
	{
		super ();
		if (getClass () == Receiver.class)
			mono.android.TypeManager.Activate ("RightScan.Receiver, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	public Receiver (lorvetix.Scanner scanner)
	{
		super ();
		// The signature string names the managed scanner type so that the one-argument managed
		// constructor runs and receives this scanner.
		if (getClass () == Receiver.class)
			mono.android.TypeManager.Activate ("RightScan.Receiver, Seldaren.Compact.Hardware", "RightScan.Scanner, Seldaren.Compact.Hardware", this, new java.lang.Object[] { scanner });
	}


	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// The native call blocks until the managed handler returns.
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
