package com.zebra.rfid.api3;

/**
 * A reader call made with arguments it does not accept.
 */
public class InvalidUsageException extends Exception {
	public InvalidUsageException(String message) {
		super(message);
	}
}
