package com.belnozo.RFIDLibrary;

/**
 * Select / unselect options<br>
 */
public class DLRFIDSelUnselOptions {
	
	/**
     * Select the tag matches
     */
	public static final DLRFIDSelUnselOptions SEL_EQUAL       = new DLRFIDSelUnselOptions((short)0);

    /**
     * Select the tag does not match
     */
    public static final DLRFIDSelUnselOptions SEL_NOT_EQUAL  = new DLRFIDSelUnselOptions((short)1);

    /**
     * Select the tag is greater than
     */
    public static final DLRFIDSelUnselOptions SEL_GREATER_THAN   = new DLRFIDSelUnselOptions((short)2);
    
    
    /**
     * Select the tag is lower than
     */
    public static final DLRFIDSelUnselOptions SEL_LOWER_THAN    = new DLRFIDSelUnselOptions((short)3);

    /**
     * Unselect the tag matches
     */
    public static final DLRFIDSelUnselOptions UNS_EQUAL      = new DLRFIDSelUnselOptions((short)4);

   
    /**
     * Unselect the tag does not match
     */
    public static final DLRFIDSelUnselOptions UNS_NOT_EQUAL = new DLRFIDSelUnselOptions((short)5);

   
    /**
     * Unselect the tag is greater than
     */
    public static final DLRFIDSelUnselOptions UNS_GREATER_THAN  = new DLRFIDSelUnselOptions((short)6);
    
    /**
     * Unselect the tag is lower than
     */
    public static final DLRFIDSelUnselOptions UNS_LOWER_THAN   = new DLRFIDSelUnselOptions((short)7);



    /**
     * Returns the short value of this object
     */
    public short getShortValue()
    {
        // Values 0 to 3 are select options and 4 to 7 are the matching unselect options; UNS_EQUAL
        // is SEL_EQUAL plus 4.
        return lValue;
    }
    private short lValue;

    /**
     * A private constructor keeps the eight codes the only possible values.
     */
    private DLRFIDSelUnselOptions(short value)
    {
        lValue = value;
    }


	

}
