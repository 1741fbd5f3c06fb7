/*
 * Registers a scanner subclass with the Mono runtime using an empty native method list, so it
 * overrides no Java methods; construction runs the superclass constructor and then activates the
 * managed peer.
 */
package jalvara;

public class iDataT1MobileScanner
	extends fennotix.iData25Scanner
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Hardware.iData.T1.iDataT1MobileScanner, Seldaren.Compact.Hardware", iDataT1MobileScanner.class, __md_methods);
	}


	public iDataT1MobileScanner ()
	{
		super ();
		if (getClass () == iDataT1MobileScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Hardware.iData.T1.iDataT1MobileScanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the reference list so the objects the runtime added can be collected if nothing else
	 * holds them; before the first add the list is null and nothing happens.
	 */
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
