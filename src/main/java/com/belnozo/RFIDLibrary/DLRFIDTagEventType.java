package com.belnozo.RFIDLibrary;

/**
 * Kind of event reported for a tag; the constants are the only instances and are compared by identity.
 */
public final class DLRFIDTagEventType {
	/**
	 * Private so the four constants below are the only values. Being plain objects, not an enum,
	 * they cannot be used in a switch.
	 */
	private DLRFIDTagEventType(){}

	/** The tag has been seen once */
	public static final DLRFIDTagEventType  TAG_GLIMPSED  = new DLRFIDTagEventType();
	/** The tag has been seen the observed-threshold number of times */
	public static final DLRFIDTagEventType  TAG_OBSERVED  = new DLRFIDTagEventType();
	/** The tag has left the field */
	public static final DLRFIDTagEventType  TAG_LOST      = new DLRFIDTagEventType();
	/** The reader sent an event code that is not known */
	public static final DLRFIDTagEventType  TAG_UNKNOWN   = new DLRFIDTagEventType();
}
