/*
 * Relays the barcode data callback to a managed handler through one native method, registered with
 * the Mono runtime when the class initializes. Construction activates the managed peer, and
 * refList holds objects reachable from this instance until cleared.
 */
package mono.com.zebra.barcode.sdk;

public class BarcodeDataListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.zebra.barcode.sdk.BarcodeDataListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onBarcodeDataReceived:(Lcom/zebra/barcode/sdk/BarcodeDataEventArgs;)V:GetOnBarcodeDataReceived_Lcom_zebra_barcode_sdk_BarcodeDataEventArgs_Handler:Com.Zebra.Barcode.Sdk.IBarcodeDataListenerInvoker, ZebraRfid3Bindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zebra.Barcode.Sdk.IBarcodeDataListenerImplementor, ZebraRfid3Bindings", BarcodeDataListenerImplementor.class, __md_methods);
	}


	public BarcodeDataListenerImplementor ()
	{
		super ();
		// Skipped for subclasses, so only an instance of exactly this type triggers activation,
		// with an empty signature and no arguments.
		if (getClass () == BarcodeDataListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zebra.Barcode.Sdk.IBarcodeDataListenerImplementor, ZebraRfid3Bindings", "", this, new java.lang.Object[] {  });
	}


	public void onBarcodeDataReceived (com.zebra.barcode.sdk.BarcodeDataEventArgs args)
	{
		n_onBarcodeDataReceived (args);
	}

	private native void n_onBarcodeDataReceived (com.zebra.barcode.sdk.BarcodeDataEventArgs p0);

	private java.util.ArrayList refList;
	/**
	 * Allocates the list on first use; duplicates and nulls are kept as given.
	 */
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
