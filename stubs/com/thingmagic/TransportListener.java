// Stand-in for the ThingMagic reader library's transport listener (the library is not served here).
package com.thingmagic;

public interface TransportListener {
	void message(boolean tx, byte[] data, int timeout);
}
