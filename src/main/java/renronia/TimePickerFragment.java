/*
 * Shows a time selection dialog as an androidx DialogFragment and passes its events to a managed
 * implementation. Dialog creation and cancellation go through the fragment overrides. The class
 * also implements the listener interfaces for a chosen time and for dismissal. Each callback calls
 * a matching native method registered in the static block.
 */
package renronia;

public class TimePickerFragment
	extends androidx.fragment.app.DialogFragment
	implements
		mono.android.IGCUserPeer,
		android.app.TimePickerDialog.OnTimeSetListener,
		android.content.DialogInterface.OnDismissListener
{
	
	/** @hide */
	public static final String __md_methods;
	static {
		// The last two entries add, after the handler name, the invoker type of the interface that
		// declares the method. The first two override DialogFragment methods and carry no such
		// type.
		__md_methods = 
			"n_onCreateDialog:(Landroid/os/Bundle;)Landroid/app/Dialog;:GetOnCreateDialog_Landroid_os_Bundle_Handler\n" +
			"n_onCancel:(Landroid/content/DialogInterface;)V:GetOnCancel_Landroid_content_DialogInterface_Handler\n" +
			"n_onTimeSet:(Landroid/widget/TimePicker;II)V:GetOnTimeSet_Landroid_widget_TimePicker_IIHandler:Android.App.TimePickerDialog/IOnTimeSetListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"n_onDismiss:(Landroid/content/DialogInterface;)V:GetOnDismiss_Landroid_content_DialogInterface_Handler:Android.Content.IDialogInterfaceOnDismissListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.DatePicker.TimePickerFragment, Seldaren.CompactForms", TimePickerFragment.class, __md_methods);
	}
	
	
	public TimePickerFragment ()
	{
		super ();
		if (getClass () == TimePickerFragment.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.DatePicker.TimePickerFragment, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
	}
	
	
	public TimePickerFragment (int contentLayoutId)
	{
		super (contentLayoutId);
		// contentLayoutId goes both to the DialogFragment constructor and, as the Int32 named in
		// the signature string, to the peer.
		if (getClass () == TimePickerFragment.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.DatePicker.TimePickerFragment, Seldaren.CompactForms", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}
	
	
	@Override
	public android.app.Dialog onCreateDialog (android.os.Bundle savedInstanceState)
	{
		return n_onCreateDialog (savedInstanceState);
	}
	
	private native android.app.Dialog n_onCreateDialog (android.os.Bundle savedInstanceState);
	
	
	@Override
	public void onCancel (android.content.DialogInterface dialog)
	{
		n_onCancel (dialog);
	}
	
	private native void n_onCancel (android.content.DialogInterface dialog);
	
	
	@Override
	public void onTimeSet (android.widget.TimePicker picker, int hourOfDay, int minute)
	{
		// TimePickerDialog reports hourOfDay in 24-hour form, from 0 to 23, and minute from 0 to
		// 59, whatever the display mode.
		n_onTimeSet (picker, hourOfDay, minute);
	}
	
	private native void n_onTimeSet (android.widget.TimePicker picker, int hourOfDay, int minute);
	
	
	@Override
	public void onDismiss (android.content.DialogInterface dialog)
	{
		n_onDismiss (dialog);
	}
	
	private native void n_onDismiss (android.content.DialogInterface dialog);
	
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// The peer adds objects here so the Java side keeps them reachable while the dialog lives.
		refList.add (obj);
	}
	
	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
