// Stand-in for the Chainway device API's IBluetoothData (the vendor SDK is not served here): its BLE data listener.
package com.rscja.deviceapi.interfaces;

public interface IBluetoothData {
	interface OnBleDataChangeListener {
		void receive(byte[] data);
	}
}
