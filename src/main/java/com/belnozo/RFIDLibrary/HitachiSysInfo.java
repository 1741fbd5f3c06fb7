/*
 * Holds the system information of a Hitachi tag as plain values: the protected constructor sets
 * every field once and the public getters only read them, so an instance never changes after it is
 * built.
 */
package com.belnozo.RFIDLibrary;

/**
 * System information of a Hitachi tag as Hitachi_GetSystemInfo decodes it.
 */
public class HitachiSysInfo
{
	private short InfoFlags;
	private byte DSFID;
	private byte AFI;
	private byte MemSize;
	private byte ICRef;
	private byte BlockSize;
	private short NumBlocks;
	private short MaxTrans;
	private short WriteSlot;
	private short MaxCommandSize;

	/**
	 * Each argument is stored as given, in the same order as the fields, with no range or
	 * consistency check, so callers must pass them in this order.
	 */
	protected HitachiSysInfo(short infoFlags, byte DSFID, byte AFI, byte memSize, byte ICRef, byte blockSize, short numBlocks, short maxTrans, short writeSlot, short maxCommandSize)
	{
		this.InfoFlags = infoFlags;
		this.DSFID = DSFID;
		this.AFI = AFI;
		this.MemSize = memSize;
		this.ICRef = ICRef;
		this.BlockSize = blockSize;
		this.NumBlocks = numBlocks;
		this.MaxTrans = maxTrans;
		this.WriteSlot = writeSlot;
		this.MaxCommandSize = maxCommandSize;
	}

	/**
	 * Getters return the stored values unchanged, including the raw signed byte and short forms.
	 */
	public short GetInfoFlags() { return InfoFlags; }
	public byte GetDSFID() { return DSFID; }
	public byte GetAFI() { return AFI; }
	public byte GetMemSize() { return MemSize; }
	public byte GetICRef() { return ICRef; }
	public byte GetBlockSize() { return BlockSize; }
	public short GetNumBlocks() { return NumBlocks; }
	public short GetMaxTrans() { return MaxTrans; }
	public short GetWriteSlot() { return WriteSlot; }
	public short GetMaxCommandSize() { return MaxCommandSize; }
}
