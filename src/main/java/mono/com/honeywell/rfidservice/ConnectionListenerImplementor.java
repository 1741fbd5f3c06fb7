/*
 * Hands connection and disconnection notices, each with one untyped object, from Java to a managed
 * peer. Both native entries are registered once at class load; after that every callback goes
 * straight to native code, so the managed side runs on whatever thread the caller used.
 */
package mono.com.honeywell.rfidservice;

public class ConnectionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.honeywell.rfidservice.ConnectionListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onConnected:(Ljava/lang/Object;)V:GetOnConnected_Ljava_lang_Object_Handler:Com.Honeywell.Rfidservice.IConnectionListenerInvoker, HoneywellRFIDBindingLib\n" +
			"n_onDisconnected:(Ljava/lang/Object;)V:GetOnDisconnected_Ljava_lang_Object_Handler:Com.Honeywell.Rfidservice.IConnectionListenerInvoker, HoneywellRFIDBindingLib\n" +
			"";
	static {
		mono.android.Runtime.register ("Com.Honeywell.Rfidservice.IConnectionListenerImplementor, HoneywellRFIDBindingLib", ConnectionListenerImplementor.class, __md_methods);
	}


	public ConnectionListenerImplementor ()
	{
		super ();
		// Activate receives an empty signature and an empty argument array, matching this
		// no-argument constructor; subclass instances bypass it.
		if (getClass () == ConnectionListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Honeywell.Rfidservice.IConnectionListenerImplementor, HoneywellRFIDBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void onConnected (java.lang.Object p0)
	{
		n_onConnected (p0);
	}

	private native void n_onConnected (java.lang.Object p0);


	public void onDisconnected (java.lang.Object p0)
	{
		n_onDisconnected (p0);
	}

	private native void n_onDisconnected (java.lang.Object p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Calling this before any monodroidAddReference leaves refList null and returns without
	 * effect.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
