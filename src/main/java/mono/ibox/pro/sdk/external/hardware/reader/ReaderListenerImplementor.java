/*
 * Connects each ReaderListener callback to a managed .NET implementation running under the Mono
 * runtime. Every public interface method passes its arguments, in order and unchanged, to a
 * private native n_ method and returns whatever that method returns. The static initializer
 * registers the class and its method table with mono.android.Runtime when the class loads, so the
 * native methods are bound before any instance or callback exists. The constructor activates the
 * managed peer object. The two reference methods at the end keep Java objects reachable for as
 * long as the managed side needs them.
 */
package mono.ibox.pro.sdk.external.hardware.reader;

/**
 * Implementing IGCUserPeer supplies the monodroidAddReference and monodroidClearReferences pair at
 * the bottom of the class, which the runtime uses to attach Java objects to this peer or release
 * them.
 */
public class ReaderListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ibox.pro.sdk.external.hardware.reader.ReaderListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// One newline-terminated entry per native method, with colon-separated fields: the native
		// method name, its JNI signature, the name of the managed handler getter, and the managed
		// type with its assembly. For example, "n_onBatteryStatus:(I)V" describes one int argument
		// and a void return. The final empty string only closes the concatenation after the last
		// newline. A callback added to the listener needs both a Java stub and a matching entry
		// here; a native method with no entry stays unbound, and calling it fails at run time.
		__md_methods = 
			"n_onAutoConfigError:()V:GetOnAutoConfigErrorHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onAutoConfigFinished:(Ljava/lang/String;Z)V:GetOnAutoConfigFinished_Ljava_lang_String_ZHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onAutoConfigProgress:(D)V:GetOnAutoConfigProgress_DHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onBatteryStatus:(I)V:GetOnBatteryStatus_IHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onCardSwiped:(Ljava/lang/String;)V:GetOnCardSwiped_Ljava_lang_String_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onConnectionChanged:(Z)V:GetOnConnectionChanged_ZHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onEMVFinished:(Libox/pro/sdk/external/hardware/reader/ReaderListener$TransactionResult;Ljava/lang/String;)V:GetOnEMVFinished_Libox_pro_sdk_external_hardware_reader_ReaderListener_TransactionResult_Ljava_lang_String_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onEMVInserted:()V:GetOnEMVInsertedHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onError:()V:GetOnErrorHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onEvent:(Libox/pro/sdk/external/hardware/reader/ReaderListener$ReaderEvent;)V:GetOnEvent_Libox_pro_sdk_external_hardware_reader_ReaderListener_ReaderEvent_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onFinishMifareCardResult:(Z)V:GetOnFinishMifareCardResult_ZHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onHashPanReceived:(Ljava/lang/String;)V:GetOnHashPanReceived_Ljava_lang_String_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onNFCDetected:()V:GetOnNFCDetectedHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onOperateMifareCardResult:(Ljava/util/Hashtable;)V:GetOnOperateMifareCardResult_Ljava_util_Hashtable_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onPinEntered:(Ljava/lang/String;)V:GetOnPinEntered_Ljava_lang_String_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onPinPadPressed:(Libox/pro/sdk/external/hardware/reader/ReaderListener$PinPadKeyCode;)V:GetOnPinPadPressed_Libox_pro_sdk_external_hardware_reader_ReaderListener_PinPadKeyCode_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onPinRequest:()V:GetOnPinRequestHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onPinTimeout:()V:GetOnPinTimeoutHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onProcessOnline:(Ljava/lang/String;)Ljava/lang/String;:GetOnProcessOnline_Ljava_lang_String_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onReadMifareCardResult:(Ljava/util/Hashtable;)V:GetOnReadMifareCardResult_Ljava_util_Hashtable_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnNFCApduResult:(ZLjava/lang/String;I)V:GetOnReturnNFCApduResult_ZLjava_lang_String_IHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnPowerOffNFCResult:(Z)V:GetOnReturnPowerOffNFCResult_ZHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnPowerOnNFCResult:(Z)V:GetOnReturnPowerOnNFCResult_ZHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onSearchMifareCardResult:(Ljava/util/Hashtable;)V:GetOnSearchMifareCardResult_Ljava_util_Hashtable_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onSelectApplication:(Ljava/util/List;)I:GetOnSelectApplication_Ljava_util_List_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onStartInit:()V:GetOnStartInitHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onStopInit:(ZLjava/util/Map;)V:GetOnStopInit_ZLjava_util_Map_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onTransferMifareData:(Ljava/lang/String;)V:GetOnTransferMifareData_Ljava_lang_String_Handler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onVerifyMifareCardResult:(Z)V:GetOnVerifyMifareCardResult_ZHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onWaitingForCard:()V:GetOnWaitingForCardHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onWaitingForCardCanceled:()V:GetOnWaitingForCardCanceledHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"n_onWriteMifareCardResult:(Z)V:GetOnWriteMifareCardResult_ZHandler:Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerInvoker, iBoxProBindingLib\n" +
			"";
		// Runs once, at class initialization. It ties this Java class to the managed type named in
		// the first argument, using the table above to bind every n_ method.
		mono.android.Runtime.register ("Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerImplementor, iBoxProBindingLib", ReaderListenerImplementor.class, __md_methods);
	}


	public ReaderListenerImplementor ()
	{
		super ();
		// Activation happens only when the object's exact class is this one. A subclass instance
		// skips this call here. The empty signature and empty argument array mean no constructor
		// arguments are passed to the managed side.
		if (getClass () == ReaderListenerImplementor.class)
			mono.android.TypeManager.Activate ("Ibox.Pro.Sdk.External.Hardware.Reader.IReaderListenerImplementor, iBoxProBindingLib", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Every callback follows this pattern: a direct native call with no checks and no extra logic.
	 * The call is synchronous, so the reader's calling thread waits until the managed handler
	 * finishes.
	 */
	public void onAutoConfigError ()
	{
		n_onAutoConfigError ();
	}

	/**
	 * The body of this declaration is supplied by the runtime through the registration above. Its
	 * name and signature must match the table entry character for character.
	 */
	private native void n_onAutoConfigError ();


	/**
	 * The string and the flag are forwarded in the same order as the signature
	 * (Ljava/lang/String;Z).
	 */
	public void onAutoConfigFinished (java.lang.String p0, boolean p1)
	{
		n_onAutoConfigFinished (p0, p1);
	}

	private native void n_onAutoConfigFinished (java.lang.String p0, boolean p1);


	/**
	 * The double is passed through as given; no range is enforced on the Java side.
	 */
	public void onAutoConfigProgress (double p0)
	{
		n_onAutoConfigProgress (p0);
	}

	private native void n_onAutoConfigProgress (double p0);


	public void onBatteryStatus (int p0)
	{
		n_onBatteryStatus (p0);
	}

	private native void n_onBatteryStatus (int p0);


	public void onCardSwiped (java.lang.String p0)
	{
		n_onCardSwiped (p0);
	}

	private native void n_onCardSwiped (java.lang.String p0);


	public void onConnectionChanged (boolean p0)
	{
		n_onConnectionChanged (p0);
	}

	private native void n_onConnectionChanged (boolean p0);


	/**
	 * Both the enum constant and the string reach the managed handler as Java references, and null
	 * is not filtered out here.
	 */
	public void onEMVFinished (ibox.pro.sdk.external.hardware.reader.ReaderListener.TransactionResult p0, java.lang.String p1)
	{
		n_onEMVFinished (p0, p1);
	}

	private native void n_onEMVFinished (ibox.pro.sdk.external.hardware.reader.ReaderListener.TransactionResult p0, java.lang.String p1);


	public void onEMVInserted ()
	{
		n_onEMVInserted ();
	}

	private native void n_onEMVInserted ();


	public void onError ()
	{
		n_onError ();
	}

	private native void n_onError ();


	/**
	 * A single reader event enum value is forwarded as is.
	 */
	public void onEvent (ibox.pro.sdk.external.hardware.reader.ReaderListener.ReaderEvent p0)
	{
		n_onEvent (p0);
	}

	private native void n_onEvent (ibox.pro.sdk.external.hardware.reader.ReaderListener.ReaderEvent p0);


	public void onFinishMifareCardResult (boolean p0)
	{
		n_onFinishMifareCardResult (p0);
	}

	private native void n_onFinishMifareCardResult (boolean p0);


	public void onHashPanReceived (java.lang.String p0)
	{
		n_onHashPanReceived (p0);
	}

	private native void n_onHashPanReceived (java.lang.String p0);


	public void onNFCDetected ()
	{
		n_onNFCDetected ();
	}

	private native void n_onNFCDetected ();


	/**
	 * The Hashtable is a raw type, so the Java side does not check its key or value types. The
	 * managed handler must handle whatever entries it holds.
	 */
	public void onOperateMifareCardResult (java.util.Hashtable p0)
	{
		n_onOperateMifareCardResult (p0);
	}

	private native void n_onOperateMifareCardResult (java.util.Hashtable p0);


	public void onPinEntered (java.lang.String p0)
	{
		n_onPinEntered (p0);
	}

	private native void n_onPinEntered (java.lang.String p0);


	/**
	 * The key code enum is passed straight to the managed handler, once per key press reported by
	 * the caller.
	 */
	public void onPinPadPressed (ibox.pro.sdk.external.hardware.reader.ReaderListener.PinPadKeyCode p0)
	{
		n_onPinPadPressed (p0);
	}

	private native void n_onPinPadPressed (ibox.pro.sdk.external.hardware.reader.ReaderListener.PinPadKeyCode p0);


	public void onPinRequest ()
	{
		n_onPinRequest ();
	}

	private native void n_onPinRequest ();


	public void onPinTimeout ()
	{
		n_onPinTimeout ();
	}

	private native void n_onPinTimeout ();


	/**
	 * One of the two callbacks that return a value. The string from the managed handler, null
	 * included, goes back to the caller with no change.
	 */
	public java.lang.String onProcessOnline (java.lang.String p0)
	{
		return n_onProcessOnline (p0);
	}

	private native java.lang.String n_onProcessOnline (java.lang.String p0);


	/**
	 * Like the other Mifare result callbacks, this passes the raw Hashtable straight through.
	 */
	public void onReadMifareCardResult (java.util.Hashtable p0)
	{
		n_onReadMifareCardResult (p0);
	}

	private native void n_onReadMifareCardResult (java.util.Hashtable p0);


	/**
	 * Three arguments are forwarded in signature order (ZLjava/lang/String;I): a flag, a string,
	 * and an int.
	 */
	public void onReturnNFCApduResult (boolean p0, java.lang.String p1, int p2)
	{
		n_onReturnNFCApduResult (p0, p1, p2);
	}

	private native void n_onReturnNFCApduResult (boolean p0, java.lang.String p1, int p2);


	public void onReturnPowerOffNFCResult (boolean p0)
	{
		n_onReturnPowerOffNFCResult (p0);
	}

	private native void n_onReturnPowerOffNFCResult (boolean p0);


	public void onReturnPowerOnNFCResult (boolean p0)
	{
		n_onReturnPowerOnNFCResult (p0);
	}

	private native void n_onReturnPowerOnNFCResult (boolean p0);


	/**
	 * The search result table is forwarded without inspection.
	 */
	public void onSearchMifareCardResult (java.util.Hashtable p0)
	{
		n_onSearchMifareCardResult (p0);
	}

	private native void n_onSearchMifareCardResult (java.util.Hashtable p0);


	/**
	 * Returns the int chosen by the managed handler. The Java side does not compare it with the
	 * size of the list, so any range rule depends on the caller and the handler.
	 */
	public int onSelectApplication (java.util.List p0)
	{
		return n_onSelectApplication (p0);
	}

	private native int n_onSelectApplication (java.util.List p0);


	public void onStartInit ()
	{
		n_onStartInit ();
	}

	private native void n_onStartInit ();


	/**
	 * The flag and the raw Map are forwarded in order. A null map is passed through unchanged.
	 */
	public void onStopInit (boolean p0, java.util.Map p1)
	{
		n_onStopInit (p0, p1);
	}

	private native void n_onStopInit (boolean p0, java.util.Map p1);


	/**
	 * The string payload is handed over as is, with no length or format check.
	 */
	public void onTransferMifareData (java.lang.String p0)
	{
		n_onTransferMifareData (p0);
	}

	private native void n_onTransferMifareData (java.lang.String p0);


	public void onVerifyMifareCardResult (boolean p0)
	{
		n_onVerifyMifareCardResult (p0);
	}

	private native void n_onVerifyMifareCardResult (boolean p0);


	public void onWaitingForCard ()
	{
		n_onWaitingForCard ();
	}

	private native void n_onWaitingForCard ();


	public void onWaitingForCardCanceled ()
	{
		n_onWaitingForCardCanceled ();
	}

	private native void n_onWaitingForCardCanceled ();


	/**
	 * The last callback in the table; like the rest, it only forwards its boolean.
	 */
	public void onWriteMifareCardResult (boolean p0)
	{
		n_onWriteMifareCardResult (p0);
	}

	private native void n_onWriteMifareCardResult (boolean p0);

	/**
	 * Stays null until the first reference is added. Only the two methods below touch it.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Creating the list on first use means peers that never get a reference never allocate
		// one.
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are not checked, so the same object added twice is held twice until the next
		// clear.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// The null check makes a clear before any add a no-op. Clearing keeps the list object for
		// later adds.
		if (refList != null)
			refList.clear ();
	}
}
