package crc642e4b9a03cbca9ae9;

public class AndroidCameraScanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Core.AndroidCameraScanner, Seldaren.Compact.Core", AndroidCameraScanner.class, __md_methods);
	}


	public AndroidCameraScanner ()
	{
		super ();
		if (getClass () == AndroidCameraScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.AndroidCameraScanner, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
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
