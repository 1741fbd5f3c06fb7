package crc64fba13a3f3dccbe0b;

public class EmdkXScannerBase
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.EmdkX.EmdkXScannerBase, Seldaren.Compact.Hardware", EmdkXScannerBase.class, __md_methods);
	}


	public EmdkXScannerBase ()
	{
		super ();
		if (getClass () == EmdkXScannerBase.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.EmdkX.EmdkXScannerBase, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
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
