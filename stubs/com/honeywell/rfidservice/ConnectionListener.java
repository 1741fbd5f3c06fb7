// Stand-in for the Honeywell RFID service SDK's connection listener (the SDK is not served here).
package com.honeywell.rfidservice;

public interface ConnectionListener {
	void onConnected(Object device);

	void onDisconnected(Object device);
}
