/*
 * Java-side peer of the managed type SimpleListItem, extending ListItem. It routes no methods and
 * only activates its managed peer and tracks references.
 */
package velrilin;

public class SimpleListItem
	extends ListItem
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.SimpleListItem, Seldaren.CompactForms", SimpleListItem.class, __md_methods);
	}


	public SimpleListItem ()
	{
		super ();
		// This is skipped when constructing SeparatorListItem, which activates its own managed
		// type after this constructor returns.
		if (getClass () == SimpleListItem.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.SimpleListItem, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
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
