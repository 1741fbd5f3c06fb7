/*
 * Java-side peer of the managed nested type ProgressMessage+MyProgressDialog, a ProgressDialog
 * whose show() runs in managed code. The static block registers show with its managed handler.
 * Each constructor activates the managed peer after the dialog is built, and refList keeps Java
 * objects alive for that peer.
 */
package velrilin;

public class ProgressMessage_MyProgressDialog
	extends android.app.ProgressDialog
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_show:()V:GetShowHandler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.ProgressMessage+MyProgressDialog, Seldaren.CompactForms", ProgressMessage_MyProgressDialog.class, __md_methods);
	}


	public ProgressMessage_MyProgressDialog (android.content.Context context)
	{
		super (context);
		if (getClass () == ProgressMessage_MyProgressDialog.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ProgressMessage+MyProgressDialog, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	/**
	 * theme is a style resource id. Its managed counterpart is System.Int32, as the signature
	 * string shows.
	 */
	public ProgressMessage_MyProgressDialog (android.content.Context context, int theme)
	{
		super (context, theme);
		if (getClass () == ProgressMessage_MyProgressDialog.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ProgressMessage+MyProgressDialog, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, theme });
	}


	@Override
	public void show ()
	{
		// The base show() is not called here; the dialog appears only if the managed handler calls
		// it.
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
