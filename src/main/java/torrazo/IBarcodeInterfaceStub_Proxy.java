/*
 * A Java peer for the managed nested Proxy type under the Mono Android runtime. Unlike the stub,
 * it extends Object rather than Binder, and asBinder is its only native method. Its two
 * constructors activate the managed instance either with no arguments or with an IBinder. That
 * IBinder's type is named in the activation signature string. refList holds references for the
 * managed side until they are cleared.
 */
package torrazo;

public class IBarcodeInterfaceStub_Proxy
	extends
		java.lang.Object
	implements
		mono.android.IGCUserPeer,
		android.os.IInterface
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_asBinder:()Landroid/os/IBinder;:GetAsBinderHandler:Android.OS.IInterfaceInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		// Registration runs once when the class loads, so the runtime can bind asBinder before any
		// constructor call.
		mono.android.Runtime.register ("App.Dsic.Barcodetray.IBarcodeInterfaceStub+Proxy, Seldaren.Compact.Hardware", IBarcodeInterfaceStub_Proxy.class, __md_methods);
	}


	public IBarcodeInterfaceStub_Proxy ()
	{
		super ();
		if (getClass () == IBarcodeInterfaceStub_Proxy.class)
			mono.android.TypeManager.Activate ("App.Dsic.Barcodetray.IBarcodeInterfaceStub+Proxy, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	public IBarcodeInterfaceStub_Proxy (android.os.IBinder p0)
	{
		super ();
		// The signature string names one IBinder parameter, matching the single object passed in
		// the argument array.
		if (getClass () == IBarcodeInterfaceStub_Proxy.class)
			mono.android.TypeManager.Activate ("App.Dsic.Barcodetray.IBarcodeInterfaceStub+Proxy, Seldaren.Compact.Hardware", "Android.OS.IBinder, Mono.Android", this, new java.lang.Object[] { p0 });
	}


	public android.os.IBinder asBinder ()
	{
		return n_asBinder ();
	}

	private native android.os.IBinder n_asBinder ();

	/**
	 * Keeps objects alive while the managed side references them, and is created on the first
	 * reference added.
	 */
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
