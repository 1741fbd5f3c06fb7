package com.belnozo.RFIDLibrary;

/**
 * This class represents the virtual channel reserved types
 */
public final class DLRFIDChannelReservedType 
{
	
	/**
	 * The type code is reachable only inside the package through GetType.
	 */
	private String Type;
	
	/**
	 * Identifies a Remember Last Tag reserved Channel. This Virtual Channel "remembers" the latest tags that have been read.
	 */
	public static final DLRFIDChannelReservedType RememberLastTag = new DLRFIDChannelReservedType("T1");

	/**
	 * Identifies a normal Channel object.
	 */
	public static final  DLRFIDChannelReservedType StandardChannel = new DLRFIDChannelReservedType("T0");
	
	/**
	 * The private constructor limits the types to the two constants, so == comparison is
	 * sufficient.
	 */
	private DLRFIDChannelReservedType(String Type)
	{
		this.Type = Type;
	}
	
	protected String GetType()
	{
		return Type;
	}

}
