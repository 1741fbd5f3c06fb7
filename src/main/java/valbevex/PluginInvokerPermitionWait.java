/*
 * Managed-backed subclass of the service plugin invoker that adds no Java overrides. Building it
 * runs the parent constructor first, and the parent's exact-class check skips that parent's
 * activation.
 */
package valbevex;

public class PluginInvokerPermitionWait
	extends quavitor.ServicePluginInvoker
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"";
	static {
		mono.android.Runtime.register ("Seldaren.Compact.API23Plus.Utils.PluginInvokerPermitionWait, Seldaren.Compact.API23Plus.Utils", PluginInvokerPermitionWait.class, __md_methods);
	}


	public PluginInvokerPermitionWait ()
	{
		super ();
		// Only this class's own check activates a managed peer, so each instance gets exactly one.
		if (getClass () == PluginInvokerPermitionWait.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.API23Plus.Utils.PluginInvokerPermitionWait, Seldaren.Compact.API23Plus.Utils", "", this, new java.lang.Object[] {  });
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
