package com.belnozo.RFIDLibrary;

import android.bluetooth.BluetoothSocket;

import com.belnozo.BTPort.BTSPPort;
import com.belnozo.TCPPort.TCPPort;

import event.EventListenerList;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.TooManyListenersException;

public final class DLRFIDReader {

	/* Constants */
	public static final String         Version                 = "1.1.0";
	private static final short         PROTO_ISO180006B        = 0;
	private static final short         PROTO_EPCC1G1           = 1;
	private static final short         PROTO_ISO180006A        = 2;
	private static final short         PROTO_EPCC1G2           = 3;
	private static final short         PROTO_MULTI             = 4;
	private static final short         PROTO_EPC119            = 5;

	private static final short         AVP_COMMAND             = 1;
	private static final short         AVP_RESULT              = 2;
	private static final int           AVP_HEADERSIZE          = 6;

	private static final int    	   PC_LENGTH               = 2; /* 16bit */
	private static final int    	   XPC_LENGTH              = 4; /* 32bit */

	private static final short         RAWREADID_COMMAND       = 0x0012;
	private static final short         NEWRAWREADID_COMMAND    = 0x0013;

	private static final short         AVP_SOURCE_NAME         = 251;

	/* AVP Contant */
	private static final short         AVP_READPOINT_NAME      = 34;
	private static final short         AVP_TAGTYPE             = 18;
	private static final short         AVP_TAGID               = 17;
	private static final short         AVP_TAGIDLENGTH         = 15;
	private static final short         AVP_TAGADDRESS          = 78;
	private static final short         AVP_TAG_VALUE           = 77;

	private static final short         AVP_XPC                 = 124;      
	private static final short         AVP_PC                  = 125;

	private static final short         AVP_EVENTTYPE           = 14;
	private static final short         AVP_TIMESTAMP           = 16;
	private static final short         AVP_CHANNEL_NAME        = 30;
	private static final short         AVP_CHANNEL_ADDRESS     = 31;
	private static final short         AVP_TRIGGER_NAME        = 32;
	private static final short         AVP_TRIGGER_TYPE        = 33;
	private static final short         AVP_LENGTH              = 80;
	private static final short         AVP_MODULATION          = 81;
	private static final short         AVP_GETPOWER            = 82;
	private static final short         AVP_VSWR                = 83;
	private static final short         AVP_PROTOCOL_NAME       = 84;
	private static final short         AVP_READPOINT_STATUS    = 86;
	private static final short         AVP_BOOLEAN             = 87;
	private static final short         AVP_IPADDRESS           = 88;
	private static final short         AVP_IPNETMASK           = 89;
	private static final short         AVP_IPGATEWAY           = 90;
	private static final short         AVP_DE_SBENA            = 91;
	private static final short         AVP_GETFWRELEASE        = 92;
	private static final short         AVP_EXBIT_STATUS        = 93;
	private static final short         AVP_EPCPWD              = 94;
	private static final short         AVP_RFONOFF             = 95;
	private static final short         AVP_BAUDRATE            = 96;
	private static final short         AVP_DATABIT             = 97;
	private static final short         AVP_STOPBITS            = 98;
	private static final short         AVP_PARITY              = 99;
	private static final short         AVP_FLOWCONTROL         = 100;
	private static final short         AVP_DATETIME            = 101;
	private static final short         AVP_SELUNSEL_OP         = 102;
	private static final short         AVP_BYTEMASK            = 103;
	private static final short         AVP_IOREGISTER          = 105;
	private static final short         AVP_CONFIGPARAMETER     = 106;
	private static final short         AVP_CONFIGVALUE         = 107;
	private static final short         AVP_NUMBEROFTRIGGERS    = 108;
	private static final short         AVP_NUMBEROFCHANNELS    = 109;
	private static final short         AVP_EVENTMODE           = 110;
	private static final short         AVP_UPGRADETYPE         = 111;
	private static final short         AVP_UPGRADEARG          = 112;
	private static final short         AVP_MEMBANCK            = 113;
	private static final short         AVP_PAYLOAD             = 114;
	private static final short         AVP_G2PWD               = 115;
	private static final short         AVP_G2NSI               = 116;
	private static final short         AVP_G2Q                 = 117;
	private static final short         AVP_READERINFO          = 118;
	private static final short         AVP_RF_REGULATION       = 119;
	private static final short         AVP_RFCHANNEL           = 120;
	private static final short         AVP_SUBCMD              = 121;
	private static final short         AVP_RSSI                = 122;
	private static final short         AVP_TERMINAL_TYPE       = 127;
	private static final short         AVP_BATTERY_LEVEL       = 128;
	private static final short         AVP_LONG_LENGTH         = 129;
	private static final short         AVP_LONG_ADDRESS        = 130;
	private static final short         AVP_SETPOWER            = 150;

	/* Commands */
	private static final short         ADDREADTRIGGER_COMMAND          = 63;
	private static final short         ADDNOTIFYTRIGGER_COMMAND        = 64;
	private static final short         REMOVEREADTRIGGER_COMMAND       = 65;
	private static final short         REMOVENOTIFYTRIGGER_COMMAND     = 66;
	private static final short         ALLOCATETRIGGER_COMMAND         = 73;
	private static final short         DEALLOCATETRIGGER_COMMAND       = 74;
	private static final short         ALLOCATECHANNEL_COMMAND         = 83;
	private static final short         DEALLOCATECHANNEL_COMMAND       = 84;
	private static final short         ADDSOURCETOCHANNEL_COMMAND      = 93;
	private static final short         REMOVESOURCEFROMCHANNEL_COMMAND = 94;
	private static final short         ADDREADPOINT_COMMAND            = 95;
	private static final short         REMOVEREADPOINT_COMMAND         = 96;
	private static final short         SETPOWER_COMMAND                = 100;
	private static final short         READTAG_COMMAND                 = 110;
	private static final short         WRITETAG_COMMAND                = 111;
	private static final short         LOCKTAG_COMMAND                 = 112;
	private static final short         SETMODULATION_COMMAND           = 114;
	private static final short         GETPOWER_COMMAND                = 115;
	private static final short         SETPROTOCOL_COMMAND             = 116;
	private static final short         CHECKREADPOINTSTATE             = 118;
	private static final short         CHECKSOURCEINCHANNEL_COMMAND    = 119;
	private static final short         CHECKREADPOINTINSOURCE_COMMAND  = 120;
	private static final short         GETPROTOCOL_COMMAND             = 121;
	private static final short         SETNETWORK_COMMAND              = 122;
	private static final short         DE_SBCTRL_COMMAND               = 123;
	private static final short         GETFWRELEASE_COMMAND            = 124;
	private static final short         GETEXBIT_COMMAND                = 125;
	private static final short         PROGRAMID_COMMAND               = 126;
	private static final short         KILLTAG_COMMAND                 = 127;
	private static final short         RFONOFF_COMMAND                 = 128;
	private static final short         GETMODULATION_COMMAND           = 129;
	private static final short         BLOCKWRITETAG_COMMAND           = 130;
	private static final short         SETRS232_COMMAND                = 131;
	private static final short         SETDATETIME_COMMAND             = 132;
	private static final short         GROUPSELUNSEL_COMMAND           = 133;
	private static final short         GETIO_COMMAND                   = 134;
	private static final short         SETIO_COMMAND                   = 135;
	private static final short         SETIODIRECTION_COMMAND          = 136;
	private static final short         GETIODIRECTION_COMMAND          = 137;
	private static final short         SETSOURCECONFIG_COMMAND         = 138;
	private static final short         GETSOURCECONFIG_COMMAND         = 139;
	private static final short         GETTRIGGERS_COMMAND             = 140;
	private static final short         GETCHANNELS_COMMAND             = 141;
	private static final short         CHECKSOURCEINTRIGGER_COMMAND    = 142;
	private static final short         CHECKTRIGGERINCHANNEL_COMMAND   = 143;
	private static final short         CHECKCHANNELINTRIGGER_COMMAND   = 144;
	private static final short         SETEVENTMODE_COMMAND            = 145;
	private static final short         GETEVENTMODE_COMMAND            = 146;
	private static final short         FIRMWAREUPGRADE_COMMAND         = 147;
	private static final short         EPC119PROGRAMID_COMMAND         = 148;
	private static final short         G2PROGRAMID_COMMAND             = 149;
	private static final short         G2READTAG_COMMAND               = 150;
	private static final short         G2WRITETAG_COMMAND              = 151;
	private static final short         G2LOCKTAG_COMMAND               = 152;
	private static final short         G2KILLTAG_COMMAND               = 153;
	private static final short         G2QUERYTAG_COMMAND              = 154;
	private static final short         G2SETQ_COMMAND                  = 155;
	private static final short         G2GETQ_COMMAND                  = 156;
	private static final short         G2QUERYACK_COMMAND              = 157;
	private static final short         GETREADERINFO_COMMAND           = 158;
	private static final short         SETLBTMODE_COMMAND              = 159;
	private static final short         GETLBTMODE_COMMAND              = 160;
	private static final short         SETRFREGULATION_COMMAND         = 161;
	private static final short         GETRFREGULATION_COMMAND         = 162;
	private static final short         SETCHANNEL_COMMAND              = 163;
	private static final short         GETCHANNEL_COMMAND              = 164;
	private static final short         GETCHANNELDATA_COMMAND          = 167;
	private static final short         G2CUSTOMCMD_COMMAND             = 168;
	private static final short         GETCHANNELSTATUS_COMMAND        = 169;
	private static final short         SETREADEROPTIONS                = 170;
	private static final short         SETADMINPWD_COMMAND             = 172;
	private static final short         LOGIN_COMMAND                   = 173;
	private static final short         LOGOUT_COMMAND                  = 174;
	private static final short         GETBUFFEREDDATA_COMMAND         = 176;
	private static final short         G2LOCKBLOCKPERMABLOCK_COMMAND   = 177;
	private static final short         G2READBLOCKPERMABLOCK_COMMAND   = 178;
	private static final short         CMD_SAVE_SETTINGS_COMMAND       = 179;
	private static final short         MATCHRFIMPEDANCE_COMMAND        = 180;
	private static final short         PRINTSCREEN_COMMAND             = 181;
	private static final short         GETBATTERYLEVEL_COMMAND         = 182;
	private static final short         GETBUFFERSIZE_COMMAND           = 183;
	private static final short         CLEARBUFFER_COMMAND             = 184;

	private static String[]            SourceNames             = new String[] { "Source_0", "Source_1", "Source_2", "Source_3" };
	private String[]                   Antenne                 = new String[] { "Ant0", "Ant1", "Ant2", "Ant3" };


	/* Config Parameters */
	protected static final int         CONFIG_READCYCLE        = 0;
	protected static final int         CONFIG_OBSERVEDTHRESHOLD =1;
	protected static final int         CONFIG_LOSTTHRESHOLD    = 2;
	
	protected static final int         CONFIG_G2_Q_VALUE       = 3;
	protected static final int         CONFIG_G2_SESSION       = 4;
	protected static final int         CONFIG_G2_TARGET        = 5;
	protected static final int         CONFIG_G2_SELECTED      = 6;
	
	protected static final int         CONFIG_ISO18006B_DESB   = 7;
	
	protected static final int         CONFIG_TID_LENGTH       = 13;
	

	/* Connection */
	private DLRFIDPort                 ConnectionType;
	private BluetoothSocket            BTSocket;
	private BTSPPort                   BTPort;
	private OutputStream               BTOut;
	private InputStream                BTIn;
	private TCPPort                    TcpPort;
	private Socket                     TCPSocket;
	private OutputStream               TCPOut;
	private InputStream                TCPIn;

	private InputStream                RS232In;
	private OutputStream               RS232Out;

	protected boolean                       Loop;
	private IOBuffer                   Buffer;
	private boolean                    IsConnected;

	
	/* Command Size */
	private static final int           COMMAND_SIZE              = 8;
	/* Header Size and Packet_Id offset */
	private static final int           HEADER_SIZE               = 10;
	private static final int           HEADER_PID_BYTE_OFFSET    = 2;

	private static final int           TIMEOUT                 = 1000;

	protected static final int         MAX_ID_LENGTH           = 2048;
	private static final int           MAX_READPOINT_NAME      = 5;
	private static final int           MAX_FIRMWARE_STRING     = 200;
	private static final int           MAX_CHAR_DESCRIPTION    = 256;

	private static final short         RESETSESSION_COMMAND    = 0x00A5;


	/* Inventory */
	private Thread                     ThreadInventoryListener;
	private final Object               InventoryMutex          = new Object();
	private boolean                    InventoryInProgress     = false;
	protected final Object                  LoopMutex               = new Object();
	private boolean                    Abort                   = false;
	private final Object               AbortMutex              = new Object();
	/* Listeners */
	protected EventListenerList             listenerList            = new EventListenerList();
	private DLRFIDLogicalSource[]      Sources                 = new DLRFIDLogicalSource[4];

	/* Reader Info */
	private static final int           SOURCES_X_READER        = 4;

	/**
	 * Four logical sources are always created, one per index, with names that match SourceNames
	 * and the checks in GetSource.
	 */
	public DLRFIDReader() {
		Sources[0] = new DLRFIDLogicalSource(this, "Source_0");
		Sources[1] = new DLRFIDLogicalSource(this, "Source_1");
		Sources[2] = new DLRFIDLogicalSource(this, "Source_2");
		Sources[3] = new DLRFIDLogicalSource(this, "Source_3");
	}

	/**
	 * This returns the shared static array itself, so a caller that changes an element changes it
	 * for every reader.
	 */
	public static String[] GetSourceNames() {
		return SourceNames;
	}

	@Deprecated
	public DLRFIDTrigger[] GetAllocatedTriggers() throws DLRFIDException {
		DLRFIDOutPacket outPacket = new DLRFIDOutPacket();
		short packetId = outPacket.AddHeader();
		// AddCommand returns the size of the command part, and HEADER_SIZE adds the 10-byte header
		// to give the total packet length. Example: an 8-byte command gives 18.
		outPacket.SetPacketLength((short) (outPacket.AddCommand(GETTRIGGERS_COMMAND) + HEADER_SIZE));
		if (!Buffer.SendPacket(outPacket)) {
			throw new DLRFIDException("@ Communication Error");
		}
		// The reply is matched by the packet id returned from AddHeader and by the command code,
		// so a reply to a different request is not taken as this one.
		DLRFIDInPacket inPacket = Buffer.GetPacket(packetId, GETTRIGGERS_COMMAND);
		if (inPacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
		try {
			// A count of zero or less skips the loop, and after the status check an empty array is
			// returned.
			short triggerCount = inPacket.getShortAVP(AVP_NUMBEROFTRIGGERS);
			if (triggerCount > 0) {
				DLRFIDTrigger[] triggers = new DLRFIDTrigger[triggerCount];
				for (int k = 0; k < triggerCount; k++) {
					// Each call reads the next trigger-name AVP, so names are taken in the order
					// the reader sent them.
					String triggerName = inPacket.getStringAVP(AVP_TRIGGER_NAME, MAX_CHAR_DESCRIPTION);
					triggers[k] = new DLRFIDTrigger(this, triggerName, 1000);
				}
				// The status is checked only after all names are read, and an error status
				// discards the triggers already built.
				String status = inPacket.getAVPStatus();
				if (!status.equals("Status_OK")) {
					throw new DLRFIDException(status);
				}
				return triggers;
			}
			String status = inPacket.getAVPStatus();
			if (!status.equals("Status_OK")) {
				throw new DLRFIDException(status);
			}
			return new DLRFIDTrigger[0];
		} catch (DLRFIDException e) {
			// The exception is rewrapped using its toString text, so callers get a new exception
			// whose message includes the class name of the original.
			throw new DLRFIDException(e.toString());
		}
	}

	@Deprecated
	public DLRFIDChannel[] GetAllocatedChannels() throws DLRFIDException {
		DLRFIDOutPacket outPacket = new DLRFIDOutPacket();
		short packetId = outPacket.AddHeader();
		outPacket.SetPacketLength((short) (outPacket.AddCommand(GETCHANNELS_COMMAND) + HEADER_SIZE));
		if (!Buffer.SendPacket(outPacket)) {
			throw new DLRFIDException("@ Communication Error");
		}
		DLRFIDInPacket inPacket = Buffer.GetPacket(packetId, GETCHANNELS_COMMAND);
		if (inPacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
		try {
			short channelCount = inPacket.getShortAVP(AVP_NUMBEROFCHANNELS);
			// Zero or a negative count skips the loop; an OK status then returns an empty array,
			// not null.
			if (channelCount > 0) {
				DLRFIDChannel[] channels = new DLRFIDChannel[channelCount];
				for (int k = 0; k < channelCount; k++) {
					// Names are read one AVP after another, in the order they appear in the reply.
					String channelName = inPacket.getStringAVP(AVP_CHANNEL_NAME, MAX_CHAR_DESCRIPTION);
					channels[k] = new DLRFIDChannel(this, channelName, "Not Implemented", 1);
				}
				String status = inPacket.getAVPStatus();
				if (!status.equals("Status_OK")) {
					throw new DLRFIDException(status);
				}
				return channels;
			}
			String status = inPacket.getAVPStatus();
			if (!status.equals("Status_OK")) {
				throw new DLRFIDException(status);
			}
			return new DLRFIDChannel[0];
		} catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
	}

	/**
	 * This returns the instance's own array, not a copy.
	 */
	public String[] GetReadPoints() {
		return Antenne;
	}

	public String GetFirmwareRelease() throws DLRFIDException {
		DLRFIDOutPacket outPacket = new DLRFIDOutPacket();
		short packetId = outPacket.AddHeader();
		outPacket.SetPacketLength((short) (outPacket.AddCommand(GETFWRELEASE_COMMAND) + HEADER_SIZE));
		if (!Buffer.SendPacket(outPacket)) {
			throw new DLRFIDException("@ Communication Error");
		}
		DLRFIDInPacket inPacket = Buffer.GetPacket(packetId, GETFWRELEASE_COMMAND);
		if (inPacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
		String release;
		String status;
		try {
			// The release text is capped at MAX_FIRMWARE_STRING, which is 200 characters.
			release = inPacket.getStringAVP(AVP_GETFWRELEASE, MAX_FIRMWARE_STRING);
			status = inPacket.getAVPStatus();
		} catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
		if (!status.equals("Status_OK")) {
			throw new DLRFIDException(status);
		}
		return release;
	}

	public DLRFIDReaderInfo GetReaderInfo() throws DLRFIDException {
		DLRFIDOutPacket outPacket = new DLRFIDOutPacket();
		short packetId = outPacket.AddHeader();
		outPacket.SetPacketLength((short) (outPacket.AddCommand(GETREADERINFO_COMMAND) + HEADER_SIZE));
		if (!Buffer.SendPacket(outPacket)) {
			throw new DLRFIDException("@ Communication Error");
		}
		DLRFIDInPacket inPacket = Buffer.GetPacket(packetId, GETREADERINFO_COMMAND);
		if (inPacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
		String status;
		DLRFIDReaderInfo info;
		try {
			/* Reader info is sent as two space separated fields */
			String[] fields = inPacket.getStringAVP(AVP_READERINFO, MAX_CHAR_DESCRIPTION).split(" ");
			status = inPacket.getAVPStatus();
			// A reply with fewer than two fields is reported as a communication error, even if the
			// status is OK.
			if (fields.length < 2) {
				throw new DLRFIDException("@ Communication Error");
			}
			info = new DLRFIDReaderInfo(fields[0], fields[1]);
		} catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
		// The status is checked after parsing, so a malformed field error takes priority over a
		// non-OK status.
		if (!status.equals("Status_OK")) {
			throw new DLRFIDException(status);
		}
		return info;
	}

	/**
	 * This returns the internal array, so replacing an element changes what GetSource returns.
	 */
	public DLRFIDLogicalSource[] GetSources() {
		return Sources;
	}

	/**
	 * Matching is exact and case-sensitive. Any other name throws an exception, and a null name
	 * fails when equals is called on it.
	 */
	public DLRFIDLogicalSource GetSource(String sourceName) throws DLRFIDException {
		if (sourceName.equals("Source_0")) {
			return Sources[0];
		}
		if (sourceName.equals("Source_1")) {
			return Sources[1];
		}
		if (sourceName.equals("Source_2")) {
			return Sources[2];
		}
		if (!sourceName.equals("Source_3")) {
			throw new DLRFIDException("@ Invalid Source Name");
		}
		return Sources[3];
	}

	/**
	 * This throws if the reader is already connected. Only DLRFID_TCP is handled here; any other
	 * port type ends in "Reader Not Ready".
	 */
	public void Connect(DLRFIDPort port, String address) throws DLRFIDException {
		if (IsConnected) {
			throw new DLRFIDException("Already Connected");
		}
		ConnectionType = port;
		boolean connected = false;
		if (port == DLRFIDPort.DLRFID_TCP) {
			try {
				TcpPort = new TCPPort();
				/* Used when the address carries no ":port" part */
				int tcpPortNumber = 1000;
				try {
					if (address.split(":").length >= 2) {
						tcpPortNumber = Integer.parseInt(address.split(":")[1]);
					}
					// When the address has no ":port" part, or the part after the colon is not a
					// number, the port stays at 1000, because the assignment above never runs.
					if (tcpPortNumber < 1 && tcpPortNumber >= 65534) {
						throw new DLRFIDException("Invalid TCP Port");
					}
				} catch (NumberFormatException e) {
					System.err.println("Tcp port number format is invalid");
				}
				// Only the text before the first colon is used as the host; anything after a
				// second colon is ignored.
				TcpPort.connect(address.split(":")[0], tcpPortNumber);
				TCPOut = TcpPort.getOutputStream();
				TCPIn = TcpPort.getInputStream();
				// The IOBuffer is created only after both streams are obtained, so every command
				// method depends on a successful Connect having run first.
				Buffer = new IOBuffer();
				IsConnected = true;
				connected = true;
			} catch (IOException e) {
			}
			// Any IOException from connecting or opening the streams leaves connected false, so
			// the port is closed before the final "Reader Not Ready" is thrown.
			if (!connected) {
				try {
					TcpPort.close();
				} catch (DLRFIDException e) {
					throw new DLRFIDException("@ TCP Communication Error");
				} catch (NullPointerException e) {
					throw new DLRFIDException("@ TCP Communication Error");
				}
			}
			// Buffer is registered as the port's listener, so incoming data reaches the same
			// IOBuffer that the command methods read replies from.
			try {
				TcpPort.addEventListener(Buffer);
			} catch (TooManyListenersException e) {
				throw new DLRFIDException("@ TCP Communication Error");
			}
		}
		// This is reached for any port type other than TCP, because only the TCP branch can set
		// connected to true.
		if (!connected) {
			throw new DLRFIDException("@ Reader Not Ready");
		}
	}

	/**
	 * This connects over an already created Bluetooth socket and sets ConnectionType to DLRFID_BT.
	 */
	public void Connect(BluetoothSocket socket) throws DLRFIDException {
		if (IsConnected) {
			throw new DLRFIDException("Already Connected");
		}
		ConnectionType = DLRFIDPort.DLRFID_BT;
		// Unlike the TCP overload, this starts as true and is cleared only when the socket connect
		// or the stream setup throws IOException.
		boolean connected = true;
		try {
			(BTPort = new BTSPPort(socket)).connect();
			BTOut = BTPort.getOutputStream();
			BTIn = BTPort.getInputStream();
			Buffer = new IOBuffer();
			IsConnected = true;
		} catch (IOException e) {
			connected = false;
		}
		if (!connected) {
			try {
				BTPort.close();
			} catch (DLRFIDException e) {
				throw new DLRFIDException("@ Bluetooth Communication Error");
			} catch (NullPointerException e) {
				throw new DLRFIDException("@ Bluetooth Communication Error");
			}
		}
		// The port is closed first so a failed Bluetooth connection does not keep the socket open.
		if (!connected) {
			throw new DLRFIDException("@ Reader Not Ready");
		}
		try {
			// The listener is attached only after IsConnected is set, so the reader counts as
			// connected even if this step throws.
			BTPort.addEventListener(Buffer);
			return;
		} catch (TooManyListenersException e) {
			throw new DLRFIDException("@ Bluetooth Communication Error");
		}
	}

	/**
	 * This does nothing when the reader is not connected. Otherwise it aborts any inventory and
	 * waits for its thread to end before closing the port.
	 */
	public void Disconnect() throws DLRFIDException {
		if (IsConnected) {
			int btRetries = 10;
			if (ConnectionType == DLRFIDPort.DLRFID_TCP) {
				InventoryAbort();
				/* Wait up to 10 x 100 ms for the inventory thread to end; -1 means it ended or never existed */
				int tcpRetries = 10;
				while (tcpRetries > 0) {
					try {
						// A NullPointerException here means no inventory thread was ever started;
						// it is handled the same way as a thread that has already ended.
						if (ThreadInventoryListener.isAlive()) {
							try {
								Thread.sleep(100L);
							} catch (InterruptedException e) {
							}
							tcpRetries--;
							continue;
						}
					} catch (NullPointerException e) {
					}
					tcpRetries = -1;
				}
				// The count reaches exactly 0 only when the thread was still alive after all 10
				// waits of 100 ms, about one second, and only then is it interrupted.
				if (tcpRetries == 0) {
					Thread thread = ThreadInventoryListener;
					if (thread != null) {
						thread.interrupt();
					}
				}
				// The listener is removed before the port is closed, so the buffer stops getting
				// data before the streams go away.
				TcpPort.removeEventListener(Buffer);
				TcpPort.close();
				IsConnected = false;
			}
			// This is a separate check and not an else branch, but ConnectionType holds a single
			// value, so at most one of the two branches runs.
			if (ConnectionType == DLRFIDPort.DLRFID_BT) {
				InventoryAbort();
				while (btRetries > 0) {
					try {
						if (ThreadInventoryListener.isAlive()) {
							try {
								Thread.sleep(100L);
							} catch (InterruptedException e) {
							}
							btRetries--;
							continue;
						}
					} catch (NullPointerException e) {
					}
					btRetries = -1;
				}
				// Same rule as the TCP branch: the thread is interrupted only after about one
				// second of waiting without it ending.
				if (btRetries == 0) {
					Thread thread = ThreadInventoryListener;
					if (thread != null) {
						thread.interrupt();
					}
				}
				BTPort.removeEventListener(Buffer);
				BTPort.close();
				IsConnected = false;
			}
		}
	}

	/**
	 * This returns the power value exactly as the reader reports it, and only when the status is
	 * OK.
	 */
	public int GetPower() throws DLRFIDException {
		DLRFIDOutPacket outPacket = new DLRFIDOutPacket();
		short packetId = outPacket.AddHeader();
		outPacket.SetPacketLength((short) (outPacket.AddCommand(GETPOWER_COMMAND) + HEADER_SIZE));
		if (!Buffer.SendPacket(outPacket)) {
			throw new DLRFIDException("@ Communication Error");
		}
		DLRFIDInPacket inPacket = Buffer.GetPacket(packetId, GETPOWER_COMMAND);
		if (inPacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
		int power;
		String status;
		try {
			// The power value is read before the status, so a missing power AVP raises an error
			// even when the status is not OK.
			power = inPacket.getIntAVP(AVP_GETPOWER);
			status = inPacket.getAVPStatus();
		} catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
		if (!status.equals("Status_OK")) {
			throw new DLRFIDException(status);
		}
		return power;
	}

} // END DLRFIDReader
