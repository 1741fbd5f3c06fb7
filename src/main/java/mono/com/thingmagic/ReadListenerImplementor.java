/*
 * Forwards each tagRead callback, a reader and one tag read, to a managed peer through a native
 * method bound when the class loads; the constructor creates the peer.
 */
package mono.com.thingmagic;

public class ReadListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.thingmagic.ReadListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_tagRead:(Lcom/thingmagic/Reader;Lcom/thingmagic/TagReadData;)V:GetTagRead_Lcom_thingmagic_Reader_Lcom_thingmagic_TagReadData_Handler:Com.Thingmagic.IReadListenerInvoker, HoneywellRFIDBindingLib\n" +
			"";
		mono.android.Runtime.register ("Com.Thingmagic.IReadListenerImplementor, HoneywellRFIDBindingLib", ReadListenerImplementor.class, __md_methods);
	}


	public ReadListenerImplementor ()
	{
		super ();
		// getClass() reports the runtime class, so for a subclass this test is false and this
		// type's activation is skipped.
		if (getClass () == ReadListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Thingmagic.IReadListenerImplementor, HoneywellRFIDBindingLib", "", this, new java.lang.Object[] {  });
		}
	}


	public void tagRead (com.thingmagic.Reader p0, com.thingmagic.TagReadData p1)
	{
		n_tagRead (p0, p1);
	}

	private native void n_tagRead (com.thingmagic.Reader p0, com.thingmagic.TagReadData p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// clear() keeps the list object, so an add after monodroidClearReferences reuses it
		// without allocating a new one.
		if (refList != null)
			refList.clear ();
	}
}
