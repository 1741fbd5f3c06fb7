/*
 * Extends a text box so that visibility changes, key events seen before the input method, and
 * clicks are handled by a managed peer in the Mono runtime. Registration lists three native
 * entries. Each constructor runs the superclass constructor before activating the peer with the
 * same arguments. Each override passes its arguments to the matching native method, and the class
 * implements the view click listener interface.
 */
package drariria;

public class SimpleBarcodeScanner
	extends seldaren.compactforms.TextBox
	implements
		mono.android.IGCUserPeer,
		android.view.View.OnClickListener
{
	public static final String __md_methods;
	static {
		// There are three entries in the same name, signature and handler form; the click entry
		// also carries the listener invoker type.
		__md_methods = 
			"n_onVisibilityChanged:(Landroid/view/View;I)V:GetOnVisibilityChanged_Landroid_view_View_IHandler\n" +
			"n_dispatchKeyEventPreIme:(Landroid/view/KeyEvent;)Z:GetDispatchKeyEventPreIme_Landroid_view_KeyEvent_Handler\n" +
			"n_onClick:(Landroid/view/View;)V:GetOnClick_Landroid_view_View_Handler:Android.Views.View/IOnClickListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.SimpleBarcodeScanner, Seldaren.Compact.Core", SimpleBarcodeScanner.class, __md_methods);
	}


	public SimpleBarcodeScanner (android.content.Context context)
	{
		super (context);
		if (getClass () == SimpleBarcodeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.SimpleBarcodeScanner, Seldaren.Compact.Core", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public SimpleBarcodeScanner (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// Activation is skipped for subclasses, whose runtime class differs from this one.
		if (getClass () == SimpleBarcodeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.SimpleBarcodeScanner, Seldaren.Compact.Core", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public SimpleBarcodeScanner (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == SimpleBarcodeScanner.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.SimpleBarcodeScanner, Seldaren.Compact.Core", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	@Override
	public void onVisibilityChanged (android.view.View changedView, int visibility)
	{
		n_onVisibilityChanged (changedView, visibility);
	}

	private native void n_onVisibilityChanged (android.view.View changedView, int visibility);


	/**
	 * Android calls this before the key event reaches the input method; if the native handler
	 * returns true, the event is consumed and the keyboard never sees it.
	 */
	@Override
	public boolean dispatchKeyEventPreIme (android.view.KeyEvent event)
	{
		return n_dispatchKeyEventPreIme (event);
	}

	private native boolean n_dispatchKeyEventPreIme (android.view.KeyEvent event);


	/**
	 * Receives a click from any view that has this object set as its listener, and passes the
	 * clicked view through.
	 */
	@Override
	public void onClick (android.view.View view)
	{
		n_onClick (view);
	}

	private native void n_onClick (android.view.View view);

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
