package lanlafen;

public class IScanInterfaceStub_Proxy
	implements
		mono.android.IGCUserPeer,
		android.os.IInterface
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_asBinder:()Landroid/os/IBinder;:GetAsBinderHandler:Android.OS.IInterfaceInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Com.Sunmi.Scanner.IScanInterfaceStub+Proxy, Seldaren.Compact.Hardware", IScanInterfaceStub_Proxy.class, __md_methods);
	}


	public IScanInterfaceStub_Proxy ()
	{
		super ();
		if (getClass () == IScanInterfaceStub_Proxy.class)
			mono.android.TypeManager.Activate ("Com.Sunmi.Scanner.IScanInterfaceStub+Proxy, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The binder is passed only to the managed peer through Activate, and nothing on the Java side
	 * stores it.
	 */
	public IScanInterfaceStub_Proxy (android.os.IBinder binder)
	{
		super ();
		if (getClass () == IScanInterfaceStub_Proxy.class)
			mono.android.TypeManager.Activate ("Com.Sunmi.Scanner.IScanInterfaceStub+Proxy, Seldaren.Compact.Hardware", "Android.OS.IBinder, Mono.Android", this, new java.lang.Object[] { binder });
	}


	public android.os.IBinder asBinder ()
	{
		return n_asBinder ();
	}

	private native android.os.IBinder n_asBinder ();


	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}


	/**
	 * Clearing empties the list but keeps it allocated for later additions.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}

	private java.util.ArrayList refList;
}
