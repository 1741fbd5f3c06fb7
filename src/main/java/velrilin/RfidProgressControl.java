/*
 * Java-side peer of the managed type Seldaren.CompactForms.RfidProgressControl. It has no Android
 * base class, so it serves only to be created from Java and to hold references for its managed
 * object. No methods are routed, and each constructor activates the managed peer.
 */
package velrilin;

public class RfidProgressControl
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.RfidProgressControl, Seldaren.CompactForms", RfidProgressControl.class, __md_methods);
	}


	public RfidProgressControl ()
	{
		super ();
		if (getClass () == RfidProgressControl.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.RfidProgressControl, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
	}


	public RfidProgressControl (android.content.Context context)
	{
		// super() is Object's constructor; the context reaches only the managed constructor.
		super ();
		if (getClass () == RfidProgressControl.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.RfidProgressControl, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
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
