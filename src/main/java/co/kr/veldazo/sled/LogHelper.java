/*
 * Writes a message to the Android log at error, warning, info or debug level for type 0 to 3.
 * Nothing is written when opt is false or when the type is outside that range.
 */
package co.kr.veldazo.sled;

import android.util.Log;

class LogHelper {
    public static void log(int type, boolean opt, String tag, String msg) {
        if (opt) {
            switch (type) {
                case 0:
                    Log.e(tag, msg);
                    break;
                case 1:
                    Log.w(tag, msg);
                    break;
                case 2:
                    Log.i(tag, msg);
                    break;
                case 3:
                    Log.d(tag, msg);
                    break;
            }
        }
    }
}
