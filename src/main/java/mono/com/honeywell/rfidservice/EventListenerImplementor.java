/*
 * Delivers five kinds of reader events to managed code: device connect and disconnect, reader
 * creation with a boolean and the reader, a trigger boolean, and trigger-mode changes. Each public
 * callback forwards its arguments unchanged to a private native method registered from the table
 * below when the class loads, and the constructor activates the managed peer for direct instances.
 */
package mono.com.honeywell.rfidservice;

public class EventListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.honeywell.rfidservice.EventListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onDeviceConnected:(Ljava/lang/Object;)V:GetOnDeviceConnected_Ljava_lang_Object_Handler:Com.Honeywell.Rfidservice.IEventListenerInvoker, HoneywellRFIDBindingLib\n" +
			"n_onDeviceDisconnected:(Ljava/lang/Object;)V:GetOnDeviceDisconnected_Ljava_lang_Object_Handler:Com.Honeywell.Rfidservice.IEventListenerInvoker, HoneywellRFIDBindingLib\n" +
			"n_onReaderCreated:(ZLcom/honeywell/rfidservice/rfid/RfidReader;)V:GetOnReaderCreated_ZLcom_honeywell_rfidservice_rfid_RfidReader_Handler:Com.Honeywell.Rfidservice.IEventListenerInvoker, HoneywellRFIDBindingLib\n" +
			"n_onRfidTriggered:(Z)V:GetOnRfidTriggered_ZHandler:Com.Honeywell.Rfidservice.IEventListenerInvoker, HoneywellRFIDBindingLib\n" +
			"n_onTriggerModeSwitched:(Lcom/honeywell/rfidservice/TriggerMode;)V:GetOnTriggerModeSwitched_Lcom_honeywell_rfidservice_TriggerMode_Handler:Com.Honeywell.Rfidservice.IEventListenerInvoker, HoneywellRFIDBindingLib\n" +
			"";
	static {
		// The table holds one line per native method; for example, the onReaderCreated descriptor
		// begins with Z for its boolean, then the reader's class type, and ends in V for void.
		mono.android.Runtime.register ("Com.Honeywell.Rfidservice.IEventListenerImplementor, HoneywellRFIDBindingLib", EventListenerImplementor.class, __md_methods);
	}


	public EventListenerImplementor ()
	{
		super ();
		// The exact-class check keeps subclass instances from activating this managed type.
		if (getClass () == EventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Honeywell.Rfidservice.IEventListenerImplementor, HoneywellRFIDBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void onDeviceConnected (java.lang.Object p0)
	{
		n_onDeviceConnected (p0);
	}

	private native void n_onDeviceConnected (java.lang.Object p0);


	public void onDeviceDisconnected (java.lang.Object p0)
	{
		n_onDeviceDisconnected (p0);
	}

	private native void n_onDeviceDisconnected (java.lang.Object p0);


	public void onReaderCreated (boolean p0, com.honeywell.rfidservice.rfid.RfidReader p1)
	{
		// Both values pass through as given; a null reader reaches native code as null.
		n_onReaderCreated (p0, p1);
	}

	private native void n_onReaderCreated (boolean p0, com.honeywell.rfidservice.rfid.RfidReader p1);


	public void onRfidTriggered (boolean p0)
	{
		n_onRfidTriggered (p0);
	}

	private native void n_onRfidTriggered (boolean p0);


	public void onTriggerModeSwitched (com.honeywell.rfidservice.TriggerMode p0)
	{
		// The mode object is passed as a reference to the native side.
		n_onTriggerModeSwitched (p0);
	}

	private native void n_onTriggerModeSwitched (com.honeywell.rfidservice.TriggerMode p0);

	/**
	 * Created on first use; it keeps added objects reachable for as long as this peer holds them.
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
