// Stand-in for the Honeywell RFID service SDK's firmware update listener (the SDK is not served here).
package com.honeywell.rfidservice;

public interface RfidFirmwareUpdateListener {
	void onProgressChanged(int progress);

	void onUpdateFailed();

	void onUpdateFinished();
}
