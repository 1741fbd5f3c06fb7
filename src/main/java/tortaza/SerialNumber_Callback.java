package tortaza;

public class SerialNumber_Callback
	implements
		mono.android.IGCUserPeer,
		com.zebra.deviceidentifierswrapper.IDIResultCallbacks
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Each entry also names the invoker type whose handler implements the callback, because
		// these methods come from an interface rather than a base class.
		__md_methods = 
			"n_onDebugStatus:(Ljava/lang/String;)V:GetOnDebugStatus_Ljava_lang_String_Handler:Com.Zebra.Deviceidentifierswrapper.IDIResultCallbacksInvoker, Com.Zebra.DeviceIdentifiersWrapper\n" +
			"n_onError:(Ljava/lang/String;)V:GetOnError_Ljava_lang_String_Handler:Com.Zebra.Deviceidentifierswrapper.IDIResultCallbacksInvoker, Com.Zebra.DeviceIdentifiersWrapper\n" +
			"n_onSuccess:(Ljava/lang/String;)V:GetOnSuccess_Ljava_lang_String_Handler:Com.Zebra.Deviceidentifierswrapper.IDIResultCallbacksInvoker, Com.Zebra.DeviceIdentifiersWrapper\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.EmdkX.SerialNumber+Callback, Seldaren.Compact.Hardware", SerialNumber_Callback.class, __md_methods);
	}


	public SerialNumber_Callback ()
	{
		super ();
		if (getClass () == SerialNumber_Callback.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.EmdkX.SerialNumber+Callback, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	public void onDebugStatus (java.lang.String status)
	{
		n_onDebugStatus (status);
	}

	private native void n_onDebugStatus (java.lang.String status);


	public void onError (java.lang.String message)
	{
		n_onError (message);
	}

	private native void n_onError (java.lang.String message);


	/**
	 * The caller of this callback object decides which of onSuccess, onError or onDebugStatus
	 * fires and how often. This class only forwards the call.
	 */
	public void onSuccess (java.lang.String result)
	{
		n_onSuccess (result);
	}

	private native void n_onSuccess (java.lang.String result);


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

	private java.util.ArrayList refList;
}
