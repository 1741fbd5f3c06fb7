// Stand-in for the Zebra barcode scanner SDK's BinaryDataListener (the vendor SDK is not served here).
package com.zebra.barcode.sdk;

public interface BinaryDataListener {
	void onBinaryDataReceived(BinaryDataEventArgs args);
}
