/*
 * Java-side peer of the managed nested type RfidPowerControl+MyDialog, a plain Dialog whose show()
 * is overridden in managed code. Registration binds show to GetShowHandler. The constructors build
 * the Dialog with the given Context and optional theme, then activate the managed peer with those
 * same values.
 */
package velrilin;

public class RfidPowerControl_MyDialog
	extends android.app.Dialog
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_show:()V:GetShowHandler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.RfidPowerControl+MyDialog, Seldaren.CompactForms", RfidPowerControl_MyDialog.class, __md_methods);
	}


	public RfidPowerControl_MyDialog (android.content.Context context)
	{
		super (context);
		// The getClass() check stops a subclass from activating this managed type; the subclass's
		// constructor activates its own.
		if (getClass () == RfidPowerControl_MyDialog.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.RfidPowerControl+MyDialog, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public RfidPowerControl_MyDialog (android.content.Context context, int theme)
	{
		super (context, theme);
		if (getClass () == RfidPowerControl_MyDialog.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.RfidPowerControl+MyDialog, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, theme });
	}


	@Override
	public void show ()
	{
		// The override only forwards; whether the base Dialog.show() runs is up to the managed
		// handler.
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
