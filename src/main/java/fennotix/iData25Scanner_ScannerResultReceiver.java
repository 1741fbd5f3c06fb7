/*
 * Receives Android broadcasts and forwards each one, with its context and intent, to a managed
 * receiver. It does this through the native n_onReceive registered in the static block, after the
 * constructor has activated the managed peer for exact instances.
 */
package fennotix;

public class iData25Scanner_ScannerResultReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	static {
		// The single entry binds n_onReceive, whose JNI signature takes a Context and an Intent
		// and returns void, to its handler name.
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.iData.iData25Scanner+ScannerResultReceiver, Seldaren.Compact.Hardware", iData25Scanner_ScannerResultReceiver.class, __md_methods);
	}
	
	
	public iData25Scanner_ScannerResultReceiver ()
	{
		super ();
		if (getClass () == iData25Scanner_ScannerResultReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.iData.iData25Scanner+ScannerResultReceiver, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}
	
	
	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		n_onReceive (context, intent);
	}
	
	private native void n_onReceive (android.content.Context context, android.content.Intent intent);
	
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// References build up, duplicates included, until monodroidClearReferences runs. That call
		// empties the list but keeps it.
		refList.add (obj);
	}
	
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
