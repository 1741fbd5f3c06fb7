/*
 * Registers a broadcast receiver with the Mono runtime, activates its managed peer when the
 * no-argument constructor runs, and passes each broadcast's context and intent unchanged to a
 * native handler.
 */
package alrovel;

public class BluetoothDiscoveryReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.Bluetooth.BluetoothDiscoveryReceiver, Seldaren.Compact.Core", BluetoothDiscoveryReceiver.class, __md_methods);
	}


	public BluetoothDiscoveryReceiver ()
	{
		super ();
		if (getClass () == BluetoothDiscoveryReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Bluetooth.BluetoothDiscoveryReceiver, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// For a receiver registered without a separate handler, Android calls onReceive on the
		// main thread, and the native call runs on that same thread.
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list starts null and is created on the first reference, so a receiver that never
		// gets one allocates nothing.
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
