/*
 * A Java peer for a managed Binder type running under the Mono Android runtime. The static block
 * registers the managed type name and its native method table with the runtime before any instance
 * exists. onTransact and asBinder pass straight through to native methods. refList keeps objects
 * that the managed side references alive until those references are cleared.
 */
package torrazo;

public abstract class IBarcodeInterfaceStub
	extends
		android.os.Binder
	implements
		mono.android.IGCUserPeer,
		android.os.IInterface
{
	/**
	 * Each entry pairs a native method name and JNI signature with the managed handler that serves
	 * it.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTransact:(ILandroid/os/Parcel;Landroid/os/Parcel;I)Z:GetOnTransact_ILandroid_os_Parcel_Landroid_os_Parcel_IHandler\n" +
			"n_asBinder:()Landroid/os/IBinder;:GetAsBinderHandler:Android.OS.IInterfaceInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("App.Dsic.Barcodetray.IBarcodeInterfaceStub, Seldaren.Compact.Hardware", IBarcodeInterfaceStub.class, __md_methods);
	}


	public IBarcodeInterfaceStub ()
	{
		super ();
		// Activation runs only for this exact class; a subclass peer activates its own managed
		// type instead.
		if (getClass () == IBarcodeInterfaceStub.class)
			mono.android.TypeManager.Activate ("App.Dsic.Barcodetray.IBarcodeInterfaceStub, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	public boolean onTransact (int p0, android.os.Parcel p1, android.os.Parcel p2, int p3)
	{
		// The Binder transaction code, data parcel, reply parcel and flags are passed through
		// unchanged, and the native result is returned as is.
		return n_onTransact (p0, p1, p2, p3);
	}

	private native boolean n_onTransact (int p0, android.os.Parcel p1, android.os.Parcel p2, int p3);


	public android.os.IBinder asBinder ()
	{
		return n_asBinder ();
	}

	private native android.os.IBinder n_asBinder ();

	/**
	 * Strong references held on behalf of the managed object so the Java collector keeps these
	 * objects; monodroidClearReferences drops them all at once.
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
