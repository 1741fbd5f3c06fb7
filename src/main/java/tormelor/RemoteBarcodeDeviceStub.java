/*
 * Binder stub type that inherits all behaviour from IRemoteBarcodeDeviceInterfaceStub. It
 * registers with the Mono runtime under an empty method list and activates its managed peer when
 * constructed as itself.
 */
package tormelor;

public class RemoteBarcodeDeviceStub
	extends crc64ef68157b40dd111e.IRemoteBarcodeDeviceInterfaceStub
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	// Binds the native methods to their managed handlers
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Barcoding.Remote.RemoteBarcodeDeviceStub, Seldaren.Barcoding", RemoteBarcodeDeviceStub.class, __md_methods);
	}
	
	
	public RemoteBarcodeDeviceStub ()
	{
		super ();
		// Subclasses create their own managed peer
		if (getClass () == RemoteBarcodeDeviceStub.class)
			mono.android.TypeManager.Activate ("Seldaren.Barcoding.Remote.RemoteBarcodeDeviceStub, Seldaren.Barcoding", "", this, new java.lang.Object[] {  });
	}
	
	
	/**
	 * Lazily created list of references kept alive for the managed peer; clearing it leaves the
	 * list allocated for reuse.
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
