/*
 * Makes a RelativeLayout whose visibility changes are handled by a managed peer in the Mono
 * runtime. Registration sends the class, its managed type name and one native method entry to the
 * runtime. Each of the four constructors first runs the matching RelativeLayout constructor and
 * then activates the peer with the same arguments, and onVisibilityChanged forwards every change
 * to native code.
 */
package drariria;

public class HardwareBarcodeScanner
	extends android.widget.RelativeLayout
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onVisibilityChanged:(Landroid/view/View;I)V:GetOnVisibilityChanged_Landroid_view_View_IHandler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.HardwareBarcodeScanner, Seldaren.Compact.Core", HardwareBarcodeScanner.class, __md_methods);
	}


	public HardwareBarcodeScanner (android.content.Context context)
	{
		super (context);
		// The view is fully built by super before the peer is activated, and activation is skipped
		// for subclass instances.
		if (getClass () == HardwareBarcodeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.HardwareBarcodeScanner, Seldaren.Compact.Core", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public HardwareBarcodeScanner (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == HardwareBarcodeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.HardwareBarcodeScanner, Seldaren.Compact.Core", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public HardwareBarcodeScanner (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The int argument is boxed into the Object array and described as System.Int32 in the
		// signature string, with one colon-separated entry per parameter.
		if (getClass () == HardwareBarcodeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.HardwareBarcodeScanner, Seldaren.Compact.Core", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}

	public HardwareBarcodeScanner (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super (context, attrs, defStyleAttr, defStyleRes);
		if (getClass () == HardwareBarcodeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.HardwareBarcodeScanner, Seldaren.Compact.Core", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr, defStyleRes });
	}


	/**
	 * Android calls this when this view or an ancestor changes visibility; changedView tells which
	 * view it was, and visibility is VISIBLE, INVISIBLE or GONE.
	 */
	@Override
	public void onVisibilityChanged (android.view.View changedView, int visibility)
	{
		n_onVisibilityChanged (changedView, visibility);
	}

	private native void n_onVisibilityChanged (android.view.View changedView, int visibility);

	private java.util.ArrayList refList;
	/**
	 * The runtime can add objects here to keep them reachable from Java for as long as this layout
	 * lives or until the list is cleared.
	 */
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
