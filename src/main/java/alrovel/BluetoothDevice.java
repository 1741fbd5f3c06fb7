/*
 * Binds a Java dialog click listener to a managed peer type in the Mono runtime. The static block
 * registers the class and its native method list when the class initialises. Each constructor then
 * activates the peer with its own arguments, and toString and onClick forward to native methods
 * that the peer serves.
 */
package alrovel;

public class BluetoothDevice
	implements
		mono.android.IGCUserPeer,
		android.content.DialogInterface.OnClickListener
{
	/**
	 * Newline-separated entries, each giving a native method name, its JNI signature and a handler
	 * name; the interface method also names an invoker type, and the trailing empty string ends
	 * the list.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_toString:()Ljava/lang/String;:GetToStringHandler\n" +
			"n_onClick:(Landroid/content/DialogInterface;I)V:GetOnClick_Landroid_content_DialogInterface_IHandler:Android.Content.IDialogInterfaceOnClickListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.Bluetooth.BluetoothDevice, Seldaren.Compact.Core", BluetoothDevice.class, __md_methods);
	}


	public BluetoothDevice ()
	{
		super ();
		// Activation runs only when the exact runtime class is this one, so a subclass instance
		// skips it here; the signature string lists the managed parameter types, colon-separated,
		// in the same order as the Object array.
		if (getClass () == BluetoothDevice.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Bluetooth.BluetoothDevice, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
	}

	public BluetoothDevice (android.bluetooth.BluetoothAdapter adapter, android.bluetooth.BluetoothDevice device)
	{
		super ();
		if (getClass () == BluetoothDevice.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Bluetooth.BluetoothDevice, Seldaren.Compact.Core", "Android.Bluetooth.BluetoothAdapter, Mono.Android:Android.Bluetooth.BluetoothDevice, Mono.Android", this, new java.lang.Object[] { adapter, device });
	}

	public BluetoothDevice (java.lang.String name, java.lang.String address)
	{
		super ();
		if (getClass () == BluetoothDevice.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Bluetooth.BluetoothDevice, Seldaren.Compact.Core", "System.String, mscorlib:System.String, mscorlib", this, new java.lang.Object[] { name, address });
	}

	public BluetoothDevice (android.bluetooth.BluetoothAdapter adapter, java.lang.String address)
	{
		super ();
		if (getClass () == BluetoothDevice.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Bluetooth.BluetoothDevice, Seldaren.Compact.Core", "Android.Bluetooth.BluetoothAdapter, Mono.Android:System.String, mscorlib", this, new java.lang.Object[] { adapter, address });
	}


	@Override
	public java.lang.String toString ()
	{
		return n_toString ();
	}

	private native java.lang.String n_toString ();


	/**
	 * The dialog and the which value, a button constant or item index, pass unchanged to the
	 * native handler.
	 */
	@Override
	public void onClick (android.content.DialogInterface dialog, int which)
	{
		n_onClick (dialog, which);
	}

	private native void n_onClick (android.content.DialogInterface dialog, int which);

	/**
	 * Created lazily on the first added reference; every entry, duplicates included, stays
	 * strongly reachable from Java until cleared.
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
