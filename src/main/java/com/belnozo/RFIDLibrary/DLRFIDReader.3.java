package com.belnozo.RFIDLibrary;

import event.EventListenerList;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * It represents the interface to a DLRFID Reader.
 * 
 */
public final class DLRFIDReader
{
	////////////////////////
	//  INTERNAL CLASSES  //
	////////////////////////
	/**
	 * Result of Framing action.
	 * 
	 */
	private class FramedInfo
	{
		/**
		 * Extracted Tag.
		 */
		private DLRFIDTag Tag = null;
		/**
		 * true if reached the end of package.
		 */
		private boolean rescod = false;

		/**
		 * Constructor of class.
		 * 
		 * @param tag Extracted Tag.
		 * @param result true if reached the end of package.
		 */
		public FramedInfo(DLRFIDTag tag, boolean result)
		{
			Tag = tag;
			rescod = result;
		}

		/**
		 * 
		 * @return Extracted Tag.
		 */
		public DLRFIDTag getTag()
		{
			return Tag;
		}

		/**
		 * 
		 * @return true if reached the end of package.
		 */
		public boolean getResult()
		{
			return rescod;
		}
	}

	/////////////////////////////
	//  END OF INTERNAL CLASS  //
	/////////////////////////////

	//////////////
	//  EVENTS  //
	//////////////
	/** list of listeners. */
	protected EventListenerList listenerList = new EventListenerList();
	/** thread for Inventory event. */
	private Thread ThreadInventoryListener = null;

	//////////////
	//  DATA    //
	//////////////
	/** circular buffer (used receiver thread). */
	private IOBuffer Buffer = null;	
	/** Inventory Thread Mutex. */
	private final Object InventoryMutex = new Object();
	/** Inventory is in progress (from start to stop). */
	private boolean InventoryInProgress = false;
	

	/**
	 * Extract impedance of the antenna or return an error.
	 * 
	 * @param source readpoint from which to extract the impedance.
	 * @return Impedance of the antenna.
	 * @throws DLRFIDException If it is not possible to execute action.
	 */
	public float MatchReadPointImpedance(String source) throws DLRFIDException
	{
		// create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		// Every request follows the same layout: header first, then the running length starting at
		// 10 plus the size each Add call returns, and SetPacketLength last, once the total is
		// known.
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 180);
		length += packet.AddStringAVP((short) 34, source);
		// Default matching: the RPCMATCHRFALG mode with control value 0.
		length += packet.AddIntAVP((short) 106, DLRFIDMatchingParams.RPCMATCHRFALG.getIntValue());
		length += packet.AddIntAVP((short) 107, 0);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 180);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}
		float res;
		String strres;
		try
		{ // extract impedance and result
			res = packin.getFloatAVP((short) 83);
			strres = packin.getAVPStatus();
		}
		catch (DLRFIDException e)
		{
			// Rethrowing with toString keeps the message text but drops the original cause and
			// stack trace.
			throw new DLRFIDException(e.toString());
		}
		
		// Any status other than "Status_OK" is thrown as an exception whose message is the status
		// string itself.
		if (strres.equals("Status_OK") == false)
		{
			throw new DLRFIDException(strres);
		}
		
		return res;
	}

	/**
	 * Extract impedance of the antenna or return an error.
	 * 
	 * @param source readpoint from which to extract the impedance.
	 * @param mode mode of the impedance matching.
	 * @param antualt Control voltage of the impedance matching.
	 * @return Impedance of the antenna.
	 * @throws DLRFIDException If it is not possible to execute action.
	 */
	public float MatchReadPointImpedance(String source, DLRFIDMatchingParams mode, short antualt) throws DLRFIDException
	{
		// create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 180);
		length += packet.AddStringAVP((short) 34, source);
		length += packet.AddIntAVP((short) 106, mode.getIntValue());
		length += packet.AddIntAVP((short) 107, antualt);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 180);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}
		float res;
		String strres;
		try
		{ // extract impedance and result
			res = packin.getFloatAVP((short) 83);
			strres = packin.getAVPStatus();
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}
		
		if (strres.equals("Status_OK") == false)
		{
			throw new DLRFIDException(strres);
		}
		
		return res;
	}

	/**
	 * Set Network Parameters.
	 * 
	 * @param IP Ip address of reader.
	 * @param Netmask Netmask of reader.
	 * @param Gateway Gateway of reader.
	 * @throws DLRFIDException If the action is not possible.
	 */
	public void SetNetwork(String IP, String Netmask, String Gateway) throws DLRFIDException
	{
		// create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 122);
		length += packet.AddStringAVP((short) 88, IP);
		length += packet.AddStringAVP((short) 89, Netmask);
		length += packet.AddStringAVP((short) 90, Gateway);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 122);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}
		String res = packin.getAVPStatus();

		if (res.equals("Status_OK") == false)
		{
			throw new DLRFIDException(res);
		}
	}

	/**
	 * Set the administrator password.
	 * 
	 * @param PWD password to set.
	 * @throws DLRFIDException If the action is not possible.
	 */
	public void SetAdminPassword(int PWD) throws DLRFIDException
	{
		// create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 172);
		// The password is sent as a plain int in AVP 115, the same AVP DoLogin uses.
		length += packet.AddIntAVP((short) 115, PWD);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 172);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}

		String res = packin.getAVPStatus();
		if (res.equals("Status_OK") == false)
		{
			throw new DLRFIDException(res);
		}

	}

	/**
	 * Log in to the reader.
	 * 
	 * @param PWD password.
	 * @throws DLRFIDException If the action is not possible.
	 */
	public void DoLogin(int PWD) throws DLRFIDException
	{
		// create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 173);
		length += packet.AddIntAVP((short) 115, PWD);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 173);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}

		String res = packin.getAVPStatus();
		if (res.equals("Status_OK") == false)
		{
			throw new DLRFIDException(res);
		}
	}

	/**
	 * Log out from the reader.
	 * 
	 * @throws DLRFIDException If the action is not possible.
	 */
	public void DoLogout() throws DLRFIDException
	{
		// create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 174);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 174);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}
		String res = packin.getAVPStatus();

		if (res.equals("Status_OK") == false)
		{
			throw new DLRFIDException(res);
		}

	}

	/**
	 * Set date and time of the reader.
	 * 
	 * @param DateTime date and time to set.
	 * @throws DLRFIDException If the action is not possible.
	 */
	public void SetDateTime(String DateTime) throws DLRFIDException
	{
		// create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 132);
		length += packet.AddStringAVP((short) 101, DateTime);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 132);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}
		String res = packin.getAVPStatus();

		if (res.equals("Status_OK") == false)
		{
			throw new DLRFIDException(res);
		}
	}

	/**
	 * DataTagOperation: read data.
	 * 
	 * @param ReadPoint Readpoint to use.
	 * @param Tag Tag to be treated.
	 * @param Bank bank to read.
	 * @param Addr address to read.
	 * @return byte[]
	 * @throws DLRFIDException generated in case of error.
	 */
	protected byte[] ReadTagData(String ReadPoint, DLRFIDTag Tag, short Bank, short Addr) throws DLRFIDException
	{
		// create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 110);
		length += packet.AddStringAVP((short) 251, ReadPoint);
		// The tag is identified by its length and ID; Bank and Addr pick the memory region to
		// read.
		length += packet.AddShortAVP((short) 15, Tag.GetLength());
		length += packet.AddDataAVP((short) 17, Tag.GetId());
		length += packet.AddShortAVP((short) 78, Bank);
		length += packet.AddShortAVP((short) 80, Addr);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 110);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}
		byte[] res;
		String strres;
		try
		{ // extract data and result
			// Addr is passed to the reply decoder as well as to the request.
			res = packin.getDataAVP((short) 77, Addr);
			strres = packin.getAVPStatus();
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}
		if (strres.equals("Status_OK") == false)
		{
			throw new DLRFIDException(strres);
		}
		return res;
	}

	/**
	 * Get Buffered Data.
	 * 
	 * @param ReadPoint Readpoint to use.
	 * @return DLRFIDTag[]
	 * @throws DLRFIDException If the action is not possible.
	 */
	protected DLRFIDTag[] GetBufferedData(String ReadPoint) throws DLRFIDException
	{
		ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		// create:
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 176);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 176);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// All flags are false, so the buffered tags are decoded without any of the optional
		// fields.
		boolean SingleShot = false;
		boolean Proximity = false;
		boolean RSSI = false;
		boolean TID = false;
		boolean RepeatCount = false;

		// get taglist:
		FramedInfo FrameElem = Buffer.getFramedTag(GetSource(ReadPoint), SingleShot, Proximity, RSSI, TID, RepeatCount);
		boolean finish = FrameElem.getResult();
		DLRFIDTag tag = FrameElem.getTag();
		while (finish == false)
		{
			Tags.add(tag);
			// get tag
			FrameElem = Buffer.getFramedTag(GetSource(ReadPoint), SingleShot, Proximity, RSSI, TID, RepeatCount);
			finish = FrameElem.getResult();
			tag = FrameElem.getTag();
		}
		// finished: copy tags
		DLRFIDTag[] taglist = new DLRFIDTag[Tags.size()];
		Tags.toArray(taglist);
		// Returns an empty array, never null, when the buffer holds no tags.
		return taglist;
	}

	/**
	 * Get Buffered Data.
	 * 
	 * @param ReadPoint Readpoint to use.
	 * @param index Start index.
	 * @param count number of records.
	 * 
	 * @return DLRFIDTag[]
	 * @throws DLRFIDException If the action is not possible.
	 */
	protected DLRFIDTag[] GetBufferedData(String ReadPoint, int index, int count) throws DLRFIDException
	{
		ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		// create:
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 176);
		// Index is sent in AVP 130 and count in AVP 129, the same code GetBufferSize reads its
		// result from.
		length += packet.AddIntAVP((short) 130, index);
		length += packet.AddIntAVP((short) 129, count);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 176);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}

		boolean SingleShot = false;
		boolean Proximity = false;
		boolean RSSI = false;
		boolean TID = false;
		boolean RepeatCount = false;

		// get taglist:
		FramedInfo FrameElem = Buffer.getFramedTag(GetSource(ReadPoint), SingleShot, Proximity, RSSI, TID, RepeatCount);
		boolean finish = FrameElem.getResult();
		DLRFIDTag tag = FrameElem.getTag();
		while (finish == false)
		{
			Tags.add(tag);
			// get tag
			FrameElem = Buffer.getFramedTag(GetSource(ReadPoint), SingleShot, Proximity, RSSI, TID, RepeatCount);
			finish = FrameElem.getResult();
			tag = FrameElem.getTag();
		}
		// finished: copy tags
		DLRFIDTag[] taglist = new DLRFIDTag[Tags.size()];
		Tags.toArray(taglist);
		return taglist;
	}

	/**
	 * Retrieve buffer size from reader.
	 * 
	 * @param ReadPoint Readpoint to use.
	 * @return Size of buffer.
	 * @throws DLRFIDException If the action is not possible.
	 */
	protected int GetBufferSize(String ReadPoint) throws DLRFIDException
	{
		ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
		// create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 183);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 183);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}
		try
		{ // return result
			// The reply status is not checked here; the size is read straight from AVP 129.
			int res = packin.getIntAVP((short) 129);
			return res;
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}
	}

	/**
	 * It removes all tag reads in the readers buffer.
	 * 
	 * @param ReadPoint Readpoint to use.
	 * @throws DLRFIDException If the action is not possible.
	 */
	protected void ClearBuffer(String ReadPoint) throws DLRFIDException
	{
		ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
		// create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 184);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 184);
		// Only a missing reply is an error here; the status of the reply is not checked.
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}

	}

	/**
	 * Inventory Tags.
	 * 
	 * @param ReadPoint Readpoint to use.
	 * @return Tags list.
	 * @throws DLRFIDException If the action is not possible.
	 */
	protected DLRFIDTag[] Inventory(String ReadPoint) throws DLRFIDException
	{
		// Stays null when the reader reports no tags, so callers must handle null rather than an
		// empty array.
		DLRFIDTag[] tag = null;

		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 18);
		length += packet.AddStringAVP((short) 251, ReadPoint);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 18);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}
		try
		{
			ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
			Tags = packin.getTagsAVP(GetSource(ReadPoint));
			int taglisize = Tags.size();
			if (taglisize > 0)
			{
				tag = new DLRFIDTag[taglisize];
				for (int i = 0; i < taglisize; i++)
				{
					// remove(0) always takes the current head, so the array keeps the reader's
					// order.
					tag[i] = (DLRFIDTag) (Tags.remove(0));
				}
			}
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}
		return tag;
	}
	
	/**
	 * Inventory Tags RFID V2.
	 * 
	 * @param ReadPoint Readpoint to use.
	 * @return Tags list.
	 * @throws DLRFIDException If the action is not possible.
	 */
	protected DLRFIDTag[] InventoryTag(String ReadPoint) throws DLRFIDException
	{	
		// extract tag list:
		DLRFIDTag[] tag = null;

		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 19);
		length += packet.AddStringAVP((short) 251, ReadPoint);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 19);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}

		try
		{
			// get source:
			DLRFIDLogicalSource source = GetSource(ReadPoint);
			ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
			Tags = packin.getIDsAVP(source);
			int taglisize = Tags.size();
			if (taglisize > 0)
			{
				tag = new DLRFIDTag[taglisize];
				for (int i = 0; i < taglisize; i++)
				{
					tag[i] = (DLRFIDTag) (Tags.remove(0));
				}
			}
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}
		return tag;
	}
	
	/**
	 * Inventory Tags RFID V3.
	 * 
	 * @param ReadPoint Readpoint to use.
	 * @param Mask Mask to apply bitwise AND operator with the reading data
	 * @param MaskLength The length in bits
	 * @param Offset The location in bits from where the EPCID is filtered 
	 * @param Options Extended options
	 * @return Tags list.
	 * @throws DLRFIDException If the action is not possible.
	 */
	protected DLRFIDTag[] InventoryTag(String ReadPoint, byte[] Mask, short MaskLength, short Offset, short Options) throws DLRFIDException
	{
		// extract tag list:
		DLRFIDTag[] tag = null;
		
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		
		// In this variant bit 0x0001 means AntennaNumber, while EventInventoryTag reads the same
		// bit as SingleShot.
		boolean AntennaNumber = ((Options & 0x0001) == 0x0001);
		boolean Proximity = ((Options & 0x0008) == 0x0008 );
		boolean TID = ((Options & 0x0010) == 0x0010);
		boolean RSSI = ((Options & 0x0040) == 0x0040);
		boolean RepeatCount = ((Options & 0x0100) == 0x0100);
		
		//remove not interpreted options		 
		short OptionsRFIDV3 = (short)(Options & 0xff59);
		
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 19);
		length += packet.AddStringAVP((short) 251, ReadPoint);
		length += packet.AddShortAVP((short) 80, MaskLength);
		length += packet.AddDataAVP((short) 17, Mask);
		length += packet.AddShortAVP((short) 78, Offset);
		length += packet.AddShortAVP((short) 103, OptionsRFIDV3);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 19);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}
		
		try
		{
			// get source:
			DLRFIDLogicalSource source = GetSource(ReadPoint);
			ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
			Tags = packin.getIDsAVPNew(source, Proximity, AntennaNumber, TID, RSSI, RepeatCount);
			int taglisize = Tags.size();
			if (taglisize > 0)
			{
				tag = new DLRFIDTag[taglisize];
				for (int i = 0; i < taglisize; i++)
				{
					tag[i] = (DLRFIDTag) (Tags.remove(0));
				}
			}
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}
		return tag;
	}
	
	
	/**
	 * Inventory Tags RFID V3 with bank selector.
	 * 
	 * @param ReadPoint Readpoint to use.
	 * @param BankSelector The bank of the tag from where the reading is filtered.
	 * @param Mask Mask to apply bitwise AND operator with the reading data
	 * @param MaskLength The length in bits
	 * @param Offset The location in bits from where the EPCID is filtered 
	 * @param Options Extended options
	 * @return Tags list.
	 * @throws DLRFIDException If the action is not possible.
	 */
	protected DLRFIDTag[] InventoryTag(String ReadPoint, short BankSelector, byte[] Mask, short MaskLength, short Offset, short Options) throws DLRFIDException
	{			
		// extract tag list:
		DLRFIDTag[] tag = null;
		
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		
		// Same bit mapping as the overload without BankSelector; the two must stay in step.
		boolean AntennaNumber = ((Options & 0x0001) == 0x0001);
		boolean Proximity = ((Options & 0x0008) == 0x0008 );
		boolean TID = ((Options & 0x0010) == 0x0010);
		boolean RSSI = ((Options & 0x0040) == 0x0040);
		boolean RepeatCount = ((Options & 0x0100) == 0x0100);
		
		//remove not interpreted options		 
		short OptionsRFIDV3 = (short)(Options & 0xff59);
		
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 19);
		length += packet.AddStringAVP((short) 251, ReadPoint);
		length += packet.AddShortAVP((short) 113, BankSelector);
		length += packet.AddShortAVP((short) 80, MaskLength);
		length += packet.AddDataAVP((short) 17, Mask);
		length += packet.AddShortAVP((short) 78, Offset);
		length += packet.AddShortAVP((short) 103, OptionsRFIDV3);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 19);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}
		
		try
		{
			// get source:
			DLRFIDLogicalSource source = GetSource(ReadPoint);
			ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
			Tags = packin.getIDsAVPNew(source, Proximity, AntennaNumber, TID, RSSI, RepeatCount);
			int taglisize = Tags.size();
			if (taglisize > 0)
			{
				tag = new DLRFIDTag[taglisize];
				for (int i = 0; i < taglisize; i++)
				{
					tag[i] = (DLRFIDTag) (Tags.remove(0));
				}
			}
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}
		return tag;
	}
	
	
	/**
	 * Inventory Tags RFID V3 event.
	 * 
	 * @param ReadPoint Readpoint to use.
	 * @param Mask Mask to apply bitwise AND operator with the reading data
	 * @param MaskLength The length in bits
	 * @param Offset The location in bits from where the EPCID is filtered
	 * @param Options Extended option 
	 * @return false if an inventory is in progress or the options are inconsistent, true otherwise.
	 * @throws DLRFIDException If the action is not possible.
	 */
	protected boolean EventInventoryTag(String ReadPoint, byte[] Mask, short MaskLength, short Offset, short Options) throws DLRFIDException
	{
		
		short pid = 0;
		
		synchronized (InventoryMutex)
		{
			// The lock only guards the read; the flag stays false until the listener thread is
			// started further down.
			if (InventoryInProgress)
			{
				return false;
			}
		}
		
		ArrayList<DLRFIDNotify> tagnotify = new ArrayList<DLRFIDNotify>();
		//create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		pid = packet.AddHeader();
				
		// Bit meanings are specific to this event variant: 0x0040 is AntennaNumber here but RSSI
		// in InventoryTag, and 0x0010 is InMemoryTagsOnly here but TID there; keep each mapping
		// with its own method.
		boolean SingleShot = ((Options & 0x0001) == 0x0001);
		boolean AutoStart = ((Options & 0x0002) == 0x0002 );
		boolean AutoStop = ((Options & 0x0004) == 0x0004);
		boolean Proximity = ((Options & 0x0008) == 0x0008);
		boolean InMemoryTagsOnly = ((Options & 0x0010) == 0x0010);
		boolean BufferedMode = ((Options & 0x0020) == 0x0020);
		boolean AntennaNumber = ((Options & 0x0040) == 0x0040);
		boolean RSSI = ((Options & 0x0100) == 0x0100);
				
		//inconsistent options			
		if (Proximity && !AutoStart)
		{
			return false;
		}
		
		if (AutoStop && !AutoStart)
		{
			return false;
		}
		
		// Buffered mode needs both AutoStart and AutoStop; e.g. Options 0x0022 (BufferedMode +
		// AutoStart) returns false.
		if (BufferedMode && (!AutoStop || !AutoStart))
		{
			return false;
		} 
		
		//saves the packet id of the inventory
		Buffer.SetInventoryPID(pid);
		
		short length = 10;
		length += packet.AddCommand((short) 19);
		length += packet.AddStringAVP((short) 251, ReadPoint);
		length += packet.AddShortAVP((short) 80, MaskLength);
		length += packet.AddDataAVP((short) 17, Mask);
		length += packet.AddShortAVP((short) 78, Offset);
		// Unlike the synchronous InventoryTag variants, Options is sent unmasked, so every bit the
		// caller set reaches the reader.
		length += packet.AddShortAVP((short) 103, Options);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 19);
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}
		
		//without auto start and auto stop extract the tags and send the event at once
		if (!AutoStop && !AutoStart){
			try
			{
				// get source:
				DLRFIDLogicalSource source = GetSource(ReadPoint);
				ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
				// The flags are passed positionally in a different order than in InventoryTag; the
				// order must match the parameter list of getIDsAVPNew.
				Tags = packin.getIDsAVPNew(source, Proximity, SingleShot, InMemoryTagsOnly, AntennaNumber, RSSI);
				int taglisize = Tags.size();
				if (taglisize > 0)
				{					
					for (int i = 0; i < taglisize; i++)
					{
						DLRFIDTag tag = (DLRFIDTag) (Tags.remove(0));
						tagnotify.add(new DLRFIDNotify(tag.GetId(), ReadPoint, tag.GetLength(), DLRFIDProtocol.DLRFID_EPC_C1G2, DLRFIDTagEventType.TAG_GLIMPSED, Calendar.getInstance().getTime(), tag.GetRSSI(), tag.GetTID(), tag.GetReadPoint()));
					}
				}
				// An empty read produces no event, because fireDLRFIDEvent ignores null.
				fireDLRFIDEvent(tagnotify.isEmpty() ? null : new DLRFIDEvent(tagnotify));
				tagnotify.clear();

			}
			catch (DLRFIDException e)
			{
				throw new DLRFIDException(e.toString());
			}	
			return true;
		}
		
		//start inventory listener
		ThreadInventoryListener = new Thread(new InventoryListener(this, GetSource(ReadPoint), pid, AutoStart, SingleShot, InMemoryTagsOnly, Proximity, AntennaNumber, RSSI));
		ThreadInventoryListener.setName("ThreadInventoryListener");
		ThreadInventoryListener.start();
		
		// The flag is set after the thread starts, so the check at the top is not atomic with this
		// set: two callers racing can both pass it.
		synchronized (InventoryMutex)
		{
			InventoryInProgress = true;
		}
		
		return true;
	}
	
	/**
	 * Add a Inventory event listener.
	 * 
	 * @param listener The related DLRFIDEventListener.
	 */
	public void addDLRFIDEventListener(DLRFIDEventListener listener)
	{
		listenerList.add(DLRFIDEventListener.class, listener);
	}

	/**
	 * Remove a Inventory event listener.
	 * 
	 * @param listener The related DLRFIDEventListener.
	 */
	public void removeDLRFIDEventListener(DLRFIDEventListener listener)
	{
		listenerList.remove(DLRFIDEventListener.class, listener);
	}

	/**
	 * Fire Inventory event.
	 * 
	 * @param event The related DLRFIDEvent.
	 */
	private void fireDLRFIDEvent(DLRFIDEvent event)
	{
		if (event == null)
			return;
		Object[] listeners = listenerList.getListenerList();
		// getListenerList returns pairs of (class, listener), so the step is 2 and index i + 1
		// holds the listener for the class at i.
		for (int i = 0; i < listeners.length; i = i + 2)
		{
			if (listeners[i] == DLRFIDEventListener.class)
			{
				((DLRFIDEventListener) listeners[i + 1]).DLRFIDTagNotify(event);
			}
		}
	}
	
	/** Abort Inventory.
	 */
	public void InventoryAbort()
	{
		DLRFIDOutPacket packet;		
		boolean InventoryInProgressChecked; 
		// The abort is sent only while an event inventory is running; otherwise the method returns
		// at once without writing to the reader.
		synchronized (InventoryMutex)
		{
			if (InventoryInProgress)
			{
				packet = new DLRFIDOutPacket();
				packet.addAbort();
				Buffer.SendPacket(packet);
			}
		}	
		
		synchronized (InventoryMutex)
		{
			InventoryInProgressChecked = InventoryInProgress;
		}
		
		// wait until the inventory is over
		while(InventoryInProgressChecked)
		{
			synchronized (InventoryMutex)
			{
				InventoryInProgressChecked = InventoryInProgress;
			}
			
			Thread.yield();
		}
				
	}
	
	/** Send an abort to unblock the reader.
	 */
	public void UnblockReader()
	{
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		packet.addAbort();
		Buffer.SendPacket(packet);
		return;		
	}     
}
