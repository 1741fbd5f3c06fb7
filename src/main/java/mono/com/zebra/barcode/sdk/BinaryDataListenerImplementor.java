/*
 * Relays binary data callbacks to a managed handler via one native method registered at class
 * initialization. The constructor activates the managed peer for exact instances of this class,
 * and refList keeps objects reachable until cleared.
 */
package mono.com.zebra.barcode.sdk;

public class BinaryDataListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.zebra.barcode.sdk.BinaryDataListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Single entry: native name, JNI signature, handler getter and managed invoker type,
		// separated by colons.
		__md_methods = 
			"n_onBinaryDataReceived:(Lcom/zebra/barcode/sdk/BinaryDataEventArgs;)V:GetOnBinaryDataReceived_Lcom_zebra_barcode_sdk_BinaryDataEventArgs_Handler:Com.Zebra.Barcode.Sdk.IBinaryDataListenerInvoker, ZebraRfid3Bindings\n" +
			"";
		mono.android.Runtime.register ("Com.Zebra.Barcode.Sdk.IBinaryDataListenerImplementor, ZebraRfid3Bindings", BinaryDataListenerImplementor.class, __md_methods);
	}


	public BinaryDataListenerImplementor ()
	{
		super ();
		if (getClass () == BinaryDataListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Zebra.Barcode.Sdk.IBinaryDataListenerImplementor, ZebraRfid3Bindings", "", this, new java.lang.Object[] {  });
	}


	public void onBinaryDataReceived (com.zebra.barcode.sdk.BinaryDataEventArgs args)
	{
		n_onBinaryDataReceived (args);
	}

	private native void n_onBinaryDataReceived (com.zebra.barcode.sdk.BinaryDataEventArgs p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Every call appends, so the same object added twice is held twice.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
