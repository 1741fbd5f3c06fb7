/*
 * Java-side peer of the managed nested type ProgressControl+MyHandler, an android.os.Handler whose
 * message handling runs in managed code. Registration maps handleMessage to its managed handler,
 * so each message dispatched to this Handler reaches n_handleMessage. Three constructors mirror
 * Handler's own. The fourth takes a ProgressControl and hands it only to the managed constructor.
 */
package velrilin;

public class ProgressControl_MyHandler
	extends android.os.Handler
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_handleMessage:(Landroid/os/Message;)V:GetHandleMessage_Landroid_os_Message_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.ProgressControl+MyHandler, Seldaren.CompactForms", ProgressControl_MyHandler.class, __md_methods);
	}


	public ProgressControl_MyHandler ()
	{
		super ();
		if (getClass () == ProgressControl_MyHandler.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ProgressControl+MyHandler, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
	}


	public ProgressControl_MyHandler (android.os.Handler.Callback callback)
	{
		super (callback);
		if (getClass () == ProgressControl_MyHandler.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ProgressControl+MyHandler, Seldaren.CompactForms", "Android.OS.Handler+ICallback, Mono.Android", this, new java.lang.Object[] { callback });
	}


	public ProgressControl_MyHandler (android.os.Looper looper)
	{
		super (looper);
		if (getClass () == ProgressControl_MyHandler.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ProgressControl+MyHandler, Seldaren.CompactForms", "Android.OS.Looper, Mono.Android", this, new java.lang.Object[] { looper });
	}


	/**
	 * super() binds the Handler to the Looper of the constructing thread, so this constructor must
	 * run on a thread that has one. The control is passed only to the managed side.
	 */
	public ProgressControl_MyHandler (ProgressControl control)
	{
		super ();
		if (getClass () == ProgressControl_MyHandler.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ProgressControl+MyHandler, Seldaren.CompactForms", "Seldaren.CompactForms.ProgressControl, Seldaren.CompactForms", this, new java.lang.Object[] { control });
	}


	@Override
	public void handleMessage (android.os.Message message)
	{
		n_handleMessage (message);
	}

	private native void n_handleMessage (android.os.Message message);

	/**
	 * Created lazily on the first add. It holds strong Java references on behalf of the managed
	 * peer until monodroidClearReferences empties it.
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
