/*
 * Activity that forwards onCreate, onDestroy and permission-request results to a managed peer
 * through native methods. Android calls these lifecycle methods in order, and each call reaches
 * the managed side unchanged. Either constructor activates the managed type, and the second one
 * also passes in a content layout id.
 */
package valbevex;

public class RequestPermitionActivity
	extends androidx.appcompat.app.AppCompatActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods = 
		"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
		"n_onDestroy:()V:GetOnDestroyHandler\n" +
		"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
		"";
	static {
		mono.android.Runtime.register ("Seldaren.Compact.API23Plus.Utils.RequestPermitionActivity, Seldaren.Compact.API23Plus.Utils", RequestPermitionActivity.class, __md_methods);
	}


	public RequestPermitionActivity ()
	{
		super ();
		if (getClass () == RequestPermitionActivity.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.API23Plus.Utils.RequestPermitionActivity, Seldaren.Compact.API23Plus.Utils", "", this, new java.lang.Object[] {  });
	}


	public RequestPermitionActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		// The layout id is boxed into the argument array. The signature string selects the managed
		// constructor that takes a 32-bit integer.
		if (getClass () == RequestPermitionActivity.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.API23Plus.Utils.RequestPermitionActivity, Seldaren.Compact.API23Plus.Utils", "System.Int32, mscorlib", this, new java.lang.Object[] { contentLayoutId });
	}


	public void onCreate (android.os.Bundle bundle)
	{
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();


	/**
	 * The permissions and grantResults arrays are passed as they are. Android pairs them by index,
	 * so grantResults[i] is the result for permissions[i].
	 */
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);

	/**
	 * Holds objects the managed peer references so the Java side keeps them reachable.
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
