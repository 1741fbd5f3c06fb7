// Stand-in for the IndicatorSeekBar library's view (the library is not served here); a type only.
package com.warkiz.widget;

import android.content.Context;
import android.view.View;

public class IndicatorSeekBar extends View {
	public IndicatorSeekBar(Context context) {
		super(context);
	}
}
