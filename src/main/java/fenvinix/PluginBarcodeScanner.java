/*
 * Java peer for a managed plugin scanner on the shared BarcodeScanner base; loading the class
 * registers it with the Mono runtime under its managed type name, and the constructor creates the
 * managed object.
 */
package fenvinix;

public class PluginBarcodeScanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.Plugins.PluginBarcodeScanner, Seldaren.Compact.Core", PluginBarcodeScanner.class, __md_methods);
	}


	public PluginBarcodeScanner ()
	{
		super ();
		// The empty signature and empty argument array select the managed parameterless
		// constructor.
		if (getClass () == PluginBarcodeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Plugins.PluginBarcodeScanner, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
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
