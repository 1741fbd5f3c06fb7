// Stand-in for the Chainway barcode SDK's keyboard-assistant decoder (the on-device keyboard-assistant app that cannot
// be had here): it is enabled when that app says so, which a test or a run sets with setEnabled.
package com.rscja.barcode.barcode2d;

import com.rscja.barcode.BarcodeDecoder;

public class KeyboardAssistantDecoder extends BarcodeDecoder {
	private static KeyboardAssistantDecoder single = null;
	private static boolean enabled = false;

	private KeyboardAssistantDecoder() {
	}

	public static synchronized KeyboardAssistantDecoder getInstance() {
		if (single == null) {
			single = new KeyboardAssistantDecoder();
		}
		return single;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean isEnabled) {
		enabled = isEnabled;
	}
}
