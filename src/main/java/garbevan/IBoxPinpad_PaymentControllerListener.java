/*
 * Acts as the Java listener that the ibox payment SDK calls during payments, card reading, Mifare
 * card operations and NFC exchanges, and hands every callback to managed .NET code. The static
 * block registers each native method with its handler. The constructor binds the new object to its
 * managed peer, so the instance must be built before the SDK can deliver callbacks to it. Each
 * interface method forwards its arguments unchanged to a native method of the same name prefixed
 * with n_, and returns that method's result when it has one. A reference list, filled and cleared
 * through the IGCUserPeer methods, keeps objects the runtime adds reachable from this listener.
 */
package garbevan;

public class IBoxPinpad_PaymentControllerListener
	implements
		mono.android.IGCUserPeer,
		ibox.pro.sdk.external.PaymentControllerListener
{
	public static final String __md_methods;
	static {
		// Each entry has four colon-separated fields: native name, JNI signature, handler getter,
		// and the type and assembly that supply that getter. For example, "n_onBatteryState:(D)V"
		// takes one double and returns void. Every signature here must match its native
		// declaration below exactly, or binding fails for that method.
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
		// The "+" in the type name marks PaymentControllerListener as a type nested inside
		// IBoxPinpad on the .NET side. This name and the one passed to Activate must stay
		// identical.
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.Pinpad.IBoxPinpad+PaymentControllerListener, Seldaren.Compact.Core", IBoxPinpad_PaymentControllerListener.class, __md_methods);
	}


	public IBoxPinpad_PaymentControllerListener ()
	{
		super ();
		// Only an object of exactly this class is activated here. A subclass skips this call.
		if (getClass () == IBoxPinpad_PaymentControllerListener.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Pinpad.IBoxPinpad+PaymentControllerListener, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
	}


	public void onAutoConfigFinished (boolean success, java.lang.String config, boolean isDefault)
	{
		// The listener method returns nothing, so the SDK's call returns as soon as the managed
		// handler finishes.
		n_onAutoConfigFinished (success, config, isDefault);
	}

	private native void n_onAutoConfigFinished (boolean success, java.lang.String config, boolean isDefault);


	public void onAutoConfigUpdate (double progress)
	{
		n_onAutoConfigUpdate (progress);
	}

	private native void n_onAutoConfigUpdate (double progress);


	public void onBatteryState (double level)
	{
		n_onBatteryState (level);
	}

	private native void n_onBatteryState (double level);


	public boolean onCancellationTimeout ()
	{
		// The SDK receives the boolean chosen by the managed handler. This callback,
		// onConfirmSchedule and onScheduleCreationFailed are the three that answer the SDK with a
		// boolean.
		return n_onCancellationTimeout ();
	}

	private native boolean n_onCancellationTimeout ();


	public boolean onConfirmSchedule (java.util.List steps, double amount)
	{
		// The steps list and the amount reach the managed side unchanged; no check or copy is made
		// here.
		return n_onConfirmSchedule (steps, amount);
	}

	private native boolean n_onConfirmSchedule (java.util.List steps, double amount);


	public void onError (ibox.pro.sdk.external.PaymentController.PaymentError error, java.lang.String message)
	{
		n_onError (error, message);
	}

	private native void n_onError (ibox.pro.sdk.external.PaymentController.PaymentError error, java.lang.String message);


	public void onFinishMifareCard (boolean result)
	{
		n_onFinishMifareCard (result);
	}

	private native void n_onFinishMifareCard (boolean result);


	public void onFinished (ibox.pro.sdk.external.PaymentResultContext resultContext)
	{
		n_onFinished (resultContext);
	}

	private native void n_onFinished (ibox.pro.sdk.external.PaymentResultContext resultContext);


	public void onOperateMifareCard (java.util.Hashtable data)
	{
		n_onOperateMifareCard (data);
	}

	private native void n_onOperateMifareCard (java.util.Hashtable data);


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


	public void onReadMifareCard (java.util.Hashtable data)
	{
		n_onReadMifareCard (data);
	}

	private native void n_onReadMifareCard (java.util.Hashtable data);


	public void onReaderEvent (ibox.pro.sdk.external.PaymentController.ReaderEvent event, java.util.Map params)
	{
		// The params map passes through as given, and any null is not checked on this side.
		n_onReaderEvent (event, params);
	}

	private native void n_onReaderEvent (ibox.pro.sdk.external.PaymentController.ReaderEvent event, java.util.Map params);


	public void onReturnNFCApduResult (boolean success, java.lang.String apdu, int length)
	{
		// The result flag, the APDU string and the length pass straight through. Nothing here
		// compares the length with the string.
		n_onReturnNFCApduResult (success, apdu, length);
	}

	private native void n_onReturnNFCApduResult (boolean success, java.lang.String apdu, int length);


	public void onReturnPowerOffNFCResult (boolean result)
	{
		n_onReturnPowerOffNFCResult (result);
	}

	private native void n_onReturnPowerOffNFCResult (boolean result);


	public void onReturnPowerOnNFCResult (boolean result)
	{
		n_onReturnPowerOnNFCResult (result);
	}

	private native void n_onReturnPowerOnNFCResult (boolean result);


	public boolean onScheduleCreationFailed (ibox.pro.sdk.external.PaymentController.PaymentError error, java.lang.String message)
	{
		// The boolean decided by managed code goes back to the SDK as the answer to the failed
		// schedule creation.
		return n_onScheduleCreationFailed (error, message);
	}

	private native boolean n_onScheduleCreationFailed (ibox.pro.sdk.external.PaymentController.PaymentError error, java.lang.String message);


	public void onSearchMifareCard (java.util.Hashtable data)
	{
		n_onSearchMifareCard (data);
	}

	private native void n_onSearchMifareCard (java.util.Hashtable data);


	public int onSelectApplication (java.util.List applications)
	{
		// The SDK receives the int picked by managed code for the given list of applications.
		// Whether it is in range for that list is not checked here.
		return n_onSelectApplication (applications);
	}

	private native int n_onSelectApplication (java.util.List applications);


	public ibox.pro.sdk.external.PaymentController.PaymentInputType onSelectInputType (java.util.List inputTypes)
	{
		// The managed handler picks the input type, and this method returns it to the SDK as it
		// is.
		return n_onSelectInputType (inputTypes);
	}

	private native ibox.pro.sdk.external.PaymentController.PaymentInputType n_onSelectInputType (java.util.List inputTypes);


	public void onSwitchedToCNP ()
	{
		n_onSwitchedToCNP ();
	}

	private native void n_onSwitchedToCNP ();


	public void onTransactionStarted (java.lang.String transactionId)
	{
		n_onTransactionStarted (transactionId);
	}

	private native void n_onTransactionStarted (java.lang.String transactionId);


	public void onTransferMifareData (java.lang.String data)
	{
		n_onTransferMifareData (data);
	}

	private native void n_onTransferMifareData (java.lang.String data);


	public void onVerifyMifareCard (boolean result)
	{
		n_onVerifyMifareCard (result);
	}

	private native void n_onVerifyMifareCard (boolean result);


	public void onWriteMifareCard (boolean result)
	{
		n_onWriteMifareCard (result);
	}

	private native void n_onWriteMifareCard (boolean result);

	/**
	 * Filled only through monodroidAddReference. An object stays referenced here until
	 * monodroidClearReferences is called.
	 */
	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Adding the same object twice stores it twice, since the list does not check for
		// duplicates.
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing before any add does nothing, because the list is created only on the first add.
		if (refList != null)
			refList.clear ();
	}
}
