// Stand-in for the ThingMagic reader library's read-exception listener (the library is not served here).
package com.thingmagic;

public interface ReadExceptionListener {
	void tagReadException(Reader reader, ReaderException exception);
}
