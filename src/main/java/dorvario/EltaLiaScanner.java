/*
 * Java peer for a managed scanner built on the shared BarcodeScanner base; it forwards no methods,
 * so the static block registers an empty method list, and construction activates the managed
 * object only for an exact instance.
 */
package dorvario;

public class EltaLiaScanner
	extends crc64a4809b868a573a9d.BarcodeScanner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Hardware.EltaLia.EltaLiaScanner, Seldaren.Compact.Hardware", EltaLiaScanner.class, __md_methods);
	}


	public EltaLiaScanner ()
	{
		super ();
		// The exact-class check keeps EltaLiaLoudScanner and other subclasses from activating a
		// second managed peer.
		if (getClass () == EltaLiaScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Hardware.EltaLia.EltaLiaScanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Null until the first add; clearing before then does nothing.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
