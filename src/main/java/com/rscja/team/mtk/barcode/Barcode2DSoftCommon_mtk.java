/*
 * Shared helpers for a soft 2D scanner on MTK devices. A static reader returns the first line of a
 * proc file. Deprecated static helpers read and write integer states in hidden files on external
 * storage. Instance methods use the Context passed to the constructor: they read camera and
 * flashlight values from global settings, fall back to persistent system properties, and write the
 * scanner state to both stores. The static file helpers and the instance methods share no state.
 */
package com.rscja.team.mtk.barcode;

import android.content.Context;
import android.os.Environment;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

import com.rscja.utility.StringUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class Barcode2DSoftCommon_mtk {

	private static boolean debug = StringUtility.a;
	private static String TAG = StringUtility.b + "SoftCommon";

	public static boolean isMTK = true;

	public static int CameraID = 1;
	public static boolean isIris = false;
	
	/**
	 * Path is built once, at class load, from the external storage root; the leading dot makes the
	 * file hidden.
	 */
	@Deprecated
	public static String ScannerCameraIdFile = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ ".2DScannerId";
	@Deprecated
	public static String CameraStateFile = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ ".2DScannerCameraState";
	@Deprecated
	public static String ScannerStateFile = Environment.getExternalStorageDirectory() + File.separator + ".2DScannerState";

	/**
	 * Returns the first line of the proc file. Returns an empty string when the file is absent or
	 * reading throws, and null when the file exists but is empty, since readLine returns null at
	 * end of stream.
	 */
	public static String ReadMTKScanType() {

		Log.i(TAG, "-------ReadMTKScanType----------");
		String mScannerId = "";
		File file = null;

		FileInputStream instream = null;
		InputStreamReader inputreader = null;
		BufferedReader buffreader = null;

		try {
			file = new File("/proc/wtk_cameraInfo");// exists camera
			if (file.exists()) {
				instream = new FileInputStream("/proc/wtk_cameraInfo");
				inputreader = new InputStreamReader(instream);
				buffreader = new BufferedReader(inputreader, 4 * 1024);
				mScannerId = buffreader.readLine();
				Log.i(TAG, "ReadMTKScanType:" + mScannerId);
			}
		} catch (Exception e) {
			Log.i(TAG, "-------ReadMTKScanType----------ex=" + e.getMessage());
		} finally {
			// Streams are closed in finally so they are released even after a read error; errors
			// while closing are swallowed.
			try {
				if (instream != null) {
					instream.close();
				}
				if (instream != null) {
					inputreader.close();
				}
				if (instream != null) {
					buffreader.close();
				}
			} catch (Exception e2) {
			}
		}
		return mScannerId;
	}

	
	@Deprecated
	public static int readCameraState() {

		// -1 is the result for a missing file and for content that does not parse, e.g. "2" yields
		// 2 while "abc" throws NumberFormatException, which is caught and leaves -1.
		int mCameraState = -1;

		File file = new File(CameraStateFile);
		if (!file.exists()) {
			return -1;
		}

		FileInputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		try {
			inputStream = new FileInputStream(file);
			inputStreamReader = new InputStreamReader(inputStream);
			reader = new BufferedReader(inputStreamReader);
			String text = reader.readLine();
			mCameraState = Integer.parseInt(text);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
				inputStreamReader.close();
				reader.close();
			} catch (Exception e) {
			}
		}

		return mCameraState;
	}
	


	/**
	 * Creates the file if missing and opens its mode to 0666 so other processes can read and write
	 * it. Then it replaces the content with the state and a newline, e.g. 3 becomes "3\n", a line
	 * readLine-based readers can parse.
	 */
	public static void writeScannerState(int state) {

		File file = new File(ScannerStateFile);
		if (!file.exists()) {
			try {
				file.createNewFile();
				Runtime.getRuntime().exec("chmod 0666 " + ScannerStateFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		FileOutputStream fileOutputStream = null;
		try {
			// FileOutputStream without the append flag truncates, so only the latest state
			// remains.
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write((state + "\n").getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fileOutputStream.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Required by every *New method; they dereference it without a null check.
	 */
	private Context context = null;

	public Barcode2DSoftCommon_mtk(Context context) {
		this.context = context;
	}

	/**
	 * Global setting first, with -1 meaning unset, then the persistent property, so the result is
	 * -1 only when both are absent. The local variable shadows the static CameraID field, which is
	 * left unchanged.
	 */
	public int readCameraStateNew() {
		int CameraID = Settings.Global.getInt(context.getContentResolver(), "rscja.Camera", -1);
		if (CameraID == -1)
		{
			CameraID = SystemProperties.getInt("persist.sys.rscja.camera",-1);
		}
		return CameraID;
	}

	public int readFlashlightStateNew() {
		int LightID = Settings.Global.getInt(context.getContentResolver(), "rscja.Flashlight", -1);
		if (LightID == -1)
		{
			LightID = SystemProperties.getInt("persist.sys.rscja.flashlight",-1);
		}
		return LightID;
	}

	/**
	 * Writes the same value to both stores so readers of either one see it; the property is stored
	 * as the decimal string of state.
	 */
	public void writeScannerStateNew(int state) {
		Settings.Global.putInt(context.getContentResolver(), "rscja.Scanner", state);
		SystemProperties.set("persist.sys.rscja.scan",state+"");
	}
	
}
