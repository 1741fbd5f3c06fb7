/*
 * Registers a broadcast receiver with the Mono runtime and forwards each received broadcast to a
 * native method that its managed peer handles. The only constructor activates that peer with no
 * arguments, and a reference list keeps extra objects reachable from Java.
 */
package alrovel;

public class BluetoothDiscoveryCompleteReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.Bluetooth.BluetoothDiscoveryCompleteReceiver, Seldaren.Compact.Core", BluetoothDiscoveryCompleteReceiver.class, __md_methods);
	}


	public BluetoothDiscoveryCompleteReceiver ()
	{
		super ();
		// Skipped when a subclass is being constructed, since the runtime class then differs.
		if (getClass () == BluetoothDiscoveryCompleteReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Bluetooth.BluetoothDiscoveryCompleteReceiver, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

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
		// Does nothing before the first add, since the list is still null then; clearing keeps the
		// emptied list for reuse.
		if (refList != null)
			refList.clear ();
	}
}
