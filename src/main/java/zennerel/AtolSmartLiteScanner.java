/*
 * Java peer for a managed Atol SmartLite scanner on the shared BarcodeScanner base; class loading
 * registers it with the Mono runtime, and the no-argument constructor activates the managed object
 * for exact instances only.
 */
package zennerel;

public class AtolSmartLiteScanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Core.SmartLite.AtolSmartLiteScanner, Seldaren.Compact.Hardware", AtolSmartLiteScanner.class, __md_methods);
	}


	public AtolSmartLiteScanner ()
	{
		super ();
		if (getClass () == AtolSmartLiteScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.SmartLite.AtolSmartLiteScanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Objects added here stay reachable from Java while this scanner is; the list is created only
	 * on first add.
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
