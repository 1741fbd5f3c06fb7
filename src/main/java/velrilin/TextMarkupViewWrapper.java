/*
 * Concrete subclass of TextMarkupViewWithPrefetchBase that re-registers only onTouchEvent. Touches
 * therefore reach this type's managed handler, while drawing and measuring keep the base bindings.
 * Each constructor calls the base constructor first. The base skips activation because getClass()
 * differs, and this class then activates its own managed peer with the same arguments.
 */
package velrilin;

public class TextMarkupViewWrapper
	extends velrilin.TextMarkupViewWithPrefetchBase
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onTouchEvent:(Landroid/view/MotionEvent;)Z:GetOnTouchEvent_Landroid_view_MotionEvent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.TextMarkupViewWrapper, Seldaren.CompactForms", TextMarkupViewWrapper.class, __md_methods);
	}


	public TextMarkupViewWrapper (android.content.Context context)
	{
		super (context);
		if (getClass () == TextMarkupViewWrapper.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.TextMarkupViewWrapper, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public TextMarkupViewWrapper (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == TextMarkupViewWrapper.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.TextMarkupViewWrapper, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public TextMarkupViewWrapper (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == TextMarkupViewWrapper.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.TextMarkupViewWrapper, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	@Override
	public boolean onTouchEvent (android.view.MotionEvent event)
	{
		// Replaces the base forwarding, so the touch result comes from this class's own registered
		// native method. Returning true tells Android that the event was consumed.
		return n_onTouchEvent (event);
	}

	private native boolean n_onTouchEvent (android.view.MotionEvent event);

	/**
	 * This list is separate from the base class's private refList. References added through this
	 * override are held here only, and only this list is cleared.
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
