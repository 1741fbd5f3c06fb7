/*
 * Forwards each onStatus callback, carrying one status object, to a managed peer; the static block
 * binds the native method at class load and the constructor creates the peer.
 */
package mono.com.symbol.scanning;

public class Scanner_StatusListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.symbol.scanning.Scanner.StatusListener
{
	public static final String __md_methods;
	static {
		// The entry format is name:JNI signature:handler getter:invoker type, assembly; here
		// (Lcom/symbol/scanning/StatusData;)V means one StatusData in, nothing returned.
		__md_methods = 
			"n_onStatus:(Lcom/symbol/scanning/StatusData;)V:GetOnStatus_Lcom_symbol_scanning_StatusData_Handler:Com.Symbol.Scanning.Scanner/IStatusListenerInvoker, ZebraMediatekBindings\n" +
			"";
		mono.android.Runtime.register ("Com.Symbol.Scanning.Scanner+IStatusListenerImplementor, ZebraMediatekBindings", Scanner_StatusListenerImplementor.class, __md_methods);
	}


	public Scanner_StatusListenerImplementor ()
	{
		super ();
		if (getClass () == Scanner_StatusListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Symbol.Scanning.Scanner+IStatusListenerImplementor, ZebraMediatekBindings", "", this, new java.lang.Object[] {  });
		}
	}


	public void onStatus (com.symbol.scanning.StatusData p0)
	{
		n_onStatus (p0);
	}

	private native void n_onStatus (com.symbol.scanning.StatusData p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is made on first use, so a peer that is never given references never allocates
		// one.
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
