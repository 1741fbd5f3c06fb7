/*
 * Extends BarcodeScanner without overriding anything. The method list is empty, so loading the
 * class registers only the type name with the managed runtime. The constructor activates the
 * managed peer for exact instances, and the reference list keeps added objects reachable until
 * cleared.
 */
package tordedex;

import crc64a4809b868a573a9d.BarcodeScanner;

public class TordedexL200BarcodeScanner
	extends BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.Tordedex.L200.TordedexL200BarcodeScanner, Seldaren.Compact.Hardware", TordedexL200BarcodeScanner.class, __md_methods);
	}


	public TordedexL200BarcodeScanner ()
	{
		super ();
		if (getClass () == TordedexL200BarcodeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.Tordedex.L200.TordedexL200BarcodeScanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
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
