/*
 * Exposes a managed thread type to Android as a HandlerThread. The static block registers the
 * class with the Mono runtime, and onLooperPrepared forwards into managed code once the thread's
 * looper exists. The reference list keeps Java objects reachable while the managed side holds
 * them.
 */
package belreto;

public class BixolonXQ840MobileComputer_BixolonHandlerThread
	extends android.os.HandlerThread
	implements
		mono.android.IGCUserPeer
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onLooperPrepared:()V:GetOnLooperPreparedHandler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Core.BixolonXQ840.BixolonXQ840MobileComputer+BixolonHandlerThread, Seldaren.Compact.Hardware", BixolonXQ840MobileComputer_BixolonHandlerThread.class, __md_methods);
	}


	public BixolonXQ840MobileComputer_BixolonHandlerThread (java.lang.String name)
	{
		super (name);
		// Activation runs only for this exact class, so a subclass can activate its own managed
		// type instead.
		if (getClass () == BixolonXQ840MobileComputer_BixolonHandlerThread.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.BixolonXQ840.BixolonXQ840MobileComputer+BixolonHandlerThread, Seldaren.Compact.Hardware", "System.String, mscorlib", this, new java.lang.Object[] { name });
	}


	public void onLooperPrepared ()
	{
		n_onLooperPrepared ();
	}

	private native void n_onLooperPrepared ();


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
