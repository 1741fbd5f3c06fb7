// Stand-in for the drarilor reader SDK's CommunicationException (com.drarilor.inf, not served here): a transport
// error, carrying the reader error kind it was raised with.
package com.drarilor.inf;

import com.norrilin.ReaderException;

public class CommunicationException extends ReaderException {
	public CommunicationException(ERROR error, String message) {
		super(error, message);
	}
}
