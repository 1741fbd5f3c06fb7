/*
 * Relays a completion callback with one int from Java into managed code. Class loading registers
 * the single native entry, construction activates the managed peer for exact instances, and
 * onCompleted forwards its argument without checks.
 */
package mono.co.kr.bluebird.sled;

public class BCResumeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		co.kr.veldazo.sled.BCResumeListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onCompleted:(I)V:GetOnCompleted_IHandler:CO.KR.Bluebird.Sled.IBCResumeListenerInvoker, BluebirdRfidBinding\n" +
			"";
	static {
		// The descriptor (I)V in the table names one int parameter and a void return, matching
		// n_onCompleted.
		mono.android.Runtime.register ("CO.KR.Bluebird.Sled.IBCResumeListenerImplementor, BluebirdRfidBinding", BCResumeListenerImplementor.class, __md_methods);
	}


	public BCResumeListenerImplementor ()
	{
		super ();
		if (getClass () == BCResumeListenerImplementor.class)
			mono.android.TypeManager.Activate ("CO.KR.Bluebird.Sled.IBCResumeListenerImplementor, BluebirdRfidBinding", "", this, new java.lang.Object[] {  });
	}


	public void onCompleted (int p0)
	{
		n_onCompleted (p0);
	}

	private native void n_onCompleted (int p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list object for reuse.
		if (refList != null)
			refList.clear ();
	}
}
