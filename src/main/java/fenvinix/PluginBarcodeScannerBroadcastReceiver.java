/*
 * Broadcast receiver paired with PluginBarcodeScanner whose onReceive runs in managed code through
 * the registered n_onReceive binding. Two constructors activate the managed receiver, either with
 * no arguments or with a scanner passed on to the managed constructor.
 */
package fenvinix;

public class PluginBarcodeScannerBroadcastReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.Plugins.PluginBarcodeScannerBroadcastReceiver, Seldaren.Compact.Core", PluginBarcodeScannerBroadcastReceiver.class, __md_methods);
	}


	public PluginBarcodeScannerBroadcastReceiver ()
	{
		super ();
		if (getClass () == PluginBarcodeScannerBroadcastReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Plugins.PluginBarcodeScannerBroadcastReceiver, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
	}


	public PluginBarcodeScannerBroadcastReceiver (fenvinix.PluginBarcodeScanner scanner)
	{
		super ();
		// The second string is the managed constructor signature, the scanner's managed type, so
		// the array must hold exactly that one scanner in the same order.
		if (getClass () == PluginBarcodeScannerBroadcastReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Plugins.PluginBarcodeScannerBroadcastReceiver, Seldaren.Compact.Core", "Seldaren.Warehouse.Compact.Plugins.PluginBarcodeScanner, Seldaren.Compact.Core", this, new java.lang.Object[] { scanner });
	}


	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// No Java-side work is done; context and intent go straight to managed code.
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

	/**
	 * Lazily created; held objects stay reachable while this receiver is.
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
