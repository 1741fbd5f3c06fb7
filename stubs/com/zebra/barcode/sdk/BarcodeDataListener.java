// Stand-in for the Zebra barcode scanner SDK's BarcodeDataListener (the vendor SDK is not served here).
package com.zebra.barcode.sdk;

public interface BarcodeDataListener {
	void onBarcodeDataReceived(BarcodeDataEventArgs args);
}
