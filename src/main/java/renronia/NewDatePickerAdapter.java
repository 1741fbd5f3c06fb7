/*
 * Supplies pages to an androidx ViewPager for a date picker and forwards every adapter callback to
 * a managed implementation through a native method. The pager calls getCount for the page total
 * and instantiateItem to build a page. It then calls isViewFromObject to match views to the keys
 * returned, getItemPosition when the data changes, and destroyItem to drop a page. The
 * two-argument constructor passes a DatePicker and a MaskedEditText to the managed peer.
 */
package renronia;

public class NewDatePickerAdapter
	extends androidx.viewpager.widget.PagerAdapter
	implements
		mono.android.IGCUserPeer
{
	
	/** @hide */
	public static final String __md_methods;
	static {
		// There are five entries, one for each forwarded PagerAdapter callback. Their names and
		// JNI signatures must match the private native declarations below, since the runtime binds
		// by name and signature.
		__md_methods = 
			"n_instantiateItem:(Landroid/view/ViewGroup;I)Ljava/lang/Object;:GetInstantiateItem_Landroid_view_ViewGroup_IHandler\n" +
			"n_destroyItem:(Landroid/view/ViewGroup;ILjava/lang/Object;)V:GetDestroyItem_Landroid_view_ViewGroup_ILjava_lang_Object_Handler\n" +
			"n_getItemPosition:(Ljava/lang/Object;)I:GetGetItemPosition_Ljava_lang_Object_Handler\n" +
			"n_getCount:()I:GetGetCountHandler\n" +
			"n_isViewFromObject:(Landroid/view/View;Ljava/lang/Object;)Z:GetIsViewFromObject_Landroid_view_View_Ljava_lang_Object_Handler\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.DatePicker.NewDatePickerAdapter, Seldaren.CompactForms", NewDatePickerAdapter.class, __md_methods);
	}
	
	
	public NewDatePickerAdapter ()
	{
		super ();
		if (getClass () == NewDatePickerAdapter.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.DatePicker.NewDatePickerAdapter, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
	}
	
	
	public NewDatePickerAdapter (android.widget.DatePicker picker, maskededittext.MaskedEditText text)
	{
		super ();
		// The signature string lists the managed parameter types, separated by colons, in the same
		// order as the argument array. The peer's matching constructor therefore receives picker
		// first, then text.
		if (getClass () == NewDatePickerAdapter.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.DatePicker.NewDatePickerAdapter, Seldaren.CompactForms", "Android.Widget.DatePicker, Mono.Android:Seldaren.CompactForms.MaskedEditText.MaskedEditText, Seldaren.CompactForms", this, new java.lang.Object[] { picker, text });
	}
	
	
	@Override
	public java.lang.Object instantiateItem (android.view.ViewGroup container, int position)
	{
		// The returned object is the page key. The pager later passes it back to isViewFromObject,
		// getItemPosition and destroyItem.
		return n_instantiateItem (container, position);
	}
	
	private native java.lang.Object n_instantiateItem (android.view.ViewGroup container, int position);
	
	
	@Override
	public void destroyItem (android.view.ViewGroup container, int position, java.lang.Object item)
	{
		n_destroyItem (container, position, item);
	}
	
	private native void n_destroyItem (android.view.ViewGroup container, int position, java.lang.Object item);
	
	
	@Override
	public int getItemPosition (java.lang.Object item)
	{
		// PagerAdapter gives two values special meaning: POSITION_UNCHANGED keeps the page, and
		// POSITION_NONE makes the pager destroy the page and build it again.
		return n_getItemPosition (item);
	}
	
	private native int n_getItemPosition (java.lang.Object item);
	
	
	@Override
	public int getCount ()
	{
		return n_getCount ();
	}
	
	private native int n_getCount ();
	
	
	@Override
	public boolean isViewFromObject (android.view.View view, java.lang.Object item)
	{
		return n_isViewFromObject (view, item);
	}
	
	private native boolean n_isViewFromObject (android.view.View view, java.lang.Object item);
	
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
