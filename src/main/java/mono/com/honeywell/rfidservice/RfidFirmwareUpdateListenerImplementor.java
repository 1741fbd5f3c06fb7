/*
 * Reports firmware update progress, failure and completion from Java to a managed peer. Progress
 * carries an int, while failure and finish carry nothing; all three forward at once to native
 * methods registered when the class loads, and the constructor activates the managed object for
 * direct instances.
 */
package mono.com.honeywell.rfidservice;

public class RfidFirmwareUpdateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.honeywell.rfidservice.RfidFirmwareUpdateListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onProgressChanged:(I)V:GetOnProgressChanged_IHandler:Com.Honeywell.Rfidservice.IRfidFirmwareUpdateListenerInvoker, HoneywellRFIDBindingLib\n" +
			"n_onUpdateFailed:()V:GetOnUpdateFailedHandler:Com.Honeywell.Rfidservice.IRfidFirmwareUpdateListenerInvoker, HoneywellRFIDBindingLib\n" +
			"n_onUpdateFinished:()V:GetOnUpdateFinishedHandler:Com.Honeywell.Rfidservice.IRfidFirmwareUpdateListenerInvoker, HoneywellRFIDBindingLib\n" +
			"";
	static {
		// The ()V descriptors in the table mark the two no-argument callbacks; (I)V marks the
		// progress one.
		mono.android.Runtime.register ("Com.Honeywell.Rfidservice.IRfidFirmwareUpdateListenerImplementor, HoneywellRFIDBindingLib", RfidFirmwareUpdateListenerImplementor.class, __md_methods);
	}


	public RfidFirmwareUpdateListenerImplementor ()
	{
		super ();
		if (getClass () == RfidFirmwareUpdateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Honeywell.Rfidservice.IRfidFirmwareUpdateListenerImplementor, HoneywellRFIDBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void onProgressChanged (int p0)
	{
		// The int is forwarded with no range check, so any value the caller sends reaches managed
		// code.
		n_onProgressChanged (p0);
	}

	private native void n_onProgressChanged (int p0);


	public void onUpdateFailed ()
	{
		n_onUpdateFailed ();
	}

	private native void n_onUpdateFailed ();


	public void onUpdateFinished ()
	{
		n_onUpdateFinished ();
	}

	private native void n_onUpdateFinished ();

	/**
	 * Grows with each monodroidAddReference call and keeps duplicates, since ArrayList does not
	 * filter them.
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
		if (refList != null)
			refList.clear ();
	}
}
