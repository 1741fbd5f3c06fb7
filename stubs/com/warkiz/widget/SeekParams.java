// Stand-in for the IndicatorSeekBar library's seek event (the library is not served here); a type only.
package com.warkiz.widget;

public class SeekParams {
}
