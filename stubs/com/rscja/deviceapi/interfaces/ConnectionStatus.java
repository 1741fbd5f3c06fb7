// Stand-in for the Chainway device API's ConnectionStatus (the vendor SDK is not served here).
package com.rscja.deviceapi.interfaces;

public enum ConnectionStatus {
	CONNECTED, CONNECTING, DISCONNECTED
}
