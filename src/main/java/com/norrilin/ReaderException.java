package com.norrilin;

public class ReaderException extends Exception {
	public enum ERROR {
		PORT_OP_EORROR,
		UNDEFINE_EORROR
	}

	public final ERROR error;

	public ReaderException(ERROR error, String message) {
		super(message);
		this.error = error;
	}
}
