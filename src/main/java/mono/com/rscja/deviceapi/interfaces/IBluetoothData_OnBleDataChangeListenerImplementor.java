/*
 * Relays each block of received Bluetooth bytes from the receive callback to a managed peer
 * through a native method, passing the array on as given.
 */
package mono.com.rscja.deviceapi.interfaces;

public class IBluetoothData_OnBleDataChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.rscja.deviceapi.interfaces.IBluetoothData.OnBleDataChangeListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_receive:([B)V:GetReceive_arrayBHandler:Com.Rscja.Deviceapi.Interfaces.IBluetoothDataOnBleDataChangeListenerInvoker, ChainwayAPIBindingLib\n" +
			"";
		mono.android.Runtime.register ("Com.Rscja.Deviceapi.Interfaces.IBluetoothDataOnBleDataChangeListenerImplementor, ChainwayAPIBindingLib", IBluetoothData_OnBleDataChangeListenerImplementor.class, __md_methods);
	}


	public IBluetoothData_OnBleDataChangeListenerImplementor ()
	{
		// Activates the managed peer only when this exact class is being constructed, so a
		// subclass instance skips this call; Object's constructor still runs implicitly before the
		// check.
		if (getClass () == IBluetoothData_OnBleDataChangeListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Rscja.Deviceapi.Interfaces.IBluetoothDataOnBleDataChangeListenerImplementor, ChainwayAPIBindingLib", "", this, new java.lang.Object[] {  });
		}
	}


	public void receive (byte[] p0)
	{
		n_receive (p0);
	}

	private native void n_receive (byte[] p0);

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
