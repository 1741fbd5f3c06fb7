package velrilin;

public class ListItem
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.ListItem, Seldaren.CompactForms", ListItem.class, __md_methods);
	}


	public ListItem ()
	{
		super ();
		// The empty signature names the managed no-argument constructor. Subclasses activate their
		// own peer.
		if (getClass () == ListItem.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ListItem, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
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
