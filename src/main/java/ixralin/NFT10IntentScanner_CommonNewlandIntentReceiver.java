/*
 * Broadcast receiver that hands every delivery to a managed peer. The static block registers the
 * class together with its onReceive binding. Either constructor activates the managed object, and
 * one of them passes along the owning NFT10IntentScanner. Each onReceive call goes straight to the
 * native n_onReceive, and refList pins the Java objects the managed side holds.
 */
package ixralin;

public class NFT10IntentScanner_CommonNewlandIntentReceiver
	extends android.content.BroadcastReceiver
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onReceive:(Landroid/content/Context;Landroid/content/Intent;)V:GetOnReceive_Landroid_content_Context_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.Warehouse.Compact.Newland.NFT10IntentScanner+CommonNewlandIntentReceiver, Seldaren.Compact.Hardware", NFT10IntentScanner_CommonNewlandIntentReceiver.class, __md_methods);
	}


	public NFT10IntentScanner_CommonNewlandIntentReceiver ()
	{
		super ();
		if (getClass () == NFT10IntentScanner_CommonNewlandIntentReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Newland.NFT10IntentScanner+CommonNewlandIntentReceiver, Seldaren.Compact.Hardware", "", this, new java.lang.Object[] {  });
	}

	public NFT10IntentScanner_CommonNewlandIntentReceiver (ixralin.NFT10IntentScanner scanner)
	{
		super ();
		// The scanner's managed type name goes with the argument array, so the managed constructor
		// that takes that scanner is the one invoked.
		if (getClass () == NFT10IntentScanner_CommonNewlandIntentReceiver.class)
			mono.android.TypeManager.Activate ("Seldaren.Warehouse.Compact.Newland.NFT10IntentScanner+CommonNewlandIntentReceiver, Seldaren.Compact.Hardware", "Seldaren.Warehouse.Compact.Newland.NFT10IntentScanner, Seldaren.Compact.Hardware", this, new java.lang.Object[] { scanner });
	}

	@Override
	public void onReceive (android.content.Context context, android.content.Intent intent)
	{
		n_onReceive (context, intent);
	}

	private native void n_onReceive (android.content.Context context, android.content.Intent intent);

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
