/*
 * Defines fixed identifier objects, one for each RF link setting of modulation, encoding and bit
 * rate. Each constant is a separate instance that holds no data, so settings can be told apart
 * only by comparing references.
 */
package com.belnozo.RFIDLibrary;

/**
 * Identifiers of the modulation, encoding and bit rate settings of the RF link
 */
public final class DLRFIDBitRate
{
	/**
	 * The three deprecated constants are objects of their own, so TX10RX40 == DSB_ASK_FM0_TX10RX40
	 * is false, and a test for one never matches the other.
	 */
	@Deprecated
    public static final DLRFIDBitRate TX10RX40			 	= new DLRFIDBitRate();
    @Deprecated
    public static final DLRFIDBitRate TX40RX40				= new DLRFIDBitRate();
    @Deprecated
    public static final DLRFIDBitRate TX40RX160				= new DLRFIDBitRate();
    
	/**
	 * equals is inherited from Object, so it behaves exactly like == for these constants.
	 */
	public static final DLRFIDBitRate DSB_ASK_FM0_TX10RX40      = new DLRFIDBitRate();
	public static final DLRFIDBitRate DSB_ASK_FM0_TX40RX40      = new DLRFIDBitRate();
	public static final DLRFIDBitRate DSB_ASK_FM0_TX40RX160     = new DLRFIDBitRate();
	public static final DLRFIDBitRate DSB_ASK_FM0_TX160RX400    = new DLRFIDBitRate();
	public static final DLRFIDBitRate DSB_ASK_M2_TX40RX160      = new DLRFIDBitRate();
	public static final DLRFIDBitRate PR_ASK_M4_TX40RX250       = new DLRFIDBitRate();
	public static final DLRFIDBitRate PR_ASK_M4_TX40RX300       = new DLRFIDBitRate();
	public static final DLRFIDBitRate PR_ASK_M2_TX40RX250       = new DLRFIDBitRate();
	public static final DLRFIDBitRate DSB_ASK_M4_TX40RX256      = new DLRFIDBitRate();
	public static final DLRFIDBitRate PR_ASK_M4_TX40RX320       = new DLRFIDBitRate();
	public static final DLRFIDBitRate PR_ASK_FM0_TX40RX640      = new DLRFIDBitRate();
	public static final DLRFIDBitRate PR_ASK_M4_TX80RX320       = new DLRFIDBitRate();
	public static final DLRFIDBitRate PR_ASK_M4_TX40RX256       = new DLRFIDBitRate();
}
