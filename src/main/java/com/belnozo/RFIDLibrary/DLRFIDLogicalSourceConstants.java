package com.belnozo.RFIDLibrary;

/**
 * Sources specific options identifiers.<br>
 * Can assume one of these values:
 * <ul>
 * <li>Session management for EPC_C1G2 sources: EPC_C1G2_SESSION_S0,
 * EPC_C1G2_SESSION_S1, EPC_C1G2_SESSION_S2, EPC_C1G2_SESSION_S3</li>
 * <li>Tag target management for EPC_C1G2 sources: EPC_C1G2_TARGET_A,
 * EPC_C1G2_TARGET_B</li>
 * <li>Tag selected state management for EPC_C1G2 sources:
 * EPC_C1G2_SELECTED_YES, EPC_C1G2_SELECTED_NO, EPC_C1G2_All_SELECTED</li>
 * <li>DESB subcarrier management for ISO18000_6B sources: ISO18006B_DESB_ON,
 * ISO18006B_DESB_OFF</li>
 * </ul>
 *
 */
public final class DLRFIDLogicalSourceConstants
{

    /**
     * Session S0
     */
    public static final DLRFIDLogicalSourceConstants EPC_C1G2_SESSION_S0 = new DLRFIDLogicalSourceConstants(0);
    /**
     * Session S1
     */
    public static final DLRFIDLogicalSourceConstants EPC_C1G2_SESSION_S1 = new DLRFIDLogicalSourceConstants(1);
    /**
     * Session S2
     */
    public static final DLRFIDLogicalSourceConstants EPC_C1G2_SESSION_S2 = new DLRFIDLogicalSourceConstants(2);
    /**
     * Session S3
     */
    public static final DLRFIDLogicalSourceConstants EPC_C1G2_SESSION_S3 = new DLRFIDLogicalSourceConstants(3);

    /**
     * Target A
     */
    public static final DLRFIDLogicalSourceConstants EPC_C1G2_TARGET_A = new DLRFIDLogicalSourceConstants(0);
    /**
     * Target B
     */
    public static final DLRFIDLogicalSourceConstants EPC_C1G2_TARGET_B = new DLRFIDLogicalSourceConstants(1);

    /**
     * All the EPC C1G2 tags with SL asserted will be read
     */
    public static final DLRFIDLogicalSourceConstants EPC_C1G2_SELECTED_YES = new DLRFIDLogicalSourceConstants(3);
    /**
     * All the EPC C1G2 tags with SL NOT asserted will be read
     */
    public static final DLRFIDLogicalSourceConstants EPC_C1G2_SELECTED_NO = new DLRFIDLogicalSourceConstants(2);
    /**
     * All the EPC C1G2 tags (any value of SL) will be read
     */
    public static final DLRFIDLogicalSourceConstants EPC_C1G2_All_SELECTED = new DLRFIDLogicalSourceConstants(0);

    /**
     * DSB ASK On
     */
    public static final DLRFIDLogicalSourceConstants ISO18006B_DESB_ON = new DLRFIDLogicalSourceConstants(1);
    /**
     * DSB ASK Off
     */
    public static final DLRFIDLogicalSourceConstants ISO18006B_DESB_OFF = new DLRFIDLogicalSourceConstants(0);

    /**
     * Returns the int value of this object
     */
    public int getIntValue()
    {
        return lValue;
    }
    /**
     * Values are shared between option groups, so the int alone does not identify a constant:
     * TARGET_B, SESSION_S1 and DESB_ON all give 1, and SESSION_S0, TARGET_A, All_SELECTED and
     * DESB_OFF all give 0.
     */
    private int lValue;

    /**
     * The private constructor fixes the set of options to the constants above.
     */
    private DLRFIDLogicalSourceConstants(int value)
    {
        lValue = value;
    }
}
