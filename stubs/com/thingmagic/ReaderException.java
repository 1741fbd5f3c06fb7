// Stand-in for the ThingMagic reader library's ReaderException (the library is not served here).
package com.thingmagic;

public class ReaderException extends Exception {
	public ReaderException(String message) {
		super(message);
	}
}
