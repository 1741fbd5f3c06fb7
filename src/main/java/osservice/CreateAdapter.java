/*
 * Implements CreateListener by forwarding both callbacks, the created service object and an error
 * message, to native methods registered when the class loads. The no-argument constructor
 * activates the managed peer, and the reference list keeps added objects until cleared.
 */
package osservice;

public class CreateAdapter
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		com.honeywell.osservice.sdk.CreateListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Ljava/lang/Object;)V:GetOnCreate_Ljava_lang_Object_Handler:Com.Honeywell.Osservice.Sdk.ICreateListenerInvoker, Droid.OS\n" +
			"n_onError:(Ljava/lang/String;)V:GetOnError_Ljava_lang_String_Handler:Com.Honeywell.Osservice.Sdk.ICreateListenerInvoker, Droid.OS\n" +
			"";
		mono.android.Runtime.register ("Honeywell.AIDC.Droid.OS.CreateAdapter, Droid.OS", CreateAdapter.class, __md_methods);
	}


	public CreateAdapter ()
	{
		super ();
		// The exact-class check skips activation for subclasses, so their constructors can
		// activate their own managed type.
		if (getClass () == CreateAdapter.class)
			mono.android.TypeManager.Activate ("Honeywell.AIDC.Droid.OS.CreateAdapter, Droid.OS", "", this, new java.lang.Object[] {  });
	}


	public void onCreate (java.lang.Object service)
	{
		n_onCreate (service);
	}

	private native void n_onCreate (java.lang.Object service);


	public void onError (java.lang.String message)
	{
		n_onError (message);
	}

	private native void n_onError (java.lang.String message);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add. monodroidClearReferences only empties it and keeps the
	 * list itself.
	 */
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
