/*
 * Passes each StatusCatch callback, whose status argument may be any Object, to a managed peer;
 * the static block binds the native method and the constructor creates the peer.
 */
package mono.com.norrilin;

public class StatusEventListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.norrilin.StatusEventListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_StatusCatch:(Ljava/lang/Object;)V:GetStatusCatch_Ljava_lang_Object_Handler:Com.Norrilin.IStatusEventListenerInvoker, HoneywellRFIDBindingLib\n" +
			"";
		// Runs once at class load and binds n_StatusCatch to the managed handler named in
		// __md_methods, so the binding exists before any instance does.
		mono.android.Runtime.register ("Com.Norrilin.IStatusEventListenerImplementor, HoneywellRFIDBindingLib", StatusEventListenerImplementor.class, __md_methods);
	}


	public StatusEventListenerImplementor ()
	{
		super ();
		if (getClass () == StatusEventListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Norrilin.IStatusEventListenerImplementor, HoneywellRFIDBindingLib", "", this, new java.lang.Object[] {  });
		}
	}


	public void StatusCatch (java.lang.Object p0)
	{
		n_StatusCatch (p0);
	}

	private native void n_StatusCatch (java.lang.Object p0);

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
