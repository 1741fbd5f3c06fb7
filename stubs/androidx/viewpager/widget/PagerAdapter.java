// Stand-in for androidx.viewpager's PagerAdapter (the AndroidX library is not served here): the adapter contract
// that a pager calls, with the two position answers of getItemPosition.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	public Object instantiateItem(ViewGroup container, int position) {
		throw new UnsupportedOperationException("instantiateItem must be overridden");
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		throw new UnsupportedOperationException("destroyItem must be overridden");
	}

	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);
}
