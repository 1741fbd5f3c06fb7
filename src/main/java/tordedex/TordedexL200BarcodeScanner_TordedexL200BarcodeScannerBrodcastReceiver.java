/*
 * A BroadcastReceiver whose onReceive passes the context and intent unchanged to a native method
 * registered when the class loads. Its two constructors activate the managed peer, one with no
 * arguments and one with the scanner object. The reference list holds added objects until cleared.
 */
package tordedex;

public class TordedexL200BarcodeScanner_TordedexL200BarcodeScannerBrodcastReceiver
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
		// The registered type name joins the outer and nested names with a plus sign, while the
		// Java class name joins them with an underscore.
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.Tordedex.L200.TordedexL200BarcodeScanner+TordedexL200BarcodeScannerBrodcastReceiver, Seldaren.Compact.Hardware", TordedexL200BarcodeScanner_TordedexL200BarcodeScannerBrodcastReceiver.class, __md_methods);
	}


	public TordedexL200BarcodeScanner_TordedexL200BarcodeScannerBrodcastReceiver ()
	{
		super ();
		if (getClass () == TordedexL200BarcodeScanner_TordedexL200BarcodeScannerBrodcastReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.Tordedex.L200.TordedexL200BarcodeScanner+TordedexL200BarcodeScannerBrodcastReceiver, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	public TordedexL200BarcodeScanner_TordedexL200BarcodeScannerBrodcastReceiver (TordedexL200BarcodeScanner scanner)
	{
		super ();
		// Activation passes the scanner as the only argument, matching the single type in the
		// signature string. Subclasses skip this step and activate their own type.
		if (getClass () == TordedexL200BarcodeScanner_TordedexL200BarcodeScannerBrodcastReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.Tordedex.L200.TordedexL200BarcodeScanner+TordedexL200BarcodeScannerBrodcastReceiver, Seldaren.Compact.Hardware", "Seldaren.Compact.Hardware.Tordedex.L200.TordedexL200BarcodeScanner, Seldaren.Compact.Hardware", this, new java.lang.Object[] { scanner });
	}


	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// All handling of the broadcast happens in the native method; this method adds no checks
		// of its own.
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
