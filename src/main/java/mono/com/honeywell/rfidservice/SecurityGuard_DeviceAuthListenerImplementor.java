/*
 * Passes the boolean result of a device authentication callback from Java to managed code through
 * one registered native method.
 */
package mono.com.honeywell.rfidservice;

public class SecurityGuard_DeviceAuthListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.honeywell.rfidservice.SecurityGuard.DeviceAuthListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onAuthFinish:(Z)V:GetOnAuthFinish_ZHandler:Com.Honeywell.Rfidservice.SecurityGuard/IDeviceAuthListenerInvoker, HoneywellRFIDBindingLib\n" +
			"";
	static {
		// Runs once at class initialization, before any constructor, so the native entry is
		// registered before onAuthFinish can be called.
		mono.android.Runtime.register ("Com.Honeywell.Rfidservice.SecurityGuard+IDeviceAuthListenerImplementor, HoneywellRFIDBindingLib", SecurityGuard_DeviceAuthListenerImplementor.class, __md_methods);
	}


	public SecurityGuard_DeviceAuthListenerImplementor ()
	{
		super ();
		// A subclass instance fails this exact-class test and is not activated here.
		if (getClass () == SecurityGuard_DeviceAuthListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Honeywell.Rfidservice.SecurityGuard+IDeviceAuthListenerImplementor, HoneywellRFIDBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void onAuthFinish (boolean p0)
	{
		n_onAuthFinish (p0);
	}

	private native void n_onAuthFinish (boolean p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// With refList still null this returns at once; otherwise the list is emptied but kept.
		if (refList != null)
			refList.clear ();
	}
}
