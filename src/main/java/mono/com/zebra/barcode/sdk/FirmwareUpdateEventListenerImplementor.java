/*
 * Relays firmware update events to a managed handler through a native method that the static block
 * registers with the Mono runtime when the class initializes. Construction then activates the
 * managed peer, and the callback forwards its argument unchanged.
 */
package mono.com.zebra.barcode.sdk;

public class FirmwareUpdateEventListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.zebra.barcode.sdk.FirmwareUpdateEventListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFirmwareUpdateEventReceived:(Lcom/zebra/barcode/sdk/FirmwareUpdateEventArgs;)V:GetOnFirmwareUpdateEventReceived_Lcom_zebra_barcode_sdk_FirmwareUpdateEventArgs_Handler:Com.Zebra.Barcode.Sdk.IFirmwareUpdateEventListenerInvoker, ZebraRfid3Bindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zebra.Barcode.Sdk.IFirmwareUpdateEventListenerImplementor, ZebraRfid3Bindings", FirmwareUpdateEventListenerImplementor.class, __md_methods);
	}


	public FirmwareUpdateEventListenerImplementor ()
	{
		super ();
		// Checking the exact class keeps a subclass instance from being activated here.
		if (getClass () == FirmwareUpdateEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zebra.Barcode.Sdk.IFirmwareUpdateEventListenerImplementor, ZebraRfid3Bindings", "", this, new java.lang.Object[] {  });
	}


	public void onFirmwareUpdateEventReceived (com.zebra.barcode.sdk.FirmwareUpdateEventArgs args)
	{
		// The argument is passed through as is, including null.
		n_onFirmwareUpdateEventReceived (args);
	}

	private native void n_onFirmwareUpdateEventReceived (com.zebra.barcode.sdk.FirmwareUpdateEventArgs p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// A no-op when no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
