/*
 * Java peer of a managed scanner type. It registers with the Mono runtime but declares no native
 * methods, so its behaviour comes from the BarcodeScanner base class. It adds only peer activation
 * and reference tracking.
 */
package fennotix;

public class iData25Scanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.iData.iData25Scanner, Seldaren.Compact.Hardware", iData25Scanner.class, __md_methods);
	}
	
	
	public iData25Scanner ()
	{
		super ();
		// Activation runs only for exact instances, with an empty signature and no arguments.
		if (getClass () == iData25Scanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.iData.iData25Scanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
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
