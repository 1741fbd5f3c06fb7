/*
 * ProgressDialog whose show() is replaced by managed code. The static block binds n_show, and the
 * two constructors mirror ProgressDialog's and activate the managed peer. Every show call goes to
 * native code without calling super.show() here, so whether and how the dialog appears is decided
 * on the managed side.
 */
package velrilin;

public class WaitMessage_MyProgressDialog
	extends android.app.ProgressDialog
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_show:()V:GetShowHandler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.WaitMessage+MyProgressDialog, Seldaren.CompactForms", WaitMessage_MyProgressDialog.class, __md_methods);
	}


	public WaitMessage_MyProgressDialog (android.content.Context context)
	{
		super (context);
		if (getClass () == WaitMessage_MyProgressDialog.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.WaitMessage+MyProgressDialog, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public WaitMessage_MyProgressDialog (android.content.Context context, int themeResId)
	{
		super (context, themeResId);
		// themeResId reaches ProgressDialog as the theme resource. It is also boxed as
		// System.Int32 for the managed constructor.
		if (getClass () == WaitMessage_MyProgressDialog.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.WaitMessage+MyProgressDialog, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, themeResId });
	}

	@Override
	public void show ()
	{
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
		// Clearing keeps the list object, so a later add reuses it without reallocating.
		if (refList != null)
			refList.clear ();
	}
}
