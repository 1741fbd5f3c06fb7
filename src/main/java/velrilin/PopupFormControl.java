/*
 * Java-side peer of the managed type Seldaren.CompactForms.PopupFormControl, which is a
 * PopupWindow. The static block registers the class with the Mono runtime. Each constructor builds
 * the Java PopupWindow first and then asks TypeManager to create the matching managed object. The
 * reference list keeps Java objects alive on behalf of that managed peer.
 */
package velrilin;

public class PopupFormControl
	extends android.widget.PopupWindow
	implements
		mono.android.IGCUserPeer
{
	/**
	 * Empty, so no PopupWindow method is routed to managed code; only construction and reference
	 * tracking cross over.
	 */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.PopupFormControl, Seldaren.CompactForms", PopupFormControl.class, __md_methods);
	}


	public PopupFormControl ()
	{
		super ();
		// Only the exact class activates its managed peer. When a subclass is constructed, the
		// subclass's own constructor does it, so the peer is created once, with the most-derived
		// type.
		if (getClass () == PopupFormControl.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.PopupFormControl, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
	}


	public PopupFormControl (android.content.Context context)
	{
		super (context);
		if (getClass () == PopupFormControl.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.PopupFormControl, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public PopupFormControl (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == PopupFormControl.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.PopupFormControl, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public PopupFormControl (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (getClass () == PopupFormControl.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.PopupFormControl, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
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
