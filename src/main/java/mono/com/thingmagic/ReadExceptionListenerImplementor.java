/*
 * Forwards each tagReadException callback, the reader and the exception it raised, to a managed
 * peer through a native method; the exception is passed along, not thrown here.
 */
package mono.com.thingmagic;

public class ReadExceptionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.thingmagic.ReadExceptionListener
{
	public static final String __md_methods;
	static {
		// The signature (Lcom/thingmagic/Reader;Lcom/thingmagic/ReaderException;)V lists two
		// object parameters in order, Reader then ReaderException, and a void return, matching
		// n_tagReadException.
		__md_methods = 
			"n_tagReadException:(Lcom/thingmagic/Reader;Lcom/thingmagic/ReaderException;)V:GetTagReadException_Lcom_thingmagic_Reader_Lcom_thingmagic_ReaderException_Handler:Com.Thingmagic.IReadExceptionListenerInvoker, HoneywellRFIDBindingLib\n" +
			"";
		mono.android.Runtime.register ("Com.Thingmagic.IReadExceptionListenerImplementor, HoneywellRFIDBindingLib", ReadExceptionListenerImplementor.class, __md_methods);
	}


	public ReadExceptionListenerImplementor ()
	{
		// Object's constructor runs implicitly first; activation follows only when this exact
		// class is being constructed.
		if (getClass () == ReadExceptionListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Thingmagic.IReadExceptionListenerImplementor, HoneywellRFIDBindingLib", "", this, new java.lang.Object[] {  });
		}
	}


	public void tagReadException (com.thingmagic.Reader p0, com.thingmagic.ReaderException p1)
	{
		n_tagReadException (p0, p1);
	}

	private native void n_tagReadException (com.thingmagic.Reader p0, com.thingmagic.ReaderException p1);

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
