package com.belnozo.RFIDLibrary;

/**
 * Matching parameter identifiers.<br>
 */
public class DLRFIDMatchingParams
{

    /*
     * RF matching algorithm option
     */
    public static final DLRFIDMatchingParams RPCMATCHRFALG = new DLRFIDMatchingParams(14);
    /**
     * Package-private, so classes in this package may read or change the value directly.
     */
    int lValue;

    /**
     * Returns the int value of this object
     */
    public int getIntValue()
    {
        return lValue;
    }

    /**
     * Protected rather than private, so subclasses or package classes can create further
     * identifiers.
     */
    protected DLRFIDMatchingParams(int value)
    {
        lValue = value;
    }
}
