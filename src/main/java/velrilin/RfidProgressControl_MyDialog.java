/*
 * Java-side peer of the managed nested type RfidProgressControl+MyDialog, a Dialog whose show() is
 * handled in managed code. The static block binds show to GetShowHandler. Each constructor builds
 * the Dialog from a Context and optional theme, then activates the managed peer with the same
 * values, while refList holds references for it.
 */
package velrilin;

public class RfidProgressControl_MyDialog
	extends android.app.Dialog
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_show:()V:GetShowHandler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.RfidProgressControl+MyDialog, Seldaren.CompactForms", RfidProgressControl_MyDialog.class, __md_methods);
	}


	public RfidProgressControl_MyDialog (android.content.Context context)
	{
		super (context);
		// This is skipped for subclasses so that the managed peer is activated once, by the
		// most-derived constructor.
		if (getClass () == RfidProgressControl_MyDialog.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.RfidProgressControl+MyDialog, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public RfidProgressControl_MyDialog (android.content.Context context, int theme)
	{
		super (context, theme);
		if (getClass () == RfidProgressControl_MyDialog.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.RfidProgressControl+MyDialog, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, theme });
	}


	@Override
	public void show ()
	{
		// This forwards only; the base Dialog.show() runs just if the managed handler calls it.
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
