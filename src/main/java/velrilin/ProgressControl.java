/*
 * Java-side peer of the managed View Seldaren.CompactForms.ProgressControl, whose measuring and
 * drawing run in managed code. The static block binds onMeasure and onDraw to their managed
 * handlers. The Android layout and draw passes call the overrides, which pass straight to the
 * native n_ methods. Each constructor builds the View and then activates the managed peer with the
 * same arguments.
 */
package velrilin;

public class ProgressControl
	extends android.view.View
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// There is one line per routed method: the native name, the JNI signature and the managed
		// handler getter. For example, (II)V means two ints returning void. The trailing empty
		// string only closes the concatenation.
		__md_methods = 
			"n_onMeasure:(II)V:GetOnMeasure_IIHandler\n" +
			"n_onDraw:(Landroid/graphics/Canvas;)V:GetOnDraw_Landroid_graphics_Canvas_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.ProgressControl, Seldaren.CompactForms", ProgressControl.class, __md_methods);
	}


	public ProgressControl (android.content.Context context)
	{
		super (context);
		if (getClass () == ProgressControl.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ProgressControl, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public ProgressControl (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == ProgressControl.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ProgressControl, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public ProgressControl (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		if (getClass () == ProgressControl.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ProgressControl, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}


	@Override
	public void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		// There is no super.onMeasure call here. Any base View measuring happens only if the
		// managed handler does it.
		n_onMeasure (widthMeasureSpec, heightMeasureSpec);
	}

	private native void n_onMeasure (int widthMeasureSpec, int heightMeasureSpec);


	@Override
	public void onDraw (android.graphics.Canvas canvas)
	{
		n_onDraw (canvas);
	}

	private native void n_onDraw (android.graphics.Canvas canvas);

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
