// Stand-in for androidx.drawerlayout's DrawerLayout (the AndroidX library is not served here); the code uses it as a
// type only.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	public DrawerLayout(Context context) {
		super(context);
	}
}
