/*
 * Java peer for a managed Chainway scanner on the shared BarcodeScanner base, with no forwarded
 * methods; class loading registers it with the Mono runtime and the constructor activates its
 * managed object.
 */
package talrator;

public class ChainwayC60Scanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Core.Chainway.ChainwayC60Scanner, Seldaren.Compact.Hardware", ChainwayC60Scanner.class, __md_methods);
	}


	public ChainwayC60Scanner ()
	{
		super ();
		// Subclasses skip this so that each instance gets only one managed peer.
		if (getClass () == ChainwayC60Scanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.Chainway.ChainwayC60Scanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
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
