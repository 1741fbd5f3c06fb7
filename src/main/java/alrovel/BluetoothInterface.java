/*
 * Connects a broadcast receiver to its managed peer in the Mono runtime: the static block
 * registers the single native onReceive entry, the constructor activates the peer, and each
 * broadcast is handed to native code.
 */
package alrovel;

public class BluetoothInterface
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.Bluetooth.BluetoothInterface, Seldaren.Compact.Core", BluetoothInterface.class, __md_methods);
	}


	public BluetoothInterface ()
	{
		super ();
		if (getClass () == BluetoothInterface.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Bluetooth.BluetoothInterface, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// No filtering happens on the Java side: every intent this receiver gets reaches the
		// native handler.
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// References are appended without a duplicate check, so adding the same object twice
		// stores it twice until cleared.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
