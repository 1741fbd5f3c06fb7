/*
 * Scanner type with no Java-side behaviour of its own. It extends BarcodeScanner, registers with
 * the Mono runtime under an empty method list, and activates its managed peer when built as
 * itself.
 */
package alberio;

public class DataWedgeScannerBase
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	// Binds the native methods to their managed handlers
	static {
		// Empty because no Java method is overridden here, so there is nothing to bind natively.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.DataWedge.DataWedgeScannerBase, Seldaren.Compact.Hardware", DataWedgeScannerBase.class, __md_methods);
	}
	
	
	public DataWedgeScannerBase ()
	{
		super ();
		// Subclasses create their own managed peer
		if (getClass () == DataWedgeScannerBase.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.DataWedge.DataWedgeScannerBase, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}
	
	
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, so monodroidClearReferences must tolerate a null list.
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
