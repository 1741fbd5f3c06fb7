/*
 * Scanner type that adds nothing to BarcodeScanner on the Java side beyond registering with the
 * Mono runtime and creating its managed peer when built as itself.
 */
package zensania;

public class UrovoScanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	// Binds the native methods to their managed handlers
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.UrovoScanner, Seldaren.Compact.Hardware", UrovoScanner.class, __md_methods);
	}
	
	
	public UrovoScanner ()
	{
		super ();
		// Subclasses create their own managed peer
		if (getClass () == UrovoScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.UrovoScanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}
	
	
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Each added object stays strongly reachable until monodroidClearReferences runs; adding
		// the same object twice stores it twice.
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
