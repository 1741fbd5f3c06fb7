/*
 * Declares an EditText that is bound to a .NET type through the Mono for Android runtime. The
 * static block registers this class under that type's name with an empty method list. Each
 * constructor first runs the matching EditText constructor and then activates the .NET peer.
 * refList keeps the objects the runtime hands over reachable from Java until
 * monodroidClearReferences empties it.
 */
package maskededittext;

public class MaskedEditText
	extends android.widget.EditText
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.MaskedEditText.MaskedEditText, Seldaren.CompactForms", MaskedEditText.class, __md_methods);
	}


	public MaskedEditText (android.content.Context context)
	{
		super (context);
		// Skipped for subclasses, so activation here happens only for an object of exactly this
		// class. The string names the .NET parameter types that match the arguments passed.
		if (getClass () == MaskedEditText.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.MaskedEditText.MaskedEditText, Seldaren.CompactForms", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	public MaskedEditText (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == MaskedEditText.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.MaskedEditText.MaskedEditText, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}

	public MaskedEditText (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == MaskedEditText.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.MaskedEditText.MaskedEditText, Seldaren.CompactForms", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, mscorlib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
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
