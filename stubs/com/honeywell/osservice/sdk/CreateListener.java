// Stand-in for the Honeywell OS service SDK's CreateListener (the SDK is not served here).
package com.honeywell.osservice.sdk;

public interface CreateListener {
	void onCreate(Object service);

	void onError(String message);
}
