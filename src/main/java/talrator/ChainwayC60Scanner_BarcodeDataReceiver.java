/*
 * Broadcast receiver nested under ChainwayC60Scanner on the managed side, whose handling runs in
 * managed code: class loading registers it with the Mono runtime and binds n_onReceive, which each
 * onReceive call forwards to.
 */
package talrator;

public class ChainwayC60Scanner_BarcodeDataReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		// The '+' marks a managed type nested in ChainwayC60Scanner; the Java class name uses an
		// underscore in its place.
		mono.android.Runtime.register ("Seldaren.Compact.Core.Chainway.ChainwayC60Scanner+BarcodeDataReceiver, Seldaren.Compact.Hardware", ChainwayC60Scanner_BarcodeDataReceiver.class, __md_methods);
	}


	public ChainwayC60Scanner_BarcodeDataReceiver ()
	{
		super ();
		if (getClass () == ChainwayC60Scanner_BarcodeDataReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.Chainway.ChainwayC60Scanner+BarcodeDataReceiver, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// Context and intent are passed through unchanged, with no checks here.
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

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
