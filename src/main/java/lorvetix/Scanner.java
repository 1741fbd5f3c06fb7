/*
 * Java peer of a managed scanner type that adds no Java overrides. Its empty __md_methods leaves
 * only registration and activation.
 */
package lorvetix;

public class Scanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"";
	static {
		mono.android.Runtime.register ("RightScan.Scanner, Seldaren.Compact.Hardware", Scanner.class, __md_methods);
	}


	public Scanner ()
	{
		super ();
		if (getClass () == Scanner.class)
			mono.android.TypeManager.Activate ("RightScan.Scanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Holds references for the managed peer and is filled only through monodroidAddReference.
	 */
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
