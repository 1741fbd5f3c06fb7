// Stand-in for the Newland soft-decode engine's JNI bridge (the engine cannot be had here). It keeps the settings, the
// timeout and the scanning callback; a test or a run holds a barcode in front of the camera with present(aim, data).
package com.dawn.decoderapijni;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoftEngine {
	private static final SoftEngine single = new SoftEngine();
	final Map<String, String> settings = new LinkedHashMap<String, String>();
	ScanningCallback callback = null;
	int timeoutMs = 5000;
	String presentedAim = null;
	byte[] presentedData = null;
	private boolean engineOpen = false;
	private int focusDecode = 0;
	private int focusCalibrations = 0;

	public interface ScanningCallback {
		int onScanningCallback(int event, int param1, byte[] buffer, int length);
	}

	public static SoftEngine getInstance() {
		return single;
	}

	public synchronized int ScanSet(String key, String lvalue, String rValue) {
		if (key == null || key.isEmpty() || lvalue == null) return -1;
		settings.put(key + "." + lvalue, rValue);
		return 0;
	}

	public synchronized String ScanGet(String key, String lvalue) {
		return settings.get(key + "." + lvalue);
	}

	public synchronized void setFocusDecodeEnable(int enable) {
		focusDecode = enable;
	}

	public synchronized void setFocusDecodeCalibration() {
		if (focusDecode == 1) focusCalibrations++;
	}

	public synchronized void setScanningCallback(ScanningCallback callback) {
		this.callback = callback;
	}

	public synchronized boolean Open() {
		engineOpen = true;
		return true;
	}

	public synchronized boolean Close() {
		boolean was = engineOpen;
		engineOpen = false;
		return was;
	}

	public String getDecodeVersion() {
		return "SoftEngine stand-in 1.0";
	}

	public synchronized void setScanTimeout(int ms) {
		timeoutMs = ms;
	}

	/** What the camera sees: the AIM id and the data of a barcode; a null aim takes it away. */
	public synchronized void present(String aim, byte[] data) {
		presentedAim = aim;
		presentedData = data;
		notifyAll();
	}
}
