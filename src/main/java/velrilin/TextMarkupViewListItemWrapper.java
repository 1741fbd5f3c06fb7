/*
 * Java-side peer of the managed type TextMarkupViewListItemWrapper, extending
 * TextMarkupViewWithPrefetchBase. It routes no methods of its own. Its three constructors take a
 * Context plus an optional AttributeSet and default style; each builds the base with those
 * arguments and then activates the managed peer through a matching managed signature. refList
 * keeps Java objects alive for that peer.
 */
package velrilin;

public class TextMarkupViewListItemWrapper
	extends TextMarkupViewWithPrefetchBase
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.TextMarkupViewListItemWrapper, Seldaren.CompactForms", TextMarkupViewListItemWrapper.class, __md_methods);
	}


	public TextMarkupViewListItemWrapper (android.content.Context context)
	{
		super (context);
		if (getClass () == TextMarkupViewListItemWrapper.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.TextMarkupViewListItemWrapper, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}


	public TextMarkupViewListItemWrapper (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == TextMarkupViewListItemWrapper.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.TextMarkupViewListItemWrapper, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public TextMarkupViewListItemWrapper (android.content.Context context, android.util.AttributeSet attrs, int defStyle)
	{
		super (context, attrs, defStyle);
		// The signature string lists the managed parameter types in argument order, separated by
		// colons: Context, IAttributeSet, then Int32 for defStyle.
		if (getClass () == TextMarkupViewListItemWrapper.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.TextMarkupViewListItemWrapper, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyle });
	}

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
