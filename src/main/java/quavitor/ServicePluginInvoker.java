/*
 * Java peer of a managed plugin invoker built on an interop stub base class. It adds no overrides,
 * so __md_methods is empty and only registration and activation take place.
 */
package quavitor;

public class ServicePluginInvoker
	extends crc644fd6adc3e14911cd.IPluginInteropStub
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"";
	static {
		mono.android.Runtime.register ("Seldaren.PluginInterop.ServicePluginInvoker, Seldaren.PluginInterop", ServicePluginInvoker.class, __md_methods);
	}


	public ServicePluginInvoker ()
	{
		super ();
		// Subclasses skip this and activate their own managed type.
		if (getClass () == ServicePluginInvoker.class)
			mono.android.TypeManager.Activate ("Seldaren.PluginInterop.ServicePluginInvoker, Seldaren.PluginInterop", "", this, new java.lang.Object[] {  });
	}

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
