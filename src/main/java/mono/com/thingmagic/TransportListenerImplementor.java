/*
 * Forwards each transport message callback, made of a flag, a byte buffer and an int, to a managed
 * peer through a native method bound at class load.
 */
package mono.com.thingmagic;

public class TransportListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.thingmagic.TransportListener
{
	public static final String __md_methods;
	static {
		// The JNI signature (Z[BI)V reads as boolean, byte[], int in that order with a void
		// return, the same order that n_message and message use.
		__md_methods = 
			"n_message:(Z[BI)V:GetMessage_ZarrayBIHandler:Com.Thingmagic.ITransportListenerInvoker, HoneywellRFIDBindingLib\n" +
			"";
		mono.android.Runtime.register ("Com.Thingmagic.ITransportListenerImplementor, HoneywellRFIDBindingLib", TransportListenerImplementor.class, __md_methods);
	}


	public TransportListenerImplementor ()
	{
		super ();
		if (getClass () == TransportListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Thingmagic.ITransportListenerImplementor, HoneywellRFIDBindingLib", "", this, new java.lang.Object[] {  });
		}
	}


	public void message (boolean p0, byte[] p1, int p2)
	{
		// All three arguments are passed through as received, in the same order.
		n_message (p0, p1, p2);
	}

	private native void n_message (boolean p0, byte[] p1, int p2);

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
