/*
 * Forwards change callbacks carrying two ints and a byte array from Java to a managed peer. The
 * static block registers the native method table once, the constructor activates the matching
 * managed object, onChanged passes its arguments unchanged to native code, and the reference list
 * pins objects for the managed side.
 */
package mono.android.device;

public class MaxqManager_PedInputListenerImplementor
	implements
		mono.android.IGCUserPeer,
		android.device.MaxqManager.PedInputListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onChanged:(II[B)V:GetOnChanged_IIarrayBHandler:Android.Device.MaxqManager/IPedInputListenerInvoker, UrovoRFIDBindingLib\n" +
			"";
	static {
		mono.android.Runtime.register ("Android.Device.MaxqManager+IPedInputListenerImplementor, UrovoRFIDBindingLib", MaxqManager_PedInputListenerImplementor.class, __md_methods);
	}


	public MaxqManager_PedInputListenerImplementor ()
	{
		super ();
		// Only a direct instance activates here; a subclass instance skips this call.
		if (getClass () == MaxqManager_PedInputListenerImplementor.class)
			mono.android.TypeManager.Activate ("Android.Device.MaxqManager+IPedInputListenerImplementor, UrovoRFIDBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void onChanged (int p0, int p1, byte[] p2)
	{
		n_onChanged (p0, p1, p2);
	}

	private native void n_onChanged (int p0, int p1, byte[] p2);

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
