package crc644fd6adc3e14911cd;

public class IPluginInteropStub
	extends android.os.Binder
	implements
		mono.android.IGCUserPeer,
		android.os.IInterface
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.PluginInterop.IPluginInteropStub, Seldaren.PluginInterop", IPluginInteropStub.class, __md_methods);
	}


	public IPluginInteropStub ()
	{
		super ();
		if (getClass () == IPluginInteropStub.class)
			mono.android.TypeManager.Activate ("Seldaren.PluginInterop.IPluginInteropStub, Seldaren.PluginInterop", "", this, new java.lang.Object[] {  });
	}

	public static final String DESCRIPTOR = "Seldaren.PluginInterop.IPluginInterop";

	{
		// The managed side serves the calls; Binder answers the interface descriptor itself.
		attachInterface (this, DESCRIPTOR);
	}

	@Override
	public android.os.IBinder asBinder ()
	{
		return this;
	}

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
