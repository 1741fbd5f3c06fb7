/*
 * Forwards payment-engine callbacks from Java into a managed .NET peer through the Mono runtime.
 * Each public callback passes its arguments unchanged to a private native method, and the runtime
 * binds that method to the managed handler named in __md_methods. Class loading runs the static
 * registration, so the bindings exist before any instance can receive a callback.
 */
package garrania;

public class PayMePinpad_Events
	extends ru.elsatra.PMCore.PMEngineEvents
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"n_loginSuccess:(Lru/elsatra/PMCore/Network/Rest/Models/Responses/LoginResponse;)V:GetLoginSuccess_Lru_elsatra_PMCore_Network_Rest_Models_Responses_LoginResponse_Handler\n" +
		"n_errorOccured:(ILjava/lang/String;)V:GetErrorOccured_ILjava_lang_String_Handler\n" +
		"n_reversalPaymentResult:(Ljava/lang/String;I)V:GetReversalPaymentResult_Ljava_lang_String_IHandler\n" +
		"n_paymentStatusUpdated:(Lru/elsatra/PMCore/PMEngine$PMStatus;Ljava/lang/Object;)V:GetPaymentStatusUpdated_Lru_elsatra_PMCore_PMEngine_PMStatus_Ljava_lang_Object_Handler\n" +
		"";
	static {
		// Each __md_methods entry holds a Java method name, its JNI signature and a handler
		// getter, separated by colons. Registration binds each native n_ method to the managed
		// type named in the string.
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.PayMeRelease.PayMePinpad+Events, Seldaren.Compact.Core", PayMePinpad_Events.class, __md_methods);
	}


	public PayMePinpad_Events ()
	{
		super ();
		// The exact-class check lets a Java subclass activate its own managed type instead of this
		// one. The empty signature string selects the managed parameterless constructor.
		if (getClass () == PayMePinpad_Events.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.PayMeRelease.PayMePinpad+Events, Seldaren.Compact.Core", "", this, new java.lang.Object[] {  });
	}


	public void loginSuccess (ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse response)
	{
		n_loginSuccess (response);
	}

	private native void n_loginSuccess (ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse response);


	public void errorOccured (int errorCode, java.lang.String errorMessage)
	{
		n_errorOccured (errorCode, errorMessage);
	}

	private native void n_errorOccured (int errorCode, java.lang.String errorMessage);


	public void reversalPaymentResult (java.lang.String text, int code)
	{
		n_reversalPaymentResult (text, code);
	}

	private native void n_reversalPaymentResult (java.lang.String text, int code);


	public void paymentStatusUpdated (ru.elsatra.PMCore.PMEngine.PMStatus status, java.lang.Object data)
	{
		n_paymentStatusUpdated (status, data);
	}

	private native void n_paymentStatusUpdated (ru.elsatra.PMCore.PMEngine.PMStatus status, java.lang.Object data);

	/**
	 * Created lazily on the first monodroidAddReference call. It keeps objects the managed peer
	 * refers to reachable on the Java side until monodroidClearReferences empties it.
	 */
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
