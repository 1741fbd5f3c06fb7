/*
 * Java peer for a managed Chainway scanner on the shared BarcodeScanner base; it forwards no
 * methods, so its registration lists none, and construction of an exact instance creates the
 * managed object.
 */
package talrator;

public class ChainwayScanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Core.Chainway.ChainwayScanner, Seldaren.Compact.Hardware", ChainwayScanner.class, __md_methods);
	}


	public ChainwayScanner ()
	{
		super ();
		if (getClass () == ChainwayScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.Chainway.ChainwayScanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Created on first add; clearing an unset list is a no-op.
	 */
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
