// Stand-in for the ThingMagic reader library's read listener (the library is not served here).
package com.thingmagic;

public interface ReadListener {
	void tagRead(Reader reader, TagReadData tagReadData);
}
