package velrilin;

/**
 * Launcher activity: the Java peer of the app's main screen, whose behaviour lives in managed code.
 */
public class MainActivity
	extends androidx.appcompat.app.AppCompatActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		// The type name must match the managed type in the assembly for the screen's behaviour to
		// be found.
		mono.android.Runtime.register ("Seldaren.CompactForms.MainActivity, Seldaren.CompactForms", MainActivity.class, __md_methods);
	}


	public MainActivity ()
	{
		super ();
		// Only an exact MainActivity activates here, so a subclass is not activated twice.
		if (getClass () == MainActivity.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.MainActivity, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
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
