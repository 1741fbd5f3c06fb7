package com.belnozo.RFIDLibrary;

/**
 * This class defines the possible status values of a read point (antenna)
 */
public final class DLRFIDReadPointStatus {
	
	/** Definition of the good status of the antenna */
	public static final DLRFIDReadPointStatus STATUS_GOOD = new DLRFIDReadPointStatus(); 
	
	/** Definition of the poor status of the antenna */
	public static final DLRFIDReadPointStatus STATUS_POOR  = new DLRFIDReadPointStatus();
	
	/** Definition of the bad status of the antenna */
	public static final DLRFIDReadPointStatus STATUS_BAD  = new DLRFIDReadPointStatus();
}
