package belreto;

public class BixolonXQ840MobileComputer_BixolonXQ840Handler
	extends android.os.Handler
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		// Each entry maps a native method name and its JNI signature to the managed handler getter
		// that supplies its implementation. The trailing empty string only ends the chain of
		// concatenations.
		__md_methods = 
			"n_handleMessage:(Landroid/os/Message;)V:GetHandleMessage_Landroid_os_Message_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Core.BixolonXQ840.BixolonXQ840MobileComputer+BixolonXQ840Handler, Seldaren.Compact.Hardware", BixolonXQ840MobileComputer_BixolonXQ840Handler.class, __md_methods);
	}


	public BixolonXQ840MobileComputer_BixolonXQ840Handler ()
	{
		super ();
		if (getClass () == BixolonXQ840MobileComputer_BixolonXQ840Handler.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.BixolonXQ840.BixolonXQ840MobileComputer+BixolonXQ840Handler, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The managed signature string lists parameter types separated by a colon, looper then
	 * context, in the same order as the argument array.
	 */
	public BixolonXQ840MobileComputer_BixolonXQ840Handler (android.os.Looper looper, android.content.Context context)
	{
		super ();
		if (getClass () == BixolonXQ840MobileComputer_BixolonXQ840Handler.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.BixolonXQ840.BixolonXQ840MobileComputer+BixolonXQ840Handler, Seldaren.Compact.Hardware", "Android.OS.Looper, Mono.Android:Android.Content.Context, Mono.Android", this, new java.lang.Object[] { looper, context });
	}


	public BixolonXQ840MobileComputer_BixolonXQ840Handler (android.os.Handler.Callback callback)
	{
		super (callback);
		if (getClass () == BixolonXQ840MobileComputer_BixolonXQ840Handler.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.BixolonXQ840.BixolonXQ840MobileComputer+BixolonXQ840Handler, Seldaren.Compact.Hardware", "Android.OS.Handler+ICallback, Mono.Android", this, new java.lang.Object[] { callback });
	}


	public BixolonXQ840MobileComputer_BixolonXQ840Handler (android.os.Looper looper)
	{
		super (looper);
		if (getClass () == BixolonXQ840MobileComputer_BixolonXQ840Handler.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.BixolonXQ840.BixolonXQ840MobileComputer+BixolonXQ840Handler, Seldaren.Compact.Hardware", "Android.OS.Looper, Mono.Android", this, new java.lang.Object[] { looper });
	}


	/**
	 * The base Handler calls this for each message dispatched on its looper, and all processing
	 * happens in the managed override.
	 */
	public void handleMessage (android.os.Message message)
	{
		n_handleMessage (message);
	}

	private native void n_handleMessage (android.os.Message message);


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
