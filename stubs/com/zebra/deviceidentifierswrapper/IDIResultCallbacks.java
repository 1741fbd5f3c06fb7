// Stand-in for the Zebra device identifiers wrapper's result callbacks (the library is not served here).
package com.zebra.deviceidentifierswrapper;

public interface IDIResultCallbacks {
	void onSuccess(String message);

	void onError(String message);

	void onDebugStatus(String message);
}
