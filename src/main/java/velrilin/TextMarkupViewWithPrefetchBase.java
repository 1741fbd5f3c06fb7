/*
 * Abstract Android View whose drawing, measuring and touch handling run in a managed peer. onDraw,
 * onMeasure and onTouchEvent each pass their arguments to a native method registered in the static
 * block. The touch result returned to Android is the boolean that comes back from the managed
 * side. The three constructors mirror View's and call the View constructor before any activation.
 */
package velrilin;

public abstract class TextMarkupViewWithPrefetchBase
	extends android.view.View
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n" +
			"n_onMeasure:(II)V:GetOnMeasure_IIHandler\n" +
			"n_onTouchEvent:(Landroid/view/MotionEvent;)Z:GetOnTouchEvent_Landroid_view_MotionEvent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.TextMarkupViewWithPrefetchBase, Seldaren.CompactForms", TextMarkupViewWithPrefetchBase.class, __md_methods);
	}


	public TextMarkupViewWithPrefetchBase (android.content.Context context)
	{
		super (context);
		if (getClass () == TextMarkupViewWithPrefetchBase.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.TextMarkupViewWithPrefetchBase, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public TextMarkupViewWithPrefetchBase (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == TextMarkupViewWithPrefetchBase.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.TextMarkupViewWithPrefetchBase, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public TextMarkupViewWithPrefetchBase (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The signature string lists each parameter's managed type, separated by colons and in the
		// same order as the argument array. defStyleAttr is autoboxed to an Integer that matches
		// System.Int32.
		if (getClass () == TextMarkupViewWithPrefetchBase.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.TextMarkupViewWithPrefetchBase, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	@Override
	public void onDraw (android.graphics.Canvas canvas)
	{
		n_onDraw (canvas);
	}

	private native void n_onDraw (android.graphics.Canvas canvas);

	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		n_onMeasure (widthMeasureSpec, heightMeasureSpec);
	}

	private native void n_onMeasure (int widthMeasureSpec, int heightMeasureSpec);

	@Override
	public boolean onTouchEvent (android.view.MotionEvent event)
	{
		return n_onTouchEvent (event);
	}

	private native boolean n_onTouchEvent (android.view.MotionEvent event);

	/**
	 * Created lazily on the first monodroidAddReference call. It holds strong Java references to
	 * objects the managed peer registers, so they are not collected while that peer needs them.
	 * monodroidClearReferences empties it, but the list itself stays in place.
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
