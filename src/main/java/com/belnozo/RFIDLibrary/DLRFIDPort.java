package com.belnozo.RFIDLibrary;

/**
 * Instances carry no value; only identity distinguishes the ports.
 */
public final class DLRFIDPort {
	private DLRFIDPort(){}

	/** Indicates the TCP communication protocol */
	public static final DLRFIDPort  DLRFID_TCP    = new DLRFIDPort(); 
	/** Indicates the RS232 communication protocol */
	public static final DLRFIDPort  DLRFID_RS232  = new DLRFIDPort();
	/** Indicates the USB communication protocol */
	public static final DLRFIDPort  DLRFID_USB    = new DLRFIDPort();
	/** Indicates the RS485 communication protocol */
	public static final DLRFIDPort  DLRFID_RS485  = new DLRFIDPort();
	/**
	 * This is the only port constant without its own doc comment.
	 */
	public static final DLRFIDPort  DLRFID_BT     = new DLRFIDPort();

	

}
