// Stand-in for the vendor SDK's StringConcat error-log helper (the vendor SDK is not served here): logs a message with
// a number appended as an error through the SDK's LogUtility.
package app.common.util.log;

import com.rscja.utility.LogUtility;

public class StringConcat {
	public static void logError(String msg, int value, String tag) {
		LogUtility.myLogErr(tag, msg + value);
	}
}
