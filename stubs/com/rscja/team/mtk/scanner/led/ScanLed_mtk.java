// Stand-in for the Chainway MTK scan LED (the LED driver cannot be had here): it counts the blinks made while it is
// initialised.
package com.rscja.team.mtk.scanner.led;

import android.content.Context;

public class ScanLed_mtk {
	private boolean ready = false;
	private int blinks = 0;

	public synchronized void init(Context context) {
		ready = context != null;
	}

	public synchronized void blink() {
		if (ready) blinks++;
	}

	public synchronized void free() {
		ready = false;
	}

	public synchronized int getBlinks() {
		return blinks;
	}
}
