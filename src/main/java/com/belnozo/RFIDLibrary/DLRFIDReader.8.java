package com.belnozo.RFIDLibrary;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class DLRFIDReader {

	private IOBuffer Buffer;
	private final Object InventoryMutex = new Object();

	/** Returns the I/O direction of the RFID Linea Reader
	 * 
	 * @return I/O Direction
	 * @throws DLRFIDException is thrown whenever the command fails because an unexpected error.
	 */
	public int GetIODirection() throws DLRFIDException {
		DLRFIDOutPacket O;
		DLRFIDInPacket I;
		short ProgID;

		// Create output packet 
		O = new DLRFIDOutPacket();

		// Add header and store progressive ID
		ProgID = O.AddHeader();

		// Add Get IO Direction command
		O.SetPacketLength((short)(O.AddCommand((short)137) + 10));

		// The request and reply are paired by ProgID and command code. GetPacket returns null when
		// no matching reply arrives.
		if (!Buffer.SendPacket(O))		
			throw new DLRFIDException("@ Communication Error");

		// Receive reply
		I =  Buffer.GetPacket(ProgID, (short)137);

		if (I == null)
			throw new DLRFIDException("@ Communication Error");

		int io;
		String st;
		try {
			// Order matters: the value AVP is read before the status AVP because the cursor only
			// moves forward.
			io = I.getIntAVP((short)105);

			st = I.getAVPStatus();
		}			
		catch ( DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}

		// A well-formed reply can still report a failure in its status. In that case the status
		// text becomes the exception message.
		if (!st.equals("Status_OK")) 
			throw new DLRFIDException(st);

		return io;
	}

	/** Sets the I/O direction of the RFID Linea Reader
	 * 
	 * @param Direction
	 * @throws DLRFIDException is thrown whenever the command fails because an unexpected error or because
	 * the direction is not supported.
	 */
	public void SetIODIRECTION(int Direction) throws DLRFIDException {
		DLRFIDOutPacket O;
		DLRFIDInPacket I;
		short ProgID;

		// Create output packet 
		O = new DLRFIDOutPacket();

		// Add header and store progressive ID
		ProgID = O.AddHeader();

		// Add Set IO Direction command
		O.SetPacketLength((short)((O.AddCommand((short)136)) + 10 + O.AddIntAVP((short)105, Direction)));


		if (!Buffer.SendPacket(O))		
			throw new DLRFIDException("@ Communication Error");

		// Receive reply
		I = Buffer.GetPacket(ProgID, (short)136);

		if (I == null)
			throw new DLRFIDException("@ Communication Error");

		// Check AVPs
		String st = I.getAVPStatus();
		if (!st.equals("Status_OK")) 
			throw new DLRFIDException(st);

	}

	/** Sets the RS232 paramters of the RFID Linea Reader
	 * 
	 * @param Speed
	 * @param DataBits
	 * @param StopBits
	 * @param Parity
	 * @param FlowControl
	 * @throws DLRFIDException is thrown whenever the command fails because an unexpected error or because
	 * invalid parameters.
	 */
	public void SetRS232(int Speed, int DataBits, int StopBits,
			DLRFIDRS232Constants Parity, DLRFIDRS232Constants FlowControl)
	throws DLRFIDException {
		DLRFIDOutPacket O;
		DLRFIDInPacket I;
		short ProgID;

		// Create output packet 
		O = new DLRFIDOutPacket();

		// Add header and store progressive ID
		ProgID = O.AddHeader();

		// Add Set RS232 command
		O.SetPacketLength((short)((short)((short)((short)((short)((short)(O.AddCommand((short)131) + 10 )
				+ O.AddIntAVP((short)96, Speed))
				+ O.AddIntAVP((short)97, DataBits))
				+ O.AddIntAVP((short)98, StopBits))
				+ O.AddIntAVP((short)99, Parity.getIntValue()))
				+ O.AddIntAVP((short)100, FlowControl.getIntValue())));


		if (!Buffer.SendPacket(O))		
			throw new DLRFIDException("@ Communication Error");

		// Receive reply
		I = Buffer.GetPacket(ProgID, (short)131);

		if (I == null)
			throw new DLRFIDException("@ Communication Error");

		// Check AVPs
		String st = I.getAVPStatus();
		if (!st.equals("Status_OK")) 
			throw new DLRFIDException(st);

	}

	/** Selects or unselects a group of ISO 18000-6B tags on the given source
	 * 
	 * @return the tag reported by the reader
	 * @throws DLRFIDException is thrown whenever the command fails because an unexpected error.
	 */
	protected DLRFIDTag GroupSelUnsel(String SourceName, DLRFIDSelUnselOptions Options, short Address,
			short Mask, byte[] Data) throws DLRFIDException {
		DLRFIDOutPacket O;
		DLRFIDInPacket I;
		short ProgID;

		// Create output packet 
		O = new DLRFIDOutPacket();

		// Add header and store progressive ID
		ProgID = O.AddHeader();

		// Add Group Select/Unselect command
		O.SetPacketLength((short)((short)((short)((short)((short)((short)(O.AddCommand((short)133) + 10 )
				+ O.AddStringAVP((short)251, SourceName))
				+ O.AddShortAVP((short)102, Options.getShortValue()))
				+ O.AddShortAVP((short)78, Address))
				+ O.AddShortAVP((short)103, Mask))
				+ O.AddDataAVP((short)77, Data)));

		if (!Buffer.SendPacket(O))		
			throw new DLRFIDException("@ Communication Error");

		// Receive reply
		I = Buffer.GetPacket(ProgID, (short)133);

		if (I == null)
			throw new DLRFIDException("@ Communication Error");

		DLRFIDTag tag;
		String st;
		try {
			// The 8-byte tag ID is read before the status, in the order the reply carries them.
			byte[] id = I.getDataAVP((short)17, 8);
			tag = new DLRFIDTag(id, DLRFIDProtocol.DLRFID_ISO18000_6b, (short)8, GetSource(SourceName), "");
			st = I.getAVPStatus();
		}
		catch ( DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}

		if (!st.equals("Status_OK")) 
			throw new DLRFIDException(st);

		return tag;
	}

	/**
	 * Builds one outgoing request in the reader's binary format. Numbers go out big-endian, the
	 * ByteBuffer default. The header is 10 bytes: a version word, the progressive ID, a 4-byte
	 * constant and a 2-byte length at offset 8. After the header come AVPs, each a zero word, a
	 * length word, a code word and the value.
	 */
	private class DLRFIDOutPacket {
		private short ProgressID = 0;
		private ByteBuffer OBuffer;
		private byte[] OutArray;
		private int SizeOfAVP = 0;


		public DLRFIDOutPacket() {

		}

		// Add the header to the packet and return the progressive ID
		public short AddHeader() {
			short ProgID = Buffer.getProgressID();
			// The 18 bytes hold the 10-byte header plus the 8-byte command AVP. Every later AVP
			// grows the array, so AddCommand must come right after AddHeader.
			OBuffer = ByteBuffer.allocate(18);
			ProgressID++;
			OBuffer.putShort((short)0x8001);  // always same version
			OBuffer.putShort(ProgID);
			OBuffer.putInt(0x5358);
			OBuffer.position(10);	
			return ProgID;
		}

		public void addAbort() {
			OBuffer = ByteBuffer.allocate(1);
			OBuffer.put((byte)0xAB);
		}

		// Add the command
		public short AddCommand(short Command) {
			// The length word counts the whole AVP including the zero word, so the command AVP is
			// always 8 bytes.
			OBuffer.putShort((short)0); // account for the header
			OBuffer.putShort((short)8);
			OBuffer.putShort((short)1); // command AVP
			OBuffer.putShort(Command);
			return 8;
		}

		private short AddShortAVP(short Code, short V) {
			// Capacity, not position, marks the end of the data. Each AVP is appended after
			// everything written so far by copying into a larger array.
			int pos = OBuffer.capacity();
			byte[] newbuf = new byte[8 + pos];
			byte[] oldbuf = OBuffer.array();
			System.arraycopy(oldbuf, 0, newbuf, 0, oldbuf.length);
			OBuffer = ByteBuffer.wrap(newbuf);
			OBuffer.position(pos);
			OBuffer.putShort((short)0); // account for the header
			OBuffer.putShort((short)8);
			OBuffer.putShort((short)Code); // type of AVP
			OBuffer.putShort(V);
			return (short)8;
		}

		private short AddIntAVP(short Code, int V) {
			int pos = OBuffer.capacity();
			byte[] newbuf = new byte[10 + pos];
			byte[] oldbuf = OBuffer.array();
			System.arraycopy(oldbuf, 0, newbuf, 0, oldbuf.length);
			OBuffer = ByteBuffer.wrap(newbuf);
			OBuffer.position(pos);
			OBuffer.putShort((short)0); // account for the header
			OBuffer.putShort((short)10);
			OBuffer.putShort((short)Code); // type of AVP
			OBuffer.putInt(V);
			return (short)10;

		}

		private short AddStringAVP(short Code, String Value) {

			int pos = OBuffer.capacity();
			// The 6 bytes of AVP header are followed by the string and a terminating zero byte.
			// The sizing uses Value.length() but writes getBytes(), so both only agree when every
			// character encodes to one byte.
			byte[] newbuf = new byte[6 + pos + Value.length() + 1];
			byte[] oldbuf = OBuffer.array();
			System.arraycopy(oldbuf, 0, newbuf, 0, oldbuf.length);
			OBuffer = ByteBuffer.wrap(newbuf);
			OBuffer.position(pos);
			OBuffer.putShort((short)0); // account for the header
			OBuffer.putShort((short)(6 + Value.length() + 1 /*AL*/));
			OBuffer.putShort((short)Code);
			byte[] B = Value.getBytes();
			OBuffer.put(B);
			OBuffer.put((byte)0);

			return (short)(6 + Value.length() + 1 /*AL*/);
		}

		private short AddDataAVP(short Code, byte[] Value) {

			int pos = OBuffer.capacity();
			byte[] newbuf = new byte[6 + pos + Value.length];
			byte[] oldbuf = OBuffer.array();
			System.arraycopy(oldbuf, 0, newbuf, 0, oldbuf.length);
			OBuffer = ByteBuffer.wrap(newbuf);
			OBuffer.position(pos);
			OBuffer.putShort((short)0); // account for the header
			OBuffer.putShort((short)(6+Value.length));
			OBuffer.putShort((short)Code);
			OBuffer.put(Value);
			return (short)(6+Value.length);
		}

		/**
		 * Called last, after every AVP has been appended, to write the total size at offset 8. For
		 * example, GetIODirection sends 10 + 8 = 18, and SetIODIRECTION sends 10 + 8 + 10 = 28.
		 */
		private void SetPacketLength(short size) {
			OBuffer.position(8);
			OBuffer.putShort(size);
		}

	}

	/**
	 * Parses a received reply by walking an AVP cursor forward. Each getter expects the AVP at the
	 * cursor to have the requested code and an exact value size.
	 */
	private class DLRFIDInPacket {

		private ByteBuffer IBuffer;

		public DLRFIDInPacket(byte[] Buffer) {
			IBuffer = ByteBuffer.wrap(Buffer);
		}

		private void position(int pos) {
			IBuffer.position(pos);
		}

		private int position() {
			return IBuffer.position();
		}

		private int capacity() {
			return IBuffer.capacity();
		}

		/**
		 * Consumes the 10-byte header only when the version is 1 and both the ProgID and the
		 * constant match. Otherwise the position is restored so the caller can try again.
		 */
		private boolean CheckHeader(short ProgID) {

			short Ver;
			short PID;
			int CODE;
			int OldPosition = IBuffer.position();


			if (IBuffer.capacity() - OldPosition < 10)
				return false;

			try {
				Ver = IBuffer.getShort();
				PID = IBuffer.getShort();

			} catch (BufferUnderflowException e) {
				IBuffer.position(OldPosition);
				return false;
			} 

			CODE = IBuffer.getInt();

			if ( (Ver == 1) && (PID == ProgID) && (CODE == 0x5358)) {

				short PLength;

				try {
					PLength = IBuffer.getShort();
				} catch (BufferUnderflowException e) {
					IBuffer.position(OldPosition);
					return false;
				}  

				return true;
			}

			else {
				IBuffer.position(OldPosition);
				return false;
			}
		}


		private boolean CheckCommand(short Command) {

			short AV;
			short AL;
			int CODE;

			int OldPosition = IBuffer.position();

			try {
				IBuffer.position(OldPosition + 2);
			} catch (IllegalArgumentException e) {
				return false;
			}

			try {
				// The stored length includes the 6-byte AVP header, so subtracting 6 leaves the
				// value size. A command AVP must carry exactly 2 value bytes.
				AL = (short)(IBuffer.getShort()-6);
			} catch (BufferUnderflowException e) {
				return false;
			}

			if ( AL != 2) 
				return false;

			try {
				AV = IBuffer.getShort();
			} catch (BufferUnderflowException e) {
				return false;
			}

			if ( AV != 1)
				return false;

			try {
				CODE = IBuffer.getShort();
			} catch (BufferUnderflowException e) {
				return false;
			}

			if (CODE == Command)
				return true;
			else
				return false;
		}

		private short getShortAVP(short Code) throws DLRFIDException {
			short AT;
			short AV;
			short AL;
			int OldPosition = IBuffer.position();

			try {
				IBuffer.position(OldPosition + 2);
			} catch (IllegalArgumentException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			try {
				AL = (short)(IBuffer.getShort()-6);
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			// On a code or size mismatch the cursor rewinds and getAVPStatus reads the AVP there,
			// so the error message reflects what the reader actually sent.
			if ( AL != 2) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}

			try {
				AT = IBuffer.getShort();
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			if ( AT != Code) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());

			}

			try {
				AV = IBuffer.getShort();
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}
			return AV;
		}

		private int getIntAVP(short Code) throws DLRFIDException {
			short AT;
			short AL;
			int OldPosition = IBuffer.position();
			int AV;

			try {
				IBuffer.position(OldPosition + 2);
			} catch (IllegalArgumentException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			try {
				AL = (short)(IBuffer.getShort()-6);
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			if ( AL != 4) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}

			try {
				AT = IBuffer.getShort();
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			if ( AT != Code) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());

			}

			try {
				AV = IBuffer.getInt();
			} catch (BufferUnderflowException e) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}
			return AV;
		}

		private long getDateAVP(short Code ) throws DLRFIDException {
			short AT;
			short AL;
			int OldPosition = IBuffer.position();
			int AV1, AV2;

			try {
				IBuffer.position(OldPosition + 2);
			} catch (IllegalArgumentException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			try {
				AL = (short)(IBuffer.getShort()-6);
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			if ( AL != 8) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}

			try {
				AT = IBuffer.getShort();
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			if ( AT != Code) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());

			}

			try {
				AV1 = IBuffer.getInt();
				AV2 = IBuffer.getInt();
			} catch (BufferUnderflowException e) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}
			// seconds and microseconds to milliseconds
			return (long)AV1*(long)1000+(long)AV2/(long)1000; 
		}

		private long getLongAVP(short Code) throws DLRFIDException {
			short AT;
			short AL;
			int OldPosition = IBuffer.position();
			long AV;

			try {
				IBuffer.position(OldPosition + 2);
			} catch (IllegalArgumentException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			try {
				AL = (short)(IBuffer.getShort()-6);
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			if ( AL != 8 ) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}

			try {
				AT = IBuffer.getShort();
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			if ( AT != Code) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());

			}

			try {
				AV = IBuffer.getLong();
			} catch (BufferUnderflowException e) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}
			return AV;
		}

		private float getFloatAVP(short Code) throws DLRFIDException {
			short AT;
			short AL;
			int OldPosition = IBuffer.position();
			float AV;

			try {
				IBuffer.position(OldPosition + 2);
			} catch (IllegalArgumentException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			try {
				AL = (short)(IBuffer.getShort()-6);
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			if ( AL != 4 ) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}

			try {
				AT = IBuffer.getShort();
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			if ( AT != Code) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());

			}

			try {
				AV = IBuffer.getFloat();
			} catch (BufferUnderflowException e) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}
			return AV;
		}

		private String getStringAVP(short Code, int maxsize) throws DLRFIDException {
			short AT;
			short AL;
			int OldPosition = IBuffer.position();
			byte[] AV;

			try {
				IBuffer.position(OldPosition + 2);
			} catch (IllegalArgumentException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			try {
				AL = (short)(IBuffer.getShort()-6);
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			try {
				AT = IBuffer.getShort();
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			if ( AT != Code) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());

			}

			// AL here is the string size including its terminating zero, and it is bounded by
			// maxsize before allocating. AL - 1 characters are read and the zero is skipped
			// separately. An AL of 0 would make the array size negative.
			if ( AL > maxsize) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}

			AV = new byte[AL-1];

			try {
				IBuffer.get(AV, 0, AL-1);
			} catch (BufferUnderflowException e) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}

			String rs = new String(AV);

			try{
				// A reply may end right after the string without the terminator, so a missing zero
				// byte is tolerated.
				IBuffer.get(AV, 0, 1); // Skip final zero
			}
			catch (BufferUnderflowException e) {

			}

			return rs;

		}

	}


	/**
	 * Runs on its own thread for one inventory. It gathers the tags of each reply into one event
	 * and stops after the reply flagged as last, then clears InventoryInProgress under
	 * InventoryMutex.
	 */
	private class InventoryListener implements Runnable
	{

		// Class members
		private short id;
		private DLRFIDLogicalSource TheSource;
		private boolean ThereIsRSSI, ThereIsTID, ThereIsXPC, ThereIsPC;
		private boolean IsCompact;
		private boolean IsFramed;
		private DLRFIDReader TheReader;

		public InventoryListener(DLRFIDReader reader, DLRFIDLogicalSource s, short ID, boolean framed, boolean rssi, boolean tid, boolean compact, boolean xpc, boolean pc )
		{
			TheReader = reader;
			id = ID;
			TheSource = s;
			ThereIsRSSI = rssi;
			ThereIsTID = tid;
			ThereIsXPC = xpc;
			ThereIsPC = pc;
			IsCompact = compact;
			IsFramed = framed;
		}

		// Collects the inventory replies and notifies them until the reader reports the last one
		@Override
		public void run()
		{

			DLRFIDEvent E;
			int tcnt = 0;
			int off = 0;
			ArrayList<DLRFIDNotify> tagNotify = new ArrayList<DLRFIDNotify>();	

			try {
				boolean exit = false;
				while(!exit) {

					if (IsFramed) {

						FramedInfo fnft;
						DLRFIDTag tag;

						try {								

							fnft = Buffer.getFramedTag(TheSource, ThereIsRSSI,
									ThereIsTID, IsCompact, ThereIsXPC, ThereIsPC);
							tag = fnft.getTag();							

						} catch (Exception e) {
							// A failed framed read is retried. The loop only ends on a reply whose
							// result flag is set.
							continue;
						}

						// A last reply may still carry a tag, so exit is only set here and the tag
						// below is still notified.
						if (fnft.getResult())
							exit = true;

						if (tag == null)
							continue;

						try {
							tagNotify.add(new DLRFIDNotify(tag.GetId(), TheSource.GetName(),
									tag.GetLength(), DLRFIDProtocol.DLRFID_EPC_C1G2, 
									DLRFIDTagEventType.TAG_GLIMPSED, java.util.Calendar.getInstance().getTime(), tag.GetRSSI(), 
									tag.GetTID(), tag.GetXPC(), tag.GetPC(), tag.GetReadPoint()));
						} catch (DLRFIDException e) {
						}								

					}

					else {

						DLRFIDTag tag;
						NotFramedInfo NFT;
						DLRFIDInPacket It;
						boolean res;
						ArrayList<DLRFIDTag> ta;

						It = Buffer.GetPacket(id, (short)19);

						if (It == null) 
							continue;

						try {
					
							NFT = It.getNotFramedTags(TheSource, ThereIsRSSI, ThereIsTID);
							res = NFT.getResult();

							if (res)
								exit = true;
						
							ta = NFT.getTags();								

							tcnt = ta.size();
							
							if (tcnt > 0) {

								for(off=0;off<tcnt;off++) {
									// Removing from the front drains the list and keeps tags in
									// their received order.
									tag = ta.remove(0);
									try {
										tagNotify.add(new DLRFIDNotify(tag.GetId(), TheSource.GetName(),
												tag.GetLength(), DLRFIDProtocol.DLRFID_EPC_C1G2, 
												DLRFIDTagEventType.TAG_GLIMPSED, java.util.Calendar.getInstance().getTime(), tag.GetRSSI(), 
												tag.GetTID(), tag.GetReadPoint()));
									} catch (DLRFIDException e) {
									}								
								}
							}

						} catch (DLRFIDException e) {
						}

					}


					// An event is fired on every reply, even one with no tags, in which case null
					// is passed to fireDLRFIDEvent.
					if (tagNotify.size() == 0)
						E = null;
					else
						E = new DLRFIDEvent(tagNotify);

					TheReader.fireDLRFIDEvent(E);

					// The list is reused for the next reply, so it must be emptied after the event
					// is fired.
					tagNotify.clear();
				}

				// The flag is only cleared when the loop ends normally. Any exception escaping the
				// loop skips this step.
				synchronized(InventoryMutex) {
					TheReader.InventoryInProgress = false;
				}

			}

			catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private class FramedInfo {

		private DLRFIDTag Tag;
		private boolean rescod;

		public FramedInfo(DLRFIDTag t, boolean res) {
			super();
			Tag = t;
			rescod = res;
		}

		public DLRFIDTag getTag() {
			return Tag;
		}

		public boolean getResult() {
			return rescod;
		}

	}

	private class NotFramedInfo {

		private ArrayList<DLRFIDTag> TagsArray;
		private boolean rescod;


		public NotFramedInfo(ArrayList<DLRFIDTag> aa, boolean res) {
			TagsArray = aa;
			rescod = res;
		}

		public ArrayList<DLRFIDTag> getTags() {
			return TagsArray;
		}

		public boolean getResult() {
			return rescod;
		}

	}

	/** No longer has any effect.
	 * 
	 * @param options
	 * @throws DLRFIDException never thrown.
	 */
	@Deprecated
	public void SetReaderOPtions(short options) throws DLRFIDException {

	}

	protected synchronized boolean getLoopStatus() {

		return(Loop);

	}

	protected synchronized void setLoopStatus(boolean status) {

		Loop = status;

	}

	/**
	 * This takes both the reader's own lock and AbortMutex. Code that holds AbortMutex and then
	 * calls a synchronized method takes the locks in the opposite order.
	 */
	protected synchronized boolean getAbortStatus() {

		synchronized(AbortMutex) {
			return(Abort);
		}

	}

	protected synchronized void setAbortStatus(boolean status) {

		synchronized(AbortMutex) {
			Abort = status;
		}

	}

	protected boolean Loop;
	private boolean Abort = false;
	private boolean InventoryInProgress = false;
	private final Object AbortMutex = new Object();

}
