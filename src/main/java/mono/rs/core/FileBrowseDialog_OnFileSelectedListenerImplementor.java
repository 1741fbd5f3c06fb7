/*
 * Connects the Java file-selected listener to a managed implementation through the mono.android
 * runtime. The static block registers the table that binds n_onFileSelected to its managed
 * handler. The constructor activates the managed peer, and each onFileSelected call goes straight
 * to the native method. refList keeps objects passed to monodroidAddReference reachable until they
 * are cleared.
 */
package mono.rs.core;

public class FileBrowseDialog_OnFileSelectedListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		rs.core.FileBrowseDialog.OnFileSelectedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onFileSelected:(Ljava/io/File;Z)V:GetOnFileSelected_Ljava_io_File_ZHandler:RS.Core.FileBrowseDialog/IOnFileSelectedListenerInvoker, RSCoreBinding\n" +
			"";
		mono.android.Runtime.register ("RS.Core.FileBrowseDialog+IOnFileSelectedListenerImplementor, RSCoreBinding", FileBrowseDialog_OnFileSelectedListenerImplementor.class, __md_methods);
	}


	public FileBrowseDialog_OnFileSelectedListenerImplementor ()
	{
		super ();
		// Only an instance of exactly this class activates the peer here, so subclass instances
		// skip this call.
		if (getClass () == FileBrowseDialog_OnFileSelectedListenerImplementor.class)
			mono.android.TypeManager.Activate ("RS.Core.FileBrowseDialog+IOnFileSelectedListenerImplementor, RSCoreBinding", "", this, new java.lang.Object[] {  });
	}

	public void onFileSelected (java.io.File p0, boolean p1)
	{
		n_onFileSelected (p0, p1);
	}

	private native void n_onFileSelected (java.io.File p0, boolean p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first added reference, so clearing before any add does
		// nothing.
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
