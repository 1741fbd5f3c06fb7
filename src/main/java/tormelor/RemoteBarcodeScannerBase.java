/*
 * Abstract plain object paired with a managed type, with a no-argument constructor and one that
 * takes an Android Context. Each constructor activates the managed peer only when the runtime
 * class is exactly this one. It passes a constructor signature string and the matching arguments,
 * so the managed side runs the same overload.
 */
package tormelor;

public abstract class RemoteBarcodeScannerBase
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	// Binds the native methods to their managed handlers
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Barcoding.Remote.RemoteBarcodeScannerBase, Seldaren.Barcoding", RemoteBarcodeScannerBase.class, __md_methods);
	}
	
	
	public RemoteBarcodeScannerBase ()
	{
		super ();
		// Subclasses create their own managed peer
		if (getClass () == RemoteBarcodeScannerBase.class)
			mono.android.TypeManager.Activate ("Seldaren.Barcoding.Remote.RemoteBarcodeScannerBase, Seldaren.Barcoding", "", this, new java.lang.Object[] {  });
	}
	
	/**
	 * The Java side stores nothing; the context reaches managed code only through the activation
	 * below.
	 */
	public RemoteBarcodeScannerBase (android.content.Context context)
	{
		super ();
		// The signature string names the managed Context type, so the single-element argument
		// array maps onto that parameter.
		if (getClass () == RemoteBarcodeScannerBase.class)
			mono.android.TypeManager.Activate ("Seldaren.Barcoding.Remote.RemoteBarcodeScannerBase, Seldaren.Barcoding", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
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
