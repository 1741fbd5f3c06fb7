// Stand-in for the Zebra barcode scanner SDK's FirmwareUpdateEventListener (the vendor SDK is not served here).
package com.zebra.barcode.sdk;

public interface FirmwareUpdateEventListener {
	void onFirmwareUpdateEventReceived(FirmwareUpdateEventArgs args);
}
