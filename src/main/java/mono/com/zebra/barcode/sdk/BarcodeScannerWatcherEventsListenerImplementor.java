/*
 * Relays four scanner watcher callbacks, for appeared, connected, disappeared and disconnected, to
 * managed handlers. The static block registers the four native methods with the Mono runtime when
 * the class initializes, so every binding exists before the first callback arrives. Each public
 * method hands its event argument unchanged to its native counterpart, with no filtering or state
 * of its own. refList is the only instance state, holding objects reachable from this peer until
 * monodroidClearReferences empties it.
 */
package mono.com.zebra.barcode.sdk;

public class BarcodeScannerWatcherEventsListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.zebra.barcode.sdk.BarcodeScannerWatcherEventsListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// One newline-ended entry per callback, in the form name:JNI signature:handler
		// getter:managed invoker type; each entry's name and signature match a native method
		// declared below.
		__md_methods = 
			"n_onScannerAppeared:(Lcom/zebra/barcode/sdk/ScannerAppearedEventArgs;)V:GetOnScannerAppeared_Lcom_zebra_barcode_sdk_ScannerAppearedEventArgs_Handler:Com.Zebra.Barcode.Sdk.IBarcodeScannerWatcherEventsListenerInvoker, ZebraRfid3Bindings\n" +
			"n_onScannerConnected:(Lcom/zebra/barcode/sdk/ScannerConnectedEventArgs;)V:GetOnScannerConnected_Lcom_zebra_barcode_sdk_ScannerConnectedEventArgs_Handler:Com.Zebra.Barcode.Sdk.IBarcodeScannerWatcherEventsListenerInvoker, ZebraRfid3Bindings\n" +
			"n_onScannerDisappeared:(Lcom/zebra/barcode/sdk/ScannerDisappearedEventArgs;)V:GetOnScannerDisappeared_Lcom_zebra_barcode_sdk_ScannerDisappearedEventArgs_Handler:Com.Zebra.Barcode.Sdk.IBarcodeScannerWatcherEventsListenerInvoker, ZebraRfid3Bindings\n" +
			"n_onScannerDisconnected:(Lcom/zebra/barcode/sdk/ScannerDisconnectedEventArgs;)V:GetOnScannerDisconnected_Lcom_zebra_barcode_sdk_ScannerDisconnectedEventArgs_Handler:Com.Zebra.Barcode.Sdk.IBarcodeScannerWatcherEventsListenerInvoker, ZebraRfid3Bindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zebra.Barcode.Sdk.IBarcodeScannerWatcherEventsListenerImplementor, ZebraRfid3Bindings", BarcodeScannerWatcherEventsListenerImplementor.class, __md_methods);
	}


	public BarcodeScannerWatcherEventsListenerImplementor ()
	{
		super ();
		// Activation with an empty signature and no arguments happens only for exactly this class,
		// not for subclasses.
		if (getClass () == BarcodeScannerWatcherEventsListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zebra.Barcode.Sdk.IBarcodeScannerWatcherEventsListenerImplementor, ZebraRfid3Bindings", "", this, new java.lang.Object[] {  });
	}


	public void onScannerAppeared (com.zebra.barcode.sdk.ScannerAppearedEventArgs args)
	{
		n_onScannerAppeared (args);
	}

	private native void n_onScannerAppeared (com.zebra.barcode.sdk.ScannerAppearedEventArgs p0);


	public void onScannerConnected (com.zebra.barcode.sdk.ScannerConnectedEventArgs args)
	{
		n_onScannerConnected (args);
	}

	private native void n_onScannerConnected (com.zebra.barcode.sdk.ScannerConnectedEventArgs p0);


	public void onScannerDisappeared (com.zebra.barcode.sdk.ScannerDisappearedEventArgs args)
	{
		n_onScannerDisappeared (args);
	}

	private native void n_onScannerDisappeared (com.zebra.barcode.sdk.ScannerDisappearedEventArgs p0);


	public void onScannerDisconnected (com.zebra.barcode.sdk.ScannerDisconnectedEventArgs args)
	{
		n_onScannerDisconnected (args);
	}

	private native void n_onScannerDisconnected (com.zebra.barcode.sdk.ScannerDisconnectedEventArgs p0);

	/**
	 * Stays null until the first monodroidAddReference call.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it allocated; with no list it does nothing.
		if (refList != null)
			refList.clear ();
	}
}
