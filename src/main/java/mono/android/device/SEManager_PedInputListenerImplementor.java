/*
 * Routes onChanged events, two ints and a byte array, into managed code through a registered
 * native method; loading the class registers its method table once, and each new direct instance
 * gets a managed counterpart.
 */
package mono.android.device;

public class SEManager_PedInputListenerImplementor
	implements
		mono.android.IGCUserPeer,
		android.device.SEManager.PedInputListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onChanged:(II[B)V:GetOnChanged_IIarrayBHandler:Android.Device.SEManager/IPedInputListenerInvoker, UrovoRFIDBindingLib\n" +
			"";
	static {
		mono.android.Runtime.register ("Android.Device.SEManager+IPedInputListenerImplementor, UrovoRFIDBindingLib", SEManager_PedInputListenerImplementor.class, __md_methods);
	}


	public SEManager_PedInputListenerImplementor ()
	{
		super ();
		// getClass is compared for exact equality, so subclasses never reach this Activate call.
		if (getClass () == SEManager_PedInputListenerImplementor.class)
			mono.android.TypeManager.Activate ("Android.Device.SEManager+IPedInputListenerImplementor, UrovoRFIDBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void onChanged (int p0, int p1, byte[] p2)
	{
		n_onChanged (p0, p1, p2);
	}

	private native void n_onChanged (int p0, int p1, byte[] p2);

	/**
	 * Lazily allocated list; objects added stay reachable until monodroidClearReferences empties
	 * it, which does nothing when nothing was ever added.
	 */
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
