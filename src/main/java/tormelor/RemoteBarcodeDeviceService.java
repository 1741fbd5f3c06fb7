/*
 * Android service whose four lifecycle callbacks each forward to a matching native method bound to
 * managed code. The platform drives the order: onCreate first, then onBind and onUnbind as clients
 * connect and disconnect, and onDestroy last. The class is abstract, so only subclasses are ever
 * instantiated.
 */
package tormelor;

public abstract class RemoteBarcodeDeviceService
	extends android.app.Service
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	// Binds the native methods to their managed handlers
	static {
		// One entry for each overridden lifecycle method; the JNI signature in each entry matches
		// the private native declaration it binds.
		__md_methods = 
			"n_onCreate:()V:GetOnCreateHandler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"n_onBind:(Landroid/content/Intent;)Landroid/os/IBinder;:GetOnBind_Landroid_content_Intent_Handler\n" +
			"n_onUnbind:(Landroid/content/Intent;)Z:GetOnUnbind_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Barcoding.Remote.RemoteBarcodeDeviceService, Seldaren.Barcoding", RemoteBarcodeDeviceService.class, __md_methods);
	}
	
	
	public RemoteBarcodeDeviceService ()
	{
		super ();
		// Subclasses create their own managed peer
		if (getClass () == RemoteBarcodeDeviceService.class)
			mono.android.TypeManager.Activate ("Seldaren.Barcoding.Remote.RemoteBarcodeDeviceService, Seldaren.Barcoding", "", this, new java.lang.Object[] {  });
	}
	
	
	@Override
	public void onCreate ()
	{
		n_onCreate ();
	}
	
	private native void n_onCreate ();
	
	
	@Override
	public void onDestroy ()
	{
		n_onDestroy ();
	}
	
	private native void n_onDestroy ();
	
	
	@Override
	public android.os.IBinder onBind (android.content.Intent intent)
	{
		// Bound clients receive the binder that managed code returns here; under the Service
		// contract, a null result means clients cannot bind.
		return n_onBind (intent);
	}
	
	private native android.os.IBinder n_onBind (android.content.Intent intent);
	
	
	@Override
	public boolean onUnbind (android.content.Intent intent)
	{
		// Under the Service contract, a true result asks the platform to call onRebind when new
		// clients bind later.
		return n_onUnbind (intent);
	}
	
	private native boolean n_onUnbind (android.content.Intent intent);
	
	/**
	 * Lazily created list of strong references held for the managed peer, emptied but not released
	 * by monodroidClearReferences.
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
