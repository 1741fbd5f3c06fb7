/*
 * Camera scanner type that only inherits AndroidCameraScanner behaviour. It adds the Mono
 * registration, peer activation and reference bookkeeping needed to pair it with a managed object.
 */
package norbevan;

public class AtolKioskMobileComputer_CameraScannerWithoutButton
	extends crc642e4b9a03cbca9ae9.AndroidCameraScanner
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	// Binds the native methods to their managed handlers
	static {
		__md_methods = 
			"";
		// The plus sign in the registered name marks a nested managed type, with the outer type
		// before it and the inner type after.
		mono.android.Runtime.register ("Seldaren.Compact.Core.Atol.AtolKioskMobileComputer+CameraScannerWithoutButton, Seldaren.Compact.Hardware", AtolKioskMobileComputer_CameraScannerWithoutButton.class, __md_methods);
	}
	
	
	public AtolKioskMobileComputer_CameraScannerWithoutButton ()
	{
		super ();
		// Subclasses create their own managed peer
		if (getClass () == AtolKioskMobileComputer_CameraScannerWithoutButton.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.Atol.AtolKioskMobileComputer+CameraScannerWithoutButton, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}
	
	
	/**
	 * Clearing keeps the same list allocated, so a later add reuses it instead of allocating
	 * again.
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
