// Stand-in for the ThingMagic reader library's ReaderCommException (the library is not served here): the error a
// transport raises when it cannot reach the reader.
package com.thingmagic;

public class ReaderCommException extends ReaderException {
	public ReaderCommException(String message) {
		super(message);
	}
}
