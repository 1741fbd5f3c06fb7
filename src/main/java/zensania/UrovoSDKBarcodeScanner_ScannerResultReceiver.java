/*
 * Broadcast receiver whose onReceive passes the context and intent unchanged to a native method
 * bound to a managed handler. Static initialisation registers that binding. The constructor
 * activates the peer when this exact class is built, and the reference list keeps Java objects
 * reachable for the managed side.
 */
package zensania;

public class UrovoSDKBarcodeScanner_ScannerResultReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	// Binds the native methods to their managed handlers
	static {
		// A single entry, for onReceive; its last field names the managed handler getter used to
		// make the binding.
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.UrovoSDKBarcodeScanner+ScannerResultReceiver, Seldaren.Compact.Hardware", UrovoSDKBarcodeScanner_ScannerResultReceiver.class, __md_methods);
	}
	
	
	public UrovoSDKBarcodeScanner_ScannerResultReceiver ()
	{
		super ();
		// Subclasses create their own managed peer
		if (getClass () == UrovoSDKBarcodeScanner_ScannerResultReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.UrovoSDKBarcodeScanner+ScannerResultReceiver, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}
	
	
	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// The managed handler runs inside this call, so its work completes before onReceive
		// returns to the platform.
		n_onReceive (context, intent);
	}
	
	private native void n_onReceive (android.content.Context context, android.content.Intent intent);
	
	/**
	 * Lazily allocated on the first monodroidAddReference, which is why clearing checks for null
	 * first.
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
