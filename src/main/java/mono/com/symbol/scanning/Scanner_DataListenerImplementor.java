/*
 * Forwards each onData callback, a collection of scan data, to a managed peer through a native
 * method; the static block binds that method and the constructor creates the peer.
 */
package mono.com.symbol.scanning;

public class Scanner_DataListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.symbol.scanning.Scanner.DataListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onData:(Lcom/symbol/scanning/ScanDataCollection;)V:GetOnData_Lcom_symbol_scanning_ScanDataCollection_Handler:Com.Symbol.Scanning.Scanner/IDataListenerInvoker, ZebraMediatekBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Symbol.Scanning.Scanner+IDataListenerImplementor, ZebraMediatekBindings", Scanner_DataListenerImplementor.class, __md_methods);
	}


	public Scanner_DataListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class triggers activation here.
		if (getClass () == Scanner_DataListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Symbol.Scanning.Scanner+IDataListenerImplementor, ZebraMediatekBindings", "", this, new java.lang.Object[] {  });
		}
	}


	public void onData (com.symbol.scanning.ScanDataCollection p0)
	{
		// Passes the collection straight to the native method; a null or empty collection reaches
		// the managed handler unchanged, since nothing here inspects it.
		n_onData (p0);
	}

	private native void n_onData (com.symbol.scanning.ScanDataCollection p0);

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
