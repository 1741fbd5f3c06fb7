/*
 * Holds the settings of one select operation (a memory bank, a bit pointer and bit count, a mask
 * string and an end-bit value) as plain get/set fields with no range checks.
 */
package co.kr.veldazo.sled;

import android.util.Log;

class SelectParam
{
	private static final String TAG = "s";
	private int bank;
	/**
	 * Stored as short, so the bit pointer and bit count range over -32768..32767.
	 */
	private short bitPointer;
	private short bitCount;
	private String mask;
	private int selEndBit;
	/**
	 * 64 '0' characters; the constructor and reset() leave mask null rather than using this value.
	 */
	protected static String defaultMask = "0000000000000000000000000000000000000000000000000000000000000000";
	
	SelectParam()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "SelectParam");
		this.bank = 0;
		this.bitPointer = 0;
		this.bitCount = 0;
		this.mask = null;
		
		this.selEndBit = 0;
	}
	
	/**
	 * Restores the same values as the constructor, so a reused instance matches a new one.
	 */
	public final void reset()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "setDefault");
		this.bank = 0;
		this.bitPointer = 0;
		this.bitCount = 0;
		this.mask = null;
		
		this.selEndBit = 0;
	}
	
	public final int getBank()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getBank");
		return this.bank;
	}
	
	public final void setBank(int bank)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "setBank");
		this.bank = bank;
	}
	
	public final short getBitPointer()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getBitptr");
		
		return this.bitPointer;
	}
	
	public final void setBitPointer(short bitPointer)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "setBitptr");
		this.bitPointer = bitPointer;
	}
	
	public final short getBitCount()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getBitcnt");
		
		return this.bitCount;
	}
	
	public final void setBitCount(short bitCount)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "setBitcnt");
		this.bitCount = bitCount;
	}
	
	public final String getMask()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getMask");
		return this.mask;
	}
	
	public final void setMask(String mask)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "setMask");
		this.mask = mask;
	}
	
	public final int getSelEndBit()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getSelEndbit");
		return this.selEndBit;
	}
	
	public final void setSelEndBit(int value)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "setSelEndbit");
		this.selEndBit = value;
	}
}
