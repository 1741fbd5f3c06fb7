/*
 * Java class for a managed scanner type, built on BarcodeScanner. Loading the class registers it
 * with no overridden methods, and construction activates the matching managed object.
 */
package ixralin;

public class Nq300IntentScanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.Newland.Nq300IntentScanner, Seldaren.Compact.Hardware", Nq300IntentScanner.class, __md_methods);
	}


	public Nq300IntentScanner ()
	{
		super ();
		// The exact-class check stops activation when a subclass is under construction, because
		// that subclass activates its own managed type.
		if (getClass () == Nq300IntentScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Newland.Nq300IntentScanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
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
