// Stand-in for the PC700 scan-engine GPIO control (the device's GPIO cannot be had here): it keeps the power and
// trigger lines; the trigger only rises while the engine is powered.
package com.mivevio.pc700.helper;

public class ScanGpio {
	private boolean power = false;
	private boolean trigger = false;

	public synchronized void openPower() {
		power = true;
	}

	public synchronized void openScan() {
		trigger = power;
	}

	public synchronized void closeScan() {
		trigger = false;
	}

	public synchronized boolean isPowered() {
		return power;
	}

	public synchronized boolean isTriggered() {
		return trigger;
	}
}
