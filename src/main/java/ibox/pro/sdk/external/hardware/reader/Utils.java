/*
 * Static helpers for reader code. isAccessible asks the package manager whether any default
 * activity handles an intent, and gives false for a null context or intent. The two hex methods
 * convert bytes to and from upper-case two-digit pairs.
 */
package ibox.pro.sdk.external.hardware.reader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Reader helpers: whether an intent reaches an installed activity, and hex conversion.
 */
public class Utils {

    public static boolean isAccessible(Context context, Intent intent) {
        return context != null && intent != null
                && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static String byteArrayToHexString(byte[] data) {
        StringBuilder result = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xFF keeps negative bytes at two digits: (byte) -1 becomes "FF".
            result.append(String.format(Locale.ENGLISH, "%02X", b & 0xFF));
        }
        return result.toString();
    }

    public static byte[] hexStringToByteArray(String hex) {
        // A trailing odd character is ignored: "ABC" gives the single byte 0xAB.
        int length = hex.length() / 2;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
