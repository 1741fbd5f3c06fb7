/*
 * Java-side peer of the managed type SeparatorListItem, a SimpleListItem subclass with no routed
 * methods. Its one constructor runs SimpleListItem's constructor and then activates its own
 * managed peer.
 */
package velrilin;

public class SeparatorListItem
	extends SimpleListItem
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.SeparatorListItem, Seldaren.CompactForms", SeparatorListItem.class, __md_methods);
	}


	public SeparatorListItem ()
	{
		super ();
		// SimpleListItem's constructor skips activation here because getClass() is
		// SeparatorListItem, which leaves this call as the only one.
		if (getClass () == SeparatorListItem.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.SeparatorListItem, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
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
