package com.belnozo.RFIDLibrary;

import java.util.Date;

/**
 * A tag as the reader reported it: its ID, protocol, the source and read point that saw it and,
 * where the inventory options asked for them, RSSI, TID, XPC, PC and the time it was seen.
 */
public final class DLRFIDTag
{
	private byte[]				Id;
	private short				Length;
	/**
	 * These are the defaults for tags built with the ID-only constructor: DLRFID_EPC_C1G2 and an
	 * empty read point, not null.
	 */
	private DLRFIDProtocol		Protocol = DLRFIDProtocol.DLRFID_EPC_C1G2;
	private DLRFIDLogicalSource	Source;
	private String				ReadPoint = "";
	private short				RSSI;
	private byte[]				TID;
	private byte[]				XPC;
	private byte[]				PC;
	private Date				TimeStamp;

	/**
	 * A tag known by its ID only, as the caller gives it for a tag command.
	 */
	protected DLRFIDTag(byte[] id, short length, DLRFIDLogicalSource source)
	{
		// The arrays are stored and returned as passed, not copied, so changes made through either
		// side show in this tag.
		Id = id;
		Length = length;
		Source = source;
	}

	protected DLRFIDTag(byte[] id, DLRFIDProtocol protocol, short length, DLRFIDLogicalSource source, String readPoint)
	{
		this(id, length, source);
		Protocol = protocol;
		ReadPoint = readPoint;
	}

	protected DLRFIDTag(byte[] id, DLRFIDProtocol protocol, short length, DLRFIDLogicalSource source, String readPoint, short rssi)
	{
		this(id, protocol, length, source, readPoint);
		RSSI = rssi;
	}

	protected DLRFIDTag(byte[] id, DLRFIDProtocol protocol, short length, DLRFIDLogicalSource source, String readPoint, short rssi, byte[] tid, Date timeStamp)
	{
		this(id, protocol, length, source, readPoint, rssi);
		TID = tid;
		TimeStamp = timeStamp;
	}

	protected DLRFIDTag(byte[] id, DLRFIDProtocol protocol, short length, DLRFIDLogicalSource source, String readPoint, short rssi, byte[] tid, byte[] xpc, Date timeStamp)
	{
		this(id, protocol, length, source, readPoint, rssi, tid, timeStamp);
		XPC = xpc;
	}

	protected DLRFIDTag(byte[] id, DLRFIDProtocol protocol, short length, DLRFIDLogicalSource source, String readPoint, short rssi, byte[] tid, byte[] xpc, byte[] pc, Date timeStamp)
	{
		this(id, protocol, length, source, readPoint, rssi, tid, xpc, timeStamp);
		PC = pc;
	}

	/**
	 * A tag built without an ID is not a valid object.
	 */
	public byte[] GetId() throws DLRFIDException
	{
		if (Id == null)
			throw new DLRFIDException("Invalid Object");
		return Id;
	}

	/**
	 * Length is stored as given and never checked against the length of Id.
	 */
	public short GetLength()
	{
		return Length;
	}

	public DLRFIDProtocol GetProtocol()
	{
		return Protocol;
	}

	public DLRFIDLogicalSource GetSource()
	{
		return Source;
	}

	public String GetReadPoint()
	{
		return ReadPoint;
	}

	/** Zero when the inventory did not ask for RSSI. */
	public short GetRSSI()
	{
		return RSSI;
	}

	/** Null when the inventory did not ask for the TID. */
	public byte[] GetTID()
	{
		return TID;
	}

	/**
	 * Null unless the tag was built with an XPC; GetPC and GetTimeStamp likewise return null when
	 * not given.
	 */
	public byte[] GetXPC()
	{
		return XPC;
	}

	public byte[] GetPC()
	{
		return PC;
	}

	public Date GetTimeStamp()
	{
		return TimeStamp;
	}
}
