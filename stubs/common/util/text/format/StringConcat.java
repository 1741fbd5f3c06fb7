// Stand-in for the vendor SDK's StringConcat log helper (the vendor SDK is not served here): logs a message with a
// number appended through the SDK's LogUtility.
package common.util.text.format;

import com.rscja.utility.LogUtility;

public class StringConcat {
	public static void log(String msg, int value, String tag) {
		LogUtility.myLogDebug(tag, msg + value);
	}
}
