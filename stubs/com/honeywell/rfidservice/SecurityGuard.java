// Stand-in for the Honeywell RFID service SDK's SecurityGuard (the SDK is not served here): the device
// authentication listener that it calls.
package com.honeywell.rfidservice;

public class SecurityGuard {
	public interface DeviceAuthListener {
		void onAuthFinish(boolean authenticated);
	}
}
