/*
 * Registers a subclass of a scanner base class with the Mono runtime using an empty native method
 * list, so no Java method is overridden here. The class only activates its managed peer on
 * construction and keeps references for the runtime.
 */
package galrilor;

public class RFR900BarcodeScanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Core.Bluebird.RFR900BarcodeScanner, Seldaren.Compact.Hardware", RFR900BarcodeScanner.class, __md_methods);
	}


	public RFR900BarcodeScanner ()
	{
		super ();
		// Activation follows the superclass constructor and is skipped for subclass instances.
		if (getClass () == RFR900BarcodeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.Bluebird.RFR900BarcodeScanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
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
