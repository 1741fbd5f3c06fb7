package com.belnozo.RFIDLibrary;

/**
 * RS232 parity and flow control settings.<br>
 */
public final class DLRFIDRS232Constants
{

    /*
     * The following flags are representing the possible values for RS232
     * connected device
     */
    public static final DLRFIDRS232Constants DLRS232_Parity_None = new DLRFIDRS232Constants(0);
    /**
     * Parity and flow control reuse the numbers 0 to 2, so the value alone does not say which
     * setting a constant is.
     */
    public static final DLRFIDRS232Constants DLRS232_Parity_Odd = new DLRFIDRS232Constants(1);
    public static final DLRFIDRS232Constants DLRS232_Parity_Even = new DLRFIDRS232Constants(2);

    /**
     * XonXoff is 2 and Hardware is 1, which is the reverse of the order they are declared in.
     */
    public static final DLRFIDRS232Constants DLRFID_RS232_FlowControl_XonXoff = new DLRFIDRS232Constants(2);
    public static final DLRFIDRS232Constants DLRFID_RS232_FlowControl_Hardware = new DLRFIDRS232Constants(1);
    public static final DLRFIDRS232Constants DLRFID_RS232_FlowControl_None = new DLRFIDRS232Constants(0);
 
    /**
     * Returns the int value of this object
     */
    public int getIntValue()
    {
        return lValue;
    }
    private int lValue;

    private DLRFIDRS232Constants(int value)
    {
        lValue = value;
    }
}
