/*
 * Carries either a created object or an error message from Java into managed code. Both callbacks
 * forward straight to their own native methods, which are registered together when the class
 * loads; construction activates the managed peer.
 */
package mono.com.honeywell.osservice.sdk;

public class CreateListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.honeywell.osservice.sdk.CreateListener
{
/** @hide */
	public static final String __md_methods = 
			"n_onCreate:(Ljava/lang/Object;)V:GetOnCreate_Ljava_lang_Object_Handler:Com.Honeywell.Osservice.Sdk.ICreateListenerInvoker, Droid.OS\n" +
			"n_onError:(Ljava/lang/String;)V:GetOnError_Ljava_lang_String_Handler:Com.Honeywell.Osservice.Sdk.ICreateListenerInvoker, Droid.OS\n" +
			"";
	static {
		// Registration uses the two-entry table above; each entry ends with a newline, and the
		// trailing empty string closes the concatenation.
		mono.android.Runtime.register ("Com.Honeywell.Osservice.Sdk.ICreateListenerImplementor, Droid.OS", CreateListenerImplementor.class, __md_methods);
	}


	public CreateListenerImplementor ()
	{
		super ();
		if (getClass () == CreateListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Honeywell.Osservice.Sdk.ICreateListenerImplementor, Droid.OS", "", this, new java.lang.Object[] {  });
	}


	public void onCreate (java.lang.Object p0)
	{
		n_onCreate (p0);
	}

	private native void n_onCreate (java.lang.Object p0);


	public void onError (java.lang.String p0)
	{
		// A null message is passed on as null; nothing here filters it.
		n_onError (p0);
	}

	private native void n_onError (java.lang.String p0);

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
