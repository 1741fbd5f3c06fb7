package com.belnozo.RFIDLibrary;

/**
 * Each command method builds one request, sends it, waits for the reply that carries the same
 * packet ID and command code, and throws DLRFIDException unless the reply status is exactly
 * "Status_OK". All of them share the single Buffer field.
 */
public final class DLRFIDReader
{
	/**
	 * The tag is identified by its length AVP and its ID bytes, so Tag must already hold the ID
	 * that the reader reported. Data is sent as one data AVP, with Bank and Offset as separate
	 * short AVPs.
	 */
	protected void WriteTagData(String Source, DLRFIDTag Tag, short Bank, short Offset, byte []Data) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		// AddHeader returns the packet ID. The ID is kept so that GetPacket can pick out this
		// request's reply and not one meant for another request.
		short ID = Packet.AddHeader();
		// The packet length is the command size plus 10 plus the size each Add call returns, so
		// every AVP has to be added inside this sum. An AVP added outside it would not be counted.
		// The total is cast to short, so a request longer than 32767 bytes would wrap to a
		// negative length.
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x6f) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddShortAVP((short) 0x0F, Tag.GetLength()) +
									 Packet.AddDataAVP((short) 0x11, Tag.GetId()) +
									 Packet.AddShortAVP((short) 0x4e, Bank) +
									 Packet.AddShortAVP((short) 0x50, Offset) +
									 Packet.AddDataAVP((short) 0x4d, Data)));
		// A send failure and a missing reply both raise the same "@ Communication Error" message,
		// so callers cannot tell the two apart.
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		// The command code given here must equal the one passed to AddCommand, or the reply is
		// never matched.
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x6f);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		// Any status other than "Status_OK" becomes the exception message as it stands.
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}
	
	/**
	 * LockTag uses the same tag identification as WriteTagData, but the only other parameter it
	 * sends is the bank.
	 */
	protected void LockTag(String Source, DLRFIDTag Tag, short Bank) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x70) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddShortAVP((short) 0x0F, Tag.GetLength()) +
									 Packet.AddDataAVP((short) 0x11, Tag.GetId()) +
									 Packet.AddShortAVP((short) 0x4e, Bank)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x70);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}
	
	/**
	 * This is like WriteTagData with an extra Blocks AVP, which is written between Bank and
	 * Offset.
	 */
	protected void BlockWriteTagData(String Source, DLRFIDTag Tag, short Bank, short Blocks, short Offset, byte[] Data) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		// A Blocks value of 255 is replaced with 240 before it is sent. Every other value is sent
		// unchanged.
		if(Blocks == 255) Blocks = 240;
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x82) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddShortAVP((short) 0x0F, Tag.GetLength()) +
									 Packet.AddDataAVP((short) 0x11, Tag.GetId()) +
									 Packet.AddShortAVP((short) 0x4e, Bank) + 
									 Packet.AddShortAVP((short) 0x67, Blocks) +
									 Packet.AddShortAVP((short) 0x50, Offset) +
									 Packet.AddDataAVP((short) 0x4d, Data)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x82);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	/**
	 * bHoldKill is sent as a short, 1 for true and 0 for false.
	 */
	protected void ProgramID_EPC_C1G1(String Source, DLRFIDTag Tag, short NewLength, boolean bHoldKill) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x7e) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddShortAVP((short) 0x0F, Tag.GetLength()) +
									 Packet.AddDataAVP((short) 0x11, Tag.GetId()) +
									 Packet.AddShortAVP((short) 0x5e, NewLength) +
									 Packet.AddShortAVP((short) 0x57, bHoldKill ? (short)1 : (short)0)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x7e);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}
	
	/**
	 * Unlike the other tag commands, this one sends no tag length AVP. Only the current ID and the
	 * new ID bytes go with the source.
	 */
	protected void ProgramID_EPC119(String Source, DLRFIDTag Tag, byte []NewID) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x94) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddDataAVP((short) 0x11, Tag.GetId()) +
									 Packet.AddDataAVP((short) 0x4d, NewID)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x94);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	/**
	 * KillPwd is a short, so a password wider than 16 bits cannot be passed through this method.
	 */
	protected void KillTag_EPC_C1G1(String Source, DLRFIDTag Tag, short KillPwd) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x7f) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddShortAVP((short) 0x0F, Tag.GetLength()) +
									 Packet.AddDataAVP((short) 0x11, Tag.GetId()) +
									 Packet.AddShortAVP((short) 0x5e, KillPwd)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x7f);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}
	
	protected void AddReadPoint(String Source, String ReadPoint) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x5f) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddStringAVP((short) 0x22, ReadPoint)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x5f);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	protected void RemoveReadPoint(String Source, String ReadPoint) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x60) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddStringAVP((short) 0x22, ReadPoint)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x60);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	/**
	 * The returned value is the short AVP 0x57 from the reply. It is read before the status is
	 * checked.
	 */
	protected short GetReadPointInSource(String Source, String ReadPoint) throws DLRFIDException
	{
		short Result = 0;
		String Status;
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		// The read point AVP comes before the source AVP here, which is the reverse of the order
		// used in AddReadPoint.
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x78) + 10 +
									 Packet.AddStringAVP((short) 0x22, ReadPoint) +
									 Packet.AddStringAVP((short) 0xFB, Source)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x78);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		// If the reply has no 0x57 AVP, that error is thrown before the status is looked at. A
		// failing reply may therefore report the AVP error rather than its own status.
		try {Result = InPacket.getShortAVP((short) 0x57);
			 Status = InPacket.getAVPStatus();}
		catch (DLRFIDException e) {throw new DLRFIDException(e.toString());}
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
		return Result;
	}

	/**
	 * Type and Value are sent as int AVPs 0x6a and 0x6b. GetSourceConfiguration reads the value
	 * back from the same 0x6b code.
	 */
	protected void SetSourceConfiguration(String Source, int Type, int Value) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x8a) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddIntAVP((short) 0x6a, Type) +
									 Packet.AddIntAVP((short) 0x6b, Value)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x8a);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	/**
	 * This returns int AVP 0x6b from the reply. As in the other query methods, a missing AVP
	 * throws before the status is checked.
	 */
	protected int GetSourceConfiguration(String Source, int Type) throws DLRFIDException
	{
		int Result = 0;
		String Status;
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x8b) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source)  +
									 Packet.AddIntAVP((short) 0x6a, Type)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x8b);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		try {Result = InPacket.getIntAVP((short)0x6b);
			 Status = InPacket.getAVPStatus();}
		catch (DLRFIDException e) {throw new DLRFIDException(e.toString());}
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
		return Result;
	}

	/**
	 * AddNotifyTrigger and RemoveNotifyTrigger are keyed by channel instead of source. The trigger
	 * name uses AVP 0x20, the same code the read trigger methods use.
	 */
	protected void AddNotifyTrigger(String Channel, String NotifyTrigger) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x40) + 10 +
									 Packet.AddStringAVP((short) 0x1e, Channel) +
									 Packet.AddStringAVP((short) 0x20, NotifyTrigger)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x40);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	protected void RemoveNotifyTrigger(String Channel, String NotifyTrigger) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x42) + 10 +
									 Packet.AddStringAVP((short) 0x1e, Channel) +
									 Packet.AddStringAVP((short) 0x20, NotifyTrigger)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x42);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	/**
	 * The source and channel AVPs are the same ones RemoveSourceFromChannel sends, so the two
	 * calls take the same arguments.
	 */
	protected void AddSourceToChannel(String Channel, String Source) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x5d) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddStringAVP((short) 0x1e, Channel)));
		// The send result is kept in bRet and then tested before the reply is awaited.
		boolean bRet = Buffer.SendPacket(Packet);
		if (!bRet) throw new DLRFIDException("@ Communication Error");
		if (!bRet) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x5d);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	protected void RemoveSourceFromChannel(String Channel, String Source) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x5e) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddStringAVP((short) 0x1e, Channel)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x5e);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	/**
	 * Read triggers are tied to a source, while notify triggers are tied to a channel. Both use
	 * AVP 0x20 for the trigger name.
	 */
	protected void AddReadTrigger(String Source, String ReadTrigger) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x3f) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddStringAVP((short) 0x20, ReadTrigger)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x3f);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	protected void RemoveReadTrigger(String Source, String ReadTrigger) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x41) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddStringAVP((short) 0x20, ReadTrigger)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x41);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	/**
	 * The four Check methods send two names and return the short AVP 0x57 from the reply. The
	 * order of the two AVPs differs between the methods and is kept as written.
	 */
	protected short CheckSourceInChannel(String Channel, String Source) throws DLRFIDException
	{
		short Result = 0;
		String Status;
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x77) + 10 +
		 							 Packet.AddStringAVP((short) 0xFB, Source) +
		 							 Packet.AddStringAVP((short) 0x1e, Channel)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x77);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		try {Result = InPacket.getShortAVP((short) 0x57);
			 Status = InPacket.getAVPStatus();}
		catch (DLRFIDException e) {throw new DLRFIDException(e.toString());}
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
		return Result;
	}

	protected short CheckTriggerInChannel(String Channel, String Trigger) throws DLRFIDException
	{
		short Result = 0;
		String Status;
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x8f) + 10 +
									 Packet.AddStringAVP((short) 0x20, Trigger) +
									 Packet.AddStringAVP((short) 0x1e, Channel)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x8f);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		try {Result = InPacket.getShortAVP((short) 0x57);
			 Status = InPacket.getAVPStatus();}
		catch (DLRFIDException e) {throw new DLRFIDException(e.toString());}
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
		return Result;
	}

	protected short CheckSourceInTrigger(String Trigger, String Source) throws DLRFIDException
	{
		short Result = 0;
		String Status;
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x8e) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddStringAVP((short) 0x20, Trigger)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x8e);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		try {Result = InPacket.getShortAVP((short) 0x57);
			 Status = InPacket.getAVPStatus();}
		catch (DLRFIDException e) {throw new DLRFIDException(e.toString());}
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
		return Result;
	}

	protected short CheckChannelInTrigger(String Trigger, String Channel) throws DLRFIDException
	{
		short Result = 0;
		String Status;
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x90) + 10 +
									 Packet.AddStringAVP((short) 0x1e, Channel) +
									 Packet.AddStringAVP((short) 0x20, Trigger)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x90);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		try {Result = InPacket.getShortAVP((short) 0x57);
			 Status = InPacket.getAVPStatus();}
		catch (DLRFIDException e) {throw new DLRFIDException(e.toString());}
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
		return Result;
	}

	/**
	 * The bank here is sent with AVP code 0x4E, and the offset uses 0x71 instead of the 0x50 that
	 * the write methods use. 0x50 carries Length in this request.
	 */
	protected byte[] ReadTagData_EPC_C1G2(String Source, DLRFIDTag Tag, short Offset, short Bank, short Length) throws DLRFIDException
	{
		byte []Result = null;
		String Status;
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x96) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddShortAVP((short) 0x0F, Tag.GetLength()) +
									 Packet.AddDataAVP((short) 0x11, Tag.GetId()) +
									 Packet.AddShortAVP((short) 0x71, Offset) +
									 Packet.AddShortAVP((short) 0x4E, Bank) +
									 Packet.AddShortAVP((short) 0x50, Length)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x96);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		// Length is passed to getDataAVP as the expected size of data AVP 0x4D. The returned array
		// holds the bytes that were read, and the method returns null only if getDataAVP itself
		// returns null.
		try {Result = InPacket.getDataAVP((short) 0x4D, (int) Length);
			 Status = InPacket.getAVPStatus();}
		catch (DLRFIDException e) {throw new DLRFIDException(e.toString());}
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
		return Result;
	}
	

	/**
	 * This starts out null and is not assigned in this file. Every command method needs it set
	 * before it is called.
	 */
	private IOBuffer Buffer = null;

}
