// Stand-in for the terminal's barcode service ("barcodeRemoteService"): it holds the parameters set on it.
package com.bluebird.payment.barcode;

import java.util.HashMap;
import java.util.Map;

public class BarcodeRemoteServiceManager {
	private final Map<String, String> params = new HashMap<>();

	public synchronized int bcGetParameter(int index, String param) {
		String value = params.get(index + ":" + param);
		if (value == null) {
			return -1;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public synchronized int bcSetParameterEx(int index, String param, String value) {
		params.put(index + ":" + param, value);
		return 0;
	}

	public synchronized String bcGetParameterEx(int index, String param) {
		String value = params.get(index + ":" + param);
		return value == null ? "" : value;
	}
}
