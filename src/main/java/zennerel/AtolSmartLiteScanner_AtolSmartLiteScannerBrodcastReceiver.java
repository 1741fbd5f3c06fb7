/*
 * Broadcast receiver nested under AtolSmartLiteScanner on the managed side, whose onReceive runs
 * in managed code through the registered n_onReceive binding. It can be activated with no
 * arguments or with an AtolSmartLiteScanner, which is handed to the managed constructor.
 */
package zennerel;

public class AtolSmartLiteScanner_AtolSmartLiteScannerBrodcastReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		// The '+' marks the managed nested type; the Java class name replaces it with an
		// underscore.
		mono.android.Runtime.register ("Seldaren.Compact.Core.SmartLite.AtolSmartLiteScanner+AtolSmartLiteScannerBrodcastReceiver, Seldaren.Compact.Hardware", AtolSmartLiteScanner_AtolSmartLiteScannerBrodcastReceiver.class, __md_methods);
	}


	public AtolSmartLiteScanner_AtolSmartLiteScannerBrodcastReceiver ()
	{
		super ();
		if (getClass () == AtolSmartLiteScanner_AtolSmartLiteScannerBrodcastReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.SmartLite.AtolSmartLiteScanner+AtolSmartLiteScannerBrodcastReceiver, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}


	public AtolSmartLiteScanner_AtolSmartLiteScannerBrodcastReceiver (zennerel.AtolSmartLiteScanner scanner)
	{
		super ();
		// The constructor signature names the managed scanner type, so the argument array must
		// carry that one scanner to match it.
		if (getClass () == AtolSmartLiteScanner_AtolSmartLiteScannerBrodcastReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Compact.Core.SmartLite.AtolSmartLiteScanner+AtolSmartLiteScannerBrodcastReceiver, Seldaren.Compact.Hardware", "Seldaren.Compact.Core.SmartLite.AtolSmartLiteScanner, Seldaren.Compact.Hardware", this, new java.lang.Object[] { scanner });
	}


	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		// Every broadcast is forwarded unchanged; the Java side does no filtering.
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

	/**
	 * Lazily created; emptied, not discarded, by monodroidClearReferences.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
