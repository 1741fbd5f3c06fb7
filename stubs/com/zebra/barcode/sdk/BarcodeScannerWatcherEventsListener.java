// Stand-in for the Zebra barcode scanner SDK's scanner watcher listener (the vendor SDK is not served here).
package com.zebra.barcode.sdk;

public interface BarcodeScannerWatcherEventsListener {
	void onScannerAppeared(ScannerAppearedEventArgs args);

	void onScannerConnected(ScannerConnectedEventArgs args);

	void onScannerDisappeared(ScannerDisappearedEventArgs args);

	void onScannerDisconnected(ScannerDisconnectedEventArgs args);
}
