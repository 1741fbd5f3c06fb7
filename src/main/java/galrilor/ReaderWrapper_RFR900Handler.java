/*
 * Ties an Android Handler to a managed peer in the Mono runtime, so each message it dispatches is
 * processed by native code. The three constructors match Handler's own: no argument, a callback,
 * or a looper. Each one activates the peer with the same arguments after the Handler is set up.
 */
package galrilor;

public class ReaderWrapper_RFR900Handler
	extends android.os.Handler
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_handleMessage:(Landroid/os/Message;)V:GetHandleMessage_Landroid_os_Message_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Core.Bluebird.ReaderWrapper+RFR900Handler, Seldaren.Compact.Hardware", ReaderWrapper_RFR900Handler.class, __md_methods);
	}


	public ReaderWrapper_RFR900Handler ()
	{
		// Handler's no-argument constructor binds to the calling thread's Looper and throws if
		// that thread has none.
		super ();
		if (getClass () == ReaderWrapper_RFR900Handler.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.Bluebird.ReaderWrapper+RFR900Handler, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}

	public ReaderWrapper_RFR900Handler (android.os.Handler.Callback callback)
	{
		// With a callback, Handler.dispatchMessage offers each message to the callback first and
		// calls handleMessage only when the callback returns false.
		super (callback);
		if (getClass () == ReaderWrapper_RFR900Handler.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.Bluebird.ReaderWrapper+RFR900Handler, Seldaren.Compact.Hardware", "Android.OS.Handler+ICallback, Mono.Android", this, new java.lang.Object[] { callback });
	}

	public ReaderWrapper_RFR900Handler (android.os.Looper looper)
	{
		super (looper);
		if (getClass () == ReaderWrapper_RFR900Handler.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.Bluebird.ReaderWrapper+RFR900Handler, Seldaren.Compact.Hardware", "Android.OS.Looper, Mono.Android", this, new java.lang.Object[] { looper });
	}


	/**
	 * Runs on the thread of the Handler's Looper, and the message is handed to native code
	 * unchanged.
	 */
	@Override
	public void handleMessage (android.os.Message message)
	{
		n_handleMessage (message);
	}

	private native void n_handleMessage (android.os.Message message);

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
