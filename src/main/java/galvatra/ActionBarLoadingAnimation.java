/*
 * A Drawable whose opacity, drawing, alpha and color filter are all handled in managed code: each
 * public override passes its arguments unchanged to a native method bound when the class loads.
 * The constructors create the paired managed object, and the reference list holds added objects
 * until it is cleared.
 */
package galvatra;

public class ActionBarLoadingAnimation
	extends android.graphics.drawable.Drawable
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry gives a native method name, its JNI signature and a
		// handler name. The register call below binds these during class initialization, before
		// any instance is constructed.
		__md_methods = 
			"n_getOpacity:()I:GetGetOpacityHandler\n" +
			"n_draw:(Landroid/graphics/Canvas;)V:GetDraw_Landroid_graphics_Canvas_Handler\n" +
			"n_setAlpha:(I)V:GetSetAlpha_IHandler\n" +
			"n_setColorFilter:(Landroid/graphics/ColorFilter;)V:GetSetColorFilter_Landroid_graphics_ColorFilter_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.ActionBar.ActionBarLoadingAnimation, Seldaren.CompactForms", ActionBarLoadingAnimation.class, __md_methods);
	}


	public ActionBarLoadingAnimation ()
	{
		super ();
		// Only an exact instance activates the managed peer here, so a subclass constructor can
		// activate its own type instead of this one.
		if (getClass () == ActionBarLoadingAnimation.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ActionBar.ActionBarLoadingAnimation, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
	}

	public ActionBarLoadingAnimation (android.view.View view)
	{
		super ();
		if (getClass () == ActionBarLoadingAnimation.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ActionBar.ActionBarLoadingAnimation, Seldaren.CompactForms", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}


	public int getOpacity ()
	{
		return n_getOpacity ();
	}

	private native int n_getOpacity ();


	public void draw (android.graphics.Canvas canvas)
	{
		n_draw (canvas);
	}

	private native void n_draw (android.graphics.Canvas canvas);


	public void setAlpha (int alpha)
	{
		n_setAlpha (alpha);
	}

	private native void n_setAlpha (int alpha);


	public void setColorFilter (android.graphics.ColorFilter filter)
	{
		n_setColorFilter (filter);
	}

	private native void n_setColorFilter (android.graphics.ColorFilter filter);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
