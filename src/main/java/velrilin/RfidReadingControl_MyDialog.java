/*
 * Java-side peer of the managed nested type RfidReadingControl+MyDialog, a ProgressDialog whose
 * show() runs in managed code. Registration binds show to GetShowHandler. Each constructor builds
 * the ProgressDialog from a Context and optional theme, then activates the managed peer with those
 * values, while refList holds references for it.
 */
package velrilin;

public class RfidReadingControl_MyDialog
	extends android.app.ProgressDialog
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_show:()V:GetShowHandler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.RfidReadingControl+MyDialog, Seldaren.CompactForms", RfidReadingControl_MyDialog.class, __md_methods);
	}


	public RfidReadingControl_MyDialog (android.content.Context context)
	{
		super (context);
		// Subclasses skip this call so that the managed peer is created once, by the most-derived
		// constructor.
		if (getClass () == RfidReadingControl_MyDialog.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.RfidReadingControl+MyDialog, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public RfidReadingControl_MyDialog (android.content.Context context, int theme)
	{
		super (context, theme);
		if (getClass () == RfidReadingControl_MyDialog.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.RfidReadingControl+MyDialog, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, theme });
	}


	@Override
	public void show ()
	{
		// This only forwards; the ProgressDialog base show() runs just if the managed handler
		// calls it.
		n_show ();
	}

	private native void n_show ();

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
