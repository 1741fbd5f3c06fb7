package com.belnozo.RFIDLibrary;

/**
 * The following values represent the possible values for a regulations' field.
 */
public final class DLRFIDRFRegulations
{
    /*
     * ETSI EN 302 208 frequency bands (Europe).
     */

    public static final DLRFIDRFRegulations ETSI_302208 = new DLRFIDRFRegulations((short) 0);
    /*
     * ETSI EN 300 220 frequency bands (Europe)
     */
    public static final DLRFIDRFRegulations ETSI_300220 = new DLRFIDRFRegulations((short) 1);
    /*
     * FCC regulations
     */
    public static final DLRFIDRFRegulations FCC_US = new DLRFIDRFRegulations((short) 2);
    /*
     * Regulations for Malaysia
     */
    public static final DLRFIDRFRegulations MALAYSIA = new DLRFIDRFRegulations((short) 3);
    
    /*
     * Regulations for Japan
     */
    public static final DLRFIDRFRegulations JAPAN = new DLRFIDRFRegulations((short) 4);
    /*
     * Regulations for Korea
     */
    public static final DLRFIDRFRegulations KOREA = new DLRFIDRFRegulations((short) 5);
    
    /*
     * Regulations for Australia
     */
    public static final DLRFIDRFRegulations AUSTRALIA = new DLRFIDRFRegulations((short) 6);
    /*
     * Regulations for China
     */
    public static final DLRFIDRFRegulations CHINA = new DLRFIDRFRegulations((short) 7);
    /*
     * Regulations for Taiwan
     */
    public static final DLRFIDRFRegulations TAIWAN = new DLRFIDRFRegulations((short) 8);
    /*
     * Regulations for Singapore
     */
    public static final DLRFIDRFRegulations SINGAPORE = new DLRFIDRFRegulations((short) 9);
    /*
     * Regulations for Brazil
     */
    public static final DLRFIDRFRegulations BRAZIL = new DLRFIDRFRegulations((short) 10);
    /*
     * Regulations JAPAN T106
     */
    public static final DLRFIDRFRegulations JAPAN_STD_T106 = new DLRFIDRFRegulations((short) 11);
    
    /*
     * Regulations JAPAN T107
     */
    public static final DLRFIDRFRegulations JAPAN_STD_T107 = new DLRFIDRFRegulations((short) 12);
    
    /*
     * Regulations PERU
     */
    public static final DLRFIDRFRegulations PERU = new DLRFIDRFRegulations((short) 13);
    
    /*
     * Regulations SOUTH_AFRICA
     */
    public static final DLRFIDRFRegulations SOUTH_AFRICA = new DLRFIDRFRegulations((short) 14);
    
    /**
     * Returns the short value of this object
     */
    public short getshortValue()
    {
        return lValue;
    }
    /**
     * Package-private, so package code can read or change the value without the getter.
     */
    short lValue;

    /**
     * Protected, so codes beyond 0 to 14 can be created outside this class.
     */
    protected DLRFIDRFRegulations(short value)
    {
        lValue = value;
    }
}
