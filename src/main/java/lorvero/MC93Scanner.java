/*
 * Registers a managed scanner type with the Android runtime as a subclass of EmdkXScannerBase. It
 * links no methods of its own, so its behaviour comes from the base class.
 */
package lorvero;

public class MC93Scanner
	extends crc64fba13a3f3dccbe0b.EmdkXScannerBase
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// The method table is empty, so no native method is bound and only the type name is
		// registered.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.Compact.Core.Zebra.EmdkX.MC93.MC93Scanner, Seldaren.Compact.Hardware", MC93Scanner.class, __md_methods);
	}


	public MC93Scanner ()
	{
		super ();
		// Activation happens only for this exact class, never for a subclass.
		if (getClass () == MC93Scanner.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.Zebra.EmdkX.MC93.MC93Scanner, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}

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
