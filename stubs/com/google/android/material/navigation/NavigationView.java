// Stand-in for Google Material's NavigationView (the library is not served here): a type and its item listener.
package com.google.android.material.navigation;

import android.content.Context;
import android.view.MenuItem;
import android.widget.FrameLayout;

public class NavigationView extends FrameLayout {
	/**
	 * Only a Context constructor here, unlike Material's NavigationView, which also takes an
	 * AttributeSet for XML layouts.
	 */
	public NavigationView(Context context) {
		super(context);
	}

	public interface OnNavigationItemSelectedListener {
		boolean onNavigationItemSelected(MenuItem item);
	}
}
