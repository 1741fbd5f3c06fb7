package belreto;

public class BixolonXQ840MobileComputer_UsbReceiver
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
		mono.android.Runtime.register ("Seldaren.Compact.Core.BixolonXQ840.BixolonXQ840MobileComputer+UsbReceiver, Seldaren.Compact.Hardware", BixolonXQ840MobileComputer_UsbReceiver.class, __md_methods);
	}


	public BixolonXQ840MobileComputer_UsbReceiver ()
	{
		super ();
		if (getClass () == BixolonXQ840MobileComputer_UsbReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.BixolonXQ840.BixolonXQ840MobileComputer+UsbReceiver, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The printer and device go only to the managed peer, in the order named in the signature
	 * string. The Java base receiver is built without them.
	 */
	public BixolonXQ840MobileComputer_UsbReceiver (com.bixolon.labelprinter.BixolonLabelPrinter printer, android.hardware.usb.UsbDevice device)
	{
		super ();
		if (getClass () == BixolonXQ840MobileComputer_UsbReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.BixolonXQ840.BixolonXQ840MobileComputer+UsbReceiver, Seldaren.Compact.Hardware", "Com.Bixolon.Labelprinter.BixolonLabelPrinter, BixlonXQ840BindingLib:Android.Hardware.Usb.UsbDevice, Mono.Android", this, new java.lang.Object[] { printer, device });
	}


	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);


	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so a receiver that never receives a reference keeps no
		// list.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}


	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}

	private java.util.ArrayList refList;
}
