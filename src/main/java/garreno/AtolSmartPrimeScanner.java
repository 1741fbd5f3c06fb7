/*
 * Java peer of a managed barcode scanner type. It adds no Java overrides, so __md_methods is empty
 * and only the type registration and activation run here.
 */
package garreno;

public class AtolSmartPrimeScanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"";
	static {
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.Atol.AtolSmartPrime.AtolSmartPrimeScanner, Seldaren.Compact.Hardware", AtolSmartPrimeScanner.class, __md_methods);
	}


	public AtolSmartPrimeScanner ()
	{
		super ();
		// Activation runs only when this exact class is built. A Java subclass activates its own
		// managed type instead.
		if (getClass () == AtolSmartPrimeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.Atol.AtolSmartPrime.AtolSmartPrimeScanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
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
