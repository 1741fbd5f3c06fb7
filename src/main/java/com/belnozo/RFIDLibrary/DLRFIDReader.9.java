package com.belnozo.RFIDLibrary;

import com.belnozo.BTPort.BTSPPortEvent;
import com.belnozo.BTPort.BTSPPortEventListener;
import com.belnozo.TCPPort.TCPPortEvent;
import com.belnozo.TCPPort.TCPPortEventListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;

public final class DLRFIDReader
{
	private OutputStream BTOut;
	private IOBuffer Buffer;
	private DLRFIDPort ConnectionType;
	private OutputStream RS232Out;
	private OutputStream TCPOut;

	/**
	 * this class manage the connection between hardware a tool, all the ingoing data are stored into an internal buffer
	 * from which packet are extracted by the higher levels.
	 * 
	 */
	private class IOBuffer implements BTSPPortEventListener, TCPPortEventListener {

		/*
		 * *****************************************************************************************
		 * Packet Cache
		 * *****************************************************************************************
		 */
		private class DLQueue {
			private LinkedList<ByteBuffer> list;
			public DLQueue() {
				list = new LinkedList<ByteBuffer>();
			}

			public boolean isEmpty() {
				if (list.size() == 0)
					return true;
				else
					return false;
			}

			public void enqueue(ByteBuffer elem) {
				list.add(elem);
			}

			public ByteBuffer dequeue() {
				ByteBuffer elem = list.get(0);
				list.remove(0);
				return elem;
			}

			public ByteBuffer peek() {
				return list.get(0);
			}
		}

		/*
		 * *****************************************************************************************
		 * private members
		 * *****************************************************************************************
		 */
		private ByteBuffer QBuffer, OBuffer, IBuffer;
		private Hashtable<Short, DLQueue> PacketCache;
		private ByteBuffer tmp_ByteBuffer;
		private short InventoryPID = 0;
		private short ProgressID = 0;
		private byte[] global_rx_rowbuffer;
		private final Object SerialBufferMutex = new Object();

		/*
		 * *****************************************************************************************
		 * IOBuffer CONSTRUCTOR
		 * *****************************************************************************************
		 */
		public IOBuffer() {
			PacketCache = new Hashtable<Short, DLQueue>();
		}

		/*
		 * *****************************************************************************************
		 * PID management
		 * *****************************************************************************************
		 */
		private synchronized short getProgressID() {
			return ProgressID++;
		}

		@Override
        public void onDataEvent (BTSPPortEvent event){
            byte[] data = event.getData();
		    synchronized(SerialBufferMutex)
		    {
			try
			{
				boolean cachePresent = false; 
				int cacheSize = 0; 
				if(global_rx_rowbuffer == null)
				{

				}
				else
				{
					cacheSize = global_rx_rowbuffer.length; 
					cachePresent = true; 
				}
				int inputBytes = data.length; 
				if(inputBytes >= 1)
				{
					int totalBytes = cacheSize+inputBytes; 
					byte[] totalBuffer = new byte[totalBytes]; 
					int pos = 0; 
					if(cachePresent)
					{

						System.arraycopy(global_rx_rowbuffer, 0, totalBuffer,0,global_rx_rowbuffer.length);
						pos = global_rx_rowbuffer.length;
					}
					System.arraycopy(data, 0, totalBuffer,pos,inputBytes);
					global_rx_rowbuffer = new byte[totalBytes];
					System.arraycopy(totalBuffer, 0, global_rx_rowbuffer,0,totalBuffer.length);
					UpdateCache(); 

				}
			}
			catch (Exception e) {
				System.out.println(e.toString());
			}
		    }
		}
		
		@Override
		public void onDataEvent(TCPPortEvent event) {
			byte[] data = event.getData();
		    synchronized(SerialBufferMutex)
		    {
			try
			{
				boolean cachePresent = false; 
				int cacheSize = 0; 
				if(global_rx_rowbuffer == null)
				{

				}
				else
				{
					cacheSize = global_rx_rowbuffer.length; 
					cachePresent = true; 
				}
				int inputBytes = data.length; 
				if(inputBytes >= 1)
				{
					int totalBytes = cacheSize+inputBytes; 
					byte[] totalBuffer = new byte[totalBytes]; 
					int pos = 0; 
					if(cachePresent)
					{
						System.arraycopy(global_rx_rowbuffer, 0, totalBuffer,0,global_rx_rowbuffer.length);
						pos = global_rx_rowbuffer.length;
					}
					System.arraycopy(data, 0, totalBuffer,pos,inputBytes);
					global_rx_rowbuffer = new byte[totalBytes];
					System.arraycopy(totalBuffer, 0, global_rx_rowbuffer,0,totalBuffer.length);
					UpdateCache(); 

				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}	
		    }
		}

		// Splits the received bytes into packets and stores them in the packet cache; an incomplete
		// packet is kept at the start of the buffer until more data arrives.
		private void UpdateCache() {
			int global_rx_parseBufferPos = 0; 
			while (global_rx_parseBufferPos+6<global_rx_rowbuffer.length)
			{
				// packet header: bytes 0-1 are 0x00 0x01 and bytes 4-5 are 0x00 0x00
				if((global_rx_rowbuffer[global_rx_parseBufferPos]==0)
					&&(global_rx_rowbuffer[global_rx_parseBufferPos+1]==1)
						&&(global_rx_rowbuffer[global_rx_parseBufferPos+4]==0)
							&&(global_rx_rowbuffer[global_rx_parseBufferPos+5]==0))
				{
					if(global_rx_parseBufferPos+10<global_rx_rowbuffer.length)
					{
						tmp_ByteBuffer = ByteBuffer.wrap(global_rx_rowbuffer);

						((Buffer) tmp_ByteBuffer).position(global_rx_parseBufferPos+8);
						short realsize=tmp_ByteBuffer.getShort();
						if(realsize==0)
							realsize=18;
						if(realsize<10)
						{
							global_rx_parseBufferPos++;
						}
						else if(realsize>global_rx_rowbuffer.length-global_rx_parseBufferPos)
						{

							if(global_rx_parseBufferPos!=0)
							{
								byte[] temp=new byte[global_rx_rowbuffer.length-global_rx_parseBufferPos];
								System.arraycopy(global_rx_rowbuffer, global_rx_parseBufferPos, temp,0,global_rx_rowbuffer.length-global_rx_parseBufferPos);
								global_rx_rowbuffer=new byte[global_rx_rowbuffer.length-global_rx_parseBufferPos];
								System.arraycopy(temp, 0, global_rx_rowbuffer,0,temp.length);
							}
							return;
						}
						else
						{
							byte[] temp=new byte[realsize];
							System.arraycopy(global_rx_rowbuffer, global_rx_parseBufferPos, temp,0,realsize);
							tmp_ByteBuffer=ByteBuffer.wrap(temp);
							((Buffer) tmp_ByteBuffer).position(2);
							short avppid = tmp_ByteBuffer.getShort();
							((Buffer) tmp_ByteBuffer).rewind();
							DLQueue q= new DLQueue();
							q.enqueue(tmp_ByteBuffer);
							PacketCache.put(avppid, q);
							global_rx_parseBufferPos = global_rx_parseBufferPos+realsize; 

						}
					}
					else
					{
						if(global_rx_parseBufferPos!=0)
						{
							byte[] temp=new byte[global_rx_rowbuffer.length-global_rx_parseBufferPos];
							System.arraycopy(global_rx_rowbuffer, global_rx_parseBufferPos, temp,0,global_rx_rowbuffer.length-global_rx_parseBufferPos);
							global_rx_rowbuffer=new byte[global_rx_rowbuffer.length-global_rx_parseBufferPos];
							System.arraycopy(temp, 0, global_rx_rowbuffer,0,temp.length);
						}
						return;
					}
				}
				else
				{

					tmp_ByteBuffer = ByteBuffer.wrap(global_rx_rowbuffer);

					((Buffer) tmp_ByteBuffer).position(global_rx_parseBufferPos);
					int count=tmp_ByteBuffer.getShort();
					int size=tmp_ByteBuffer.getShort();
					// packets with a leading zero are queued under the current inventory PID
					if((count==0)&&(size>=6))
					{
						if(size>global_rx_rowbuffer.length-global_rx_parseBufferPos)
						{
							if(global_rx_parseBufferPos!=0)
							{
								byte[] temp=new byte[global_rx_rowbuffer.length-global_rx_parseBufferPos];
								System.arraycopy(global_rx_rowbuffer, global_rx_parseBufferPos, temp,0,global_rx_rowbuffer.length-global_rx_parseBufferPos);
								global_rx_rowbuffer=new byte[global_rx_rowbuffer.length-global_rx_parseBufferPos];
								System.arraycopy(temp, 0, global_rx_rowbuffer,0,temp.length);
							}
							return;
						}
						else
						{

							byte[] temp=new byte[size];
							System.arraycopy(global_rx_rowbuffer, global_rx_parseBufferPos, temp,0,size);
							tmp_ByteBuffer=ByteBuffer.wrap(temp);
							// reading the three header fields fails on a packet shorter than its header
							tmp_ByteBuffer.getShort();
							tmp_ByteBuffer.getShort();
							tmp_ByteBuffer.getShort();
							ByteBuffer IBuf = ByteBuffer.wrap(temp);
							short inventoryPid = InventoryPID;

							if(!PacketCache.containsKey(inventoryPid))
							{
								DLQueue q = new DLQueue();
								q.enqueue(IBuf);


								PacketCache.put(inventoryPid,q);
							}
							else
							{
								try
								{
									DLQueue q = PacketCache.get(inventoryPid);
									q.enqueue(IBuf);
									PacketCache.remove(inventoryPid);
									PacketCache.put(inventoryPid,q);
								}
								catch (NullPointerException e)
								{
									DLQueue q = new DLQueue();
									q.enqueue(IBuf);
									PacketCache.put(inventoryPid,q);
								}
							}
							global_rx_parseBufferPos=global_rx_parseBufferPos+size; 
						}
					}
					else
					{
						global_rx_parseBufferPos++;	
					}
				}
			}
			if(global_rx_parseBufferPos!=0)
			{
				byte[] temp=new byte[global_rx_rowbuffer.length-global_rx_parseBufferPos];
				System.arraycopy(global_rx_rowbuffer, global_rx_parseBufferPos, temp,0,global_rx_rowbuffer.length-global_rx_parseBufferPos);
				global_rx_rowbuffer=new byte[global_rx_rowbuffer.length-global_rx_parseBufferPos];
				System.arraycopy(temp, 0, global_rx_rowbuffer,0,temp.length);
			}
			return; 
		}
		

		private void SetInventoryPID(short PID)
		{
			InventoryPID = PID; 
		}
		private short getAVPPid() {
			return InventoryPID;
		}

		/*
		 * *****************************************************************************************
		 * Others
		 * *****************************************************************************************
		 */
		protected void clearGBuffer()
		{
		    synchronized(SerialBufferMutex)
		    {
        		global_rx_rowbuffer=null; 
		    }
			
		}

		private synchronized boolean SendPacket(DLRFIDOutPacket pkt) {

			boolean ret = true; 
			OBuffer = ByteBuffer.wrap(pkt.OBuffer.array());
			if (ConnectionType == DLRFIDPort.DLRFID_TCP) {
				((Buffer) OBuffer).rewind();
				try {
					TCPOut.flush();
					TCPOut.write(OBuffer.array());
					TCPOut.flush();
				} catch (IOException e) {
					ret = false; 
				}
			} else if (ConnectionType == DLRFIDPort.DLRFID_RS232) {

				((Buffer) OBuffer).rewind();
				byte[] bufferAsArray = OBuffer.array();
				try {
					if (OBuffer.capacity() != 1)
					{
						RS232Out.flush();
					}
					RS232Out.write(bufferAsArray);
					RS232Out.flush();
					
				} catch (IOException e) {
					ret = false; 
				}
			} else if (ConnectionType == DLRFIDPort.DLRFID_BT) {

				((Buffer) OBuffer).rewind();
				byte[] bufferAsArray = OBuffer.array();
				try {
					if (OBuffer.capacity() != 1)
					{
						BTOut.flush();
					}
					BTOut.write(bufferAsArray);
				} catch (IOException e) {
					ret = false; 
				}
			} else {
				ret = false; 
			}
			return ret; 
		}

		private DLRFIDInPacket GetPacket(short AVPPID, short PckPID) {

			boolean timeout = false;
			int TC = 0;
			DLRFIDInPacket IPkt=null; 
			while ((!timeout) && (TC < 1000)) {

				try {
					IPkt = Buffer._GetPacket(AVPPID, PckPID);
					if (IPkt == null) {
						Thread.sleep(10);
						TC++;
					} else
						timeout = true;
				} catch (IOException ex) {

					timeout = ex.getMessage().equals("TIMEOUT");
				} catch (InterruptedException e) {

				}
			}

			return IPkt;
		}
	}

	/*
	 * *****************************************************************************************
	 * DLRFIDInPacket: class that represent an incoming packet sent by the hardware
	 * *****************************************************************************************
	 */
	private class DLRFIDInPacket {

		private ByteBuffer IBuffer;

		private String getAVPStatus() {
			int tempPos = IBuffer.position(); 
			short currentType = 0; 
			short currentSize = 0; 
			try
			{
				((Buffer) IBuffer).position(tempPos+=2);
			}
			catch (IllegalArgumentException e)
			{
				return "@ AVP_ERROR";
			}
			try
			{
				currentSize = (short) (IBuffer.getShort()-6);
				currentType = IBuffer.getShort();

				if (currentType == 2) {
					switch (IBuffer.getShort()) {
					case 0:
						return "Status_OK";
					case 100:
						return "@ Channel Name exist";
					case 101:
						return "@ Channel address already in use";
					case 102:
						return "@ Unknown Error";
					case 103:
						return "@ Bad Channel";
					case 104:
						return "@ Invalid Source Name";
					case 105:
						return "@ Invalid Channel Name";
					case 106:
						return "@ To many Channels";
					case 107:
						return "@ To many Sources";
					case 109:
						return "@ Source not in Channel";
					case 110:
						return "@ Bad timer value";
					case 111:
						return "@ Trigger name exist";
					case 112:
						return "@ To manu Triggers";
					case 113:
						return "@ Bad Trigger";
					case 114:
						return "@ Bad Address";
					case 115:
						return "@ Invalid Protocol";
					case 116:
						return "@ Bad Port Address";
					case 117:
						return "@ Can't connect to server";
					case 118:
						return "@ Invalid Trigger Name";
					case 119:
						return "@ Invalid Time";
					case 120:
						return "@ Source not found";
					case 121:
						return "@ Trigger not found";
					case 122:
						return "@ Channel not found";
					case 123:
						return "@ Bad ReadPoint";
					case 124:
						return "@ Channel busy";
					case 125:
						return "@ Trigger busy";
					case 126:
						return "@ Internal Filesystem error";
					case 127:
						return "@ Invalid Command";
					case 128:
						return "@ Bad Parameter's value";
					case 129:
						return "@ Notify Server not ready";
					case 200:
						return "@ Invalid parameter";
					case 201:
						return "@ Logical Source disabled";
					case 202:
						return "@ Tag not present";
					case 203:
						return "@ Error writing in Tag";
					case 204:
						return "@ Error Reading Tag";
					case 205:
						return "@ Bad Tag's address";
					case 206:
						return "@ Invalid function";
					case 207:
						return "@ Select/Unselect error";
					case 209:
						return "@ Tag Locked";
					case 210:
						return "@ Unsupported";
					case 211:
						return "@ Power Error";
					case 212:
						return "@ Non Specific Error";
					case 213:
						return "@ Kill Tag Error";
					case 214:
						return "@ Channels Fulls";
					case 215:
						return "@ Error Matching ReadPoint";
					case 183:
						return "@ Power value out of range";
					default:
						return "@ Generic Error";
					}
				}
			} catch (BufferUnderflowException e) {
				return "@ AVP_ERROR";
			}
			// not a status AVP: dump the buffer for diagnosis
			System.out.println("Internal Error! ==> IBuffer :");
			System.out.println(Arrays.toString(IBuffer.array()));
			System.out.println("IBuffer position: " + IBuffer.position());
			System.out.println("IBuffer currentSize e currentType: " + currentSize + " " + currentType);
			OutputStream fout = null; 
			try {
				File myFile = new File("//storage//emulated//0//Download", "PorcaTRoia.txt");
				fout = new BufferedOutputStream(new FileOutputStream(myFile));
				fout.write("Internal Error! ==> IBuffer :".getBytes("UTF-8"));
				fout.write(Arrays.toString(IBuffer.array()).getBytes("UTF8"));
				fout.write(new String("IBuffer position: " + IBuffer.position()).getBytes("UTF-8"));
				fout.write(new String("IBuffer currentSize e currentType: " + currentSize + " " + currentType).getBytes("UTF-8"));
				fout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (fout != null)
					try {
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return "@ Internal Error!";
		}
		
		// Extracts from the buffer the tags reported for the given source; the status AVP that
		// follows the tags gives the result.
		protected NotFramedInfo getNotFramedTags(DLRFIDLogicalSource source, boolean isInventory, boolean showPower) throws DLRFIDException {

			DLRFIDProtocol protocol = DLRFIDProtocol.DLRFID_MULTYPROTOCOL;
			byte[] UII = new byte[2];
			ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
			String AntennaID = "";
			Date LastSeenTime = null;
			short UIISize = 12;
			short FramingCRC = 0;
			short TagValue = 0;
			String ErrorStringTag = "@ Communication Error"; 
			int currentPacketPos = 0; 
			final int STARTGETTAG = 0;
			final int CHECKSOURCENAME = 1;
			final int GETANTENNA = 2;
			final int GETLASTTIME = 3;
			final int GETPROTOCOL = 4;
			final int GETSIZE = 5;
			final int CHECKRESULT = 6;
			final int GETVALUE = 7;
			final int CHECKFORPC = 9;
			final int GETPC = 10;

			int step = STARTGETTAG; 
			int ProtocolID=0; 
			String SourceName=""; 
			while (IBuffer.position() < IBuffer.capacity()) {

				switch (step) {
				case STARTGETTAG:

					try {
						currentPacketPos = IBuffer.position();
						SourceName=getStringAVP((short) 251, 256); 
						if (SourceName.equals(source.GetName()))
							step = CHECKSOURCENAME;

						else
							throw new DLRFIDException(ErrorStringTag);
					} catch (DLRFIDException e) {
						((Buffer) IBuffer).position(currentPacketPos);
						step = CHECKRESULT;
					}
					break;
				case CHECKSOURCENAME:

					try {
						AntennaID = getStringAVP((short) 34, 5);
						step = GETANTENNA;
					} catch (DLRFIDException e) {

						throw new DLRFIDException(ErrorStringTag);
					}
					break;
				case GETANTENNA:

					try {
						LastSeenTime = new Date(getDateAVP((short) 16));
						step = GETLASTTIME;
					} catch (DLRFIDException e) {

						throw new DLRFIDException(ErrorStringTag);
					}
					break;
				case GETLASTTIME:

					try {
						ProtocolID = getShortAVP((short) 18); 
						switch (ProtocolID) {
						case 0:
							protocol = DLRFIDProtocol.DLRFID_ISO18000_6b;
							break;
						case 1:
							protocol = DLRFIDProtocol.DLRFID_EPC_C1G1;
							break;
						case 2:
							protocol = DLRFIDProtocol.DLRFID_ISO18000_6a;
							break;
						case 3:
							protocol = DLRFIDProtocol.DLRFID_EPC_C1G2;
							break;
						case 4:
							protocol = DLRFIDProtocol.DLRFID_MULTYPROTOCOL;
							break;
						case 5:
							protocol = DLRFIDProtocol.DLRFID_EPC119;
							break;
						default:
							break;
						}
						step = GETPROTOCOL;
					} catch (DLRFIDException e) {

						throw new DLRFIDException(ErrorStringTag);
					}
					break;
				case GETPROTOCOL:

					try {
						UIISize = getShortAVP((short) 15);
						step = GETSIZE;
					} catch (DLRFIDException e) {

						throw new DLRFIDException(ErrorStringTag);
					}
					break;
				case GETSIZE:
					try {
						currentPacketPos = IBuffer.position();
						UII = getDataAVP((short) 17, UIISize);
						if (isInventory) {

							step = GETVALUE;
						} else if (showPower)
							step = CHECKFORPC;
						else {
							Tags.add(new DLRFIDTag(UII, protocol, (short) UII.length, source, AntennaID));
							step = STARTGETTAG;
						}
					} catch (DLRFIDException e) {

						throw new DLRFIDException(ErrorStringTag);
					}
					break;
				case GETVALUE:

					try {
						TagValue = getShortAVP((short) 122);
						if (showPower)
							step = CHECKFORPC;
						else {
							Tags.add(new DLRFIDTag(UII, protocol, (short) UII.length, source, AntennaID, TagValue));
							step = STARTGETTAG;
						}
					} catch (DLRFIDException e) {
						throw new DLRFIDException(ErrorStringTag);
					}
					break;
				case CHECKFORPC:

					try {
						FramingCRC = getShortAVP((short) 80);
						if (FramingCRC == 0)
						{
							Tags.add(new DLRFIDTag(UII, protocol, (short) UII.length, source, AntennaID, TagValue));
							step = STARTGETTAG;
						}
						else
							step = GETPC;
					} catch (DLRFIDException e) {
						throw new DLRFIDException(ErrorStringTag);
					}
					break;
				case GETPC:

					try {
						byte[] Power = getDataAVP((short) 77, FramingCRC);
						Tags.add(new DLRFIDTag(UII, protocol, (short) UII.length, source, AntennaID, TagValue, Power, LastSeenTime));
						step = STARTGETTAG;
					} catch (DLRFIDException e) {
						throw new DLRFIDException(ErrorStringTag);
					}
					break;
				case CHECKRESULT:

					ErrorStringTag = getAVPStatus();
					((Buffer) IBuffer).position(IBuffer.capacity());
					break;
				default:
					break;
				}

			}

			boolean ResultTemp = ErrorStringTag.equals("Status_OK");
			NotFramedInfo result=new NotFramedInfo(Tags,ResultTemp);
			return result;
		}
	}

	private class NotFramedInfo
	{
		private ArrayList<DLRFIDTag> TagsArray; 
		private boolean rescod; 
		
		public NotFramedInfo(ArrayList<DLRFIDTag> TagsArray,boolean rescod)
		{
			this.TagsArray = TagsArray; 
			this.rescod=rescod; 
		}
		
		public ArrayList<DLRFIDTag> getTags()
		{
			return this.TagsArray; 
		}
		
		public boolean getResult()
		{
			return this.rescod; 
		}
	}
}
