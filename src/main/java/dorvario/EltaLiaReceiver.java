/*
 * Android broadcast receiver whose onReceive is handled in managed code: the static block
 * registers the class with the Mono runtime and binds n_onReceive, and each broadcast passes
 * through that native method unchanged.
 */
package dorvario;

public class EltaLiaReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry gives the native name, JNI signature and managed handler getter, ended by a
		// newline.
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Hardware.EltaLia.EltaLiaReceiver, Seldaren.Compact.Hardware", EltaLiaReceiver.class, __md_methods);
	}


	public EltaLiaReceiver ()
	{
		super ();
		if (getClass () == EltaLiaReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Hardware.EltaLia.EltaLiaReceiver, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

	/**
	 * Created on first add; objects in it stay reachable while this receiver is, until cleared.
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
