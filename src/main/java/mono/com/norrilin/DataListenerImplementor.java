/*
 * Passes each ReadData callback, an array of tag read data, to a managed peer through a native
 * method bound when the class loads; the constructor creates that peer.
 */
package mono.com.norrilin;

public class DataListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.norrilin.DataListener
{
	public static final String __md_methods;
	static {
		// Each newline-ended entry holds, colon-separated, the native method name, its JNI
		// signature (one TagReadData array in, void out), the managed handler getter and the
		// invoker type with its assembly.
		__md_methods = 
			"n_ReadData:([Lcom/norrilin/TagReadData;)V:GetReadData_arrayLcom_norrilin_TagReadData_Handler:Com.Norrilin.IDataListenerInvoker, HoneywellRFIDBindingLib\n" +
			"";
		mono.android.Runtime.register ("Com.Norrilin.IDataListenerImplementor, HoneywellRFIDBindingLib", DataListenerImplementor.class, __md_methods);
	}


	public DataListenerImplementor ()
	{
		super ();
		if (getClass () == DataListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Norrilin.IDataListenerImplementor, HoneywellRFIDBindingLib", "", this, new java.lang.Object[] {  });
		}
	}


	public void ReadData (com.norrilin.TagReadData[] p0)
	{
		n_ReadData (p0);
	}

	private native void n_ReadData (com.norrilin.TagReadData[] p0);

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
