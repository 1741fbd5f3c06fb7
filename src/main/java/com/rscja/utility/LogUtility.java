/*
 * A static logging facade over android.util.Log. It prefixes and shortens tags, and it can also
 * append timestamped lines to a file through FileUtility. Two static switches control it: debug
 * gates logcat output for the debug and info levels, and isWriteLog gates file writes for all four
 * levels. Error and verbose messages always reach logcat.
 */
package com.rscja.utility;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtility {
	/**
	 * The default target sits at the root of external storage. The three-argument setWriteLog can
	 * replace it.
	 */
	static File pathFile = new File(Environment.getExternalStorageDirectory() + File.separator + "DeviceAPI_Log.txt");
	private static String logPrefix = "CW_API_";
	private static boolean debug = false;
	private static boolean isWriteLog = false;

	private static String getDateTime() {
		// A new formatter on each call means concurrent callers never share a SimpleDateFormat,
		// which is not thread-safe.
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return formatter.format(date);
	}

	private static String getTAG(String tag) {

		String t = logPrefix;
		if(tag != null && tag.length() > 0) {
			t += tag;
		}
		// Example: "CW_API_" (7 chars) plus a 20-char tag gives 27 chars, which is cut to 23, so
		// only the first 16 chars of the tag remain. A null or empty tag yields just "CW_API_".
		if (t.length() > 23) {
			return t.substring(0, 23); //Log tag must be 23 or fewer characters
		} else {
			return t;
		}
	}

	public static boolean isDebug() {
		return debug;
	}
	
	public static void myLogDebug(String tag, String msg) {

		if (debug) {
			// The message body repeats the full, untruncated tag, so a shortened logcat tag loses
			// nothing.
			Log.d(getTAG(tag), tag + "==>" + msg);
		}
		if (isWriteLog) {
			writeLog(tag, msg);
		}

	}

	public static void myLogErr(String tag, String msg) {

		Log.e(getTAG(tag), tag + "==>" + msg);

		if (isWriteLog) {
			writeLog(tag, msg);
		}

	}

	public static void myLogInfo(String tag, String msg) {

		if (debug) {
			Log.i(getTAG(tag), tag + "==>" + msg);
		}
		if (isWriteLog) {
			writeLog(tag, msg);
		}

	}
	
	public static void myLogV(String tag, String msg) {

		Log.v(getTAG(tag), tag + "==>" + msg);

		if (isWriteLog) {
			writeLog(tag, msg);
		}

	}


	public static void setDebug(boolean debug) {
		LogUtility.debug = debug;
	}

	public static void setWriteLog(boolean writeLog) {
		LogUtility.isWriteLog = writeLog;
	}

	/**
	 * Synchronized so that appends from several threads do not interleave. Each line is the
	 * timestamp, three spaces, the tag, "==>" and the message.
	 */
	private static synchronized void writeLog(String tag, String msg) {
		String str = getDateTime() +"   "+ tag + "==>" + msg;
		FileUtility.WriteFile(pathFile, str, true);
	}

	/**
	 * The flag is always applied. The path changes only when both strings are non-empty and the
	 * directory exists or mkdirs creates it; otherwise the previous pathFile stays.
	 */
	public static void setWriteLog(boolean writeLog, String dirPath, String fileName) {
		LogUtility.isWriteLog = writeLog;
		if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(fileName)) {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (dir.exists()) {
				pathFile = new File(dir + File.separator + fileName);
			}
		}
	}
}
