package com.belnozo.RFIDLibrary;
import java.util.ArrayList;
import java.util.Arrays;

/** Class DLRFIDReader. */
public final class DLRFIDReader
{
	/** I/O buffer used to send requests to the reader and to receive its replies. */
	private IOBuffer Buffer;

	/** Change the password of a block group of a Fujitsu tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param BlockGroup Block group.
	 * @param OldPassword Current password.
	 * @param NewPassword New password.
	 * @param Timeout Timeout of the command. */
	protected void Fujitsu_ChgBlockGroupPassword(String SessionName, DLRFIDTag Tag, byte BlockGroup, int OldPassword, int NewPassword, int Timeout) throws DLRFIDException
	{
		// Ten bytes: a leading 0, the block group, then both passwords high byte first, so
		// 0x12345678 is sent as 0x12, 0x34, 0x56, 0x78.
		byte[] Data = {0, BlockGroup,
				(byte)((OldPassword&0xFF000000)>>24), (byte)((OldPassword&0x00FF0000)>>16), (byte)((OldPassword&0x0000FF00)>>8), (byte)(OldPassword&0x000000FF),
				(byte)((NewPassword&0xFF000000)>>24), (byte)((NewPassword&0x00FF0000)>>16), (byte)((NewPassword&0x0000FF00)>>8), (byte)(NewPassword&0x000000FF)};
		try
		{
			// Command 10 carries the 10-byte payload and expects no reply bytes.
			CustomCMD_EPC_C1G2(SessionName,Tag,(byte)10,(short)10,Data,(short)0,Timeout);
		}
		catch(DLRFIDException e)
		{
			// Any failure is rethrown as a new DLRFIDException that carries the text of the
			// original one. Every wrapper in this class does the same.
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Burst write on a Fujitsu tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Bank Memory bank.
	 * @param Address Start address.
	 * @param Length Number of bytes to write.
	 * @param Bytes Bytes to write.
	 * @return the first byte of the reply. */
	protected byte Fujitsu_BurstWrite(String SessionName, DLRFIDTag Tag, byte Bank, short Address, byte Length, byte[] Bytes) throws DLRFIDException
	{
		// The payload is a 4-byte prefix (bank, address high, address low, length) followed by the
		// data, so Length 8 gives 12 bytes. Bytes must hold at least Length bytes, or the copy
		// below throws.
		short DataLength = (short)(Length+4);
		byte[] Data = new byte[DataLength];
		Data[0] = Bank;
		// The address is sent high byte first, so 0x0123 becomes 0x01, 0x23.
		Data[1] = (byte)((Address&0xFF00)>>8);
		Data[2] = (byte)(Address&0x00FF);
		Data[3] = Length;
		System.arraycopy(Bytes,0,Data,4,Length);
		try
		{
			// One reply byte is requested, and only that first byte is returned to the caller.
			return CustomCMD_EPC_C1G2(SessionName,Tag,(byte)11,DataLength,Data,(short)1)[0];
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Burst write on a Fujitsu tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Bank Memory bank.
	 * @param Address Start address.
	 * @param Length Number of bytes to write.
	 * @param Bytes Bytes to write.
	 * @param Timeout Timeout of the command.
	 * @return the first byte of the reply. */
	protected byte Fujitsu_BurstWrite(String SessionName, DLRFIDTag Tag, byte Bank, short Address, byte Length, byte[] Bytes, int Timeout) throws DLRFIDException
	{
		// Same layout as the overload without a timeout: a 4-byte prefix plus Length data bytes,
		// and Bytes must hold at least Length of them.
		short DataLength = (short)(Length+4);
		byte[] Data = new byte[DataLength];
		Data[0] = Bank;
		Data[1] = (byte)((Address&0xFF00)>>8);
		Data[2] = (byte)(Address&0x00FF);
		Data[3] = Length;
		System.arraycopy(Bytes,0,Data,4,Length);
		try
		{
			// Same as the overload without a timeout, except that Timeout is passed to the
			// command.
			return CustomCMD_EPC_C1G2(SessionName,Tag,(byte)11,DataLength,Data,(short)1,Timeout)[0];
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Burst erase on a Fujitsu tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Bank Memory bank.
	 * @param Address Start address.
	 * @param Length Number of bytes to erase.
	 * @return the first byte of the reply. */
	protected byte Fujitsu_BurstErase(String SessionName, DLRFIDTag Tag, byte Bank, short Address, byte Length) throws DLRFIDException
	{
		// Four bytes: the bank, the address high byte first, then the length. Nothing follows
		// them, unlike the burst write.
		byte[] Data = {Bank, (byte)((Address&0xFF00)>>8), (byte)(Address&0x00FF), Length};
		try
		{
			// Two reply bytes are requested, but only the first is returned.
			return CustomCMD_EPC_C1G2(SessionName,Tag,(byte)12,(short)4,Data,(short)2)[0];
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Burst erase on a Fujitsu tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Bank Memory bank.
	 * @param Address Start address.
	 * @param Length Number of bytes to erase.
	 * @param Timeout Timeout of the command.
	 * @return the first byte of the reply. */
	protected byte Fujitsu_BurstErase(String SessionName, DLRFIDTag Tag, byte Bank, short Address, byte Length, int Timeout) throws DLRFIDException
	{
		byte[] Data = {Bank, (byte)((Address&0xFF00)>>8), (byte)(Address&0x00FF), Length};
		try
		{
			return CustomCMD_EPC_C1G2(SessionName,Tag,(byte)12,(short)4,Data,(short)2,Timeout)[0];
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Return the UID of an EM4325 tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @return the UID (the reply holds its length in the first byte). */
	protected byte[] EM4325_GetUID(String SessionName, DLRFIDTag Tag) throws DLRFIDException
	{
		try
		{
			// Thirteen reply bytes are requested. Byte 0 gives the UID length and the UID follows
			// from byte 1, so that length must stay within the bytes the reply holds.
			byte[] Reply = CustomCMD_EPC_C1G2(SessionName,Tag,(byte)19,(short)0,null,(short)13);
			byte UIDLength = Reply[0];
			// UIDLength is a signed byte, so a first reply byte above 127 makes the array size
			// negative.
			byte[] UID = new byte[UIDLength];
			for (int i=0; i<UIDLength; i++) UID[i] = Reply[i+1];
			return UID;
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Return the UID of an EM4325 tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Timeout Timeout of the command.
	 * @return the UID (the reply holds its length in the first byte). */
	protected byte[] EM4325_GetUID(String SessionName, DLRFIDTag Tag, int Timeout) throws DLRFIDException
	{
		try
		{
			byte[] Reply = CustomCMD_EPC_C1G2(SessionName,Tag,(byte)19,(short)0,null,(short)13,Timeout);
			byte UIDLength = Reply[0];
			byte[] UID = new byte[UIDLength];
			for (int i=0; i<UIDLength; i++) UID[i] = Reply[i+1];
			return UID;
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Return the sensor data of an EM4325 tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param SendUID true to get the UID too.
	 * @param NewSample true to request a new sample.
	 * @return the sensor data. */
	protected EM4325TagData EM4325_GetSensorData(String SessionName, DLRFIDTag Tag, boolean SendUID, boolean NewSample) throws DLRFIDException
	{
		try
		{
			// Bit 0 asks for the UID and bit 1 for a new sample. Both can be set, giving 3.
			byte[] Flags = new byte[1];
			int ReplyLength;
			if (SendUID)
			{
				Flags[0] = 1;
				// With the UID the reply is 21 bytes: 8 bytes of sensor data and time, a length
				// byte at index 8, then the UID from index 9.
				ReplyLength = 21;
			}
			else ReplyLength = 8;
			if (NewSample) Flags[0] |= 2;

			byte[] Reply = CustomCMD_EPC_C1G2(SessionName,Tag,(byte)20,(short)1,Flags,(short)ReplyLength);
			EM4325TagData Data = new EM4325TagData();
			byte[] SensorData = new byte[4];
			// Only three bytes are copied into each 4-byte array, so the fourth byte of SensorData
			// and of UTC is always 0.
			for (int i=0; i<3; i++) SensorData[i] = Reply[i];
			byte[] UTC = new byte[4];
			for (int i=0; i<3; i++) UTC[i] = Reply[i+3];
			byte[] UID = null;
			if (SendUID)
			{
				// UID length at byte 8, UID from byte 9
				byte UIDLength = Reply[8];
				UID = new byte[UIDLength];
				// The UID has to end within the 21 requested bytes, so UIDLength can be at most
				// 12.
				for (int i=0; i<UIDLength; i++) UID[i] = Reply[i+9];
			}
			Data.SetSensordata(SensorData);
			Data.SetUTC(UTC);
			// UID stays null when SendUID is false.
			Data.SetUID(UID);
			return Data;
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Send an SPI command through an EM4325 tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Settings SPI settings byte.
	 * @param Command SPI command bytes.
	 * @param ReplyLength Expected reply length.
	 * @return the reply. */
	protected byte[] EM4325_SendSPI(String SessionName, DLRFIDTag Tag, byte Settings, byte[] Command, int ReplyLength) throws DLRFIDException
	{
		try
		{
			// The payload is the command length, the settings byte, then the command bytes, so a
			// 3-byte command gives 5 bytes. The length byte is truncated to 8 bits.
			short Length = (short)(Command.length+2);
			byte[] Data = new byte[Length];
			Data[0] = (byte)Command.length;
			Data[1] = Settings;
			System.arraycopy(Command,0,Data,2,Command.length);
			return CustomCMD_EPC_C1G2(SessionName,Tag,(byte)21,Length,Data,(short)ReplyLength);
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Send an SPI command through an EM4325 tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Settings SPI settings byte.
	 * @param Command SPI command bytes.
	 * @param ReplyLength Expected reply length.
	 * @param Timeout Timeout of the command.
	 * @return the reply. */
	protected byte[] EM4325_SendSPI(String SessionName, DLRFIDTag Tag, byte Settings, byte[] Command, int ReplyLength, int Timeout) throws DLRFIDException
	{
		try
		{
			// Same layout as the overload without a timeout: the length byte, the settings byte,
			// then the command bytes.
			short Length = (short)(Command.length+2);
			byte[] Data = new byte[Length];
			Data[0] = (byte)Command.length;
			Data[1] = Settings;
			System.arraycopy(Command,0,Data,2,Command.length);
			return CustomCMD_EPC_C1G2(SessionName,Tag,(byte)21,Length,Data,(short)ReplyLength,Timeout);
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Reset the alarms of an EM4325 tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Timeout Timeout of the command. */
	protected void EM4325_ResetAlarms(String SessionName, DLRFIDTag Tag, int Timeout) throws DLRFIDException
	{
		try
		{
			CustomCMD_EPC_C1G2(SessionName,Tag,(byte)22,(short)0,null,(short)0,Timeout);
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Send an ISO 18000-6C broadcast sync.
	 * @param Data 4 bytes of sync data. */
	protected void ISO180006C_BroadcastSync(byte[] Data) throws DLRFIDException
	{
		try
		{
			// A broadcast addresses no session and no tag, so both are null. Data must hold at
			// least the 4 bytes declared.
			CustomCMD_EPC_C1G2(null,null,(byte)23,(short)4,Data,(short)0);
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Initialize an SL900A tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param DelayTime Delay time.
	 * @param ApplicationData Application data. */
	protected void IDS_SL900A_Initialize(String SessionName, DLRFIDTag Tag, short DelayTime, short ApplicationData) throws DLRFIDException
	{
		// Both values are sent high byte first. Using >>> on the widened short still leaves the
		// high byte in the low 8 bits once cast.
		byte[] Data = {(byte)(DelayTime>>>8), (byte)(DelayTime&0x00FF), (byte)(ApplicationData>>>8), (byte)(ApplicationData&0x00FF)};
		try
		{
			CustomCMD_EPC_C1G2(SessionName,Tag,(byte)24,(short)4,Data,(short)0);
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Set the log mode of an SL900A tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param LogMode Log mode (low 24 bits). */
	protected void IDS_SL900A_SetLog(String SessionName, DLRFIDTag Tag, int LogMode) throws DLRFIDException
	{
		// The leading 0 pads the payload to 4 bytes, and bits above 23 of LogMode are dropped.
		byte[] Data = {0, (byte)(LogMode>>>16&0xFF), (byte)(LogMode>>>8&0xFF), (byte)(LogMode&0xFF)};
		try
		{
			CustomCMD_EPC_C1G2(SessionName,Tag,(byte)25,(short)4,Data,(short)0);
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Start logging on an SL900A tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param StartTime Start time. */
	protected void IDS_SL900A_StartLog(String SessionName, DLRFIDTag Tag, int StartTime) throws DLRFIDException
	{
		// The start time is sent as 4 bytes, high byte first.
		byte[] Data = {(byte)(StartTime>>>24&0xFF), (byte)(StartTime>>>16&0xFF), (byte)(StartTime>>>8&0xFF), (byte)(StartTime&0xFF)};
		try
		{
			CustomCMD_EPC_C1G2(SessionName,Tag,(byte)26,(short)4,Data,(short)0);
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Stop logging on an SL900A tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag. */
	protected void IDS_SL900A_EndLog(String SessionName, DLRFIDTag Tag) throws DLRFIDException
	{
		try
		{
			CustomCMD_EPC_C1G2(SessionName,Tag,(byte)27,(short)0,null,(short)0);
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Return the log state of an SL900A tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Extended true for the 20-byte state, false for the 9-byte state.
	 * @return the log state. */
	protected byte[] IDS_SL900A_GetLogState(String SessionName, DLRFIDTag Tag, boolean Extended) throws DLRFIDException
	{
		byte[] Data = new byte[2];
		byte[] State;
		int ReplyLength;
		if (Extended)
		{
			// The second byte selects the state size: 1 for extended, 0 for short.
			Data[0] = 0;
			Data[1] = 1;
			State = new byte[20];
			ReplyLength = 20;
		}
		else
		{
			Data[0] = 0;
			Data[1] = 0;
			State = new byte[9];
			// Ten reply bytes are requested, but only the first 9 are copied into State.
			ReplyLength = 10;
		}
		try
		{
			// The reply must hold at least State.length bytes, or the copy throws.
			System.arraycopy(CustomCMD_EPC_C1G2(SessionName,Tag,(byte)29,(short)2,Data,(short)ReplyLength),0,State,0,State.length);
			return State;
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Return a sensor value of an SL900A tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param SensorType Sensor to read.
	 * @return the sensor value. */
	protected byte[] IDS_SL900A_GetSensorValue(String SessionName, DLRFIDTag Tag, byte SensorType) throws DLRFIDException
	{
		new IDSTagData();
		byte[] Data = {0, SensorType};
		try
		{
			// Data is a 0 byte followed by the sensor selector, and two reply bytes come back.
			return CustomCMD_EPC_C1G2(SessionName,Tag,(byte)28,(short)2,Data,(short)2);
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Begin an Oridao exchange.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @return the 16-bit value of the reply. */
	protected short Oridao_Begin(String SessionName, DLRFIDTag Tag) throws DLRFIDException
	{
		try
		{
			byte[] Reply = CustomCMD_EPC_C1G2(SessionName,Tag,(byte)30,(short)0,null,(short)2);
			// The low byte is masked so that its sign does not spread into the high byte: 0x12 and
			// 0xF0 give 0x12F0.
			return (short)((Reply[0]<<8)+(Reply[1]&0xFF));
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Begin an Oridao exchange.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Timeout Timeout of the command.
	 * @return the 16-bit value of the reply. */
	protected short Oridao_Begin(String SessionName, DLRFIDTag Tag, int Timeout) throws DLRFIDException
	{
		try
		{
			byte[] Reply = CustomCMD_EPC_C1G2(SessionName,Tag,(byte)30,(short)0,null,(short)2,Timeout);
			return (short)((Reply[0]<<8)+(Reply[1]&0xFF));
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Send an Oridao command.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Parameter Command parameter.
	 * @param BitLength Length of the data in bits.
	 * @param Bytes Data to send.
	 * @param ReplyBitLength Expected length of the reply in bits.
	 * @return the reply. */
	protected byte[] Oridao_Command(String SessionName, DLRFIDTag Tag, short Parameter, short BitLength, byte[] Bytes, short ReplyBitLength) throws DLRFIDException
	{
		// data bytes rounded up to a whole number of words
		short DataBytes = (short)(BitLength/8);
		// A partial byte counts as a whole one, and the count is then made even. For example, 13
		// bits give 2 bytes and 17 bits give 3, rounded up to 4.
		if (BitLength%8!=0) DataBytes++;
		if (DataBytes%2!=0) DataBytes++;

		// Six header bytes come first: the bit length, the reply bit length and the parameter,
		// each high byte first.
		short Length = (short)(DataBytes+6);
		byte[] Data = new byte[Length];
		Data[0] = (byte)(BitLength>>>8);
		Data[1] = (byte)(BitLength&0x00FF);
		Data[2] = (byte)(ReplyBitLength>>>8);
		Data[3] = (byte)(ReplyBitLength&0x00FF);
		Data[4] = (byte)(Parameter>>>8);
		Data[5] = (byte)(Parameter&0x00FF);
		// Bytes must hold at least the rounded-up DataBytes, not just BitLength/8 bytes.
		System.arraycopy(Bytes,0,Data,6,DataBytes);
		// The reply length is rounded down, so 12 reply bits request 1 byte.
		short ReplyLength = (short)(ReplyBitLength/8);
		try
		{
			return CustomCMD_EPC_C1G2(SessionName,Tag,(byte)31,Length,Data,ReplyLength);
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** End an Oridao exchange.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag. */
	protected void Oridao_End(String SessionName, DLRFIDTag Tag) throws DLRFIDException
	{
		try
		{
			CustomCMD_EPC_C1G2(SessionName,Tag,(byte)32,(short)0,null,(short)0);
		}
		catch(DLRFIDException e)
		{
			throw new DLRFIDException(e.toString()); 
		}
	}

	/** Return the Regulation.
	 * @return the Regulation.
	 * @see #SetRFRegulation DLRFIDReader.SetRFRegulation */
	public DLRFIDRFRegulations GetRFRegulation() throws DLRFIDException
	{
		short UIValue,TId;
		String Status;
		DLRFIDInPacket In;
		DLRFIDOutPacket Out = new DLRFIDOutPacket();

		// AddHeader returns the transaction id that the reply is matched on. The packet length is
		// the size of the command and the AVPs plus 10.
		TId = Out.AddHeader();
		Out.SetPacketLength((short)(Out.AddCommand((short)0xA2)+10));

		if (Buffer.SendPacket(Out))
		{
			// The reply is matched on both the transaction id and the command code, and null means
			// no matching reply arrived.
			In = Buffer.GetPacket(TId,(short)0xA2);
			if (In ==null)
			{
				throw new DLRFIDException("@ Communication Error");
			}
			else
			{
				try
				{
					// The value is read before the status is checked, so a missing AVP throws
					// before a bad status is reported.
					UIValue = In.getShortAVP((short)0x77);
					Status = In.getAVPStatus();
				}
				catch(DLRFIDException e)
				{
					throw new DLRFIDException(e.toString()); 
				}
			}
		}
		else throw new DLRFIDException("@ Communication Error");

		// Any status other than "Status_OK" becomes the exception message.
		if (Status.equals("Status_OK"))
			return new DLRFIDRFRegulations(UIValue);
		else throw new DLRFIDException(Status); 
	}

	/** Set the Regulation.
	 * @param UIValue Regulation to set.
	 * @see #GetRFRegulation DLRFIDReader.GetRFRegulation */
	public void SetRFRegulation(DLRFIDRFRegulations UIValue) throws DLRFIDException
	{
		DLRFIDInPacket In;
		DLRFIDOutPacket Out = new DLRFIDOutPacket();
		short TId = Out.AddHeader();
		// The regulation is sent as its short value in AVP 0x77, the same AVP the getter reads
		// back.
		Out.SetPacketLength((short)(Out.AddCommand((short)0xA1)+Out.AddShortAVP((short)0x77,UIValue.getshortValue())+10));

		if (Buffer.SendPacket(Out))
		{
			In = Buffer.GetPacket(TId,(short)0xA1);
			if (In ==null)
			{
				throw new DLRFIDException("@ Communication Error");
			}
			else
			{
				String Status = In.getAVPStatus();
				if (Status.equals("Status_OK"))
					return;
				else 
					throw new DLRFIDException(Status); 
			}
		}
		else throw new DLRFIDException("@ Communication Error");
	}

	/** Return the RF channel.
	 * @return the RF channel.
	 * @see #SetRFChannel DLRFIDReader.SetRFChannel */
	public short GetRFChannel() throws DLRFIDException
	{
		short UIValue,TId;
		String Status;
		DLRFIDInPacket In;
		DLRFIDOutPacket Out = new DLRFIDOutPacket();

		TId = Out.AddHeader();
		Out.SetPacketLength((short)(Out.AddCommand((short)0xA4)+10));

		if (Buffer.SendPacket(Out))
		{
			In = Buffer.GetPacket(TId,(short)0xA4);
			if (In ==null)
			{
				throw new DLRFIDException("@ Communication Error");
			}
			else
			{
				try
				{
					// AVP 0x78 holds the channel for both the getter and SetRFChannel.
					UIValue = In.getShortAVP((short)0x78);
					Status = In.getAVPStatus();
				}
				catch(DLRFIDException e)
				{
					throw new DLRFIDException(e.toString()); 
				}
			}
		}
		else throw new DLRFIDException("@ Communication Error");

		if (Status.equals("Status_OK"))
			return UIValue;
		else throw new DLRFIDException(Status); 
	}

	/** Set the RF channel.
	 * @param UIValue Channel to set.
	 * @see #GetRFChannel DLRFIDReader.GetRFChannel */
	public void SetRFChannel(short UIValue) throws DLRFIDException
	{
		DLRFIDInPacket In;
		DLRFIDOutPacket Out = new DLRFIDOutPacket();
		short TId = Out.AddHeader();
		Out.SetPacketLength((short)(Out.AddCommand((short)0xA3)+Out.AddShortAVP((short)0x78,UIValue)+10));

		if (Buffer.SendPacket(Out))
		{
			In = Buffer.GetPacket(TId,(short)0xA3);
			if (In ==null)
			{
				throw new DLRFIDException("@ Communication Error");
			}
			else
			{
				String Status = In.getAVPStatus();
				if (Status.equals("Status_OK"))
					return;
				else 
					throw new DLRFIDException(Status); 
			}
		}
		else throw new DLRFIDException("@ Communication Error");
	}

	/** Return state Listens Before Talk.
	 * @return state Listens Before Talk.
	 * @see #SetLBTMode DLRFIDReader.SetLBTMode */
	public short GetLBTMode() throws DLRFIDException
	{
		short UIValue,TId;
		String Status;
		DLRFIDInPacket In;
		DLRFIDOutPacket Out = new DLRFIDOutPacket();

		TId = Out.AddHeader();
		Out.SetPacketLength((short)(Out.AddCommand((short)0xA0)+10));

		if (Buffer.SendPacket(Out))
		{
			In = Buffer.GetPacket(TId,(short)0xA0);
			if (In ==null)
			{
				throw new DLRFIDException("@ Communication Error");
			}
			else
			{
				try
				{
					// AVP 0x57 holds the LBT state and is also read by GetChannelStatus.
					UIValue = In.getShortAVP((short)0x57);
					Status = In.getAVPStatus();
				}
				catch(DLRFIDException e)
				{
					throw new DLRFIDException(e.toString()); 
				}
			}
		}
		else throw new DLRFIDException("@ Communication Error");

		if (Status.equals("Status_OK"))
			return UIValue;
		else throw new DLRFIDException(Status); 
	}


	/** Set state Listens Before Talk.
	 * @param UIValue LBT mode to set.
	 * @see #GetLBTMode DLRFIDReader.GetLBTMode */
	public void SetLBTMode(short UIValue) throws DLRFIDException
	{
		DLRFIDInPacket In;
		DLRFIDOutPacket Out = new DLRFIDOutPacket();
		short TId = Out.AddHeader();
		Out.SetPacketLength((short)(Out.AddCommand((short)0x9F)+Out.AddShortAVP((short)0x57,UIValue)+10));

		if (Buffer.SendPacket(Out))
		{
			In = Buffer.GetPacket(TId,(short)0x9F);
			if (In ==null)
			{
				throw new DLRFIDException("@ Communication Error");
			}
			else
			{
				String Status = In.getAVPStatus();
				if (Status.equals("Status_OK"))
					return;
				else 
					throw new DLRFIDException(Status); 
			}
		}
		else throw new DLRFIDException("@ Communication Error");
	}

	/** Reset Session.
	 * @param SessionName Name of Session to reset. */
	protected void ResetSession(String SessionName) throws DLRFIDException
	{
		short TId;
		DLRFIDInPacket In;
		DLRFIDOutPacket Out = new DLRFIDOutPacket();
		TId = Out.AddHeader();
		// The session is named by the string AVP 0xFB.
		Out.SetPacketLength((short)(Out.AddCommand((short)0xA5)+Out.AddStringAVP((short)0xFB,SessionName)+10));

		if (Buffer.SendPacket(Out))
		{
			In = Buffer.GetPacket(TId,(short)0xA5);
			if (In ==null)
			{
				throw new DLRFIDException("@ Communication Error");
			}
			else
			{
				String Status = In.getAVPStatus();
				if (Status.equals("Status_OK"))
					return;
				else 
					throw new DLRFIDException(Status); 
			}
		}
		else throw new DLRFIDException("@ Communication Error");
	}

	/** Return data in the buffer.
	 * @param Channel Channel DLRFIDChannel.
	 * @return data in the buffer, or null if empty. */
	@Deprecated
	public DLRFIDNotify[] GetChannelData(DLRFIDChannel Channel) throws DLRFIDException
	{
		int i;
		short TId;
		DLRFIDNotify[]  Notify;
		DLRFIDInPacket      In;
		ArrayList<DLRFIDNotify> NotifyList;

		DLRFIDOutPacket Out = new DLRFIDOutPacket();
		TId = Out.AddHeader();
		// The channel is identified by its name in AVP 0x1E, as in GetChannelStatus.
		Out.SetPacketLength((short)(Out.AddCommand((short)0xA7)+Out.AddStringAVP((short)0x1E,Channel.GetName())+10));

		if (Buffer.SendPacket(Out))
		{
			In = Buffer.GetPacket(TId,(short)0xA7);
			if (In ==null)
			{
				throw new DLRFIDException("@ Communication Error");
			}
			else
			{
				try
				{
					NotifyList = In.getReportBufferAVP();
				}
				catch(DLRFIDException e)
				{
					throw new DLRFIDException(e.toString()); 
				}
				int NListLen = NotifyList.size();
				// An empty buffer returns null rather than an empty array.
				if (NListLen>0)
				{
					Notify = new DLRFIDNotify[NListLen];
					// Each remove(0) takes the current head, so the array keeps the list's order
					// and the list ends up empty.
					for (i=0; i<NListLen; i++) 
						Notify[i] = NotifyList.remove(0);
				}
				else Notify = null;
				return Notify;
			}
		}
		else throw new DLRFIDException("@ Communication Error");
	}

	/** Switch the RF on or off.
	 * @param onoff RF state to set. */
	@Deprecated
	public void _SetRFOnOff(short onoff) throws DLRFIDException
	{
		DLRFIDInPacket In;
		short TId;
		DLRFIDOutPacket Out = new DLRFIDOutPacket();
		TId = Out.AddHeader();
		// The requested state goes in AVP 0x5F under command 0x80.
		Out.SetPacketLength((short)(Out.AddCommand((short)0x80)+Out.AddShortAVP((short)0x5F,onoff)+10));

		if (Buffer.SendPacket(Out))
		{
			In = Buffer.GetPacket(TId,(short)0x80);
			if (In ==null)
			{
				throw new DLRFIDException("@ Communication Error");
			}
			else
			{
				String Status = In.getAVPStatus();
				if (Status.equals("Status_OK"))
					return;
				else 
					throw new DLRFIDException(Status); 
			}
		}
		else throw new DLRFIDException("@ Communication Error");
	}

	/** Get the status of a channel by means of its name.
	 * @param Name Channel name.
	 * @return the status of the channel. */
	protected short GetChannelStatus(String Name) throws DLRFIDException
	{
		short UIValue,TId;
		String Status;
		DLRFIDInPacket In;
		DLRFIDOutPacket Out = new DLRFIDOutPacket();

		TId = Out.AddHeader();
		Out.SetPacketLength((short)(Out.AddCommand((short)0xA9)+Out.AddStringAVP((short)0x1E,Name)+10));

		if (Buffer.SendPacket(Out))
		{
			In = Buffer.GetPacket(TId,(short)0xA9);
			if (In ==null)
			{
				throw new DLRFIDException("@ Communication Error");
			}
			else
			{
				try
				{
					UIValue = In.getShortAVP((short)0x57);
					Status = In.getAVPStatus();
				}
				catch(DLRFIDException e)
				{
					throw new DLRFIDException(e.toString()); 
				}
			}
		}
		else throw new DLRFIDException("@ Communication Error");

		if (Status.equals("Status_OK"))
			return UIValue;
		else throw new DLRFIDException(Status); 
	}
}
