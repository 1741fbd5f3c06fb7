package crc64a4809b868a573a9d;

public class BarcodeScanner
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Core.BarcodeScanner, Seldaren.Compact.Core", BarcodeScanner.class, __md_methods);
	}


	public BarcodeScanner ()
	{
		super ();
		if (getClass () == BarcodeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.BarcodeScanner, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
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
