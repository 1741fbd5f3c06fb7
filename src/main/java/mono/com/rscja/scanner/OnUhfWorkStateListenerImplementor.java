/*
 * Hands each UHF work-state change, a single boolean, to a managed peer through a native method
 * bound at class load; the constructor activates that peer.
 */
package mono.com.rscja.scanner;

public class OnUhfWorkStateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.rscja.scanner.OnUhfWorkStateListener
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_uhfWorkState:(Z)V:GetUhfWorkState_ZHandler:Com.Rscja.Scanner.IOnUhfWorkStateListenerInvoker, ChainwayAPIBindingLib\n" +
			"";
		mono.android.Runtime.register ("Com.Rscja.Scanner.IOnUhfWorkStateListenerImplementor, ChainwayAPIBindingLib", OnUhfWorkStateListenerImplementor.class, __md_methods);
	}


	public OnUhfWorkStateListenerImplementor ()
	{
		super ();
		if (getClass () == OnUhfWorkStateListenerImplementor.class) {
			mono.android.TypeManager.Activate ("Com.Rscja.Scanner.IOnUhfWorkStateListenerImplementor, ChainwayAPIBindingLib", "", this, new java.lang.Object[] {  });
		}
	}


	public void uhfWorkState (boolean p0)
	{
		n_uhfWorkState (p0);
	}

	private native void n_uhfWorkState (boolean p0);

	/**
	 * Created on the first monodroidAddReference call, it holds the objects attached to this peer
	 * so they stay reachable as long as the peer is, until monodroidClearReferences empties it.
	 */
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
