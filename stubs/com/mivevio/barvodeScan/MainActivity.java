// Stand-in for the PC700 demo app's main screen (not part of this project): only its two shared scan flags are used.
package com.mivevio.barvodeScan;

import android.app.Activity;

public class MainActivity extends Activity {
	public static boolean isScanOpen = false;
	public static boolean isStartOpen = false;
}
