/*
 * Java-side peer of the managed type Seldaren.CompactForms.RfidReadingControl. It extends no
 * Android class, routes no methods, and exists to be constructed from Java and to keep references
 * alive for its managed object. Each constructor activates that managed object.
 */
package velrilin;

public class RfidReadingControl
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.RfidReadingControl, Seldaren.CompactForms", RfidReadingControl.class, __md_methods);
	}


	public RfidReadingControl ()
	{
		super ();
		if (getClass () == RfidReadingControl.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.RfidReadingControl, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
	}


	public RfidReadingControl (android.content.Context context)
	{
		// super() is Object's constructor, so the context is used only by the managed constructor.
		super ();
		if (getClass () == RfidReadingControl.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.RfidReadingControl, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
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
