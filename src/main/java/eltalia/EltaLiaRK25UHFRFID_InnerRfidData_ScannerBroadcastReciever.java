/*
 * Bridges Android broadcast delivery to a managed receiver. The static block registers this class
 * and its one native method with the Mono runtime, the constructor creates the managed peer, and
 * onReceive passes each context and intent on to that peer.
 */
package eltalia;

/**
 * Receiver for RFID broadcasts; the managed name shows it is nested in InnerRfidData within
 * EltaLiaRK25UHFRFID.
 */
public class EltaLiaRK25UHFRFID_InnerRfidData_ScannerBroadcastReciever
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	static {
		// Each entry holds a native name, a JNI signature and a handler name, separated by colons
		// and ended by a newline.
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.EltaLia.RFID.EltaLiaRK25UHFRFID+InnerRfidData+ScannerBroadcastReciever, Seldaren.Compact.Hardware", EltaLiaRK25UHFRFID_InnerRfidData_ScannerBroadcastReciever.class, __md_methods);
	}
	
	
	public EltaLiaRK25UHFRFID_InnerRfidData_ScannerBroadcastReciever ()
	{
		super ();
		// The check skips activation while a subclass is being built, so activation here runs only
		// for exact instances.
		if (getClass () == EltaLiaRK25UHFRFID_InnerRfidData_ScannerBroadcastReciever.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.EltaLia.RFID.EltaLiaRK25UHFRFID+InnerRfidData+ScannerBroadcastReciever, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}
	
	
	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		n_onReceive (context, intent);
	}
	
	private native void n_onReceive (android.content.Context context, android.content.Intent intent);
	
	/**
	 * Created lazily, this list keeps objects passed to monodroidAddReference reachable from Java
	 * until monodroidClearReferences empties it.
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
