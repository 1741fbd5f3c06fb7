package lanlafen;

public abstract class IScanInterfaceStub
	extends android.os.Binder
	implements
		mono.android.IGCUserPeer,
		android.os.IInterface
{
	/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTransact:(ILandroid/os/Parcel;Landroid/os/Parcel;I)Z:GetOnTransact_ILandroid_os_Parcel_Landroid_os_Parcel_IHandler\n" +
			"n_asBinder:()Landroid/os/IBinder;:GetAsBinderHandler:Android.OS.IInterfaceInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Com.Sunmi.Scanner.IScanInterfaceStub, Seldaren.Compact.Hardware", IScanInterfaceStub.class, __md_methods);
	}


	public IScanInterfaceStub ()
	{
		super ();
		if (getClass () == IScanInterfaceStub.class)
			mono.android.TypeManager.Activate ("Com.Sunmi.Scanner.IScanInterfaceStub, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The boolean result tells the Binder framework whether the transaction code was handled.
	 */
	public boolean onTransact (int code, android.os.Parcel data, android.os.Parcel reply, int flags)
	{
		return n_onTransact (code, data, reply, flags);
	}

	private native boolean n_onTransact (int code, android.os.Parcel data, android.os.Parcel reply, int flags);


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


	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}

	private java.util.ArrayList refList;
}
