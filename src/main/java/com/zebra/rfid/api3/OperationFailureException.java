package com.zebra.rfid.api3;

/**
 * A reader call that the reader could not carry out.
 */
public class OperationFailureException extends Exception {
	public OperationFailureException(String message) {
		super(message);
	}
}
