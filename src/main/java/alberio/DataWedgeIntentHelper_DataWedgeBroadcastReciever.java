/*
 * Broadcast receiver that hands each received intent to managed code through a native method.
 * Loading the class registers its binding with the Mono runtime. Constructing this exact class
 * activates the paired managed object, and onReceive then forwards every call to it.
 */
package alberio;

public class DataWedgeIntentHelper_DataWedgeBroadcastReciever
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	// Binds the native methods to their managed handlers
	static {
		// Each entry holds a native method name, its JNI signature and a managed handler getter,
		// separated by colons and ended by a newline; the empty string closes the list.
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.DataWedge.DataWedgeIntentHelper+DataWedgeBroadcastReciever, Seldaren.Compact.Hardware", DataWedgeIntentHelper_DataWedgeBroadcastReciever.class, __md_methods);
	}
	
	
	public DataWedgeIntentHelper_DataWedgeBroadcastReciever ()
	{
		super ();
		// Subclasses create their own managed peer
		if (getClass () == DataWedgeIntentHelper_DataWedgeBroadcastReciever.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.DataWedge.DataWedgeIntentHelper+DataWedgeBroadcastReciever, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}
	
	
	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		n_onReceive (context, intent);
	}
	
	private native void n_onReceive (android.content.Context context, android.content.Intent intent);
	
	/**
	 * Holds strong Java references for the managed peer so they stay reachable as long as this
	 * receiver does; it is created lazily on the first add.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}
	
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
