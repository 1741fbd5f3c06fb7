/*
 * Receives NavigationView item selections and hands each MenuItem to a native method, whose
 * boolean result is returned as the listener's answer. Loading the class registers that method
 * with the managed runtime. Each constructor then activates a managed peer with its arguments, and
 * the reference list holds added objects until cleared.
 */
package galvatra;

import velrilin.MainActivity;

public class NavigationMenuManager
	implements
		mono.android.IGCUserPeer,
		com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Besides the method name, the JNI signature (MenuItem in, boolean out) and the handler
		// name, this entry carries a fourth, colon-separated field that names a further type.
		__md_methods = 
			"n_onNavigationItemSelected:(Landroid/view/MenuItem;)Z:GetOnNavigationItemSelected_Landroid_view_MenuItem_Handler:Google.Android.Material.Navigation.NavigationView/IOnNavigationItemSelectedListenerInvoker, Xamarin.Google.Android.Material\n" +
			"";
		mono.android.Runtime.register ("Seldaren.CompactForms.ActionBar.NavigationMenuManager, Seldaren.CompactForms", NavigationMenuManager.class, __md_methods);
	}


	public NavigationMenuManager ()
	{
		super ();
		if (getClass () == NavigationMenuManager.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ActionBar.NavigationMenuManager, Seldaren.CompactForms", "", this, new java.lang.Object[] {  });
	}

	/**
	 * The colon-separated signature string lists the managed parameter types in the same order as
	 * the argument array: activity, view, layout, i. Changing one without the other breaks the
	 * match.
	 */
	public NavigationMenuManager (MainActivity activity, com.google.android.material.navigation.NavigationView view, androidx.drawerlayout.widget.DrawerLayout layout, int i)
	{
		super ();
		if (getClass () == NavigationMenuManager.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ActionBar.NavigationMenuManager, Seldaren.CompactForms", "Seldaren.CompactForms.MainActivity, Seldaren.CompactForms:Google.Android.Material.Navigation.NavigationView, Xamarin.Google.Android.Material:AndroidX.DrawerLayout.Widget.DrawerLayout, Xamarin.AndroidX.DrawerLayout:System.Int32, mscorlib", this, new java.lang.Object[] { activity, view, layout, i });
	}

	/**
	 * This is the four-argument form without the DrawerLayout, so its signature string lists three
	 * types for the three arguments.
	 */
	public NavigationMenuManager (MainActivity activity, com.google.android.material.navigation.NavigationView view, int i)
	{
		super ();
		if (getClass () == NavigationMenuManager.class)
			mono.android.TypeManager.Activate ("Seldaren.CompactForms.ActionBar.NavigationMenuManager, Seldaren.CompactForms", "Seldaren.CompactForms.MainActivity, Seldaren.CompactForms:Google.Android.Material.Navigation.NavigationView, Xamarin.Google.Android.Material:System.Int32, mscorlib", this, new java.lang.Object[] { activity, view, i });
	}


	public boolean onNavigationItemSelected (android.view.MenuItem item)
	{
		return n_onNavigationItemSelected (item);
	}

	private native boolean n_onNavigationItemSelected (android.view.MenuItem item);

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
