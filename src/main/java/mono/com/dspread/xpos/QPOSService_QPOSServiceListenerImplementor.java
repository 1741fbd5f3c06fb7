/*
 * Relays the QPOSService listener callbacks from Java into managed code on the Mono runtime. When
 * the class loads, the static block hands the runtime a descriptor table so it can bind the
 * private native methods to managed handlers. Each public listener method then passes its
 * arguments unchanged to its native twin. Constructing an exact instance activates the matching
 * managed peer; class initialization guarantees registration has already run by then. A lazily
 * created reference list keeps objects handed over by the runtime reachable from this instance
 * until the runtime clears it.
 */
package mono.com.dspread.xpos;

/**
 * mono.android.IGCUserPeer is the interface that declares monodroidAddReference and
 * monodroidClearReferences at the end of the class; the other interface supplies the callback
 * methods forwarded below.
 */
public class QPOSService_QPOSServiceListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.dspread.xpos.QPOSService.QPOSServiceListener
{
	/**
	 * Descriptor table with one entry per line, each made of four colon-separated fields: the Java
	 * native method name, its JNI type signature, the managed handler getter name, and the managed
	 * invoker type with its assembly. For example, the n_onGetPosComm entry has signature
	 * (ILjava/lang/String;Ljava/lang/String;)V, read as an int, two Strings and a void return,
	 * matching the Java declaration further down.
	 */
	public static final String __md_methods;
	static {
		// Assigned inside the static block so the table is complete before register reads it.
		// Entries run alphabetically in the same order as the method declarations, and the
		// trailing empty string only closes the concatenation, so the last entry still ends in a
		// newline. A new callback needs both a native declaration and a line here with the exact
		// signature, since registration only sees what is listed.
		__md_methods = 
			"n_onBluetoothBoardStateResult:(Z)V:GetOnBluetoothBoardStateResult_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onBluetoothBondFailed:()V:GetOnBluetoothBondFailedHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onBluetoothBondTimeout:()V:GetOnBluetoothBondTimeoutHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onBluetoothBonded:()V:GetOnBluetoothBondedHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onBluetoothBonding:()V:GetOnBluetoothBondingHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onCbcMacResult:(Ljava/lang/String;)V:GetOnCbcMacResult_Ljava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onConfirmAmountResult:(Z)V:GetOnConfirmAmountResult_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onDeviceFound:(Landroid/bluetooth/BluetoothDevice;)V:GetOnDeviceFound_Landroid_bluetooth_BluetoothDevice_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onDoTradeResult:(Lcom/dspread/xpos/QPOSService$DoTradeResult;Ljava/util/Hashtable;)V:GetOnDoTradeResult_Lcom_dspread_xpos_QPOSService_DoTradeResult_Ljava_util_Hashtable_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onEmvICCExceptionData:(Ljava/lang/String;)V:GetOnEmvICCExceptionData_Ljava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onError:(Lcom/dspread/xpos/QPOSService$Error;)V:GetOnError_Lcom_dspread_xpos_QPOSService_Error_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onGetCardNoResult:(Ljava/lang/String;)V:GetOnGetCardNoResult_Ljava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onGetInputAmountResult:(ZLjava/lang/String;)V:GetOnGetInputAmountResult_ZLjava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onGetPosComm:(ILjava/lang/String;Ljava/lang/String;)V:GetOnGetPosComm_ILjava_lang_String_Ljava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onLcdShowCustomDisplay:(Z)V:GetOnLcdShowCustomDisplay_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onPinKey_TDES_Result:(Ljava/lang/String;)V:GetOnPinKey_TDES_Result_Ljava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onQposIdResult:(Ljava/util/Hashtable;)V:GetOnQposIdResult_Ljava_util_Hashtable_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onQposInfoResult:(Ljava/util/Hashtable;)V:GetOnQposInfoResult_Ljava_util_Hashtable_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onQposIsCardExist:(Z)V:GetOnQposIsCardExist_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReadBusinessCardResult:(ZLjava/lang/String;)V:GetOnReadBusinessCardResult_ZLjava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestBatchData:(Ljava/lang/String;)V:GetOnRequestBatchData_Ljava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestCalculateMac:(Ljava/lang/String;)V:GetOnRequestCalculateMac_Ljava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestDisplay:(Lcom/dspread/xpos/QPOSService$Display;)V:GetOnRequestDisplay_Lcom_dspread_xpos_QPOSService_Display_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestFinalConfirm:()V:GetOnRequestFinalConfirmHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestIsServerConnected:()V:GetOnRequestIsServerConnectedHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestNoQposDetected:()V:GetOnRequestNoQposDetectedHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestOnlineProcess:(Ljava/lang/String;)V:GetOnRequestOnlineProcess_Ljava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestQposConnected:()V:GetOnRequestQposConnectedHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestQposDisconnected:()V:GetOnRequestQposDisconnectedHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestSelectEmvApp:(Ljava/util/ArrayList;)V:GetOnRequestSelectEmvApp_Ljava_util_ArrayList_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestSetAmount:()V:GetOnRequestSetAmountHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestSetPin:()V:GetOnRequestSetPinHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestSignatureResult:([B)V:GetOnRequestSignatureResult_arrayBHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestTime:()V:GetOnRequestTimeHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestTransactionLog:(Ljava/lang/String;)V:GetOnRequestTransactionLog_Ljava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestTransactionResult:(Lcom/dspread/xpos/QPOSService$TransactionResult;)V:GetOnRequestTransactionResult_Lcom_dspread_xpos_QPOSService_TransactionResult_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestUpdateWorkKeyResult:(Lcom/dspread/xpos/QPOSService$UpdateInformationResult;)V:GetOnRequestUpdateWorkKeyResult_Lcom_dspread_xpos_QPOSService_UpdateInformationResult_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onRequestWaitingUser:()V:GetOnRequestWaitingUserHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnApduResult:(ZLjava/lang/String;I)V:GetOnReturnApduResult_ZLjava_lang_String_IHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnBatchSendAPDUResult:(Ljava/util/LinkedHashMap;)V:GetOnReturnBatchSendAPDUResult_Ljava_util_LinkedHashMap_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnCustomConfigResult:(ZLjava/lang/String;)V:GetOnReturnCustomConfigResult_ZLjava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnDownloadRsaPublicKey:(Ljava/util/HashMap;)V:GetOnReturnDownloadRsaPublicKey_Ljava_util_HashMap_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnGetPinResult:(Ljava/util/Hashtable;)V:GetOnReturnGetPinResult_Ljava_util_Hashtable_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnNFCApduResult:(ZLjava/lang/String;I)V:GetOnReturnNFCApduResult_ZLjava_lang_String_IHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnPowerOffIccResult:(Z)V:GetOnReturnPowerOffIccResult_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnPowerOffNFCResult:(Z)V:GetOnReturnPowerOffNFCResult_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnPowerOnIccResult:(ZLjava/lang/String;Ljava/lang/String;I)V:GetOnReturnPowerOnIccResult_ZLjava_lang_String_Ljava_lang_String_IHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnPowerOnNFCResult:(ZLjava/lang/String;Ljava/lang/String;I)V:GetOnReturnPowerOnNFCResult_ZLjava_lang_String_Ljava_lang_String_IHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnReversalData:(Ljava/lang/String;)V:GetOnReturnReversalData_Ljava_lang_String_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnSetMasterKeyResult:(Z)V:GetOnReturnSetMasterKeyResult_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnSetSleepTimeResult:(Z)V:GetOnReturnSetSleepTimeResult_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnUpdateEMVRIDResult:(Z)V:GetOnReturnUpdateEMVRIDResult_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnUpdateEMVResult:(Z)V:GetOnReturnUpdateEMVResult_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturnUpdateIPEKResult:(Z)V:GetOnReturnUpdateIPEKResult_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onReturniccCashBack:(Ljava/util/Hashtable;)V:GetOnReturniccCashBack_Ljava_util_Hashtable_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onSearchMifareCardResult:(Ljava/util/Hashtable;)V:GetOnSearchMifareCardResult_Ljava_util_Hashtable_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onSetBuzzerResult:(Z)V:GetOnSetBuzzerResult_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onSetManagementKey:(Z)V:GetOnSetManagementKey_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onSetParamsResult:(ZLjava/util/Hashtable;)V:GetOnSetParamsResult_ZLjava_util_Hashtable_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onSetSleepModeTime:(Z)V:GetOnSetSleepModeTime_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onUpdateMasterKeyResult:(ZLjava/util/Hashtable;)V:GetOnUpdateMasterKeyResult_ZLjava_util_Hashtable_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onUpdatePosFirmwareResult:(Lcom/dspread/xpos/QPOSService$UpdateInformationResult;)V:GetOnUpdatePosFirmwareResult_Lcom_dspread_xpos_QPOSService_UpdateInformationResult_Handler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"n_onWriteBusinessCardResult:(Z)V:GetOnWriteBusinessCardResult_ZHandler:Com.Dspread.Xpos.QPOSService/IQPOSServiceListenerInvoker, iBoxProBindingLib\n" +
			"";
		// Runs once, when the JVM initializes the class, so it precedes any instance and any
		// native call. The first argument names the managed type, the class object ties it to this
		// Java type, and the table supplies the method bindings.
		mono.android.Runtime.register ("Com.Dspread.Xpos.QPOSService+IQPOSServiceListenerImplementor, iBoxProBindingLib", QPOSService_QPOSServiceListenerImplementor.class, __md_methods);
	}


	/**
	 * No-argument constructor; the only setup is activating the managed peer.
	 */
	public QPOSService_QPOSServiceListenerImplementor ()
	{
		super ();
		// Only a direct instance passes this check. For a subclass, getClass() returns the
		// subclass, so this constructor skips activation and creates no peer of this managed type.
		// Activate gets an empty constructor signature and an empty argument array, matching this
		// no-argument constructor.
		if (getClass () == QPOSService_QPOSServiceListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Dspread.Xpos.QPOSService+IQPOSServiceListenerImplementor, iBoxProBindingLib", "", this, new java.lang.Object[] {  });
	}


	/**
	 * Each public callback below follows one pattern: no checking or conversion, just its
	 * arguments in order passed to the private native method with the same name plus an n_ prefix.
	 * The managed handler bound for that name in the table then runs. A boolean parameter shows up
	 * as Z in the signature.
	 */
	public void onBluetoothBoardStateResult (boolean p0)
	{
		n_onBluetoothBoardStateResult (p0);
	}

	/**
	 * Has no Java body, so its whole behavior comes from the managed handler bound when the static
	 * block registered the table.
	 */
	private native void n_onBluetoothBoardStateResult (boolean p0);


	/**
	 * No-argument callbacks like this one have signature ()V, so the managed side learns only that
	 * the event happened.
	 */
	public void onBluetoothBondFailed ()
	{
		n_onBluetoothBondFailed ();
	}

	private native void n_onBluetoothBondFailed ();


	public void onBluetoothBondTimeout ()
	{
		n_onBluetoothBondTimeout ();
	}

	private native void n_onBluetoothBondTimeout ();


	public void onBluetoothBonded ()
	{
		n_onBluetoothBonded ();
	}

	private native void n_onBluetoothBonded ();


	public void onBluetoothBonding ()
	{
		n_onBluetoothBonding ();
	}

	private native void n_onBluetoothBonding ();


	public void onCbcMacResult (java.lang.String p0)
	{
		n_onCbcMacResult (p0);
	}

	private native void n_onCbcMacResult (java.lang.String p0);


	public void onConfirmAmountResult (boolean p0)
	{
		n_onConfirmAmountResult (p0);
	}

	private native void n_onConfirmAmountResult (boolean p0);


	/**
	 * The BluetoothDevice argument goes to the native call unchanged; the table spells its type
	 * android/bluetooth/BluetoothDevice.
	 */
	public void onDeviceFound (android.bluetooth.BluetoothDevice p0)
	{
		n_onDeviceFound (p0);
	}

	private native void n_onDeviceFound (android.bluetooth.BluetoothDevice p0);


	/**
	 * Takes two arguments, the result value and a raw Hashtable. Nested types such as
	 * DoTradeResult appear in the table as QPOSService$DoTradeResult, the JVM binary name with a
	 * dollar sign.
	 */
	public void onDoTradeResult (com.dspread.xpos.QPOSService.DoTradeResult p0, java.util.Hashtable p1)
	{
		n_onDoTradeResult (p0, p1);
	}

	private native void n_onDoTradeResult (com.dspread.xpos.QPOSService.DoTradeResult p0, java.util.Hashtable p1);


	public void onEmvICCExceptionData (java.lang.String p0)
	{
		n_onEmvICCExceptionData (p0);
	}

	private native void n_onEmvICCExceptionData (java.lang.String p0);


	/**
	 * Null is not filtered here; whatever the caller passes, including null, goes straight into
	 * the native call.
	 */
	public void onError (com.dspread.xpos.QPOSService.Error p0)
	{
		n_onError (p0);
	}

	private native void n_onError (com.dspread.xpos.QPOSService.Error p0);


	public void onGetCardNoResult (java.lang.String p0)
	{
		n_onGetCardNoResult (p0);
	}

	private native void n_onGetCardNoResult (java.lang.String p0);


	public void onGetInputAmountResult (boolean p0, java.lang.String p1)
	{
		n_onGetInputAmountResult (p0, p1);
	}

	private native void n_onGetInputAmountResult (boolean p0, java.lang.String p1);


	/**
	 * The signature (ILjava/lang/String;Ljava/lang/String;)V puts the int first, matching
	 * parameter order p0, p1, p2. Reordering the parameters needs the same change in the table
	 * entry.
	 */
	public void onGetPosComm (int p0, java.lang.String p1, java.lang.String p2)
	{
		n_onGetPosComm (p0, p1, p2);
	}

	private native void n_onGetPosComm (int p0, java.lang.String p1, java.lang.String p2);


	public void onLcdShowCustomDisplay (boolean p0)
	{
		n_onLcdShowCustomDisplay (p0);
	}

	private native void n_onLcdShowCustomDisplay (boolean p0);


	/**
	 * The underscores in this name carry over literally into the handler getter
	 * GetOnPinKey_TDES_Result_Ljava_lang_String_Handler, so the table matches names as written.
	 */
	public void onPinKey_TDES_Result (java.lang.String p0)
	{
		n_onPinKey_TDES_Result (p0);
	}

	private native void n_onPinKey_TDES_Result (java.lang.String p0);


	public void onQposIdResult (java.util.Hashtable p0)
	{
		n_onQposIdResult (p0);
	}

	private native void n_onQposIdResult (java.util.Hashtable p0);


	public void onQposInfoResult (java.util.Hashtable p0)
	{
		n_onQposInfoResult (p0);
	}

	private native void n_onQposInfoResult (java.util.Hashtable p0);


	public void onQposIsCardExist (boolean p0)
	{
		n_onQposIsCardExist (p0);
	}

	private native void n_onQposIsCardExist (boolean p0);


	public void onReadBusinessCardResult (boolean p0, java.lang.String p1)
	{
		n_onReadBusinessCardResult (p0, p1);
	}

	private native void n_onReadBusinessCardResult (boolean p0, java.lang.String p1);


	public void onRequestBatchData (java.lang.String p0)
	{
		n_onRequestBatchData (p0);
	}

	private native void n_onRequestBatchData (java.lang.String p0);


	public void onRequestCalculateMac (java.lang.String p0)
	{
		n_onRequestCalculateMac (p0);
	}

	private native void n_onRequestCalculateMac (java.lang.String p0);


	public void onRequestDisplay (com.dspread.xpos.QPOSService.Display p0)
	{
		n_onRequestDisplay (p0);
	}

	private native void n_onRequestDisplay (com.dspread.xpos.QPOSService.Display p0);


	public void onRequestFinalConfirm ()
	{
		n_onRequestFinalConfirm ();
	}

	private native void n_onRequestFinalConfirm ();


	public void onRequestIsServerConnected ()
	{
		n_onRequestIsServerConnected ();
	}

	private native void n_onRequestIsServerConnected ();


	public void onRequestNoQposDetected ()
	{
		n_onRequestNoQposDetected ();
	}

	private native void n_onRequestNoQposDetected ();


	public void onRequestOnlineProcess (java.lang.String p0)
	{
		n_onRequestOnlineProcess (p0);
	}

	private native void n_onRequestOnlineProcess (java.lang.String p0);


	public void onRequestQposConnected ()
	{
		n_onRequestQposConnected ();
	}

	private native void n_onRequestQposConnected ();


	public void onRequestQposDisconnected ()
	{
		n_onRequestQposDisconnected ();
	}

	private native void n_onRequestQposDisconnected ();


	/**
	 * Raw ArrayList with no element type; JNI signatures erase generics anyway, so the table entry
	 * names only java/util/ArrayList.
	 */
	public void onRequestSelectEmvApp (java.util.ArrayList p0)
	{
		n_onRequestSelectEmvApp (p0);
	}

	private native void n_onRequestSelectEmvApp (java.util.ArrayList p0);


	public void onRequestSetAmount ()
	{
		n_onRequestSetAmount ();
	}

	private native void n_onRequestSetAmount ();


	public void onRequestSetPin ()
	{
		n_onRequestSetPin ();
	}

	private native void n_onRequestSetPin ();


	/**
	 * A byte array is written [B in the signature and appears as arrayB in the handler getter name
	 * for this entry.
	 */
	public void onRequestSignatureResult (byte[] p0)
	{
		n_onRequestSignatureResult (p0);
	}

	private native void n_onRequestSignatureResult (byte[] p0);


	public void onRequestTime ()
	{
		n_onRequestTime ();
	}

	private native void n_onRequestTime ();


	public void onRequestTransactionLog (java.lang.String p0)
	{
		n_onRequestTransactionLog (p0);
	}

	private native void n_onRequestTransactionLog (java.lang.String p0);


	public void onRequestTransactionResult (com.dspread.xpos.QPOSService.TransactionResult p0)
	{
		n_onRequestTransactionResult (p0);
	}

	private native void n_onRequestTransactionResult (com.dspread.xpos.QPOSService.TransactionResult p0);


	public void onRequestUpdateWorkKeyResult (com.dspread.xpos.QPOSService.UpdateInformationResult p0)
	{
		n_onRequestUpdateWorkKeyResult (p0);
	}

	private native void n_onRequestUpdateWorkKeyResult (com.dspread.xpos.QPOSService.UpdateInformationResult p0);


	public void onRequestWaitingUser ()
	{
		n_onRequestWaitingUser ();
	}

	private native void n_onRequestWaitingUser ();


	/**
	 * A mixed signature, (ZLjava/lang/String;I)V, which decodes as boolean p0, String p1 and int
	 * p2 in that order; onReturnNFCApduResult has the same shape.
	 */
	public void onReturnApduResult (boolean p0, java.lang.String p1, int p2)
	{
		n_onReturnApduResult (p0, p1, p2);
	}

	private native void n_onReturnApduResult (boolean p0, java.lang.String p1, int p2);


	/**
	 * This parameter and the one of onReturnDownloadRsaPublicKey use the concrete classes
	 * LinkedHashMap and HashMap, and the table repeats those exact classes. Switching to Map would
	 * therefore change the signature string as well.
	 */
	public void onReturnBatchSendAPDUResult (java.util.LinkedHashMap p0)
	{
		n_onReturnBatchSendAPDUResult (p0);
	}

	private native void n_onReturnBatchSendAPDUResult (java.util.LinkedHashMap p0);


	public void onReturnCustomConfigResult (boolean p0, java.lang.String p1)
	{
		n_onReturnCustomConfigResult (p0, p1);
	}

	private native void n_onReturnCustomConfigResult (boolean p0, java.lang.String p1);


	public void onReturnDownloadRsaPublicKey (java.util.HashMap p0)
	{
		n_onReturnDownloadRsaPublicKey (p0);
	}

	private native void n_onReturnDownloadRsaPublicKey (java.util.HashMap p0);


	public void onReturnGetPinResult (java.util.Hashtable p0)
	{
		n_onReturnGetPinResult (p0);
	}

	private native void n_onReturnGetPinResult (java.util.Hashtable p0);


	public void onReturnNFCApduResult (boolean p0, java.lang.String p1, int p2)
	{
		n_onReturnNFCApduResult (p0, p1, p2);
	}

	private native void n_onReturnNFCApduResult (boolean p0, java.lang.String p1, int p2);


	public void onReturnPowerOffIccResult (boolean p0)
	{
		n_onReturnPowerOffIccResult (p0);
	}

	private native void n_onReturnPowerOffIccResult (boolean p0);


	public void onReturnPowerOffNFCResult (boolean p0)
	{
		n_onReturnPowerOffNFCResult (p0);
	}

	private native void n_onReturnPowerOffNFCResult (boolean p0);


	/**
	 * Takes four arguments, with signature (ZLjava/lang/String;Ljava/lang/String;I)V. The NFC
	 * variant below has the identical shape but forwards to its own native method.
	 */
	public void onReturnPowerOnIccResult (boolean p0, java.lang.String p1, java.lang.String p2, int p3)
	{
		n_onReturnPowerOnIccResult (p0, p1, p2, p3);
	}

	private native void n_onReturnPowerOnIccResult (boolean p0, java.lang.String p1, java.lang.String p2, int p3);


	public void onReturnPowerOnNFCResult (boolean p0, java.lang.String p1, java.lang.String p2, int p3)
	{
		n_onReturnPowerOnNFCResult (p0, p1, p2, p3);
	}

	private native void n_onReturnPowerOnNFCResult (boolean p0, java.lang.String p1, java.lang.String p2, int p3);


	public void onReturnReversalData (java.lang.String p0)
	{
		n_onReturnReversalData (p0);
	}

	private native void n_onReturnReversalData (java.lang.String p0);


	public void onReturnSetMasterKeyResult (boolean p0)
	{
		n_onReturnSetMasterKeyResult (p0);
	}

	private native void n_onReturnSetMasterKeyResult (boolean p0);


	public void onReturnSetSleepTimeResult (boolean p0)
	{
		n_onReturnSetSleepTimeResult (p0);
	}

	private native void n_onReturnSetSleepTimeResult (boolean p0);


	public void onReturnUpdateEMVRIDResult (boolean p0)
	{
		n_onReturnUpdateEMVRIDResult (p0);
	}

	private native void n_onReturnUpdateEMVRIDResult (boolean p0);


	public void onReturnUpdateEMVResult (boolean p0)
	{
		n_onReturnUpdateEMVResult (p0);
	}

	private native void n_onReturnUpdateEMVResult (boolean p0);


	public void onReturnUpdateIPEKResult (boolean p0)
	{
		n_onReturnUpdateIPEKResult (p0);
	}

	private native void n_onReturnUpdateIPEKResult (boolean p0);


	/**
	 * The lowercase icc in this name has to stay as written, because the table entry
	 * n_onReturniccCashBack must match the Java native name exactly.
	 */
	public void onReturniccCashBack (java.util.Hashtable p0)
	{
		n_onReturniccCashBack (p0);
	}

	private native void n_onReturniccCashBack (java.util.Hashtable p0);


	public void onSearchMifareCardResult (java.util.Hashtable p0)
	{
		n_onSearchMifareCardResult (p0);
	}

	private native void n_onSearchMifareCardResult (java.util.Hashtable p0);


	public void onSetBuzzerResult (boolean p0)
	{
		n_onSetBuzzerResult (p0);
	}

	private native void n_onSetBuzzerResult (boolean p0);


	public void onSetManagementKey (boolean p0)
	{
		n_onSetManagementKey (p0);
	}

	private native void n_onSetManagementKey (boolean p0);


	/**
	 * Takes a boolean then a Hashtable, (ZLjava/util/Hashtable;)V; onUpdateMasterKeyResult below
	 * has the same shape.
	 */
	public void onSetParamsResult (boolean p0, java.util.Hashtable p1)
	{
		n_onSetParamsResult (p0, p1);
	}

	private native void n_onSetParamsResult (boolean p0, java.util.Hashtable p1);


	public void onSetSleepModeTime (boolean p0)
	{
		n_onSetSleepModeTime (p0);
	}

	private native void n_onSetSleepModeTime (boolean p0);


	public void onUpdateMasterKeyResult (boolean p0, java.util.Hashtable p1)
	{
		n_onUpdateMasterKeyResult (p0, p1);
	}

	private native void n_onUpdateMasterKeyResult (boolean p0, java.util.Hashtable p1);


	/**
	 * Takes the same UpdateInformationResult type as onRequestUpdateWorkKeyResult, but its table
	 * entry names a different native method and handler getter.
	 */
	public void onUpdatePosFirmwareResult (com.dspread.xpos.QPOSService.UpdateInformationResult p0)
	{
		n_onUpdatePosFirmwareResult (p0);
	}

	private native void n_onUpdatePosFirmwareResult (com.dspread.xpos.QPOSService.UpdateInformationResult p0);


	/**
	 * Last callback; its table entry is the final line before the closing empty string.
	 */
	public void onWriteBusinessCardResult (boolean p0)
	{
		n_onWriteBusinessCardResult (p0);
	}

	private native void n_onWriteBusinessCardResult (boolean p0);

	/**
	 * Holds strong references for the runtime. It stays null until the first
	 * monodroidAddReference, so an instance that never receives one allocates no list.
	 */
	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use, then appends obj. Duplicates are kept, since ArrayList allows
	 * them, and each added object stays reachable from this instance.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps the list object for later adds. If nothing was ever added,
	 * refList is still null and the call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
