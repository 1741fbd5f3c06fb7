package com.belnozo.RFIDLibrary;

/**
 * Private constructor; the constants below are the only instances and are compared by identity.
 */
public final class DLRFIDProtocol {
	private DLRFIDProtocol(){}

	/** Indicates the ISO18000_6b protocol */
    public static final DLRFIDProtocol     DLRFID_ISO18000_6b  = new DLRFIDProtocol(); 
	/** Indicates the EPC 1.19 protocol */
	public static final DLRFIDProtocol     DLRFID_EPC119       = new DLRFIDProtocol();
	/** Indicates the EPC Class1 Gen1 protocol */
	public static final DLRFIDProtocol     DLRFID_EPC_C1G1     = new DLRFIDProtocol();
	/** Indicates the ISO18000_6a protocol */
	public static final DLRFIDProtocol     DLRFID_ISO18000_6a  = new DLRFIDProtocol();
	/** Indicates The EPC_C1GEN2 protocol */
	public static final DLRFIDProtocol DLRFID_EPC_C1G2   = new DLRFIDProtocol();
	/** Indicates multiple protocols */
	public static final DLRFIDProtocol DLRFID_MULTYPROTOCOL = new DLRFIDProtocol();
}
