/*
 * Java peer of a managed scanner that extends EltaLiaScanner without forwarding any methods;
 * loading the class registers it with the Mono runtime, and construction creates the matching
 * managed object.
 */
package dorvario;

public class EltaLiaLoudScanner
	extends dorvario.EltaLiaScanner
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Hardware.EltaLia.EltaLiaLoudScanner, Seldaren.Compact.Hardware", EltaLiaLoudScanner.class, __md_methods);
	}


	public EltaLiaLoudScanner ()
	{
		// The parent constructor runs first but skips activation for this subclass, so only the
		// check below activates a managed peer.
		super ();
		if (getClass () == EltaLiaLoudScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Hardware.EltaLia.EltaLiaLoudScanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}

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
