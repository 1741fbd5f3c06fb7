/*
 * Relays the three seek-bar callbacks to managed handlers through native methods that the static
 * block registers with the Mono runtime when the class initializes, so the bindings exist before
 * any instance is made. The constructor then activates the managed peer, and each public callback
 * passes its argument unchanged to its native twin. refList holds objects reachable from this
 * instance until cleared.
 */
package mono.com.warkiz.widget;

public class OnSeekChangeListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.warkiz.widget.OnSeekChangeListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives a native method name, its JNI signature, a handler getter
		// and the managed invoker type; the trailing empty string only closes the concatenation.
		__md_methods = 
			"n_onSeeking:(Lcom/warkiz/widget/SeekParams;)V:GetOnSeeking_Lcom_warkiz_widget_SeekParams_Handler:Warkiz.Widgets.IOnSeekChangeListenerInvoker, Warkiz.IndicatorSeekBar\n" +
			"n_onStartTrackingTouch:(Lcom/warkiz/widget/IndicatorSeekBar;)V:GetOnStartTrackingTouch_Lcom_warkiz_widget_IndicatorSeekBar_Handler:Warkiz.Widgets.IOnSeekChangeListenerInvoker, Warkiz.IndicatorSeekBar\n" +
			"n_onStopTrackingTouch:(Lcom/warkiz/widget/IndicatorSeekBar;)V:GetOnStopTrackingTouch_Lcom_warkiz_widget_IndicatorSeekBar_Handler:Warkiz.Widgets.IOnSeekChangeListenerInvoker, Warkiz.IndicatorSeekBar\n" +
			"";
		mono.android.Runtime.register ("Warkiz.Widgets.IOnSeekChangeListenerImplementor, Warkiz.IndicatorSeekBar", OnSeekChangeListenerImplementor.class, __md_methods);
	}


	public OnSeekChangeListenerImplementor ()
	{
		super ();
		// Activation runs only when the runtime type is exactly this class, so a subclass instance
		// skips it here.
		if (getClass () == OnSeekChangeListenerImplementor.class)
			mono.android.TypeManager.Activate ("Warkiz.Widgets.IOnSeekChangeListenerImplementor, Warkiz.IndicatorSeekBar", "", this, new java.lang.Object[] {  });
	}


	public void onSeeking (com.warkiz.widget.SeekParams params)
	{
		n_onSeeking (params);
	}

	private native void n_onSeeking (com.warkiz.widget.SeekParams p0);


	public void onStartTrackingTouch (com.warkiz.widget.IndicatorSeekBar bar)
	{
		n_onStartTrackingTouch (bar);
	}

	private native void n_onStartTrackingTouch (com.warkiz.widget.IndicatorSeekBar p0);


	public void onStopTrackingTouch (com.warkiz.widget.IndicatorSeekBar bar)
	{
		n_onStopTrackingTouch (bar);
	}

	private native void n_onStopTrackingTouch (com.warkiz.widget.IndicatorSeekBar p0);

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
