/*
 * Implements the iBox Pro SDK's PaymentControllerListener so that each SDK callback is handled by
 * managed .NET code running under the Mono runtime. Each public listener method passes its
 * arguments unchanged to a matching private native n_ method, and returns that method's result
 * where the callback has one. The static initializer registers the native method table before any
 * instance is used, binding each n_ method to a handler on the managed invoker type. The
 * constructor creates the managed peer for direct instances, and the refList pair holds Java
 * objects on behalf of that peer.
 */
package mono.ibox.pro.sdk.external;

public class PaymentControllerListenerImplementor
	implements
		mono.android.IGCUserPeer,
		ibox.pro.sdk.external.PaymentControllerListener
{
	// Native callback table registered with the Mono runtime.
	public static final String __md_methods;
	static {
		// Each newline-ended entry holds four colon-separated fields: the native method name, its
		// JNI signature, the managed handler getter, and the assembly-qualified managed type. For
		// example, n_onBatteryState:(D)V takes one double and returns void. The trailing empty
		// string only closes the concatenation.
		__md_methods = 
			"n_onAutoConfigFinished:(ZLjava/lang/String;Z)V:GetOnAutoConfigFinished_ZLjava_lang_String_ZHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onAutoConfigUpdate:(D)V:GetOnAutoConfigUpdate_DHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onBatteryState:(D)V:GetOnBatteryState_DHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onCancellationTimeout:()Z:GetOnCancellationTimeoutHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onConfirmSchedule:(Ljava/util/List;D)Z:GetOnConfirmSchedule_Ljava_util_List_DHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onError:(Libox/pro/sdk/external/PaymentController$PaymentError;Ljava/lang/String;)V:GetOnError_Libox_pro_sdk_external_PaymentController_PaymentError_Ljava_lang_String_Handler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onFinishMifareCard:(Z)V:GetOnFinishMifareCard_ZHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onFinished:(Libox/pro/sdk/external/PaymentResultContext;)V:GetOnFinished_Libox_pro_sdk_external_PaymentResultContext_Handler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onOperateMifareCard:(Ljava/util/Hashtable;)V:GetOnOperateMifareCard_Ljava_util_Hashtable_Handler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onPinEntered:()V:GetOnPinEnteredHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onPinRequest:()V:GetOnPinRequestHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onReadMifareCard:(Ljava/util/Hashtable;)V:GetOnReadMifareCard_Ljava_util_Hashtable_Handler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onReaderEvent:(Libox/pro/sdk/external/PaymentController$ReaderEvent;Ljava/util/Map;)V:GetOnReaderEvent_Libox_pro_sdk_external_PaymentController_ReaderEvent_Ljava_util_Map_Handler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnNFCApduResult:(ZLjava/lang/String;I)V:GetOnReturnNFCApduResult_ZLjava_lang_String_IHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnPowerOffNFCResult:(Z)V:GetOnReturnPowerOffNFCResult_ZHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnPowerOnNFCResult:(Z)V:GetOnReturnPowerOnNFCResult_ZHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onScheduleCreationFailed:(Libox/pro/sdk/external/PaymentController$PaymentError;Ljava/lang/String;)Z:GetOnScheduleCreationFailed_Libox_pro_sdk_external_PaymentController_PaymentError_Ljava_lang_String_Handler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onSearchMifareCard:(Ljava/util/Hashtable;)V:GetOnSearchMifareCard_Ljava_util_Hashtable_Handler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onSelectApplication:(Ljava/util/List;)I:GetOnSelectApplication_Ljava_util_List_Handler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onSelectInputType:(Ljava/util/List;)Libox/pro/sdk/external/PaymentController$PaymentInputType;:GetOnSelectInputType_Ljava_util_List_Handler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onSwitchedToCNP:()V:GetOnSwitchedToCNPHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onTransactionStarted:(Ljava/lang/String;)V:GetOnTransactionStarted_Ljava_lang_String_Handler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onTransferMifareData:(Ljava/lang/String;)V:GetOnTransferMifareData_Ljava_lang_String_Handler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onVerifyMifareCard:(Z)V:GetOnVerifyMifareCard_ZHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"n_onWriteMifareCard:(Z)V:GetOnWriteMifareCard_ZHandler:Ibox.Pro.Sdk.External.IPaymentControllerListenerInvoker, iBoxProBindingLib\n" +
			"";
		// Binds this Java class to the managed type named by the assembly-qualified string and
		// supplies the table above. The n_ declarations below depend on this binding, so the type
		// and assembly names here must match the managed side.
		mono.android.Runtime.register ("Ibox.Pro.Sdk.External.IPaymentControllerListenerImplementor, iBoxProBindingLib", PaymentControllerListenerImplementor.class, __md_methods);
	}


	public PaymentControllerListenerImplementor ()
	{
		super ();
		// The exact-class check means only a direct instance calls TypeManager.Activate. The empty
		// signature string and empty argument array select the managed peer's parameterless
		// constructor. An instance of a Java subclass skips activation here.
		if (getClass () == PaymentControllerListenerImplementor.class)
			mono.android.TypeManager.Activate ("Ibox.Pro.Sdk.External.IPaymentControllerListenerImplementor, iBoxProBindingLib", "", this, new java.lang.Object[] {  });
	}


	public void onAutoConfigFinished (boolean p0, java.lang.String p1, boolean p2)
	{
		// Forwards the two flags and the string in their original order, so the order of the
		// managed handler's parameters must match the (ZLjava/lang/String;Z)V signature.
		n_onAutoConfigFinished (p0, p1, p2);
	}

	/**
	 * Has no Java body; the runtime resolves this method through the entry registered in the
	 * static initializer. The same applies to every n_ method in this class.
	 */
	private native void n_onAutoConfigFinished (boolean p0, java.lang.String p1, boolean p2);


	public void onAutoConfigUpdate (double p0)
	{
		n_onAutoConfigUpdate (p0);
	}

	private native void n_onAutoConfigUpdate (double p0);


	public void onBatteryState (double p0)
	{
		n_onBatteryState (p0);
	}

	private native void n_onBatteryState (double p0);


	public boolean onCancellationTimeout ()
	{
		// The SDK receives whatever boolean the managed handler returns. This class adds no
		// default or check of its own.
		return n_onCancellationTimeout ();
	}

	private native boolean n_onCancellationTimeout ();


	public boolean onConfirmSchedule (java.util.List p0, double p1)
	{
		// Passes the raw, untyped List and the double straight through. Any element types are
		// decided by the SDK and the managed handler, not here.
		return n_onConfirmSchedule (p0, p1);
	}

	private native boolean n_onConfirmSchedule (java.util.List p0, double p1);


	public void onError (ibox.pro.sdk.external.PaymentController.PaymentError p0, java.lang.String p1)
	{
		// The PaymentError enum value and the message reach managed code as the same Java objects.
		n_onError (p0, p1);
	}

	private native void n_onError (ibox.pro.sdk.external.PaymentController.PaymentError p0, java.lang.String p1);


	public void onFinishMifareCard (boolean p0)
	{
		n_onFinishMifareCard (p0);
	}

	private native void n_onFinishMifareCard (boolean p0);


	public void onFinished (ibox.pro.sdk.external.PaymentResultContext p0)
	{
		// The PaymentResultContext object is handed over as is. Any fields the managed side reads
		// come from that object.
		n_onFinished (p0);
	}

	private native void n_onFinished (ibox.pro.sdk.external.PaymentResultContext p0);


	public void onOperateMifareCard (java.util.Hashtable p0)
	{
		n_onOperateMifareCard (p0);
	}

	private native void n_onOperateMifareCard (java.util.Hashtable p0);


	public void onPinEntered ()
	{
		n_onPinEntered ();
	}

	private native void n_onPinEntered ();


	public void onPinRequest ()
	{
		n_onPinRequest ();
	}

	private native void n_onPinRequest ();


	public void onReadMifareCard (java.util.Hashtable p0)
	{
		n_onReadMifareCard (p0);
	}

	private native void n_onReadMifareCard (java.util.Hashtable p0);


	public void onReaderEvent (ibox.pro.sdk.external.PaymentController.ReaderEvent p0, java.util.Map p1)
	{
		// The ReaderEvent and its accompanying Map are forwarded together in one call, so the
		// managed handler sees both in a single invocation.
		n_onReaderEvent (p0, p1);
	}

	private native void n_onReaderEvent (ibox.pro.sdk.external.PaymentController.ReaderEvent p0, java.util.Map p1);


	public void onReturnNFCApduResult (boolean p0, java.lang.String p1, int p2)
	{
		// Forwards three values (a flag, a string and an int) in their original order, matching
		// the (ZLjava/lang/String;I)V signature.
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


	public boolean onScheduleCreationFailed (ibox.pro.sdk.external.PaymentController.PaymentError p0, java.lang.String p1)
	{
		// The boolean result comes from the managed handler and goes back unchanged to the SDK
		// caller.
		return n_onScheduleCreationFailed (p0, p1);
	}

	private native boolean n_onScheduleCreationFailed (ibox.pro.sdk.external.PaymentController.PaymentError p0, java.lang.String p1);


	public void onSearchMifareCard (java.util.Hashtable p0)
	{
		n_onSearchMifareCard (p0);
	}

	private native void n_onSearchMifareCard (java.util.Hashtable p0);


	public int onSelectApplication (java.util.List p0)
	{
		// The int returned to the SDK is chosen entirely by managed code. Its meaning and valid
		// range are set by the SDK contract, not by this class.
		return n_onSelectApplication (p0);
	}

	private native int n_onSelectApplication (java.util.List p0);


	public ibox.pro.sdk.external.PaymentController.PaymentInputType onSelectInputType (java.util.List p0)
	{
		// Returns the PaymentInputType value that the managed handler picks from the given list,
		// with no check here that it appears in that list.
		return n_onSelectInputType (p0);
	}

	private native ibox.pro.sdk.external.PaymentController.PaymentInputType n_onSelectInputType (java.util.List p0);


	public void onSwitchedToCNP ()
	{
		n_onSwitchedToCNP ();
	}

	private native void n_onSwitchedToCNP ();


	public void onTransactionStarted (java.lang.String p0)
	{
		n_onTransactionStarted (p0);
	}

	private native void n_onTransactionStarted (java.lang.String p0);


	public void onTransferMifareData (java.lang.String p0)
	{
		n_onTransferMifareData (p0);
	}

	private native void n_onTransferMifareData (java.lang.String p0);


	public void onVerifyMifareCard (boolean p0)
	{
		n_onVerifyMifareCard (p0);
	}

	private native void n_onVerifyMifareCard (boolean p0);


	public void onWriteMifareCard (boolean p0)
	{
		n_onWriteMifareCard (p0);
	}

	private native void n_onWriteMifareCard (boolean p0);

	/**
	 * Created on the first monodroidAddReference call, so instances that never receive a reference
	 * allocate no list.
	 */
	private java.util.ArrayList refList;
	/**
	 * Keeps obj strongly reachable from this Java peer until monodroidClearReferences runs.
	 * Because the list is an ArrayList, adding the same object twice stores two entries.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Empties the list but keeps it allocated for later additions. If nothing was ever added,
		// refList is still null and the call does nothing.
		if (refList != null)
			refList.clear ();
	}
}
