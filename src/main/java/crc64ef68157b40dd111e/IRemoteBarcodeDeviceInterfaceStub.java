package crc64ef68157b40dd111e;

public class IRemoteBarcodeDeviceInterfaceStub
	extends android.os.Binder
	implements
		mono.android.IGCUserPeer,
		android.os.IInterface
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Barcoding.Remote.IRemoteBarcodeDeviceInterfaceStub, Seldaren.Barcoding", IRemoteBarcodeDeviceInterfaceStub.class, __md_methods);
	}


	public IRemoteBarcodeDeviceInterfaceStub ()
	{
		super ();
		if (getClass () == IRemoteBarcodeDeviceInterfaceStub.class)
			mono.android.TypeManager.Activate ("Seldaren.Barcoding.Remote.IRemoteBarcodeDeviceInterfaceStub, Seldaren.Barcoding", "", this, new java.lang.Object[] {  });
	}

	public static final String DESCRIPTOR = "Seldaren.Barcoding.Remote.IRemoteBarcodeDeviceInterface";

	{
		// The managed side serves the calls; Binder answers the interface descriptor itself.
		attachInterface (this, DESCRIPTOR);
	}

	@Override
	public android.os.IBinder asBinder ()
	{
		return this;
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
