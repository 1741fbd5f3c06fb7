/*
 * Drives a DLRFID reader over TCP or Bluetooth by exchanging binary request and reply packets.
 * Each command builds a DLRFIDOutPacket (a 10-byte header, a command AVP, then parameter AVPs) and
 * sends it through the IOBuffer. It then polls the IOBuffer's cache for the reply carrying the
 * same packet ID and command, and reads the reply's AVPs in order with DLRFIDInPacket, ending with
 * the status AVP. The IOBuffer splits incoming bytes into packets queued by ID, and files bare
 * AVPs under the current inventory ID. Event inventories run an InventoryListener thread that
 * parses those AVPs and fires DLRFIDEvents until the status arrives. Connect must come first,
 * since it creates the IOBuffer every command uses.
 */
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
import com.belnozo.BTPort.BTSPPortEvent;
import com.belnozo.BTPort.BTSPPortEventListener;
import com.belnozo.TCPPort.TCPPortEvent;
import com.belnozo.TCPPort.TCPPortEventListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * It represents the interface to a DLRFID Reader.
 * 
 */
public final class DLRFIDReader {

	/* Constants */
	public static final String         Version                 = "1.1.0";
	/**
	 * Protocol codes in the order GetProtocol and SetProtocol use them, 0 to 4. The tag parsers
	 * getNotFramedTags and getFramedTag also map code 5 to DLRFID_EPC119, so these six values
	 * cover every protocol code the parsers recognize; any other code leaves the protocol they
	 * already hold.
	 */
	private static final short         PROTO_ISO180006B        = 0;
	private static final short         PROTO_EPCC1G1           = 1;
	private static final short         PROTO_ISO180006A        = 2;
	private static final short         PROTO_EPCC1G2           = 3;
	private static final short         PROTO_MULTI             = 4;
	private static final short         PROTO_EPC119            = 5;

	/**
	 * AVP type 1 carries the command code and type 2 the reader's status. Every AVP starts with a
	 * 6-byte header (a zero short, the total length including the header, the type), which is why
	 * the parsers subtract 6 from the length field to get the value size. A status AVP is
	 * therefore 8 bytes long.
	 */
	private static final short         AVP_COMMAND             = 1;
	private static final short         AVP_RESULT              = 2;
	private static final int           AVP_HEADERSIZE          = 6;

	/**
	 * Byte lengths of the PC and XPC words; getFramedTag reads AVP 125 with a limit of 2 and AVP
	 * 124 with a limit of 4, the same sizes.
	 */
	private static final int    	   PC_LENGTH               = 2; /* 16bit */
	private static final int    	   XPC_LENGTH              = 4; /* 32bit */

	/**
	 * Inventory command codes. Inventory sends 18 and the InventoryTag variants and
	 * EventInventoryTag send 19, both as literals, and replies are matched on the same code.
	 */
	private static final short         RAWREADID_COMMAND       = 0x0012;
	private static final short         NEWRAWREADID_COMMAND    = 0x0013;

	/**
	 * AVP type of the source name that addresses most tag commands; the methods write it as 251 or
	 * 0xFB, which is the same number.
	 */
	private static final short         AVP_SOURCE_NAME         = 251;

	/* AVP Contant */
	private static final short         AVP_READPOINT_NAME      = 34;
	/**
	 * AVP types of tag fields as the tag methods use them: ReadTagData sends the ID length as 15,
	 * the ID as 17, the bank as 78 and reads the data back as 77.
	 */
	private static final short         AVP_TAGTYPE             = 18;
	private static final short         AVP_TAGID               = 17;
	private static final short         AVP_TAGIDLENGTH         = 15;
	private static final short         AVP_TAGADDRESS          = 78;
	private static final short         AVP_TAG_VALUE           = 77;

	/**
	 * Types 124 and 125 are the AVPs getFramedTag reads in its stages 11 and 12, holding at most 4
	 * and 2 bytes respectively.
	 */
	private static final short         AVP_XPC                 = 124;      
	private static final short         AVP_PC                  = 125;

	/**
	 * Remaining AVP types. Most methods below write them as hex or decimal literals rather than
	 * through these names; for example 0x57 is 87 (AVP_BOOLEAN), 0x69 is 105 (AVP_IOREGISTER) and
	 * 0x51 is 81 (AVP_MODULATION).
	 */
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
	/**
	 * Command codes. The methods mostly write them as literals, hex or decimal, that equal these
	 * values: GetIO's 0x86 is GETIO_COMMAND (134) and GetBatteryLevel's 0xb6 is
	 * GETBATTERYLEVEL_COMMAND (182). Each reply is matched on the same code that was sent, so a
	 * change here must match the literal used at both places.
	 */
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

	/**
	 * Fixed names of the four logical sources. GetSource accepts exactly these strings, and the
	 * constructor builds one DLRFIDLogicalSource per name in the same order, so index k of Sources
	 * belongs to name k here.
	 */
	private static String[]            SourceNames             = new String[] { "Source_0", "Source_1", "Source_2", "Source_3" };
	/**
	 * Readpoint names handed out by GetReadPoints. The array itself is returned, so a caller that
	 * changes an element changes the list this reader returns to everyone afterwards.
	 */
	private String[]                   Antenne                 = new String[] { "Ant0", "Ant1", "Ant2", "Ant3" };


	/* Config Parameters */
	protected static final int         CONFIG_READCYCLE        = 0;
	/**
	 * Configuration codes passed as the Type argument of the source configuration commands; codes
	 * 8 to 12 have no constant here.
	 */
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
	/**
	 * Connection state. ConnectionType, declared just above, selects the write branch in
	 * SendPacket and the read branch in _GetPacket, and Connect sets it before opening the port.
	 * The port objects and their streams are kept so Disconnect can close them and SendPacket can
	 * write to them.
	 */
	private BluetoothSocket            BTSocket;
	private BTSPPort                   BTPort;
	private OutputStream               BTOut;
	private InputStream                BTIn;
	private TCPPort                    TcpPort;
	private Socket                     TCPSocket;
	private OutputStream               TCPOut;
	private InputStream                TCPIn;

	/**
	 * Streams SendPacket writes to when ConnectionType is DLRFID_RS232.
	 */
	private InputStream                RS232In;
	private OutputStream               RS232Out;

	/**
	 * Read and written through the synchronized getLoopStatus and setLoopStatus.
	 */
	protected boolean                       Loop;
	/**
	 * Created by Connect once the port opens and registered as the port's data listener. Every
	 * command sends through it and reads its reply from it, so no command can run before a
	 * successful Connect.
	 */
	private IOBuffer                   Buffer;
	/**
	 * Set by a successful Connect and cleared by Disconnect; a second Connect while it is set is
	 * refused, and Disconnect does nothing while it is clear.
	 */
	private boolean                    IsConnected;

	
	/* Command Size */
	private static final int           COMMAND_SIZE              = 8;
	/* Header Size and Packet_Id offset */
	private static final int           HEADER_SIZE               = 10;
	/**
	 * The header is 10 bytes (version, packet ID, a 4-byte signature, total length) and the
	 * command AVP 8, so a packet without parameters is 18 bytes; the methods add the literal 10
	 * for the header. The packet ID is the short at byte 2, where UpdateCache reads it to pick the
	 * reply's queue.
	 */
	private static final int           HEADER_PID_BYTE_OFFSET    = 2;

	/**
	 * Not read by the polling in GetPacket, which uses its own counters: 1000 polls of 10 ms, or
	 * 100 polls for the inventory form.
	 */
	private static final int           TIMEOUT                 = 1000;

	/**
	 * Largest tag ID length this class names; the parsers themselves bound each ID by the length
	 * AVP that precedes it.
	 */
	protected static final int         MAX_ID_LENGTH           = 2048;
	/**
	 * Five bytes hold a readpoint name such as "Ant0" with its terminating zero, the same limit
	 * the tag parsers pass when reading AVP 34.
	 */
	private static final int           MAX_READPOINT_NAME      = 5;
	/**
	 * Largest string AVP GetFirmwareRelease accepts; a longer value makes getStringAVP rewind and
	 * throw the status text found at that position.
	 */
	private static final int           MAX_FIRMWARE_STRING     = 200;
	private static final int           MAX_CHAR_DESCRIPTION    = 256;

	/**
	 * Same value as the literal 0xA5 that ResetSession sends.
	 */
	private static final short         RESETSESSION_COMMAND    = 0x00A5;


	/* Inventory */
	private Thread                     ThreadInventoryListener;
	/**
	 * Guards InventoryInProgress. EventInventoryTag sets the flag for an auto-start inventory; the
	 * listener's finally block clears it, as do EventInventoryTag's own failure paths.
	 * InventoryAbort waits on this flag, and ThreadInventoryListener, declared just above, is the
	 * thread it may interrupt.
	 */
	private final Object               InventoryMutex          = new Object();
	private boolean                    InventoryInProgress     = false;
	/**
	 * Exposed to the package; the Loop accessors lock the reader itself rather than this object.
	 */
	protected final Object                  LoopMutex               = new Object();
	/**
	 * Read and written under AbortMutex by getAbortStatus and setAbortStatus.
	 */
	private boolean                    Abort                   = false;
	/**
	 * Lock object for Abort, taken after the reader's own lock in both accessors.
	 */
	private final Object               AbortMutex              = new Object();
	/* Listeners */
	protected EventListenerList             listenerList            = new EventListenerList();
	/**
	 * One source per entry of SourceNames, in the same order. GetSource returns these objects, and
	 * the tag parsers store the one they were given in every DLRFIDTag they build; listenerList,
	 * declared just above, holds the event registrations fireDLRFIDEvent walks.
	 */
	private DLRFIDLogicalSource[]      Sources                 = new DLRFIDLogicalSource[4];

	/* Reader Info */
	private static final int           SOURCES_X_READER        = 4;

	/**
	 * Builds the four sources with this reader as owner. No port is opened and no IOBuffer exists
	 * until Connect, so the sources can be listed but no command can be sent yet.
	 */
	public DLRFIDReader() {
		Sources[0] = new DLRFIDLogicalSource(this, "Source_0");
		Sources[1] = new DLRFIDLogicalSource(this, "Source_1");
		Sources[2] = new DLRFIDLogicalSource(this, "Source_2");
		Sources[3] = new DLRFIDLogicalSource(this, "Source_3");
	}

	/**
	 * Returns the static array itself, shared by every reader instance.
	 */
	public static String[] GetSourceNames() {
		return SourceNames;
	}

	/**
	 * Asks the reader for its triggers. The reply holds the count AVP, then one name AVP per
	 * trigger, then the status. Each trigger object gets a fixed 1000 ms period since the reply
	 * carries no timer value. A count of zero or less returns an empty array once the status is
	 * OK, and any parse error is rethrown as a new DLRFIDException built from the caught one's
	 * text.
	 */
	@Deprecated
	public DLRFIDTrigger[] GetAllocatedTriggers() throws DLRFIDException {
		// AddHeader reserves the 10-byte header and returns the packet ID; AddCommand fills the
		// 8-byte command AVP and returns 8, so the length written is 18.
		DLRFIDOutPacket outPacket = new DLRFIDOutPacket();
		short packetId = outPacket.AddHeader();
		outPacket.SetPacketLength((short) (outPacket.AddCommand(GETTRIGGERS_COMMAND) + HEADER_SIZE));
		// A write failure on the port gives "@ Communication Error" at once, without waiting for a
		// reply.
		if (!Buffer.SendPacket(outPacket)) {
			throw new DLRFIDException("@ Communication Error");
		}
		// Polls the cache for up to about 10 seconds for a packet with this ID and command; null
		// means none arrived in time.
		DLRFIDInPacket inPacket = Buffer.GetPacket(packetId, GETTRIGGERS_COMMAND);
		if (inPacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
		try {
			// The reply is read sequentially from just after its command AVP. If the next AVP is
			// not a 2-byte count of this type, the status text found there is thrown instead, so a
			// reader error surfaces through this call.
			short triggerCount = inPacket.getShortAVP(AVP_NUMBEROFTRIGGERS);
			if (triggerCount > 0) {
				DLRFIDTrigger[] triggers = new DLRFIDTrigger[triggerCount];
				for (int k = 0; k < triggerCount; k++) {
					String triggerName = inPacket.getStringAVP(AVP_TRIGGER_NAME, MAX_CHAR_DESCRIPTION);
					triggers[k] = new DLRFIDTrigger(this, triggerName, 1000);
				}
				// The status AVP follows the last name, so it can only be read after every name
				// has been consumed.
				String status = inPacket.getAVPStatus();
				if (!status.equals("Status_OK")) {
					throw new DLRFIDException(status);
				}
				return triggers;
			}
			// Reached when the count is zero or negative; the status AVP is then the next one.
			String status = inPacket.getAVPStatus();
			if (!status.equals("Status_OK")) {
				throw new DLRFIDException(status);
			}
			// An empty array, not null, is the result for no triggers.
			return new DLRFIDTrigger[0];
		} catch (DLRFIDException e) {
			// Every parse error leaves this method as a DLRFIDException whose message is the
			// caught exception's text.
			throw new DLRFIDException(e.toString());
		}
	}

	/**
	 * Same exchange as GetAllocatedTriggers with the channel count and channel names. Each channel
	 * is created with the address text "Not Implemented" and parameter 1, since the reply carries
	 * neither.
	 */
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
			if (channelCount > 0) {
				DLRFIDChannel[] channels = new DLRFIDChannel[channelCount];
				for (int k = 0; k < channelCount; k++) {
					String channelName = inPacket.getStringAVP(AVP_CHANNEL_NAME, MAX_CHAR_DESCRIPTION);
					// One name AVP per channel, read in order; a missing name throws the status
					// text found in its place.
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
	 * Returns the live readpoint array, not a copy.
	 */
	public String[] GetReadPoints() {
		return Antenne;
	}

	/**
	 * Sends the firmware-release query and returns the string AVP of the reply, at most 200 bytes.
	 * The status is checked after both reads; a missing string surfaces as the reader's status
	 * text, thrown by getStringAVP.
	 */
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

	/**
	 * Reads one string AVP holding space-separated fields and keeps the first two as the
	 * DLRFIDReaderInfo fields. Extra fields are ignored and fewer than two give "@ Communication
	 * Error"; for example "A B C" keeps A and B.
	 */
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
			// The status is read before the field count is checked, so a string with fewer than
			// two fields fails even when the status is OK.
			status = inPacket.getAVPStatus();
			// split drops trailing empty strings, so "A " yields one field and is rejected here.
			if (fields.length < 2) {
				throw new DLRFIDException("@ Communication Error");
			}
			info = new DLRFIDReaderInfo(fields[0], fields[1]);
		} catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
		if (!status.equals("Status_OK")) {
			throw new DLRFIDException(status);
		}
		return info;
	}

	/**
	 * Returns the live Sources array, not a copy.
	 */
	public DLRFIDLogicalSource[] GetSources() {
		return Sources;
	}

	/**
	 * Maps one of the four fixed names to its source by exact, case-sensitive comparison; any
	 * other name throws "@ Invalid Source Name". The name must not be null, since equals is called
	 * on it.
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
	 * Opens a TCP link to "host" or "host:port", registers the IOBuffer as the port's data
	 * listener and marks the reader connected. Only DLRFID_TCP is handled in this overload; for
	 * any other port connected stays false and the call ends with "@ Reader Not Ready", with
	 * ConnectionType already set.
	 */
	public void Connect(DLRFIDPort port, String address) throws DLRFIDException {
		// A second Connect without Disconnect in between is refused before anything changes.
		if (IsConnected) {
			throw new DLRFIDException("Already Connected");
		}
		// Stored before opening so SendPacket and _GetPacket pick the TCP branch once data flows.
		ConnectionType = port;
		boolean connected = false;
		if (port == DLRFIDPort.DLRFID_TCP) {
			try {
				// The port object is created before the address is parsed, so the failure path
				// below always has one to close.
				TcpPort = new TCPPort();
				/* Used when the address carries no ":port" part */
				int tcpPortNumber = 1000;
				try {
					// For "host:4001" the text after the first colon becomes the port. A
					// non-numeric port is reported on standard error and the default 1000 is kept.
					if (address.split(":").length >= 2) {
						tcpPortNumber = Integer.parseInt(address.split(":")[1]);
					}
					// Ports 1 to 65533 pass. This exception is not caught by the handlers below,
					// so Connect ends here before any connection attempt.
					if (tcpPortNumber < 1 || tcpPortNumber >= 65534) {
						throw new DLRFIDException("Invalid TCP Port");
					}
				} catch (NumberFormatException e) {
					// The connection then goes ahead on port 1000.
					System.err.println("Tcp port number format is invalid");
				}
				// Only the part before the first colon is used as the host.
				TcpPort.connect(address.split(":")[0], tcpPortNumber);
				TCPOut = TcpPort.getOutputStream();
				TCPIn = TcpPort.getInputStream();
				// A new IOBuffer per connection starts with an empty packet cache and with packet
				// IDs counting from 0.
				Buffer = new IOBuffer();
				IsConnected = true;
				connected = true;
			} catch (IOException e) {
			}
			// On a failed open the port is closed; a DLRFIDException or NullPointerException while
			// closing becomes "@ TCP Communication Error".
			if (!connected) {
				try {
					TcpPort.close();
				} catch (DLRFIDException e) {
					throw new DLRFIDException("@ TCP Communication Error");
				} catch (NullPointerException e) {
					throw new DLRFIDException("@ TCP Communication Error");
				}
			}
			try {
				// The IOBuffer becomes the port's data listener, so received bytes reach its
				// onDataEvent and are split into packets by UpdateCache.
				TcpPort.addEventListener(Buffer);
			} catch (TooManyListenersException e) {
				throw new DLRFIDException("@ TCP Communication Error");
			}
		}
		// Reached with connected false for any port other than TCP or after a failed open.
		if (!connected) {
			throw new DLRFIDException("@ Reader Not Ready");
		}
	}

	/**
	 * Bluetooth variant: wraps the given socket in a BTSPPort, opens it, takes its two streams and
	 * registers the IOBuffer as the port's data listener.
	 */
	public void Connect(BluetoothSocket socket) throws DLRFIDException {
		if (IsConnected) {
			throw new DLRFIDException("Already Connected");
		}
		ConnectionType = DLRFIDPort.DLRFID_BT;
		boolean connected = true;
		try {
			(BTPort = new BTSPPort(socket)).connect();
			// Streams are taken only after connect succeeded; an IOException anywhere in this
			// block marks the attempt failed and leaves IsConnected false.
			BTOut = BTPort.getOutputStream();
			BTIn = BTPort.getInputStream();
			Buffer = new IOBuffer();
			IsConnected = true;
		} catch (IOException e) {
			connected = false;
		}
		// On failure the port is closed; a DLRFIDException or NullPointerException while closing
		// becomes "@ Bluetooth Communication Error", otherwise "@ Reader Not Ready" follows.
		if (!connected) {
			try {
				BTPort.close();
			} catch (DLRFIDException e) {
				throw new DLRFIDException("@ Bluetooth Communication Error");
			} catch (NullPointerException e) {
				throw new DLRFIDException("@ Bluetooth Communication Error");
			}
		}
		// Stops here after the close so no listener is registered on a port that never opened.
		if (!connected) {
			throw new DLRFIDException("@ Reader Not Ready");
		}
		try {
			// Registered last, once the port is known to be open and the IOBuffer exists.
			BTPort.addEventListener(Buffer);
			return;
		} catch (TooManyListenersException e) {
			throw new DLRFIDException("@ Bluetooth Communication Error");
		}
	}

	/**
	 * Stops any event inventory, waits briefly for its listener thread, then detaches the IOBuffer
	 * and closes the port. Nothing happens when the reader is not connected.
	 */
	public void Disconnect() throws DLRFIDException {
		if (IsConnected) {
			// Each wait allows 10 checks 100 ms apart, about one second, before the listener
			// thread is interrupted.
			int btRetries = 10;
			if (ConnectionType == DLRFIDPort.DLRFID_TCP) {
				// InventoryAbort returns only once InventoryInProgress is false, which the
				// listener clears in its finally block, so the wait below covers the thread's last
				// steps after that.
				InventoryAbort();
				/* Wait up to 10 x 100 ms for the inventory thread to end; -1 means it ended or never existed */
				int tcpRetries = 10;
				// Each pass sleeps while the thread is alive. A dead thread, or no thread at all
				// (the NullPointerException), sets -1 and ends the loop; an interrupted sleep just
				// counts as a pass.
				while (tcpRetries > 0) {
					try {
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
				// Zero only when all ten checks found the thread still alive.
				if (tcpRetries == 0) {
					Thread thread = ThreadInventoryListener;
					if (thread != null) {
						thread.interrupt();
					}
				}
				// The IOBuffer stops receiving data events before the port closes.
				TcpPort.removeEventListener(Buffer);
				TcpPort.close();
				IsConnected = false;
			}
			// Same sequence for Bluetooth, using the retry counter declared at the top.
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
	 * Queries the power setting. The value is a 4-byte int in AVP 82; SetPower sends it in AVP
	 * 150, so the two commands use different AVP types for the same setting.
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
			// A different AVP in this place, such as a status, is thrown as that status text and
			// rewrapped below.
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

    //----------------------------------------------------------------------------------------

    /**
     * Retrieves the current battery level for devices with a battery
     * @return		The battery level reported by the reader
     * @exception	DLRFIDException
     */
    public int GetBatteryLevel() throws DLRFIDException
    {
        // Declared before the exchange so the try block can assign it; the status is checked after
        // both reads.
        int value;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        // Header size; AddCommand adds 8, giving the 18-byte packet.
        short len = 10;

        // 0xb6 is 182, GETBATTERYLEVEL_COMMAND; the reply is matched on the same code.
        len += out_packet.AddCommand((short)0xb6);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }
		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0xb6);
        if(null == in_packet) {
            throw new DLRFIDException("@ Communication Error");
		}
		String status;
		try {
			// 0x80 (128) is the battery-level AVP type. If the next AVP is another type, the
			// status found there is thrown and rewrapped below.
			value = in_packet.getIntAVP((short) 0x80);
			status = in_packet.getAVPStatus();
		} catch(DLRFIDException e ) {
            throw new DLRFIDException(e.toString());
        }

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
        return value;
    }


    /**
     * Retrieves the current hardware I/O port status.
     * @return	The I/O port value
     * @exception	DLRFIDException
     */
    public int GetIO() throws DLRFIDException
    {
        // Holds the register value read from the reply.
        int value;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x86 is GETIO_COMMAND (134); the value comes back as a 4-byte int in AVP 0x69 (105,
        // AVP_IOREGISTER).
        len += out_packet.AddCommand((short)0x86);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }
		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x86);
        if(null == in_packet) {
            throw new DLRFIDException("@ Communication Error");
		}
		String status;
		try {
			// The 4-byte register value; a status in its place is thrown as that status text.
			value = in_packet.getIntAVP((short) 0x69);
			status = in_packet.getAVPStatus();
		} catch(DLRFIDException e ) {
            throw new DLRFIDException(e.toString());
        }

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
        return value;
    }

    /**
     * Modify the status of the hardware I/O signals
     * @param value			The I/O port new value
     * @exception	DLRFIDException
     */
    public void SetIO(int value) throws DLRFIDException
    {
        // Counterpart of GetIO using the same register AVP.
        DLRFIDOutPacket out_packet = new DLRFIDOutPacket();
        short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x87 is 135, SETIO_COMMAND. The packet is 10 + 8 + 10 = 28 bytes: header, command, then
        // the 4-byte value AVP 0x69.
        len += out_packet.AddCommand((short) 0x87);
        // Same AVP type GetIO reads the value from.
        len += out_packet.AddIntAVP((short) 0x69, value);

        out_packet.SetPacketLength(len);

        if (!this.Buffer.SendPacket(out_packet)) {
            throw new DLRFIDException("@ Communication Error");
        }

        DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short) 0x87);
        if (null == in_packet) {
            throw new DLRFIDException("@ Communication Error");
        }

        // The reply carries only the status AVP after the command.
        String status = in_packet.getAVPStatus();
        if (!status.equals("Status_OK")) {
            throw new DLRFIDException(status);
        }
		return;
    }

    //----------------------------------------------------------------------------------------

    /**
     * Prints a text on the reader's screen.
     * 
     * @param text Text to print, sent as ASCII.
     * @param line Screen line to print on.
     * @exception DLRFIDException 
     */
    public void PrintScreen(String text, int line) throws DLRFIDException
    {
		// Builds the print request; the text is encoded twice, once for its length and once for
		// its bytes.
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        len += out_packet.AddCommand((short)0xb5);
        len += out_packet.AddShortAVP((short)0x7f, (short)line);
        try {
            // The count is of encoded bytes, so it matches the data AVP's value size exactly.
            len += out_packet.AddShortAVP((short)0x50, (short)text.getBytes("ASCII").length);
            len += out_packet.AddDataAVP((short)0x4d, text.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            // ASCII is a standard charset on every Java platform, so this path is not expected in
            // practice.
            throw new DLRFIDException(e.getMessage());
        }

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }

		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0xb5);
        if(null == in_packet) {
            throw new DLRFIDException("@ Communication Error");
        }

        String status = in_packet.getAVPStatus();
        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
    }

    //----------------------------------------------------------------------------------------

    /**
     * Retrieves the bit rate currently set on the reader.
     * 
     * @return The current bit rate, wrapped as a <DLRFIDBitRate> value.
     * @exception DLRFIDException 
     */
    public DLRFIDBitRate GetBitRate( ) throws DLRFIDException
    {
        // The bit-rate code read from the reply, mapped below to an enum value.
        short value;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x81 is GETMODULATION_COMMAND (129); the bit-rate code comes back as a short in AVP 0x51
        // (81, AVP_MODULATION).
        len += out_packet.AddCommand((short)0x81);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }
		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x81);
        if(null == in_packet) {
            throw new DLRFIDException("@ Communication Error");
		}
		String status;
		try {
			// The 2-byte code; a status in its place is thrown as that status text.
			value = in_packet.getShortAVP((short) 0x51);
			status = in_packet.getAVPStatus();
		} catch(DLRFIDException e ) {
            throw new DLRFIDException(e.toString());
        }

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }

		// Codes 1 to 8 and 10 to 14 map to rates. Code 9 and any other unknown code fall back to
		// DSB_ASK_FM0_TX10RX40, the value code 1 also gives; SetBitRate sends the inverse codes.
		switch(value) {
			case 1: return DLRFIDBitRate.DSB_ASK_FM0_TX10RX40;
			case 2: return DLRFIDBitRate.DSB_ASK_FM0_TX40RX40;
			case 3: return DLRFIDBitRate.DSB_ASK_FM0_TX40RX160;
			case 4: return DLRFIDBitRate.DSB_ASK_FM0_TX160RX400;
			case 5: return DLRFIDBitRate.DSB_ASK_M2_TX40RX160;
			case 6: return DLRFIDBitRate.PR_ASK_M4_TX40RX250;
			case 7: return DLRFIDBitRate.PR_ASK_M4_TX40RX300;
			case 8: return DLRFIDBitRate.PR_ASK_M2_TX40RX250;
			case 10: return DLRFIDBitRate.DSB_ASK_M4_TX40RX256;
			case 11: return DLRFIDBitRate.PR_ASK_M4_TX40RX320;
			case 12: return DLRFIDBitRate.PR_ASK_FM0_TX40RX640;
			case 13: return DLRFIDBitRate.PR_ASK_M4_TX80RX320;
			case 14: return DLRFIDBitRate.PR_ASK_M4_TX40RX256;
			default: return DLRFIDBitRate.DSB_ASK_FM0_TX10RX40;
		}
    }

    //----------------------------------------------------------------------------------------

    /**
     * Sends the firmware upgrade parameters (TFTP server and file path) to the reader.
     * No answer is awaited.
     * 
     * @param serverString	The firmware file server
     * @param pathString	The firmware file path
     * @exception DLRFIDException
     */
	@Deprecated
    public void FWUpgradeTFTP(String serverString, String pathString) throws DLRFIDException
    {
		// Sends the upgrade request and returns without reading any reply.
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
        // Server and path are joined with a colon, e.g. server "srv" and path "fw.bin" give
        // "srv:fw.bin".
        String fileString = serverString + ":" + pathString;
		// The packet ID is not kept, since no reply is read for this command.
		out_packet.AddHeader();
        short len = 10;

        len += out_packet.AddCommand((short)0x93);
        // 0x93 is FIRMWAREUPGRADE_COMMAND (147); the upgrade type AVP 0x6f holds 1 and the string
        // AVP 0x70 holds the joined file reference.
        len += out_packet.AddShortAVP((short)0x6f, (short)0x01);
	    len += out_packet.AddStringAVP((short)0x70, fileString);

        out_packet.SetPacketLength(len);

        // Only a write failure is reported; the method returns as soon as the bytes are written.
        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }
    }

    //----------------------------------------------------------------------------------------

    /**
     * Retrieves the protocol currently set on the reader.
     * 
     * @return The current protocol, wrapped as a <DLRFIDProtocol> value.
     * @exception DLRFIDException 
     */
    public DLRFIDProtocol GetProtocol( ) throws DLRFIDException
    {
        // Holds the protocol code from the reply.
        int value;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x79 is GETPROTOCOL_COMMAND (121); the protocol code returns as a 4-byte int in AVP 0x54
        // (84).
        len += out_packet.AddCommand((short)0x79);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }
		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x79);
        if(null == in_packet) {
		throw new DLRFIDException("@ Communication Error");
	}
		String status;
		try {
			// The 4-byte code; a status in its place is thrown as that status text.
			value = in_packet.getIntAVP((short) 0x54);
			status = in_packet.getAVPStatus();
		} catch(DLRFIDException e ) {
            throw new DLRFIDException(e.toString());
        }

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }

		// Codes 0 to 4 follow the PROTO_ constants; any other code returns DLRFID_ISO18000_6b.
		switch(value) {
			case 0: return DLRFIDProtocol.DLRFID_ISO18000_6b;
			case 1: return DLRFIDProtocol.DLRFID_EPC_C1G1;
			case 2: return DLRFIDProtocol.DLRFID_ISO18000_6a;
			case 3: return DLRFIDProtocol.DLRFID_EPC_C1G2;
			case 4: return DLRFIDProtocol.DLRFID_MULTYPROTOCOL;
			default: return DLRFIDProtocol.DLRFID_ISO18000_6b;
		}
    }

    //----------------------------------------------------------------------------------------

    /**
     * Returns event mode set to the reader.
     * 
     * @return The current event mode, wrapped as a <DLRFIDEventMode> value.
     * @exception DLRFIDException 
     */
	@Deprecated
    public DLRFIDEventMode GetEventMode( ) throws DLRFIDException
    {
        // Holds the event mode code from the reply.
        short value;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x92 is GETEVENTMODE_COMMAND (146); the mode is a short in AVP 0x6e (110).
        len += out_packet.AddCommand((short)0x92);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }
		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x92);
        if(null == in_packet) {
		throw new DLRFIDException("@ Communication Error");
	}
		String status;
		try {
			// A status in place of the mode AVP is thrown as that status text.
			value = in_packet.getShortAVP((short) 0x6e);
			status = in_packet.getAVPStatus();
		} catch(DLRFIDException e ) {
            throw new DLRFIDException(e.toString());
        }

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }

		// 1 is time mode and 2 no-event mode; 0 and every other code give READCYCLE_MODE, matching
		// SetEventMode, which sends 0 for it.
		switch(value) {
			case 1: return DLRFIDEventMode.TIME_MODE;
			case 2: return DLRFIDEventMode.NOEVENT_MODE;
			default: return DLRFIDEventMode.READCYCLE_MODE;
		}
    }

    //----------------------------------------------------------------------------------------

    /**
     * Binds a timer event to the provided <em>triggerName</em> trigger.
     * 
     * @param triggerName   Trigger name.
     * @param milliSeconds  Timer value in ms. 
     * @return Returns a DLRFIDTrigger.
     * @exception DLRFIDException 
     */
	@Deprecated
    public DLRFIDTrigger CreateTrigger(String triggerName, int milliSeconds) throws DLRFIDException
    {
		// The trigger is described to the reader by a text string rather than by numeric AVPs.
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
        // For 500 ms the trigger description reads "Timer:500".
        String timerString = "Timer:" + ((Integer) milliSeconds).toString();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x49 is ALLOCATETRIGGER_COMMAND (73); the trigger name goes in AVP 0x20 and its
        // description in AVP 0x21.
        len += out_packet.AddCommand((short)0x49);
        len += out_packet.AddStringAVP((short)0x20, triggerName);
	    len += out_packet.AddStringAVP((short)0x21, timerString);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }

		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x49);
        if(null == in_packet) {
			throw new DLRFIDException("@ Communication Error");
		}
		String status = in_packet.getAVPStatus();

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
        // The trigger object is built locally only after the reader reports success, so a refused
        // name never yields an object.
        return new DLRFIDTrigger(this, triggerName, milliSeconds);
    }

    /**
     * Binds an IO Event to the provided <em>triggerName</em> trigger.
     * 
     * @param triggerName   Trigger name.
     * @param milliSeconds  Timer value in ms.
     * @param IOValue       The I/O value that initiates the event 
     * @return Returns a DLRFIDTrigger.
     * @exception DLRFIDException 
     */
	@Deprecated
    public DLRFIDTrigger CreateTrigger(String triggerName, int milliSeconds, int IOValue) throws DLRFIDException
    {
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
        // For 500 ms and I/O value 3 the description reads "IOValue:500:3".
        String timerString = "IOValue:" + ((Integer) milliSeconds).toString() + ":" + ((Integer) IOValue).toString();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        len += out_packet.AddCommand((short)0x49);
        len += out_packet.AddStringAVP((short)0x20, triggerName);
	    len += out_packet.AddStringAVP((short)0x21, timerString);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }

		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x49);
        if(null == in_packet) {
			throw new DLRFIDException("@ Communication Error");
		}
		String status = in_packet.getAVPStatus();

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
        // Built only after an OK status, with both values kept on the object.
        return new DLRFIDTrigger(this, triggerName, milliSeconds, IOValue);
    }

    //----------------------------------------------------------------------------------------

    /**
     * Create an IP-based channel for the current reader.
     * 
     * @param channelName Channel name.
     * @param channelIP Channel IP address.
     * @param channelPort Channel port.
     * @return Returns a DLRFIDChannel.
     * @exception DLRFIDException 
     */
	@Deprecated
    public DLRFIDChannel CreateChannel(String channelName, String channelIP, int channelPort) throws DLRFIDException
    {
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
        String parameterString = "TCP://" + channelIP + ":" + ((Integer) channelPort).toString();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x53 is ALLOCATECHANNEL_COMMAND (83); the channel name goes in AVP 0x1e and the
        // description in AVP 0x1f.
        len += out_packet.AddCommand((short)0x53);
        len += out_packet.AddStringAVP((short)0x1e, channelName);
	    len += out_packet.AddStringAVP((short)0x1f, parameterString);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }

		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x53);
        if(null == in_packet) {
			throw new DLRFIDException("@ Communication Error");
		}
		String status = in_packet.getAVPStatus();

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
        // The channel object is created only after the reader accepted the channel.
        return new DLRFIDChannel( this, channelName, channelIP, channelPort);
    }

    /**
     * Create a channel for the current reader out of the provided parameters.
     * 
     * @param channelName Channel name.
     * @param channelType Channel type.
     * @param channelParameter Channel parameter.
     * @return Returns a DLRFIDChannel.
     * @exception DLRFIDException 
     */
	@Deprecated
    public DLRFIDChannel CreateChannel(String channelName, DLRFIDChannelReservedType channelType, int channelParameter) throws DLRFIDException
    {
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
        // The description is the type's GetType text, a colon and the parameter; parameter 2 gives
        // a text ending in ":2".
        String parameterString = channelType.GetType() + ":" + ((Integer) channelParameter).toString();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        len += out_packet.AddCommand((short)0x53);
        len += out_packet.AddStringAVP((short)0x1e, channelName);
	    len += out_packet.AddStringAVP((short)0x1f, parameterString);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }

		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x53);
        if(null == in_packet) {
			throw new DLRFIDException("@ Communication Error");
		}
		String status = in_packet.getAVPStatus();

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
        return new DLRFIDChannel( this, channelName, channelType, channelParameter);
    }

    //----------------------------------------------------------------------------------------

    /**
     * Remove a trigger from the current reader.
     * 
     * @param trg Trigger to remove.
     * @exception DLRFIDException 
     */
	@Deprecated
    public void RemoveTrigger(DLRFIDTrigger trg) throws DLRFIDException 
    {
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
        String triggerName;

        // A trigger whose name cannot be read is rejected with "@ Invalid Object" before anything
        // is sent.
        try {
            triggerName = trg.GetName();
        } catch (DLRFIDException e) {
			throw new DLRFIDException("@ Invalid Object");
        }
		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x4a is DEALLOCATETRIGGER_COMMAND (74), addressed by the trigger name in AVP 0x20.
        len += out_packet.AddCommand((short)0x4a);
        len += out_packet.AddStringAVP((short)0x20, triggerName);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }

		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x4a);
        if(null == in_packet) {
			throw new DLRFIDException("@ Communication Error");
		}
		String status = in_packet.getAVPStatus();

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
        // The local object is marked deallocated only after the reader confirms the removal, so a
        // failed removal leaves it usable.
        trg.Deallocate();
    }

    //----------------------------------------------------------------------------------------

    /**
     * Remove a channel from the current reader.
     * 
     * @param chn Channel to remove.
     * @exception DLRFIDException 
     */
	@Deprecated
    public void RemoveChannel(DLRFIDChannel chn) throws DLRFIDException
    {
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
        String channelName;

        try {
            // A channel whose name cannot be read is rejected with "@ Invalid Object" before
            // anything is sent.
            channelName = chn.GetName();
        } catch (DLRFIDException e) {
			throw new DLRFIDException("@ Invalid Object");
        }
		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x54 is DEALLOCATECHANNEL_COMMAND (84), addressed by the channel name in AVP 0x1e.
        len += out_packet.AddCommand((short)0x54);
        len += out_packet.AddStringAVP((short)0x1e, channelName);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }
		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x54);
        if(null == in_packet) {
			throw new DLRFIDException("@ Communication Error");
		}
		String status = in_packet.getAVPStatus();

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
        // Marked deallocated only after the reader's OK.
        chn.Deallocate();
    }

    //----------------------------------------------------------------------------------------

    /**
     * Set the reader power level.
     * 
     * @param Power Power level.
     * @exception DLRFIDException 
     */
    public void SetPower(int Power) throws DLRFIDException {
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x64 is SETPOWER_COMMAND (100); the level goes as a 4-byte int in AVP 0x96 (150,
        // AVP_SETPOWER), while GetPower reads it back from AVP 82.
        len += out_packet.AddCommand((short)0x64);
	    len += out_packet.AddIntAVP((short)0x96, Power);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }

		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x64);
        if(null == in_packet) {
		throw new DLRFIDException("@ Communication Error");
	}
		String status = in_packet.getAVPStatus();

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
    }

    //----------------------------------------------------------------------------------------

    /**
     * Set the bit rate of the reader.
     * 
     * @param bitrate Desired bit rate, wrapped as a <DLRFIDBitRate> value.
     * @exception DLRFIDException 
     */
    public void SetBitRate( DLRFIDBitRate bitrate) throws DLRFIDException
    {
        int bitrateID;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();

        // Starts at code 1 and lets each later comparison overwrite it, so DSB_ASK_FM0_TX10RX40
        // and any value not listed send 1; for example PR_ASK_M4_TX40RX320 sends 11. Code 9 is
        // never produced.
        bitrateID = 1;
        bitrateID = (bitrate == DLRFIDBitRate.DSB_ASK_FM0_TX40RX40) ? 2 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.DSB_ASK_FM0_TX40RX160) ? 3 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.DSB_ASK_FM0_TX160RX400) ? 4 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.DSB_ASK_M2_TX40RX160) ? 5 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M4_TX40RX250) ? 6 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M4_TX40RX300) ? 7 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M2_TX40RX250) ? 8 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.DSB_ASK_M4_TX40RX256) ? 10 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M4_TX40RX320) ? 11 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_FM0_TX40RX640) ? 12 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M4_TX80RX320) ? 13 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M4_TX40RX256) ? 14 : bitrateID;

        short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x72 is SETMODULATION_COMMAND (114), carrying the code as a short in AVP 0x51, the AVP
        // GetBitRate reads.
        len += out_packet.AddCommand((short) 0x72);
        len += out_packet.AddShortAVP((short) 0x51, (short)bitrateID);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }

		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x72);
        if(null == in_packet) {
            throw new DLRFIDException("@ Communication Error");
        }

        String status = in_packet.getAVPStatus();
        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
    }

    //----------------------------------------------------------------------------------------

    /**
     * Set the protocol of the reader.
     * 
     * @param protocol Desired protocol, wrapped as a <DLRFIDProtocol> value.
     * @exception DLRFIDException 
     */
    public void SetProtocol(DLRFIDProtocol protocol) throws DLRFIDException 
    {

        int protocolID;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();

        // Starts at 0, so DLRFID_ISO18000_6b and any protocol not listed below send 0; the other
        // four send 1 to 4 as GetProtocol maps them.
        protocolID = 0;
        protocolID = (protocol == DLRFIDProtocol.DLRFID_EPC_C1G1) ? 1 : protocolID;
        protocolID = (protocol == DLRFIDProtocol.DLRFID_ISO18000_6a) ? 2 : protocolID;
        protocolID = (protocol == DLRFIDProtocol.DLRFID_EPC_C1G2) ? 3 : protocolID;
        protocolID = (protocol == DLRFIDProtocol.DLRFID_MULTYPROTOCOL) ? 4 : protocolID;

		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x74 is SETPROTOCOL_COMMAND (116); unlike the bit rate, the code travels as a 4-byte int
        // in AVP 0x54.
        len += out_packet.AddCommand((short) 0x74);
        len += out_packet.AddIntAVP((short) 0x54, protocolID);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }

		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x74);
        if(null == in_packet) {
            throw new DLRFIDException("@ Communication Error");
        }

        String status = in_packet.getAVPStatus();
        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
    }

    //----------------------------------------------------------------------------------------

    /**
     * Set the current event mode for the reader.
     * 
     * @param eventmode Desired event mode, wrapped as a <DLRFIDEventMode> value.
     * @exception DLRFIDException 
     */
	@Deprecated
    public void SetEventMode(DLRFIDEventMode eventmode) throws DLRFIDException
    {
        int eventID;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();

        // READCYCLE_MODE and any other mode send 0, TIME_MODE 1 and NOEVENT_MODE 2, the inverse of
        // GetEventMode.
        eventID = 0;
        eventID = (eventmode == DLRFIDEventMode.TIME_MODE) ? 1 : eventID;
        eventID = (eventmode == DLRFIDEventMode.NOEVENT_MODE) ? 2 : eventID;

		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x91 is SETEVENTMODE_COMMAND (145), with the code as a short in AVP 0x6e.
        len += out_packet.AddCommand((short) 0x91);
        len += out_packet.AddShortAVP((short) 0x6e, (short)eventID);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }

		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x91);
        if(null == in_packet) {
            throw new DLRFIDException("@ Communication Error");
        }

        String status = in_packet.getAVPStatus();
        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }
    }

    //----------------------------------------------------------------------------------------

    /**
     * Return current status of a readpoint.
     * @param	readpoint Readpoint symbolic name.
     * @return  Read Point status
     * @exception	DLRFIDException
     */
    public DLRFIDReadPointStatus GetReadPointStatus(String readpoint) throws DLRFIDException
    {
        int value;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        // 0x76 is CHECKREADPOINTSTATE (118); the readpoint name goes in AVP 0x22 (34).
        len += out_packet.AddCommand((short)0x76);
        len += out_packet.AddStringAVP((short)0x22, readpoint);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }

		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0x76);
        if(null == in_packet) {
		throw new DLRFIDException("@ Communication Error");
	}
		String status;
		try {
			// The state is a 4-byte int in AVP 0x56 (86, AVP_READPOINT_STATUS).
			value = in_packet.getIntAVP((short) 0x56);
			status = in_packet.getAVPStatus();
		} catch(DLRFIDException e ) {
            throw new DLRFIDException(e.toString());
        }

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }

		// 0 is good, 1 poor and 2 bad; any other code is reported as good.
		switch(value) {
			case 0: return DLRFIDReadPointStatus.STATUS_GOOD;
			case 1: return DLRFIDReadPointStatus.STATUS_POOR;
			case 2: return DLRFIDReadPointStatus.STATUS_BAD;
			default: return DLRFIDReadPointStatus.STATUS_GOOD;
		}
    }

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
			// getFramedTag sets this only when it has read the status AVP, and in that call no tag
			// is built, so getTag then returns null. A false result always comes with a tag.
			return rescod;
		}
	}
	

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
		// 180 is MATCHRFIMPEDANCE_COMMAND. The readpoint goes in AVP 34, the matching mode in int
		// AVP 106 and the control value in int AVP 107, here the RPCMATCHRFALG mode with value 0.
		short pid = packet.AddHeader();
		short length = 10;
		// The header's 10 bytes plus the 8-byte command; each AVP call below adds its own size.
		length += packet.AddCommand((short) 180);
		length += packet.AddStringAVP((short) 34, source);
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
			// The result is a 4-byte float in AVP 83; a different AVP there makes getFloatAVP
			// throw the status text found instead.
			res = packin.getFloatAVP((short) 83);
			strres = packin.getAVPStatus();
		}
		catch (DLRFIDException e)
		{
			throw new DLRFIDException(e.toString());
		}
		
		// The status follows the float, so it is read only after the float succeeded.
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
		// Same exchange with the caller's mode and control value.
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 180);
		length += packet.AddStringAVP((short) 34, source);
		// The mode's int value and the short antualt, widened to int, fill the two 4-byte AVPs 106
		// and 107.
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
		// Command 122 (SETNETWORK_COMMAND) with address, netmask and gateway as string AVPs 88, 89
		// and 90, each sent with a trailing zero byte.
		short pid = packet.AddHeader();
		short length = 10;
		// No format check is made on the three strings; the reader's status decides.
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
		// Command 172 with the password as a 4-byte int in AVP 115; only the status comes back.
		length += packet.AddCommand((short) 172);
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
		// Command 173 with the password in the same AVP 115 that SetAdminPassword uses.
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
		// Command 174 with no parameters, an 18-byte packet.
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
		// Command 132; the date and time text goes in AVP 101 as given, without any format check
		// here.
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
		// Command 110 addressed to the readpoint name in AVP 251, followed by the tag's ID length,
		// ID, bank and address.
		length += packet.AddCommand((short) 110);
		length += packet.AddStringAVP((short) 251, ReadPoint);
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
			// Data AVP 77 may hold at most Addr bytes; a longer one, or a different AVP, throws
			// the status text found there.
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
		// Collects the tags in arrival order before copying them into the returned array.
		ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		// create:
		short pid = packet.AddHeader();
		short length = 10;
		// Command 176 with no parameters asks for the reader's stored reads.
		length += packet.AddCommand((short) 176);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 176);
		// This reply only confirms the command; the tags themselves are read next through
		// getFramedTag.
		if (packin == null)
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// With every option false each tag is read as source, antenna, time, protocol, ID length
		// and ID, and nothing more.
		boolean SingleShot = false;
		boolean Proximity = false;
		boolean RSSI = false;
		boolean TID = false;
		boolean RepeatCount = false;

		// get taglist:
		FramedInfo FrameElem = Buffer.getFramedTag(GetSource(ReadPoint), SingleShot, Proximity, RSSI, TID, RepeatCount);
		// getFramedTag takes its AVPs from the queue of the saved inventory packet ID and returns
		// either one tag or, once the status AVP is read, a finished result with no tag. It keeps
		// polling while nothing arrives.
		boolean finish = FrameElem.getResult();
		DLRFIDTag tag = FrameElem.getTag();
		// The tag of the finishing call is null and is not added; a reader that sends only a
		// status yields an empty array.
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
		// Adds the start index in AVP 130 and the record count in AVP 129, both 4-byte ints; the
		// tags are then read exactly as in the form without a range.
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
		// Command 183; the buffer size comes back as a 4-byte int in AVP 129.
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
			// Returned as soon as AVP 129 is read; a status in its place is thrown by getIntAVP as
			// that status text.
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
		// Command 184 with no parameters.
		length += packet.AddCommand((short) 184);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 184);
		// The call succeeds once any reply with this ID and command arrives; its status AVP is not
		// read.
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
		// Stays null when the reply lists no tags.
		DLRFIDTag[] tag = null;

		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		short pid = packet.AddHeader();
		short length = 10;
		// Command 18 (RAWREADID_COMMAND) with the readpoint as source name in AVP 251.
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
			// getTagsAVP reads source, antenna, time, protocol, length and ID for each tag, then
			// the status; a status other than OK is thrown as its text.
			Tags = packin.getTagsAVP(GetSource(ReadPoint));
			int taglisize = Tags.size();
			// An empty result returns null rather than an empty array.
			if (taglisize > 0)
			{
				tag = new DLRFIDTag[taglisize];
				for (int i = 0; i < taglisize; i++)
				{
					// Removing index 0 each time moves the tags over in the order they were
					// received.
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
		// Command 19 (NEWRAWREADID_COMMAND) with only the readpoint, so no filter AVPs.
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
			// Same parsing as Inventory with no per-tag option fields; null when no tag is listed.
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
		
		// Option bits as named here: 0x0001 antenna number, 0x0008 proximity, 0x0010 TID, 0x0040
		// RSSI and 0x0100 repeat count.
		boolean AntennaNumber = ((Options & 0x0001) == 0x0001);
		boolean Proximity = ((Options & 0x0008) == 0x0008 );
		boolean TID = ((Options & 0x0010) == 0x0010);
		boolean RSSI = ((Options & 0x0040) == 0x0040);
		boolean RepeatCount = ((Options & 0x0100) == 0x0100);
		
		//remove not interpreted options		 
		short OptionsRFIDV3 = (short)(Options & 0xff59);
		
		// The masked options computed above keep bits 0, 3, 4, 6 and 8 to 15 and clear 0x0002,
		// 0x0004, 0x0020 and 0x0080; for example 0x00FF becomes 0x0059.
		short pid = packet.AddHeader();
		short length = 10;
		length += packet.AddCommand((short) 19);
		length += packet.AddStringAVP((short) 251, ReadPoint);
		// Filter AVPs: mask bit length in 80, mask bytes in 17, bit offset in 78 and the masked
		// options in 103.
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
			// Arguments go by position: AntennaNumber fills the rssi slot and TID the tid slot,
			// which getIDsAVPNew passes on as getNotFramedTags' isInventory and showPower. So bit
			// 0x0001 makes each tag carry a value AVP 122, and bit 0x0010 a length AVP 80
			// followed, when non-zero, by data AVP 77.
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
		// The bank selector goes in AVP 113, ahead of the same filter AVPs as the form without it.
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
			// Parsed with the same positional flags as the form without a bank selector.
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
		
		// Filled by AddHeader below and saved as the inventory ID.
		short pid = 0;
		
		ArrayList<DLRFIDNotify> tagnotify = new ArrayList<DLRFIDNotify>();
		//create:
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		pid = packet.AddHeader();
				
		// Option bits as named here: 0x0001 single shot, 0x0002 auto start, 0x0004 auto stop,
		// 0x0008 proximity, 0x0010 in-memory tags only, 0x0020 buffered mode, 0x0040 antenna
		// number and 0x0100 RSSI.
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
			// Rejected combinations return false before anything is sent: proximity or auto stop
			// need auto start, and buffered mode needs both. For example 0x0004 alone is refused
			// while 0x0006 is accepted.
			return false;
		}
		
		// Auto stop on its own is refused.
		if (AutoStop && !AutoStart)
		{
			return false;
		}
		
		// Buffered mode needs both 0x0002 and 0x0004 set.
		if (BufferedMode && (!AutoStop || !AutoStart))
		{
			return false;
		} 
		
		// Only one event inventory can run at a time: a call while the flag is set returns false
		// and sends nothing.
		synchronized (InventoryMutex)
		{
			// Checked and set under one lock, before the listener thread can start and clear it;
			// only an auto-start inventory gets a listener.
			if (InventoryInProgress)
			{
				return false;
			}
			InventoryInProgress = AutoStart;
		}
		
		//saves the packet id of the inventory
		Buffer.SetInventoryPID(pid);
		
		// The inventory ID was set before sending because UpdateCache files every bare AVP under
		// it; reports arriving earlier would land under the previous ID. The options travel
		// unmasked in AVP 103, unlike InventoryTag, which clears some bits first.
		short length = 10;
		length += packet.AddCommand((short) 19);
		length += packet.AddStringAVP((short) 251, ReadPoint);
		length += packet.AddShortAVP((short) 80, MaskLength);
		length += packet.AddDataAVP((short) 17, Mask);
		length += packet.AddShortAVP((short) 78, Offset);
		length += packet.AddShortAVP((short) 103, Options);
		packet.SetPacketLength(length);

		// send
		if (!Buffer.SendPacket(packet))
		{
			// A failed send or a missing reply clears the flag so a later call can start; no
			// listener exists yet at this point.
			synchronized (InventoryMutex) { InventoryInProgress = false; }
			throw new DLRFIDException("@ Communication Error");
		}

		// get answer
		DLRFIDInPacket packin = Buffer.GetPacket(pid, (short) 19);
		if (packin == null)
		{
			synchronized (InventoryMutex) { InventoryInProgress = false; }
			throw new DLRFIDException("@ Communication Error");
		}
		
		//without auto start and auto stop extract the tags and send the event at once
		if (!AutoStop && !AutoStart){
			// Without auto start and auto stop the tags come in this one reply. They are parsed,
			// wrapped as TAG_GLIMPSED notifications stamped with the current time, and fired once
			// as a single event on this thread. The flag stayed false in this mode, so no listener
			// is involved.
			try
			{
				// get source:
				DLRFIDLogicalSource source = GetSource(ReadPoint);
				ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
				// Arguments go by position: SingleShot and InMemoryTagsOnly reach getNotFramedTags
				// as isInventory and showPower, so they decide whether a value AVP 122 and a
				// length AVP 80 are read per tag.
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
				// No event is fired when no tag was found, since fireDLRFIDEvent ignores null.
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
		// Only auto-start requests get here, since the other combinations returned above. The
		// listener takes its flags by position: AutoStart fills its framed slot, so it reads
		// framed replies, and SingleShot, InMemoryTagsOnly, Proximity, AntennaNumber and RSSI fill
		// its RSSI, TID, compact, XPC and PC slots.
		ThreadInventoryListener.setName("ThreadInventoryListener");
		ThreadInventoryListener.start();
		
		// Returns at once; the tags arrive later as events fired from the listener thread.
		return true;
	}
	
	/**
	 * Add a Inventory event listener.
	 * 
	 * @param listener The related DLRFIDEventListener.
	 */
	public void addDLRFIDEventListener(DLRFIDEventListener listener)
	{
		// Registered under the DLRFIDEventListener class key, the key fireDLRFIDEvent matches when
		// it walks the list.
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
		// A null event stands for no tags and notifies nobody.
		if (event == null)
			return;
		// The list is a flat array of class and listener pairs, so i steps by 2 and the listener
		// sits at i + 1. Listeners run on the calling thread, which for event inventories is the
		// listener thread.
		Object[] listeners = listenerList.getListenerList();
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
		// The abort byte is sent only while an event inventory runs; otherwise the flag is already
		// false and the wait below ends at once.
		synchronized (InventoryMutex)
		{
			if (InventoryInProgress)
			{
				packet = new DLRFIDOutPacket();
				// A one-byte packet with no header, so it has no packet ID and no reply is matched
				// to it.
				packet.addAbort();
				// With the link gone no reply ends the listener, so it is interrupted instead.
				if (!Buffer.SendPacket(packet) && ThreadInventoryListener != null)
					ThreadInventoryListener.interrupt();
			}
		}	
		
		// The flag is re-read under the lock on each pass because the listener thread clears it in
		// its finally block.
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
			
			// Yields between checks and has no time limit, so the method returns only once the
			// listener's loop has ended.
			Thread.yield();
		}
				
	}
	
	/** Send an abort to unblock the reader.
	 */
	public void UnblockReader()
	{
		// Sends the same one-byte abort as InventoryAbort without checking any state or waiting; a
		// failed send is ignored.
		DLRFIDOutPacket packet = new DLRFIDOutPacket();
		packet.addAbort();
		Buffer.SendPacket(packet);
		return;		
	}     

	/**
	 * Writes Data at Offset in one bank of the tag reached through Source, with command 0x6f (111,
	 * WRITETAG_COMMAND). Java adds the operands left to right, so the AVPs are appended in the
	 * order written after the command, and the sum, 10 plus each part's size, is the packet
	 * length.
	 */
	protected void WriteTagData(String Source, DLRFIDTag Tag, short Bank, short Offset, byte []Data) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x6f) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddShortAVP((short) 0x0F, Tag.GetLength()) +
									 Packet.AddDataAVP((short) 0x11, Tag.GetId()) +
									 Packet.AddShortAVP((short) 0x4e, Bank) +
									 Packet.AddShortAVP((short) 0x50, Offset) +
									 Packet.AddDataAVP((short) 0x4d, Data)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x6f);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}
	
	/**
	 * Command 0x70 (112, LOCKTAG_COMMAND) with the source, the tag's ID length and ID, and the
	 * bank; only the status is read back.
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
	 * Block write: the data is sent with the block count and offset, and only the status is read
	 * back.
	 */
	protected void BlockWriteTagData(String Source, DLRFIDTag Tag, short Bank, short Blocks, short Offset, byte[] Data) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		// A block count of 255 is sent as 240; every other value goes unchanged.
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
	 * Reprograms the tag ID, addressed by its current length and ID.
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
	 * Sends the current and the new ID as data AVPs.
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
	 * Kills the tag, addressed by its ID length and ID.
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
	
	/**
	 * Command 0x5f (95, ADDREADPOINT_COMMAND) with the source name and the readpoint name.
	 */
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

	/**
	 * Command 0x60 (96, REMOVEREADPOINT_COMMAND) with the same two names as AddReadPoint.
	 */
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
	 * Command 0x78 (120, CHECKREADPOINTINSOURCE_COMMAND), sending the readpoint before the source;
	 * the answer is the short in AVP 0x57.
	 */
	protected short GetReadPointInSource(String Source, String ReadPoint) throws DLRFIDException
	{
		short Result = 0;
		String Status;
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x78) + 10 +
									 Packet.AddStringAVP((short) 0x22, ReadPoint) +
									 Packet.AddStringAVP((short) 0xFB, Source)));
		if (!Buffer.SendPacket(Packet)) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x78);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		// The short answer comes before the status; a status in its place is thrown as that status
		// text.
		try {Result = InPacket.getShortAVP((short) 0x57);
			 Status = InPacket.getAVPStatus();}
		catch (DLRFIDException e) {throw new DLRFIDException(e.toString());}
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
		return Result;
	}

	/**
	 * Command 0x8a (138); the parameter code goes in int AVP 0x6a (106) and the value in int AVP
	 * 0x6b (107), for example CONFIG_G2_Q_VALUE, 3, with the wanted value.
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
	 * Command 0x8b (139) with the parameter code in AVP 0x6a; the value comes back in int AVP
	 * 0x6b.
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
	 * Command 0x40 (64) with the channel in AVP 0x1e and the trigger in AVP 0x20.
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

	/**
	 * Command 0x42 (66) with the same two AVPs as AddNotifyTrigger.
	 */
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
	 * Command 0x5d (93) with the source before the channel.
	 */
	protected void AddSourceToChannel(String Channel, String Source) throws DLRFIDException
	{
		DLRFIDOutPacket Packet = new DLRFIDOutPacket();
		short ID = Packet.AddHeader();
		Packet.SetPacketLength((short)(Packet.AddCommand((short) 0x5d) + 10 +
									 Packet.AddStringAVP((short) 0xFB, Source) +
									 Packet.AddStringAVP((short) 0x1e, Channel)));
		// A false send result stops the method with "@ Communication Error" before any wait.
		boolean bRet = Buffer.SendPacket(Packet);
		if (!bRet) throw new DLRFIDException("@ Communication Error");
		if (!bRet) throw new DLRFIDException("@ Communication Error");
		DLRFIDInPacket InPacket = Buffer.GetPacket(ID, (short) 0x5d);
		if (InPacket == null) throw new DLRFIDException("@ Communication Error");
		String Status = InPacket.getAVPStatus();
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
	}

	/**
	 * Command 0x5e (94) with the same AVPs as AddSourceToChannel.
	 */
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
	 * Command 0x3f (63) with the source and the trigger name in AVP 0x20.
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

	/**
	 * Command 0x41 (65) with the same AVPs as AddReadTrigger.
	 */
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
	 * Command 0x77 (119); the answer is the short in AVP 0x57, read before the status.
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

	/**
	 * Command 0x8f (143), sending the trigger before the channel; the answer is the short in AVP
	 * 0x57.
	 */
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

	/**
	 * Command 0x8e (142), sending the source before the trigger; the answer is the short in AVP
	 * 0x57.
	 */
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

	/**
	 * Command 0x90 (144), sending the channel before the trigger; the answer is the short in AVP
	 * 0x57.
	 */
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
	 * Command 0x96 (150, G2READTAG_COMMAND). The offset goes in AVP 0x71 (113), the bank in 0x4E
	 * (78) and the length in 0x50 (80).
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
		// The data AVP may hold at most Length bytes; a longer one, or a status in its place, is
		// thrown.
		try {Result = InPacket.getDataAVP((short) 0x4D, (int) Length);
			 Status = InPacket.getAVPStatus();}
		catch (DLRFIDException e) {throw new DLRFIDException(e.toString());}
		if (!Status.equals("Status_OK")) throw new DLRFIDException(Status);
		return Result;
	}

	/**
	 * Same command 150, with the bank in AVP 113, word address in 78, word count in 80 and the MB
	 * value as an int in AVP 115.
	 */
	protected byte[] ReadTagData_EPC_C1G2(String readerAddress, DLRFIDTag tag, short memoryBankCode, short wordAddress, short wordLength, int MB) throws DLRFIDException {
		DLRFIDOutPacket readTagDataPacket;
		short readTagDataPacketID;
		DLRFIDInPacket readTagDataResponsePacket;
		byte[] tagData;
		String statusMessage;

		// Setup output packet
		readTagDataPacket = new DLRFIDOutPacket();
		// Add header
		readTagDataPacketID = readTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int readTagDataPacketSize = readTagDataPacket.AddCommand((short)150) + 10;
		readTagDataPacketSize += readTagDataPacket.AddStringAVP((short)251, readerAddress);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)15, tag.GetLength());
		readTagDataPacketSize += readTagDataPacket.AddDataAVP((short)17, tag.GetId());
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)78, wordAddress);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)80, wordLength);
		readTagDataPacketSize += readTagDataPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		readTagDataPacket.SetPacketLength((short)readTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(readTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		readTagDataResponsePacket = Buffer.GetPacket(readTagDataPacketID, (short)150);
		if (readTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get read data and AVP-Status
		try {
			// The reply's data may hold at most wordLength bytes.
			tagData = readTagDataResponsePacket.getDataAVP((short)77, wordLength);
			statusMessage = readTagDataResponsePacket.getAVPStatus();
		} catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
		return tagData;
	}

	/**
	 * Selects the tag by a memory area instead of a known ID: the _SC bank, address, length and
	 * data come first, then the area to read, so the AVP types 113 and 78 appear twice in the
	 * packet in that order.
	 */
	protected byte[] ReadTagData_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, short memoryBankCode, short wordAddress, short wordLength) throws DLRFIDException {
		DLRFIDOutPacket readTagDataPacket;
		short readTagDataPacketID;
		DLRFIDInPacket readTagDataResponsePacket;
		byte[] tagData;
		String statusMessage;

		// Setup output packet
		readTagDataPacket = new DLRFIDOutPacket();
		// Add header
		readTagDataPacketID = readTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int readTagDataPacketSize = readTagDataPacket.AddCommand((short)150) + 10;
		readTagDataPacketSize += readTagDataPacket.AddStringAVP((short)251, readerAddress);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)113, memoryBankCode_SC);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)78, wordAddress_SC);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)15, wordLength_SC);
		readTagDataPacketSize += readTagDataPacket.AddDataAVP((short)17, tagData_SC);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)78, wordAddress);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)80, wordLength);
		// Send payload size.
		readTagDataPacket.SetPacketLength((short)readTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(readTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		readTagDataResponsePacket = Buffer.GetPacket(readTagDataPacketID, (short)150);
		if (readTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get read data and AVP-Status
		try {
			tagData = readTagDataResponsePacket.getDataAVP((short)77, wordLength);
			statusMessage = readTagDataResponsePacket.getAVPStatus();
		} catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
		return tagData;
	}

	/**
	 * As the area-selected read above, with MB appended as int AVP 115 after the word count.
	 */
	protected byte[] ReadTagData_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, short memoryBankCode, short wordAddress, short wordLength, int MB) throws DLRFIDException {
		DLRFIDOutPacket readTagDataPacket;
		short readTagDataPacketID;
		DLRFIDInPacket readTagDataResponsePacket;
		byte[] tagData;
		String statusMessage;

		// Setup output packet
		readTagDataPacket = new DLRFIDOutPacket();
		// Add header
		readTagDataPacketID = readTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int readTagDataPacketSize = readTagDataPacket.AddCommand((short)150) + 10;
		readTagDataPacketSize += readTagDataPacket.AddStringAVP((short)251, readerAddress);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)113, memoryBankCode_SC);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)78, wordAddress_SC);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)15, wordLength_SC);
		readTagDataPacketSize += readTagDataPacket.AddDataAVP((short)17, tagData_SC);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)78, wordAddress);
		readTagDataPacketSize += readTagDataPacket.AddShortAVP((short)80, wordLength);
		readTagDataPacketSize += readTagDataPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		readTagDataPacket.SetPacketLength((short)readTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(readTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		readTagDataResponsePacket = Buffer.GetPacket(readTagDataPacketID, (short)150);
		if (readTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get read data and AVP-Status
		try {
			tagData = readTagDataResponsePacket.getDataAVP((short)77, wordLength);
			statusMessage = readTagDataResponsePacket.getAVPStatus();
		} catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
		return tagData;
	}

	/**
	 * Command 151; writes wordsData at wordAddress in the bank, with the word count in AVP 80 and
	 * the bytes in data AVP 77; only the status is read back.
	 */
	protected void WriteTagData_EPC_C1G2(String readerAddress, DLRFIDTag tag, short memoryBankCode, short wordAddress, short wordLength, byte[] wordsData) throws DLRFIDException {
		DLRFIDOutPacket writeTagDataPacket;
		short writeTagDataPacketID;
		DLRFIDInPacket writeTagDataResponsePacket;
		String statusMessage;

		// Setup output packet
		writeTagDataPacket = new DLRFIDOutPacket();
		// Add header
		writeTagDataPacketID = writeTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int writeTagDataPacketSize = writeTagDataPacket.AddCommand((short)151) + 10;
		writeTagDataPacketSize += writeTagDataPacket.AddStringAVP((short)251, readerAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)15, tag.GetLength());
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)17, tag.GetId());
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)80, wordLength);
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)77, wordsData);
		// Send payload size.
		writeTagDataPacket.SetPacketLength((short)writeTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(writeTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		writeTagDataResponsePacket = Buffer.GetPacket(writeTagDataPacketID, (short)151);
		if (writeTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = writeTagDataResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Same write with MB appended as int AVP 115 after the data.
	 */
	protected void WriteTagData_EPC_C1G2(String readerAddress, DLRFIDTag tag, short memoryBankCode, short wordAddress, short wordLength, byte[] wordsData, int MB) throws DLRFIDException {
		DLRFIDOutPacket writeTagDataPacket;
		short writeTagDataPacketID;
		DLRFIDInPacket writeTagDataResponsePacket;
		String statusMessage;

		// Setup output packet
		writeTagDataPacket = new DLRFIDOutPacket();
		// Add header
		writeTagDataPacketID = writeTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int writeTagDataPacketSize = writeTagDataPacket.AddCommand((short)151) + 10;
		writeTagDataPacketSize += writeTagDataPacket.AddStringAVP((short)251, readerAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)15, tag.GetLength());
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)17, tag.GetId());
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)80, wordLength);
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)77, wordsData);
		writeTagDataPacketSize += writeTagDataPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		writeTagDataPacket.SetPacketLength((short)writeTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(writeTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		writeTagDataResponsePacket = Buffer.GetPacket(writeTagDataPacketID, (short)151);
		if (writeTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = writeTagDataResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Write addressed by a selection area (the _SC fields, ID data in AVP 17) instead of a tag ID;
	 * AVP types 113 and 78 appear twice, selection first.
	 */
	protected void WriteTagData_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, short memoryBankCode, short wordAddress, short wordLength, byte[] wordsData) throws DLRFIDException {
		DLRFIDOutPacket writeTagDataPacket;
		short writeTagDataPacketID;
		DLRFIDInPacket writeTagDataResponsePacket;
		String statusMessage;

		// Setup output packet
		writeTagDataPacket = new DLRFIDOutPacket();
		// Add header
		writeTagDataPacketID = writeTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int writeTagDataPacketSize = writeTagDataPacket.AddCommand((short)151) + 10;
		writeTagDataPacketSize += writeTagDataPacket.AddStringAVP((short)251, readerAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)15, wordLength_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)17, tagData_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)80, wordLength);
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)77, wordsData);
		// Send payload size.
		writeTagDataPacket.SetPacketLength((short)writeTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(writeTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		writeTagDataResponsePacket = Buffer.GetPacket(writeTagDataPacketID, (short)151);
		if (writeTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = writeTagDataResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Area-selected write with MB appended as int AVP 115.
	 */
	protected void WriteTagData_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, short memoryBankCode, short wordAddress, short wordLength, byte[] wordsData, int MB) throws DLRFIDException {
		DLRFIDOutPacket writeTagDataPacket;
		short writeTagDataPacketID;
		DLRFIDInPacket writeTagDataResponsePacket;
		String statusMessage;

		// Setup output packet
		writeTagDataPacket = new DLRFIDOutPacket();
		// Add header
		writeTagDataPacketID = writeTagDataPacket.AddHeader();
		// Add package data and return total package size.
		int writeTagDataPacketSize = writeTagDataPacket.AddCommand((short)151) + 10;
		writeTagDataPacketSize += writeTagDataPacket.AddStringAVP((short)251, readerAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)15, wordLength_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)17, tagData_SC);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)113, memoryBankCode);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)78, wordAddress);
		writeTagDataPacketSize += writeTagDataPacket.AddShortAVP((short)80, wordLength);
		writeTagDataPacketSize += writeTagDataPacket.AddDataAVP((short)77, wordsData);
		writeTagDataPacketSize += writeTagDataPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		writeTagDataPacket.SetPacketLength((short)writeTagDataPacketSize);

		// Send packet
		if (Buffer.SendPacket(writeTagDataPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		writeTagDataResponsePacket = Buffer.GetPacket(writeTagDataPacketID, (short)151);
		if (writeTagDataResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = writeTagDataResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Command 177; sends the ID length but no ID AVP, then block pointer in 113, mask in 78,
	 * action in 80, the permalock bits in data AVP 77 and MB in 115.
	 */
	protected void LockBlockPermalock_EPC_C1G2(String readerAddress, DLRFIDTag tag, short blockPointer, short blockMask, short lockAction, byte[] blockPermalock, int MB) throws DLRFIDException {
		DLRFIDOutPacket lockBlockPermalockPacket;
		short lockBlockPermalockPacketID;
		DLRFIDInPacket lockBlockPermalockResponsePacket;
		String statusMessage;

		// Setup output packet
		lockBlockPermalockPacket = new DLRFIDOutPacket();
		// Add header
		lockBlockPermalockPacketID = lockBlockPermalockPacket.AddHeader();
		// Add package data and return total package size.
		int lockBlockPermalockPacketSize = lockBlockPermalockPacket.AddCommand((short)177) + 10;
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddStringAVP((short)251, readerAddress);
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddShortAVP((short)15, tag.GetLength());
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddShortAVP((short)113, blockPointer);
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddShortAVP((short)78, blockMask);
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddShortAVP((short)80, lockAction);
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddDataAVP((short)77, blockPermalock);
		lockBlockPermalockPacketSize += lockBlockPermalockPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		lockBlockPermalockPacket.SetPacketLength((short)lockBlockPermalockPacketSize);

		// Send packet
		if (Buffer.SendPacket(lockBlockPermalockPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		lockBlockPermalockResponsePacket = Buffer.GetPacket(lockBlockPermalockPacketID, (short)177);
		if (lockBlockPermalockResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = lockBlockPermalockResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Command 178 with the ID length, bank in 113, block pointer in 78, block range in 80 and MB
	 * in 115.
	 */
	protected byte[] ReadBlockPermalock_EPC_C1G2(String readerAddress, DLRFIDTag tag, short memoryBankCode, short blockPointer, short blockRange, int MB) throws DLRFIDException {
		DLRFIDOutPacket readBlockPermalockPacket;
		short readBlockPermalockPacketID;
		DLRFIDInPacket readBlockPermalockResponsePacket;
		byte[] blockPermalock;
		String statusMessage;

		// Setup output packet
		readBlockPermalockPacket = new DLRFIDOutPacket();
		// Add header
		readBlockPermalockPacketID = readBlockPermalockPacket.AddHeader();
		// Add package data and return total package size.
		int readBlockPermalockPacketSize = readBlockPermalockPacket.AddCommand((short)178) + 10;
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddStringAVP((short)251, readerAddress);
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddShortAVP((short)15, tag.GetLength());
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddShortAVP((short)113, memoryBankCode);
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddShortAVP((short)78, blockPointer);
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddShortAVP((short)80, blockRange);
		readBlockPermalockPacketSize += readBlockPermalockPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		readBlockPermalockPacket.SetPacketLength((short)readBlockPermalockPacketSize);

		// Send packet
		if (Buffer.SendPacket(readBlockPermalockPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		readBlockPermalockResponsePacket = Buffer.GetPacket(readBlockPermalockPacketID, (short)178);
		if (readBlockPermalockResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
		// Expected data length is twice the block range
		int blockPermalockLength = blockRange * 2;
        // Get block permalock data and AVP-Status
		try {
			// At most blockRange * 2 bytes are accepted, e.g. a range of 3 allows 6.
			blockPermalock = readBlockPermalockResponsePacket.getDataAVP((short)77, blockPermalockLength);
			statusMessage = readBlockPermalockResponsePacket.getAVPStatus();
		} catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
		return blockPermalock;
	}

	/**
	 * Command 152 with the lock action as a 4-byte int in AVP 114; only the status is read back.
	 */
	protected void LockTag_EPC_C1G2(String readerAddress, DLRFIDTag tag, int accessControl_action) throws DLRFIDException {
		DLRFIDOutPacket lockTagPacket;
		short lockTagPacketID;
		DLRFIDInPacket lockTagResponsePacket;
		String statusMessage;

		// Setup output packet
		lockTagPacket = new DLRFIDOutPacket();
		// Add header
		lockTagPacketID = lockTagPacket.AddHeader();
		// Add package data and return total package size.
		int lockTagPacketSize = lockTagPacket.AddCommand((short)152) + 10;
		lockTagPacketSize += lockTagPacket.AddStringAVP((short)251, readerAddress);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)15, tag.GetLength());
		lockTagPacketSize += lockTagPacket.AddDataAVP((short)17, tag.GetId());
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)114, accessControl_action);
		// Send payload size.
		lockTagPacket.SetPacketLength((short)lockTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(lockTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		lockTagResponsePacket = Buffer.GetPacket(lockTagPacketID, (short)152);
		if (lockTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = lockTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Same lock with MB appended as int AVP 115.
	 */
	protected void LockTag_EPC_C1G2(String readerAddress, DLRFIDTag tag, int accessControl_action, int MB) throws DLRFIDException {
		DLRFIDOutPacket lockTagPacket;
		short lockTagPacketID;
		DLRFIDInPacket lockTagResponsePacket;
		String statusMessage;

		// Setup output packet
		lockTagPacket = new DLRFIDOutPacket();
		// Add header
		lockTagPacketID = lockTagPacket.AddHeader();
		// Add package data and return total package size.
		int lockTagPacketSize = lockTagPacket.AddCommand((short)152) + 10;
		lockTagPacketSize += lockTagPacket.AddStringAVP((short)251, readerAddress);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)15, tag.GetLength());
		lockTagPacketSize += lockTagPacket.AddDataAVP((short)17, tag.GetId());
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)114, accessControl_action);
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		lockTagPacket.SetPacketLength((short)lockTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(lockTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		lockTagResponsePacket = Buffer.GetPacket(lockTagPacketID, (short)152);
		if (lockTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = lockTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Lock addressed by a selection area (the _SC fields) instead of the tag's ID.
	 */
	protected void LockTag_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, int accessControl_action) throws DLRFIDException {
		DLRFIDOutPacket lockTagPacket;
		short lockTagPacketID;
		DLRFIDInPacket lockTagResponsePacket;
		String statusMessage;

		// Setup output packet
		lockTagPacket = new DLRFIDOutPacket();
		// Add header
		lockTagPacketID = lockTagPacket.AddHeader();
		// Add package data and return total package size.
		int lockTagPacketSize = lockTagPacket.AddCommand((short)152) + 10;
		lockTagPacketSize += lockTagPacket.AddStringAVP((short)251, readerAddress);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)113, memoryBankCode_SC);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)78, wordAddress_SC);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)15, wordLength_SC);
		lockTagPacketSize += lockTagPacket.AddDataAVP((short)17, tagData_SC);
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)114, accessControl_action);
		// Send payload size.
		lockTagPacket.SetPacketLength((short)lockTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(lockTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		lockTagResponsePacket = Buffer.GetPacket(lockTagPacketID, (short)152);
		if (lockTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = lockTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Area-selected lock with MB appended as int AVP 115.
	 */
	protected void LockTag_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, int accessControl_action, int MB) throws DLRFIDException {
		DLRFIDOutPacket lockTagPacket;
		short lockTagPacketID;
		DLRFIDInPacket lockTagResponsePacket;
		String statusMessage;

		// Setup output packet
		lockTagPacket = new DLRFIDOutPacket();
		// Add header
		lockTagPacketID = lockTagPacket.AddHeader();
		// Add package data and return total package size.
		int lockTagPacketSize = lockTagPacket.AddCommand((short)152) + 10;
		lockTagPacketSize += lockTagPacket.AddStringAVP((short)251, readerAddress);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)113, memoryBankCode_SC);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)78, wordAddress_SC);
		lockTagPacketSize += lockTagPacket.AddShortAVP((short)15, wordLength_SC);
		lockTagPacketSize += lockTagPacket.AddDataAVP((short)17, tagData_SC);
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)114, accessControl_action);
		lockTagPacketSize += lockTagPacket.AddIntAVP((short)115, MB);
		// Send payload size.
		lockTagPacket.SetPacketLength((short)lockTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(lockTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		lockTagResponsePacket = Buffer.GetPacket(lockTagPacketID, (short)152);
		if (lockTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = lockTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Command 153 with the kill password as int AVP 115.
	 */
	protected void KillTag_EPC_C1G2(String readerAddress, DLRFIDTag tag, int killPassword) throws DLRFIDException {
		DLRFIDOutPacket killTagPacket;
		short killTagPacketID;
		DLRFIDInPacket killTagResponsePacket;
		String statusMessage;

		// Setup output packet
		killTagPacket = new DLRFIDOutPacket();
		// Add header
		killTagPacketID = killTagPacket.AddHeader();
		// Add package data and return total package size.
		int killTagPacketSize = killTagPacket.AddCommand((short)153) + 10;
		killTagPacketSize += killTagPacket.AddStringAVP((short)251, readerAddress);
		killTagPacketSize += killTagPacket.AddShortAVP((short)15, tag.GetLength());
		killTagPacketSize += killTagPacket.AddDataAVP((short)17, tag.GetId());
		killTagPacketSize += killTagPacket.AddIntAVP((short)115, killPassword);
		// Send payload size.
		killTagPacket.SetPacketLength((short)killTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(killTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		killTagResponsePacket = Buffer.GetPacket(killTagPacketID, (short)153);
		if (killTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = killTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Kill addressed by a selection area instead of the tag's ID, password in AVP 115 last.
	 */
	protected void KillTag_EPC_C1G2(String readerAddress, short memoryBankCode_SC, short wordAddress_SC, short wordLength_SC, byte[] tagData_SC, int killPassword) throws DLRFIDException {
		DLRFIDOutPacket killTagPacket;
		short killTagPacketID;
		DLRFIDInPacket killTagResponsePacket;
		String statusMessage;

		// Setup output packet
		killTagPacket = new DLRFIDOutPacket();
		// Add header
		killTagPacketID = killTagPacket.AddHeader();
		// Add package data and return total package size.
		int killTagPacketSize = killTagPacket.AddCommand((short)153) + 10;
		killTagPacketSize += killTagPacket.AddStringAVP((short)251, readerAddress);
		killTagPacketSize += killTagPacket.AddShortAVP((short)113, memoryBankCode_SC);
		killTagPacketSize += killTagPacket.AddShortAVP((short)78, wordAddress_SC);
		killTagPacketSize += killTagPacket.AddShortAVP((short)15, wordLength_SC);
		killTagPacketSize += killTagPacket.AddDataAVP((short)17, tagData_SC);
		killTagPacketSize += killTagPacket.AddIntAVP((short)115, killPassword);
		// Send payload size.
		killTagPacket.SetPacketLength((short)killTagPacketSize);

		// Send packet
		if (Buffer.SendPacket(killTagPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		killTagResponsePacket = Buffer.GetPacket(killTagPacketID, (short)153);
		if (killTagResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = killTagResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Command 149 with the short newTagID in AVP 116.
	 */
	protected void ProgramID_EPC_C1G2(String readerAddress, DLRFIDTag tag, short newTagID) throws DLRFIDException {
		DLRFIDOutPacket programIDPacket;
		short programIDPacketID;
		DLRFIDInPacket programIDResponsePacket;
		String statusMessage;

		// Setup output packet
		programIDPacket = new DLRFIDOutPacket();
		// Add header
		programIDPacketID = programIDPacket.AddHeader();
		// Add package data and return total package size.
		int programIDPacketSize = programIDPacket.AddCommand((short)149) + 10;
		programIDPacketSize += programIDPacket.AddStringAVP((short)251, readerAddress);
		programIDPacketSize += programIDPacket.AddShortAVP((short)15, tag.GetLength());
		programIDPacketSize += programIDPacket.AddDataAVP((short)17, tag.GetId());
		programIDPacketSize += programIDPacket.AddShortAVP((short)116, newTagID);
		// Send payload size.
		programIDPacket.SetPacketLength((short)programIDPacketSize);

		// Send packet
		if (Buffer.SendPacket(programIDPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		programIDResponsePacket = Buffer.GetPacket(programIDPacketID, (short)149);
		if (programIDResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = programIDResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Same as above with the password appended as int AVP 115.
	 */
	protected void ProgramID_EPC_C1G2(String readerAddress, DLRFIDTag tag, short newTagID, int killPassword) throws DLRFIDException {
		DLRFIDOutPacket programIDPacket;
		short programIDPacketID;
		DLRFIDInPacket programIDResponsePacket;
		String statusMessage;

		// Setup output packet
		programIDPacket = new DLRFIDOutPacket();
		// Add header
		programIDPacketID = programIDPacket.AddHeader();
		// Add package data and return total package size.
		int programIDPacketSize = programIDPacket.AddCommand((short)149) + 10;
		programIDPacketSize += programIDPacket.AddStringAVP((short)251, readerAddress);
		programIDPacketSize += programIDPacket.AddShortAVP((short)15, tag.GetLength());
		programIDPacketSize += programIDPacket.AddDataAVP((short)17, tag.GetId());
		programIDPacketSize += programIDPacket.AddShortAVP((short)116, newTagID);
		programIDPacketSize += programIDPacket.AddIntAVP((short)115, killPassword);
		// Send payload size.
		programIDPacket.SetPacketLength((short)programIDPacketSize);

		// Send packet
		if (Buffer.SendPacket(programIDPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		programIDResponsePacket = Buffer.GetPacket(programIDPacketID, (short)149);
		if (programIDResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = programIDResponsePacket.getAVPStatus();
        if (statusMessage.equals("Status_OK") == false) {
			throw new DLRFIDException(statusMessage);
        }
	}

	/**
	 * Command 154 with the source name. It returns true for an OK status and false for any other
	 * status without throwing; only a failed send or a missing reply throws.
	 */
	protected boolean Query_EPC_C1G2(String readerAddress) throws DLRFIDException {
		DLRFIDOutPacket queryPacket;
		short queryPacketID;
		DLRFIDInPacket queryResponsePacket;
		String statusMessage;

		// Setup output packet
		queryPacket = new DLRFIDOutPacket();
		// Add header
		queryPacketID = queryPacket.AddHeader();
		// Add package data and return total package size.
		int queryPacketSize = queryPacket.AddCommand((short)154) + 10;
		queryPacketSize += queryPacket.AddStringAVP((short)251, readerAddress);
		// Send payload size.
		queryPacket.SetPacketLength((short)queryPacketSize);

		// Send packet
		if (Buffer.SendPacket(queryPacket) == false) {
			throw new DLRFIDException("@ Communication Error");
		}

		// Get response packet
		queryResponsePacket = Buffer.GetPacket(queryPacketID, (short)154);
		if (queryResponsePacket == null) {
			throw new DLRFIDException("@ Communication Error");
		}
        // Get AVP-Status
        statusMessage = queryResponsePacket.getAVPStatus();
        // The status text is compared, not thrown, so callers see only true or false.
        if (statusMessage.equals("Status_OK")) {
			return true;
        }else {
			return false;
        }
	}

   

    /**
     * Command 157 addressed like the others by a name in AVP 251, with no tag AVPs.
     */
    protected byte[] QueryAck_EPC_C1G2(String Password)
         throws DLRFIDException
    {
        DLRFIDOutPacket Packet = new DLRFIDOutPacket();
        short PacketID = Packet.AddHeader();
        
        Packet.SetPacketLength((short) (10 + Packet.AddCommand((short) 157) + Packet.AddStringAVP((short)251, Password)));

        if (!this.Buffer.SendPacket(Packet))                 
         throw new DLRFIDException("@ Communication Error");

        // 154 + 3 is 157, the code that was sent.
        DLRFIDInPacket Response = this.Buffer.GetPacket(PacketID, (short) (154 + 0x0003));

        if (Response == null)
         throw new DLRFIDException("@ Communication Error");
        byte[] data;
        String Status;
        try
        	{   
                // The data limit comes from the last packet SendPacket wrapped, whose length field
                // GetPacketLength reads at byte 8. A 3-character name makes the sent packet 10 + 8
                // + 10 = 28 bytes, so at most 18 data bytes are accepted.
                data  = Response.getDataAVP((short) 0x004D, (short) (this.Buffer.GetPacketLength() - 10));
               Status = Response.getAVPStatus();
        	   }
        	catch (DLRFIDException e) {	throw new DLRFIDException(e.toString());}
        if (!Status.equals("Status_OK"))
            throw new DLRFIDException(Status);
        return data;
    }

    /**
     * Builds command 168 for a custom tag command: source name, the tag's ID length and ID, the
     * one-byte sub-command in AVP 121, the flags and data when flags is non-zero, and the expected
     * reply length. Every vendor method below goes through one of the two forms.
     */
    private byte[] CCMD_EPC_C1G2(String Password, DLRFIDTag Tag, short subCommand, short flags, byte[] Data, short Length)
    throws DLRFIDException
    {
        byte[] data = null;
        String Status=null;
    	DLRFIDOutPacket Packet = new DLRFIDOutPacket();
        byte[]subc=new byte[1];
        //sub command
        subc[0]=(byte)subCommand;
        
        short PacketID = Packet.AddHeader();
        // The conditional operator evaluates only the branch it picks, so with flags 0 neither the
        // flags AVP nor the data AVP is appended and Data may be null. 0x0050 is 80, so with flags
        // set the packet holds two AVPs of type 80: the flags first, the reply length last.
        Packet.SetPacketLength((short) (10 + Packet.AddCommand((short) 168) + 
                                             Packet.AddStringAVP ((short) 251, Password) +
                                             Packet.AddShortAVP  ((short) 15, Tag.GetLength())+
                                             Packet.AddDataAVP   ((short) 17, Tag.GetId())+
                                             Packet.AddDataAVP   ((short) 121, subc)+
                                             (flags==0 ? 0 : Packet.AddShortAVP((short)0x0050, flags)+
                                                             Packet.AddDataAVP((short) 77, Data) )+
                                             Packet.AddShortAVP  ((short) 80, Length)));
        
        if (!this.Buffer.SendPacket(Packet))
            throw new DLRFIDException("@ Communication Error");
        
        DLRFIDInPacket Response = this.Buffer.GetPacket(PacketID, (short)168);
        if (Response==null)
            throw new DLRFIDException("@ Communication Error");
     try { 
    	  // The reply data may be at most Length bytes.
    	  data=Response.getDataAVP((short) 0x004D,Length);
          Status = Response.getAVPStatus();
      
    }catch (DLRFIDException e){
    	// A reply with no data AVP makes getDataAVP throw the status found in its place; text
    	// containing "Status_OK" means the command succeeded without data, so an empty array is
    	// returned.
    	if(e.toString().contains("Status_OK")) {
    		data=new byte[0];
    		Status = "Status_OK";}
    	else
    		throw new DLRFIDException(e.toString());}
     if (!Status.equals("Status_OK"))
         throw new DLRFIDException(Status);
    	return data;
    }
    /**
     * Same as the form above with the timeout appended as int AVP 0x0073 (115) at the end of the
     * packet.
     */
    private byte[] CCMD_EPC_C1G2(String Password, DLRFIDTag Tag, short subCommand,short option,byte[] data,short Length,int Timeout) 
    		throws DLRFIDException
    {
    	byte[] dataret = null;
    	String Status=null;
        DLRFIDOutPacket Packet = new DLRFIDOutPacket();
        byte[] command=new byte[1];
        command[0]=(byte)subCommand;
        short PacketID = Packet.AddHeader();
        Packet.SetPacketLength((short) (10 + Packet.AddCommand((short) 168) + 
                                             Packet.AddStringAVP ((short) 251, Password) +
                                             Packet.AddShortAVP  ((short) 15, Tag.GetLength())+
                                             Packet.AddDataAVP   ((short) 17, Tag.GetId())+
                                             Packet.AddDataAVP   ((short) 121, command)+
                                             (option==0 ? 0 : (Packet.AddShortAVP ((short)0x0050, option)+
                                                               Packet.AddDataAVP  ((short) 77, data)) )+
                                             Packet.AddShortAVP ((short) 80, Length)+
                                             Packet.AddIntAVP   ((short) 0x0073, Timeout)));
        if (!this.Buffer.SendPacket(Packet))
            throw new DLRFIDException("@ Communication Error");
        
        DLRFIDInPacket Response = this.Buffer.GetPacket(PacketID, (short)168);
        if (Response==null)
            throw new DLRFIDException("@ Communication Error");
        
     
     try { 
     	 dataret=Response.getDataAVP((short) 0x004D,Length);
         Status = Response.getAVPStatus();
     
   }catch (DLRFIDException e){
   	if(e.toString().contains("Status_OK")) {
   		dataret=new byte[0];
   		Status = "Status_OK";}
   	else
   		throw new DLRFIDException(e.toString());}
     if (!Status.equals("Status_OK"))
         throw new DLRFIDException(Status);
	return dataret;
}





/**
 * Widens the command byte to a short for CCMD_EPC_C1G2, which casts it back to a byte, so a
 * negative byte such as 0x90 is sent unchanged.
 */
protected byte[] CustomCMD_EPC_C1G2(String Password, DLRFIDTag Tag, byte Command, short Flags,  byte[] Data, short Length) throws DLRFIDException{
	short com=(short)Command;
	try {    
       return CCMD_EPC_C1G2(Password,  Tag,  com,  Flags,  Data, Length);
    }
    catch (DLRFIDException e) {
	        throw new DLRFIDException(e.toString());
	    }}

/**
 * Sub-command 0x13 with no flags or data, accepting up to 1 reply byte.
 */
protected void NXP_ReadProtect   (String Password, DLRFIDTag Tag)throws DLRFIDException {
    try{
    	CCMD_EPC_C1G2(Password,  Tag, (short)0x13, (short)0x0000, null, (short)0x0001);
    	}
    catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}

/**
 * Timeout form of the same sub-command 0x13.
 */
protected void NXP_ReadProtect(String Password, DLRFIDTag Tag, int Timeout)throws DLRFIDException {
	try{
		CCMD_EPC_C1G2(Password,  Tag, (short)0x13, (short)0x0000, null, (short)0x0001, Timeout);
		}
	catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}

/**
 * Resets read protection with a four-byte mask.
 */
protected void NXP_ResetReadProtect(String Password, DLRFIDTag Tag, int Mask)throws DLRFIDException {
    byte[] Data = new byte[4];
    // mask bytes, most significant first
    for (int count=0;count<Data.length;count++){
    	// Shifts by 24, 16, 8 and 0, so Mask 0x11223344 gives the bytes 11 22 33 44.
    	Data[count]=(byte) (Mask>>(8*(3-count)));
  	  }
    try{
    	// Sub-command 20 (0x14) with flags 4, matching the four mask bytes, and up to 1 reply
    	// byte.
    	CCMD_EPC_C1G2(Password,  Tag, (short)20, (short)4, Data, (short)1);
    	}
      catch (DLRFIDException e) {
                throw new DLRFIDException(e.toString());
            }
  }

/**
 * Timeout form; same mask layout and sub-command 20.
 */
protected void NXP_ResetReadProtect(String Password, DLRFIDTag Tag, int Mask, int Timeout)throws DLRFIDException {
	 byte[] Data = new byte[4];
	 // mask bytes, most significant first
	 for (int count=0;count<Data.length;count++){
		 Data[count]=(byte) (Mask>>(8*(3-count)));
		  }
	 try{
		 CCMD_EPC_C1G2(Password,  Tag, (short)20, (short)4, Data, (short)1,Timeout);
		 }
	  catch (DLRFIDException e) {
		       throw new DLRFIDException(e.toString());
	           }
	}

/**
 * The non-timeout and timeout forms below use different sub-commands and data layouts.
 */
protected void NXP_ChangeEAS    (String Password, DLRFIDTag Tag, boolean Block) throws DLRFIDException    {
	byte data[]=new byte[1];
    // One byte: 1 when Block is true, else 0; sent with sub-command 0x15 and flags 1.
    if(Block)
    	data[0]=(byte) 0x01;
    else
    	data[0]=(byte) 0x00;
    try{
    		CCMD_EPC_C1G2(Password,  Tag, (short)0x0015, (short)0x0001, data, (short)1);
    	}
    catch (DLRFIDException e) {
                throw new DLRFIDException(e.toString());
            }
}

/**
 * Timeout form of the EAS change.
 */
protected void NXP_ChangeEAS    (String Password, DLRFIDTag Tag, boolean Block, int Timeout) throws DLRFIDException    {
	// Two bytes, 0 then the block flag, sent with sub-command 0x0F and flags 2 and no reply bytes
	// expected.
	byte[] data = new byte[2];
    if (Block)
    {data[1] = 0x01;
    }
    else
    {data[1] = 0x00;
    }
    data[0] = 0x00;
	try{
		 CCMD_EPC_C1G2(Password,  Tag, (short)0x000F, (short)0x0002, data, (short)0x0000, Timeout);
		}
	catch (DLRFIDException e) {
	   throw new DLRFIDException(e.toString());
	    	}
}

/**
 * Sub-command 0x10 with no data; up to 8 reply bytes are returned to the caller.
 */
protected byte[] NXP_EAS_Alarm    (String Password, DLRFIDTag Tag) throws DLRFIDException     {
    try{
    		 return CCMD_EPC_C1G2(Password,  Tag, (short)0x0010, (short)0x0000, null, (short)0x0008);
    	}
    catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
}

/**
 * Timeout form of the same sub-command 0x10.
 */
protected byte[] NXP_EAS_Alarm    (String Password, DLRFIDTag Tag, int Timeout) throws DLRFIDException     {
	try{
		return CCMD_EPC_C1G2(Password,  Tag, (short)0x0010, (short)0x0000, null, (short)0x0008, Timeout);
		}
	catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
}

/**
 * Sub-command 0x17 with no data, accepting up to one reply byte.
 */
protected void NXP_Calibrate(String Password, DLRFIDTag Tag)throws DLRFIDException{
    try{
    	CCMD_EPC_C1G2(Password,  Tag, (short)0x0017, (short)0x0000,null, (short)0x0001);
    	}
    catch (DLRFIDException e) {
                throw new DLRFIDException(e.toString());
            }
}

/**
 * Timeout form of sub-command 0x17.
 */
protected void NXP_Calibrate(String Password, DLRFIDTag Tag, int Timeout)throws DLRFIDException{
	 try{
		 CCMD_EPC_C1G2(Password,  Tag, (short)0x0017, (short)0x0000, null, (short)0x0001, Timeout);
		 }
	 catch (DLRFIDException e) {
		         throw new DLRFIDException(e.toString());
	             }
}

/**
 * Sends the two config bytes with sub-command 0x12 and flags 2.
 */
protected void NXP_ChangeConfig    (String Password, DLRFIDTag Tag, short Config) throws DLRFIDException  {
	byte[] Data = new byte[2];

	   // Low byte first: Config 0x1234 gives the bytes 34 12.
	   Data[1] = (byte)(Config >> 8);
	   Data[0] = (byte)(Config >> 0);
	   short com=(short)0x0012;
	   try{
		   CCMD_EPC_C1G2(Password,  Tag, com, (short)0x0002, Data, (short)0x0000);
		   }
	   catch (DLRFIDException e) {
	               throw new DLRFIDException(e.toString());
	        	    }
}

/**
 * Timeout form with the same low-byte-first layout.
 */
protected void NXP_ChangeConfig    (String Password, DLRFIDTag Tag, short Config, int Timeout) throws DLRFIDException {
	byte[] Data = new byte[2];
	   Data[1] = (byte)(Config >> 8);
	   Data[0] = (byte)(Config >> 0);
	   short com=(short)0x0012;
	try { 
	    	CCMD_EPC_C1G2(Password,  Tag, com, (short)0x0002, Data, (short)0x0000, Timeout);
	}
  	catch (DLRFIDException e) {
                throw new DLRFIDException(e.toString());
            }
}

/**
 * Read lock with a two-byte mask.
 */
protected void Hitachi_ReadLock(String Password, DLRFIDTag Tag, short Mask) throws DLRFIDException    {
	 byte[] Data = new byte[2];

    // High byte first: Mask 0x1234 gives 12 34; sent with sub-command 0 and flags 2, up to one
    // reply byte.
    Data[0] = (byte)((Mask & 0xFF00)>> 8);
    Data[1] = (byte)(Mask & 0x00FF);
    try{ CCMD_EPC_C1G2(Password,  Tag, (short)0x0000, (short)0x0002, Data, (short)0x0001);
    	}
    catch (DLRFIDException e) {
                throw new DLRFIDException(e.toString());
            }
}

/**
 * Timeout form with the same mask layout.
 */
protected void Hitachi_ReadLock(String Password, DLRFIDTag Tag, short Mask, int Timeout) throws DLRFIDException {
	byte[] Data = new byte[2];

	Data[0] = (byte)((Mask & 0xFF00)>> 8);
	Data[1] = (byte)(Mask & 0x00FF);
	try{ 
		CCMD_EPC_C1G2(Password,  Tag, (short)0x0000, (short)0x0002, Data, (short)0x0001, Timeout);
		}
	catch (DLRFIDException e) {
	          throw new DLRFIDException(e.toString());
	          }
}

/**
 * Writes several words through sub-command 1.
 */
protected void Hitachi_WriteMultipleWords(String Password, DLRFIDTag Tag, short Buffer, short Start, byte Length, byte[] WordData) throws DLRFIDException{
	 // Layout: buffer number, start address high and low, length, then Length bytes copied from
	 // WordData, which must hold at least that many. Length 4 makes an 8-byte array.
	 byte[] data = new byte[Length+4];
	 int count;
	 data[0] = (byte)Buffer;
	 data[1] = (byte)((Start & 0xFF00)>> 8);
	 data[2] = (byte)(Start & 0x00FF);
	 data[3] = Length;

	 // Copies the payload after the four leading bytes.
	 for (count=0;count<Length;count++){
	 	    data[4+count] = WordData[count];
	    }
	 try{ 
		 // Sub-command 1 with flags 4 and no reply bytes expected.
		 CCMD_EPC_C1G2(Password,  Tag, (short)0x0001, (short)0x0004, data, (short)0x0000);
		 }
	 catch (DLRFIDException e) {
		 throw new DLRFIDException(e.toString());
		 }
}

/**
 * Timeout form with the same layout.
 */
protected void Hitachi_WriteMultipleWords(String Password, DLRFIDTag Tag, short Buffer, short Start, byte Length, byte[] WordData, int Timeout) throws DLRFIDException{
	byte[] data = new byte[Length+4];
	int count;
		data[0] = (byte)Buffer;
		data[1] = (byte)((Start & 0xFF00)>> 8);
		data[2] = (byte)(Start & 0x00FF);
		data[3] = Length;

		for (count=0;count<Length;count++){
			data[4+count] = WordData[count];
		}
	try{ 
		CCMD_EPC_C1G2(Password,  Tag, (short)0x0001, (short)0x0004, data, (short)0x0000, Timeout);
		}
	catch (DLRFIDException e) {
	         throw new DLRFIDException(e.toString());
	         }
}

/**
 * Block lock through sub-command 2.
 */
protected void Hitachi_BlockLock(String Password, DLRFIDTag Tag, byte Mask, int Start, byte Length) throws DLRFIDException{
	byte[] data = new byte[6];
    // Mask, then Start as four bytes high first (0x01020304 gives 01 02 03 04), then Length; sent
    // with flags 6.
    data[0] = Mask;
    data[1] = (byte)((Start & 0xFF000000)>> 24);
    data[2] = (byte)((Start & 0x00FF0000)>> 16);
    data[3] = (byte)((Start & 0x0000FF00)>> 8);
    data[4] = (byte)(Start & 0x000000FF);
    data[5] = Length;
    try{
    	CCMD_EPC_C1G2(Password,  Tag, (short)0x0002, (short)0x0006, data, (short)0x0000);
    	}
    catch (DLRFIDException e) {
                throw new DLRFIDException(e.toString());
            } 
}

/**
 * Timeout form with the same six-byte layout.
 */
protected void Hitachi_BlockLock(String Password, DLRFIDTag Tag, byte Mask, int Start, byte Length, int Timeout) throws DLRFIDException{
	byte[] data = new byte[6];
	data[0] = Mask;
	data[1] = (byte)((Start & 0xFF000000)>> 24);
	data[2] = (byte)((Start & 0x00FF0000)>> 16);
	data[3] = (byte)((Start & 0x0000FF00)>> 8);
	data[4] = (byte)(Start & 0x000000FF);
	data[5] = Length;
	try{ 
		CCMD_EPC_C1G2(Password,  Tag, (short)0x0002, (short)0x0006, data, (short)0x0000, Timeout);
		}
	catch (DLRFIDException e) {
        throw new DLRFIDException(e.toString());
        } 
}

/**
 * Same six-byte layout as Hitachi_BlockLock, through sub-command 3.
 */
protected void Hitachi_BlockReadLock(String Password, DLRFIDTag Tag, byte Mask, int Start, byte Length)throws DLRFIDException{
	byte[] data = new byte[6];
	data[0] = Mask;
    data[1] = (byte)((Start & 0xFF000000)>> 24);
    data[2] = (byte)((Start & 0x00FF0000)>> 16);
    data[3] = (byte)((Start & 0x0000FF00)>> 8);
    data[4] = (byte)(Start & 0x000000FF);
    data[5] = Length;
 try{
 		// One reply byte is accepted here, none for the block lock.
 		CCMD_EPC_C1G2(Password,  Tag, (short)0x0003, (short)0x0006, data, (short)0x0001);
    }
catch (DLRFIDException e) {
            throw new DLRFIDException(e.toString());
        }
}

/**
 * Timeout form of sub-command 3.
 */
protected void Hitachi_BlockReadLock(String Password, DLRFIDTag Tag, byte Mask, int Start, byte Length, int Timeout)throws DLRFIDException{
	byte[] data = new byte[6];
	data[0] = Mask;
	data[1] = (byte)((Start & 0xFF000000)>> 24);
	data[2] = (byte)((Start & 0x00FF0000)>> 16);
	data[3] = (byte)((Start & 0x0000FF00)>> 8);
	data[4] = (byte)(Start & 0x000000FF);
	data[5] = Length;
	try{ 
		CCMD_EPC_C1G2(Password,  Tag, (short)0x0003, (short)0x0006, data, (short)0x0001, Timeout);
		}
	catch (DLRFIDException e) {
	            throw new DLRFIDException(e.toString());
	        } 
}

/**
 * Two zero bytes with sub-command 4 and flags 2.
 */
protected byte[] Hitachi_GetSystemInfo(String Password, DLRFIDTag Tag)throws DLRFIDException{
	byte[] data=new byte[2];
	try{
    	// Up to 16 reply bytes are returned to the caller.
    	return CCMD_EPC_C1G2(Password,  Tag, (short)0x0004, (short)0x0002, data,(short)16);
    	}
    catch (DLRFIDException e) {
    	 throw new DLRFIDException(e.toString());
    	 }
 }

/**
 * Timeout form of sub-command 4.
 */
protected byte[] Hitachi_GetSystemInfo(String Password, DLRFIDTag Tag, int Timeout)throws DLRFIDException{
	byte[] data=new byte[2];
	try{
    	return CCMD_EPC_C1G2(Password,  Tag, (short)0x0004, (short)0x0002, data,(short)16, Timeout);
    	}
    catch (DLRFIDException e) {
    	 throw new DLRFIDException(e.toString());
    	 }
}

/**
 * Attenuation through sub-command 5.
 */
protected void Hitachi_SetAttenuate(String Password, DLRFIDTag Tag, byte AttenuationNumber, boolean Deactivate) throws DLRFIDException{
	byte[] data = new byte[2];
	// Attenuation number, then 1 to deactivate or 0; sent with flags 2.
	data[0] = AttenuationNumber;
	if (Deactivate)
	 {
		   data[1] = (byte) 0x01;
	    }
	  else
	  {
		   data[1] = (byte)0x00;
	    }
   try{ 
   		CCMD_EPC_C1G2(Password,  Tag, (short)0x0005, (short)0x0002, data, (short)0x0000);
   		}
   catch (DLRFIDException e) {
          throw new DLRFIDException(e.toString());
      }
}

/**
 * Timeout form with the same two bytes.
 */
protected void Hitachi_SetAttenuate(String Password, DLRFIDTag Tag, byte AttenuationNumber, boolean Deactivate, int Timeout) throws DLRFIDException{
	byte[] data = new byte[2];
	data[0] = AttenuationNumber;
	if (Deactivate)
	{
		data[1] = (byte) 0x01;
    }
    else
	{ data[1] = (byte)0x00;
     }
  	try {
		CCMD_EPC_C1G2(Password,  Tag, (short)0x0005, (short)0x0002, data, (short)0x0000, Timeout);
		}
    catch (DLRFIDException e) {
      throw new DLRFIDException(e.toString());
       }
}
//*********************************EPC CLASS1 GEN2*******************************//
protected byte[] CustomCMD_EPC_C1G2 (String Password, DLRFIDTag Tag, byte Command, short Flags, byte[] Data, short Length, int Timeout) throws DLRFIDException{
	// Same widening as the form without a timeout, into the timeout form of CCMD_EPC_C1G2.
	short com=(short)Command;
	try{
	 return CCMD_EPC_C1G2(Password, Tag, com, Flags, Data, Length, Timeout);
	}
	catch (DLRFIDException e) {
		throw new DLRFIDException(e.toString());
	}
  }
/**
 * Refresh through custom command 6.
 */
protected void Fujitsu_Refresh(String Password, DLRFIDTag Tag, byte DefaultValue) throws DLRFIDException{
	byte[] data= new byte[2];
	// Bytes 0 and DefaultValue, sent with flags 2 and no reply expected.
	data[0]=0;
	data[1]=DefaultValue;
	try{
		CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x06, (short)0x0002, data, (short)0x0000);
		}
	catch (DLRFIDException e) {
		throw new DLRFIDException(e.toString());
	}
}

/**
 * Timeout form of custom command 6.
 */
protected void Fujitsu_Refresh(String Password, DLRFIDTag Tag, byte DefaultValue,int Timeout) throws DLRFIDException{
	byte[] data= new byte[2];
	data[0]=0;
	data[1]=DefaultValue;
	try{
		CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x06, (short)0x0002, data, (short)0x0000, Timeout);
		}
	catch (DLRFIDException e) {
		throw new DLRFIDException(e.toString());
	}
}

/**
 * Word lock change through custom command 7.
 */
protected void Fujitsu_ChgWordLock(String Password, DLRFIDTag Tag, byte Value, short AddressW, byte Mask, int AccessPassword) throws DLRFIDException{
	byte[] data= new byte[8];
	// Layout: word address high and low, a zero, Mask, then the access password high byte first;
	// sent with flags 8.
	data[0]=(byte) ((AddressW & 0xFF00)>>8);
	data[1]=(byte)(AddressW & 0x00FF);
	data[2]=0;
	data[3]=Mask;
	data[4]=(byte)((AccessPassword & 0xFF000000)>>24);
	data[5]=(byte)((AccessPassword & 0x00FF0000)>> 16);
	data[6]=(byte)((AccessPassword & 0x0000FF00)>> 8);
	data[7]=(byte) (AccessPassword & 0x000000FF);

	try{
			CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x07, (short)0x0008, data, (short)0x0000);
		}
		catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
}

/**
 * Timeout form with the same eight-byte layout.
 */
protected void Fujitsu_ChgWordLock(String Password, DLRFIDTag Tag, byte Value, short AddressW, byte Mask, int AccessPassword, int Timeout) throws DLRFIDException{
	byte [] data= new byte[8];
	data[0]=(byte) ((AddressW & 0xFF00)>>8);
	data[1]=(byte)(AddressW & 0x00FF);
	data[2]=0;
	data[3]=Mask;
	data[4]=(byte)((AccessPassword & 0xFF000000)>>24);
	data[5]=(byte)((AccessPassword & 0x00FF0000)>> 16);
	data[6]=(byte)((AccessPassword & 0x0000FF00)>> 8);
	data[7]=(byte)(AccessPassword & 0x000000FF);
	try{
			CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x07, (short)0x0008, data, (short)0x0000, Timeout);
		}
		catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
}

/**
 * Block lock change through custom command 8 with a timeout.
 */
protected void Fujitsu_ChgBlockLock(String Password, DLRFIDTag Tag, byte Value, int AddressB, int AccessPassword,int Timeout) throws DLRFIDException{
	byte [] data= new byte [10];
	// Layout: zero, Value, block address in four bytes high first, password in four bytes high
	// first; sent with flags 10.
	data[0]=0;
	data[1]=Value;
	data[2]=(byte)((AddressB & 0xFF000000)>> 24);
	data[3]=(byte)((AddressB & 0x00FF0000)>> 16);
	data[4]=(byte)((AddressB & 0x0000FF00)>> 8);
	data[5]=(byte)(AddressB & 0x000000FF);
	data[6]=(byte)((AccessPassword & 0xFF000000)>> 24);
	data[7]=(byte)((AccessPassword & 0x00FF0000)>> 16);
	data[8]=(byte)((AccessPassword & 0x0000FF00)>> 8);
	data[9]=(byte)(AccessPassword & 0x000000FF);

	try{
			CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x08, (short)10, data, (short)0x0000, Timeout);
		}
		catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
}

/**
 * Form without a timeout, same ten-byte layout.
 */
protected void Fujitsu_ChgBlockLock(String Password, DLRFIDTag Tag, byte Value, int AddressB, int AccessPassword) throws DLRFIDException{
	byte [] data= new byte [10];
	data[0]=0;
	data[1]=Value;
	data[2]=(byte)((AddressB & 0xFF000000)>> 24);
	data[3]=(byte)((AddressB & 0x00FF0000)>> 16);
	data[4]=(byte)((AddressB & 0x0000FF00)>> 8);
	data[5]=(byte)(AddressB & 0x000000FF);
	data[6]=(byte)((AccessPassword & 0xFF000000)>> 24);
	data[7]=(byte)((AccessPassword & 0x00FF0000)>> 16);
	data[8]=(byte)((AccessPassword & 0x0000FF00)>> 8);
	data[9]=(byte)(AccessPassword & 0x000000FF);

	try{
			CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x08, (short)0x000A, data, (short)0x0000);
		}
		catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
}

/**
 * Reads the block lock state through custom command 9.
 */
protected byte[] Fujitsu_ReadBlockLock(String Password, DLRFIDTag Tag, byte BlockNumber) throws DLRFIDException{
	byte[] data= new byte [2];
	// Zero and the block number; up to 2 reply bytes are returned.
	data[0]=0;
	data[1]=BlockNumber;
	try{
			return CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x09, (short)0x0002,data, (short)0x0002);
		}
		catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
}

/**
 * Timeout form of custom command 9.
 */
protected byte[] Fujitsu_ReadBlockLock(String Password, DLRFIDTag Tag, byte BlockNumber, int Timeout) throws DLRFIDException{
	byte[] data= new byte [2];
	data[0]=0;
	data[1]=BlockNumber;
	try{
			return CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x09, (short)0x0002,data, (short)0x0002, Timeout);
		}
		catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
}

/**
 * Block group password change through custom command 10.
 */
protected void Fujitsu_ChgBlockGroupPassword(String Password, DLRFIDTag Tag, byte BlockGroup, int OldPassword, int NewPassword) throws DLRFIDException{
	byte [] data= new byte [10];
	// Zero, group, old password and new password, each password four bytes high first; sent with
	// flags 10.
	data[0]=0;
	data[1]=BlockGroup;
	data[2]=(byte)((OldPassword & 0xFF000000)>> 24);
	data[3]=(byte)((OldPassword & 0x00FF0000)>> 16);
	data[4]=(byte)((OldPassword & 0x0000FF00)>> 8);
	data[5]=(byte)(OldPassword & 0x000000FF);
	data[6]=(byte)((NewPassword & 0xFF000000)>> 24);
	data[7]=(byte)((NewPassword & 0x00FF0000)>> 16);
	data[8]=(byte)((NewPassword & 0x0000FF00)>> 8);
	data[9]=(byte)(NewPassword & 0x000000FF);
	try{
		CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x0A, (short)10, data, (short)0x0000);
		}
	catch (DLRFIDException e) {
		throw new DLRFIDException(e.toString());
	}
}

	/** Change the password of a block group of a Fujitsu tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param BlockGroup Block group.
	 * @param OldPassword Current password.
	 * @param NewPassword New password.
	 * @param Timeout Timeout of the command. */
	protected void Fujitsu_ChgBlockGroupPassword(String SessionName, DLRFIDTag Tag, byte BlockGroup, int OldPassword, int NewPassword, int Timeout) throws DLRFIDException
	{
		// Same ten-byte layout as the form above, built in one initializer.
		byte[] Data = {0, BlockGroup,
				(byte)((OldPassword&0xFF000000)>>24), (byte)((OldPassword&0x00FF0000)>>16), (byte)((OldPassword&0x0000FF00)>>8), (byte)(OldPassword&0x000000FF),
				(byte)((NewPassword&0xFF000000)>>24), (byte)((NewPassword&0x00FF0000)>>16), (byte)((NewPassword&0x0000FF00)>>8), (byte)(NewPassword&0x000000FF)};
		try
		{
			CustomCMD_EPC_C1G2(SessionName,Tag,(byte)10,(short)10,Data,(short)0,Timeout);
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
	 * @return the first byte of the reply. */
	protected byte Fujitsu_BurstWrite(String SessionName, DLRFIDTag Tag, byte Bank, short Address, byte Length, byte[] Bytes) throws DLRFIDException
	{
		// Four header bytes precede the data: Length 3 gives a 7-byte array and the flags value 7.
		short DataLength = (short)(Length+4);
		byte[] Data = new byte[DataLength];
		Data[0] = Bank;
		Data[1] = (byte)((Address&0xFF00)>>8);
		Data[2] = (byte)(Address&0x00FF);
		Data[3] = Length;
		// Copies Length bytes, so Bytes must hold at least that many.
		System.arraycopy(Bytes,0,Data,4,Length);
		try
		{
			// Custom command 11 accepts one reply byte, which is returned.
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
		short DataLength = (short)(Length+4);
		byte[] Data = new byte[DataLength];
		Data[0] = Bank;
		Data[1] = (byte)((Address&0xFF00)>>8);
		Data[2] = (byte)(Address&0x00FF);
		Data[3] = Length;
		System.arraycopy(Bytes,0,Data,4,Length);
		try
		{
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
		// Bank, address high and low, then length; custom command 12 with flags 4 accepts up to 2
		// reply bytes, and the first is returned.
		byte[] Data = {Bank, (byte)((Address&0xFF00)>>8), (byte)(Address&0x00FF), Length};
		try
		{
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
			// Custom command 19 with no data, accepting up to 13 reply bytes.
			byte[] Reply = CustomCMD_EPC_C1G2(SessionName,Tag,(byte)19,(short)0,null,(short)13);
			// The first reply byte is the UID length: a reply 3, A, B, C, ... yields the UID A B
			// C.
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

	/** Return the UID of an EM4325 tag.
	 * @param SessionName Name of the session.
	 * @param Tag Target tag.
	 * @param Timeout Timeout of the command.
	 * @return the UID (the reply holds its length in the first byte). */
	protected byte[] EM4325_GetUID(String SessionName, DLRFIDTag Tag, int Timeout) throws DLRFIDException
	{
		try
		{
			// Timeout form; same reply layout.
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
			// Flag bit 1 asks for the UID and bit 2 for a new sample; both set give 3.
			byte[] Flags = new byte[1];
			int ReplyLength;
			if (SendUID)
			{
				Flags[0] = 1;
				ReplyLength = 21;
			}
			else ReplyLength = 8;
			// ORed in so the UID bit set above is kept.
			if (NewSample) Flags[0] |= 2;

			byte[] Reply = CustomCMD_EPC_C1G2(SessionName,Tag,(byte)20,(short)1,Flags,(short)ReplyLength);
			EM4325TagData Data = new EM4325TagData();
			// Three sensor bytes and three UTC bytes go into 4-byte arrays, leaving the last byte
			// of each zero.
			byte[] SensorData = new byte[4];
			for (int i=0; i<3; i++) SensorData[i] = Reply[i];
			byte[] UTC = new byte[4];
			// UTC bytes are reply bytes 3 to 5.
			for (int i=0; i<3; i++) UTC[i] = Reply[i+3];
			byte[] UID = null;
			if (SendUID)
			{
				// UID length at byte 8, UID from byte 9
				byte UIDLength = Reply[8];
				// Filled from reply byte 9 on, for the length given at byte 8.
				UID = new byte[UIDLength];
				for (int i=0; i<UIDLength; i++) UID[i] = Reply[i+9];
			}
			Data.SetSensordata(SensorData);
			Data.SetUTC(UTC);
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
			// Two-byte prefix: command length, then settings. A 3-byte SPI command gives a 5-byte
			// array, and 5 is also the flags value.
			short Length = (short)(Command.length+2);
			byte[] Data = new byte[Length];
			Data[0] = (byte)Command.length;
			Data[1] = Settings;
			System.arraycopy(Command,0,Data,2,Command.length);
			// Up to ReplyLength reply bytes are returned as they came.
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
			// Custom command 22 with no data and no reply bytes expected.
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
			// Custom command 23 with four data bytes and no reply data; no session name or tag is
			// passed.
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
		// Delay time and application data as two shorts, high byte first: 0x0102 and 0x0304 give
		// 01 02 03 04.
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
		// A zero, then bits 16 to 23, 8 to 15 and 0 to 7 of LogMode; the top byte is dropped.
		// LogMode 0x00ABCDEF gives 00 AB CD EF.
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
		// StartTime as four bytes, high first; sent with custom command 26.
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
			// Custom command 27 with no data and no reply.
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
		// Extended asks for 20 bytes and returns all 20; otherwise it asks for up to 10 and
		// returns the first 9.
		if (Extended)
		{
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
			ReplyLength = 10;
		}
		try
		{
			// The reply is copied into the fixed-size State array, so the caller gets exactly 20
			// or 9 bytes.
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
		// A zero, then the sensor type; custom command 28 accepts up to 2 reply bytes.
		byte[] Data = {0, SensorType};
		try
		{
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
			// Custom command 30 with no data and up to 2 reply bytes.
			byte[] Reply = CustomCMD_EPC_C1G2(SessionName,Tag,(byte)30,(short)0,null,(short)2);
			// Short built high byte first; masking the second byte stops its sign from spreading,
			// so FF 80 gives 0xFF80.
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
		// Bits round up to whole bytes, then to an even count: 20 bits give 20 / 8 = 2, the
		// remainder makes 3, and the odd count makes 4.
		if (BitLength%8!=0) DataBytes++;
		if (DataBytes%2!=0) DataBytes++;

		// Six header bytes: bit length, reply bit length and parameter, each high byte first; with
		// 4 data bytes the array is 10.
		short Length = (short)(DataBytes+6);
		byte[] Data = new byte[Length];
		Data[0] = (byte)(BitLength>>>8);
		Data[1] = (byte)(BitLength&0x00FF);
		Data[2] = (byte)(ReplyBitLength>>>8);
		Data[3] = (byte)(ReplyBitLength&0x00FF);
		Data[4] = (byte)(Parameter>>>8);
		Data[5] = (byte)(Parameter&0x00FF);
		// Copies DataBytes bytes, so Bytes must be at least that long after rounding.
		System.arraycopy(Bytes,0,Data,6,DataBytes);
		// The reply length truncates: 20 reply bits allow 2 bytes.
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
			// Custom command 32 with no data and no reply.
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

		// Command 0xA2 (162); the regulation code is the short in AVP 0x77 (119) and is wrapped in
		// DLRFIDRFRegulations.
		TId = Out.AddHeader();
		Out.SetPacketLength((short)(Out.AddCommand((short)0xA2)+10));

		if (Buffer.SendPacket(Out))
		{
			In = Buffer.GetPacket(TId,(short)0xA2);
			if (In ==null)
			{
				throw new DLRFIDException("@ Communication Error");
			}
			else
			{
				try
				{
					// The code comes before the status; a status in its place is thrown as that
					// status text.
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
		// Command 0xA1 (161) with the regulation's short value in AVP 0x77.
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
		// Command 0xA4 (164); the channel is the short in AVP 0x78 (120).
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
		// Command 0xA3 (163) with the channel in AVP 0x78.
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
		// Command 0xA0 (160); the mode is the short in AVP 0x57.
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
		// Command 0x9F (159) with the mode in AVP 0x57.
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
		// Command 0xA5 (RESETSESSION_COMMAND) with the session name in AVP 0xFB (251).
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
		// Command 0xA7 (167) addressed by the channel's name in AVP 0x1E.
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
					// getReportBufferAVP reads reports until the status; an error status is thrown
					// as its text.
					NotifyList = In.getReportBufferAVP();
				}
				catch(DLRFIDException e)
				{
					throw new DLRFIDException(e.toString()); 
				}
				int NListLen = NotifyList.size();
				// No reports gives null, not an empty array.
				if (NListLen>0)
				{
					Notify = new DLRFIDNotify[NListLen];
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
		// Command 0x80 (128) with the state as a short in AVP 0x5F (95).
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
		// Command 0xA9 (169) addressed by channel name; the channel's status is the short in AVP
		// 0x57.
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

		// Command 137 (GETIODIRECTION_COMMAND) is sent here; a failed write throws at once.
		if (!Buffer.SendPacket(O))		
			throw new DLRFIDException("@ Communication Error");

		// Receive reply
		I =  Buffer.GetPacket(ProgID, (short)137);

		if (I == null)
			throw new DLRFIDException("@ Communication Error");

		int io;
		String st;
		try {
			// The direction comes back as int AVP 105, the same AVP GetIO uses for values.
			io = I.getIntAVP((short)105);

			st = I.getAVPStatus();
		}			
		catch ( DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}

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


		// Command 136 with the direction as int AVP 105.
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


		// Each partial sum is cast to short; with 10 + 8 and five 10-byte int AVPs the packet is
		// 68 bytes. Speed, data bits, stop bits, parity and flow control go in AVPs 96 to 100.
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

		// Command 133 with source name, option code in 102, address in 78, mask in 103 and data in
		// 77.
		if (!Buffer.SendPacket(O))		
			throw new DLRFIDException("@ Communication Error");

		// Receive reply
		I = Buffer.GetPacket(ProgID, (short)133);

		if (I == null)
			throw new DLRFIDException("@ Communication Error");

		DLRFIDTag tag;
		String st;
		try {
			// The reply's ID may be up to 8 bytes; the tag is recorded as an ISO 18000-6B tag of
			// length 8 with an empty readpoint, then the status is checked.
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
	 * Builds one outgoing packet: AddHeader first, then AddCommand, then any AVPs, then
	 * SetPacketLength with the total those calls returned. Parameter AVPs are appended at the
	 * buffer's current capacity, which grows by each AVP's size, so their order in the packet is
	 * the call order.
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
			// IDs come from the connection's IOBuffer, so packets get increasing IDs across
			// threads, wrapping from 32767 to -32768.
			short ProgID = Buffer.getProgressID();
			// 18 bytes: the 10-byte header plus room for the 8-byte command AVP AddCommand writes
			// next.
			OBuffer = ByteBuffer.allocate(18);
			ProgressID++;
			OBuffer.putShort((short)0x8001);  // always same version
			OBuffer.putShort(ProgID);
			// Signature 0x5358 fills bytes 4 to 7; the length short at bytes 8 and 9 is filled
			// later by SetPacketLength.
			OBuffer.putInt(0x5358);
			// Position 10 is where AddCommand starts writing.
			OBuffer.position(10);	
			return ProgID;
		}

		public void addAbort() {
			// A bare one-byte packet with no header; SendPacket recognizes it by its capacity of 1
			// and skips its opening flush on serial and Bluetooth.
			OBuffer = ByteBuffer.allocate(1);
			OBuffer.put((byte)0xAB);
		}

		// Add the command
		public short AddCommand(short Command) {
			// Fills bytes 10 to 17 of the buffer made by AddHeader, so AddHeader must come just
			// before: a zero, length 8, AVP type 1, command code.
			OBuffer.putShort((short)0); // account for the header
			OBuffer.putShort((short)8);
			OBuffer.putShort((short)1); // command AVP
			OBuffer.putShort(Command);
			return 8;
		}

		private short AddShortAVP(short Code, short V) {
			// Appends at the current capacity: the array is copied into one 8 bytes larger and the
			// AVP written at the old end. Every parameter AVP grows the packet this way, so a
			// packet with n parameters is copied n times.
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
			// Same growth with a 10-byte AVP: the 6-byte header and a 4-byte big-endian value.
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
			// Sizes the AVP as 6 + length + 1 for the trailing zero, so "Ant0" gives 11. The count
			// uses String.length, which equals the byte count for ASCII text.
			byte[] newbuf = new byte[6 + pos + Value.length() + 1];
			byte[] oldbuf = OBuffer.array();
			System.arraycopy(oldbuf, 0, newbuf, 0, oldbuf.length);
			OBuffer = ByteBuffer.wrap(newbuf);
			OBuffer.position(pos);
			OBuffer.putShort((short)0); // account for the header
			OBuffer.putShort((short)(6 + Value.length() + 1 /*AL*/));
			OBuffer.putShort((short)Code);
			// getBytes uses the platform default charset.
			byte[] B = Value.getBytes();
			OBuffer.put(B);
			OBuffer.put((byte)0);

			return (short)(6 + Value.length() + 1 /*AL*/);
		}

		private short AddDataAVP(short Code, byte[] Value) {

			int pos = OBuffer.capacity();
			// 6 + the array length; a 4-byte array gives a 10-byte AVP.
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

		private void SetPacketLength(short size) {
			// Writes the total at bytes 8 and 9; later AVP calls append by capacity, so moving the
			// position here does not disturb them.
			OBuffer.position(8);
			OBuffer.putShort(size);
		}

	}

	/**
	 * Reads a received packet sequentially: CheckHeader and CheckCommand step past the header and
	 * command AVP, then each getter consumes one AVP from the current position. A getter that
	 * finds another type or size rewinds and throws the status text at that position, so a reply
	 * carrying only an error status reports it through whichever getter runs first.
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
		 * Accepts version 1, the expected ID and signature 0x5358, leaving the position after the
		 * 10-byte header; on a mismatch the position is restored and false returned.
		 */
		private boolean CheckHeader(short ProgID) {

			short Ver;
			short PID;
			int CODE;
			int OldPosition = IBuffer.position();


			// Fewer than 10 bytes left cannot hold a header.
			if (IBuffer.capacity() - OldPosition < 10)
				return false;

			try {
				Ver = IBuffer.getShort();
				PID = IBuffer.getShort();

			} catch (BufferUnderflowException e) {
				IBuffer.position(OldPosition);
				return false;
			} 

			// Cannot underflow here, since at least 10 bytes remained.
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


		/**
		 * Expects a command AVP with a 2-byte value and type 1; on a match the position ends after
		 * it, at byte 18 of a normal reply. Failures do not restore the position.
		 */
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
				AL = (short)(IBuffer.getShort()-6);
			} catch (BufferUnderflowException e) {
				return false;
			}

			// A value size other than 2 bytes is not a command AVP.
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

		/**
		 * Skips the leading zero short, then requires a value size of 2 and the asked type,
		 * returns the big-endian short and leaves the position after the AVP.
		 */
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

			// Another size means another AVP; rewinding lets getAVPStatus read it as a status for
			// the thrown message.
			if ( AL != 2) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}

			try {
				AT = IBuffer.getShort();
			} catch (BufferUnderflowException e) {
				throw new DLRFIDException("@ AVP_ERROR");
			}

			// A status AVP has the same 2-byte value size, so it is told apart here by its type 2
			// and its text thrown.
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

		/**
		 * As getShortAVP, with a 4-byte value size and a big-endian int.
		 */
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

		/**
		 * The 8-byte value is two big-endian ints, seconds then microseconds, returned as
		 * milliseconds.
		 */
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

			// 10 s and 500000 µs give 10 * 1000 + 500000 / 1000 = 10500 ms.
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

		/**
		 * As getShortAVP with an 8-byte big-endian long.
		 */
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

		/**
		 * As getShortAVP with a 4-byte big-endian IEEE float.
		 */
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

		/**
		 * The value size counts the terminating zero, so AL - 1 text bytes are read and the zero
		 * skipped. The type is checked before the size, and maxsize bounds the value size: for
		 * readpoint names 5 allows "Ant0".
		 */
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

			// A value longer than maxsize is treated like a wrong AVP: rewind and throw the status
			// text there.
			if ( AL > maxsize) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}

			// A value size of 1 gives an empty string.
			AV = new byte[AL-1];

			try {
				IBuffer.get(AV, 0, AL-1);
			} catch (BufferUnderflowException e) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}

			// Decoded with the platform default charset.
			String rs = new String(AV);

			try{
				// A missing final zero at the very end of the buffer is tolerated.
				IBuffer.get(AV, 0, 1); // Skip final zero
			}
			catch (BufferUnderflowException e) {

			}

			return rs;

		}

		/**
		 * Reads the AVP at the position as a status: type 2 maps its short code to a message, 0 to
		 * "Status_OK", and unknown codes to "@ Generic Error". On success the position ends after
		 * the 8-byte AVP.
		 */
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
				// The size is kept only for the diagnostic output below.
				currentSize = (short) (IBuffer.getShort()-6);
				currentType = IBuffer.getShort();

				// Only type 2 is a status; any other type falls through to the dump.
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
			// The same four lines are written to a text file; any error there is printed and
			// ignored, and the stream is closed again in finally.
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
			// Callers compare with "Status_OK", so this text counts as a failure.
			return "@ Internal Error!";
		}
		
		// Extracts from the buffer the tags reported for the given source; the status AVP that
		// follows the tags gives the result.
		protected NotFramedInfo getNotFramedTags(DLRFIDLogicalSource source, boolean isInventory, boolean showPower) throws DLRFIDException {

			// Walks one packet as a state machine: each step reads one field of a tag and is named
			// after the field read before it, so step CHECKSOURCENAME reads the antenna. A tag is
			// source 251, antenna 34, time 16, protocol 18, ID length 15, ID 17, then with
			// isInventory a value AVP 122, and with showPower a length AVP 80 and, when non-zero,
			// data AVP 77.
			DLRFIDProtocol protocol = DLRFIDProtocol.DLRFID_MULTYPROTOCOL;
			byte[] UII = new byte[2];
			ArrayList<DLRFIDTag> Tags = new ArrayList<DLRFIDTag>();
			String AntennaID = "";
			Date LastSeenTime = null;
			short UIISize = 12;
			short FramingCRC = 0;
			short TagValue = 0;
			// Stays "@ Communication Error" unless the status AVP is reached, so a packet that
			// ends without one gives a false result.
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
			// Runs until the position reaches the end of the buffer; CHECKRESULT jumps there after
			// the status.
			while (IBuffer.position() < IBuffer.capacity()) {

				switch (step) {
				case STARTGETTAG:

					try {
						currentPacketPos = IBuffer.position();
						// A name other than the requested source, or a non-name AVP, ends the tag
						// list: the position is restored and the next step reads the status.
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

						// Once a matching source name has been read, a missing field of that tag
						// aborts the whole parse with "@ Communication Error" and the tags read so
						// far are lost.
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
						// Codes 0 to 5 follow the PROTO_ constants; an unknown code keeps the
						// previous protocol, DLRFID_MULTYPROTOCOL for the first tag.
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
						// The ID length from the previous AVP bounds the ID; a longer ID throws.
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
						// A zero length means no data AVP follows, so the tag is complete.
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
						// The data may be at most the length given by AVP 80.
						byte[] Power = getDataAVP((short) 77, FramingCRC);
						Tags.add(new DLRFIDTag(UII, protocol, (short) UII.length, source, AntennaID, TagValue, Power, LastSeenTime));
						step = STARTGETTAG;
					} catch (DLRFIDException e) {
						throw new DLRFIDException(ErrorStringTag);
					}
					break;
				case CHECKRESULT:

					// Reads the status and moves to the end, which ends the while loop.
					ErrorStringTag = getAVPStatus();
					((Buffer) IBuffer).position(IBuffer.capacity());
					break;
				default:
					break;
				}

			}

			// Only "Status_OK" counts as success; the tags read before a failing status still
			// travel in the result.
			boolean ResultTemp = ErrorStringTag.equals("Status_OK");
			NotFramedInfo result=new NotFramedInfo(Tags,ResultTemp);
			return result;
		}

		// Reads a data AVP of the given code holding at most maxsize bytes. On another code or a
		// longer value the cursor rewinds and the status found there is thrown, as in getStringAVP.
		private byte[] getDataAVP(short Code, int maxsize) throws DLRFIDException {
			int OldPosition = IBuffer.position();
			byte[] AV = getDataAVPCompact(Code);
			if (AV.length > maxsize) {
				IBuffer.position(OldPosition);
				throw new DLRFIDException(getAVPStatus());
			}
			return AV;
		}

		// Reads a data AVP of the given code whatever its length (the compact tag report).
		private byte[] getDataAVPCompact(short Code) throws DLRFIDException {
			int OldPosition = IBuffer.position();
			try {
				IBuffer.position(OldPosition + 2);
				short AL = (short)(IBuffer.getShort()-6);
				// A negative value size, another type, or a short buffer falls through to the
				// rewind and throws the status text found there.
				if (IBuffer.getShort() == Code && AL >= 0) {
					byte[] AV = new byte[AL];
					IBuffer.get(AV);
					return AV;
				}
			} catch (BufferUnderflowException e) {
			} catch (IllegalArgumentException e) {
			}
			IBuffer.position(OldPosition);
			throw new DLRFIDException(getAVPStatus());
		}

		// The tags of an inventory reply (command 18).
		private ArrayList<DLRFIDTag> getTagsAVP(DLRFIDLogicalSource source) throws DLRFIDException {
			return getIDsAVP(source);
		}

		// The tags of an inventory reply (command 19) without options.
		private ArrayList<DLRFIDTag> getIDsAVP(DLRFIDLogicalSource source) throws DLRFIDException {
			return getIDsAVPNew(source, false, false, false, false, false);
		}

		// The tags of one inventory reply, then its status; a status other than OK is thrown. A
		// reply with a header lays its tags out as getNotFramedTags reads them, with RSSI and TID
		// as the InventoryListener asks for them: compact, XPC and PC reports come framed only.
		private ArrayList<DLRFIDTag> getIDsAVPNew(DLRFIDLogicalSource source, boolean compact, boolean rssi, boolean tid, boolean xpc, boolean pc) throws DLRFIDException {
			// rssi selects the per-tag value AVP 122 and tid the length-plus-data pair, as
			// getNotFramedTags' isInventory and showPower.
			NotFramedInfo info = getNotFramedTags(source, rssi, tid);
			if (!info.getResult()) {
				// the status is the last AVP of the reply
				IBuffer.position(IBuffer.capacity() - 8);
				// A status AVP is 8 bytes, so capacity - 8 is its start when it ends the packet.
				throw new DLRFIDException(getAVPStatus());
			}
			return info.getTags();
		}

		// The reports of a channel buffer (command 167): for each tag its time stamp, ID length,
		// ID, source name and event type, as DLRFIDReceiver reads a report buffer; then the status.
		private ArrayList<DLRFIDNotify> getReportBufferAVP() throws DLRFIDException {
			ArrayList<DLRFIDNotify> Reports = new ArrayList<DLRFIDNotify>();
			while (true) {
				try {
					getDateAVP((short) 16);
				} catch (DLRFIDException e) {
					// no time stamp: the status that ends the list was read in its place
					if (!e.getMessage().equals("Status_OK"))
						throw e;
					return Reports;
				}
				// After a time stamp each report must be complete; a missing field throws the
				// status text found in its place.
				short TagLength = getShortAVP((short) 15);
				byte[] TagId = getDataAVP((short) 17, TagLength);
				String SourceName = getStringAVP((short) 251, MAX_CHAR_DESCRIPTION);
				int EventType = getIntAVP((short) 14);
				DLRFIDTagEventType TagEvent = DLRFIDTagEventType.TAG_UNKNOWN;
				// 1 is glimpsed, 3 observed and 4 lost; any other code, 2 included, is
				// TAG_UNKNOWN.
				if (EventType == 1)
					TagEvent = DLRFIDTagEventType.TAG_GLIMPSED;
				else if (EventType == 3)
					TagEvent = DLRFIDTagEventType.TAG_OBSERVED;
				else if (EventType == 4)
					TagEvent = DLRFIDTagEventType.TAG_LOST;
				Reports.add(new DLRFIDNotify(TagId, SourceName, TagLength, TagEvent));
			}
		}

	}


	/**
	 * Runs on its own thread for an auto-start event inventory, turning replies into DLRFIDEvents
	 * until the reader sends its status. The constructor takes its flags by position, so the
	 * caller decides which option feeds which slot.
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

					// Framed mode gets one tag per getFramedTag call from the inventory ID's queue
					// and fires it as its own event.
					if (IsFramed) {

						FramedInfo fnft;
						DLRFIDTag tag;

						try {								

							// Arguments by position: RSSI, TID, compact, XPC and PC become
							// directsearch, searchfortagdata, compact, locking and reading,
							// selecting the value, tag data, 4-byte and 2-byte AVPs getFramedTag
							// reads after the ID.
							fnft = Buffer.getFramedTag(TheSource, ThereIsRSSI,
									ThereIsTID, IsCompact, ThereIsXPC, ThereIsPC);
							tag = fnft.getTag();							

						} catch (Exception e) {
							// A failed framed read is retried until the listener is interrupted.
							// Otherwise the loop only ends on a reply whose result flag is set.
							if (Thread.currentThread().isInterrupted())
								break;
							continue;
						}

						// The finishing call carries the status and no tag, so exit is set here
						// and the null check below skips the notification.
						if (fnft.getResult())
							exit = true;

						if (tag == null)
							continue;

						try {
							// Every tag is reported as an EPC C1G2 glimpse stamped with the local
							// time; a tag whose fields cannot be read is dropped silently.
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

						// Unframed mode fetches whole replies for command 19 under the inventory
						// ID, polling up to about 10 seconds per try and retrying on null.
						It = Buffer.GetPacket(id, (short)19);

						if (It == null) 
							continue;

						try {
					
							// A reply that fails to parse is skipped and the loop waits for the
							// next one.
							NFT = It.getNotFramedTags(TheSource, ThereIsRSSI, ThereIsTID);
							res = NFT.getResult();

							if (res)
								exit = true;
						
							ta = NFT.getTags();								

							tcnt = ta.size();
							
							if (tcnt > 0) {

								for(off=0;off<tcnt;off++) {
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


					// An empty batch gives a null event, which fireDLRFIDEvent ignores.
					if (tagNotify.size() == 0)
						E = null;
					else
						E = new DLRFIDEvent(tagNotify);

					TheReader.fireDLRFIDEvent(E);

					// The list is reused for the next batch after firing.
					tagNotify.clear();
				}

			}

			catch (Exception e) {
				// Unexpected exceptions end the loop after being printed; the finally block still
				// runs.
				e.printStackTrace();
			}

			// The flag is cleared however the loop ends, an exception included.
			finally {
				synchronized(InventoryMutex) {
					TheReader.InventoryInProgress = false;
				}
			}

		}

	}

	/**
	 * Result of getNotFramedTags: the tags read and whether the reader's status was OK.
	 */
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

	/**
	 * Synchronized on the reader, so reads and writes of Loop through these two methods are
	 * ordered across threads.
	 */
	protected synchronized boolean getLoopStatus() {

		return(Loop);

	}

	protected synchronized void setLoopStatus(boolean status) {

		Loop = status;

	}

	/**
	 * Takes the reader's lock, then AbortMutex; the setter takes them in the same order.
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
			/**
			 * FIFO of received packets for one packet ID.
			 */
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
				// get(0) on an empty LinkedList throws IndexOutOfBoundsException, so callers check
				// containsKey first, relying on the cache holding only non-empty queues.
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
		/**
		 * Maps a packet ID to its queue of received packets. An ID's entry is removed when its
		 * queue empties, so containsKey implies a non-empty queue.
		 */
		private Hashtable<Short, DLQueue> PacketCache;
		private ByteBuffer tmp_ByteBuffer;
		/**
		 * ID under which UpdateCache files bare AVPs and getFramedTag reads them; set by
		 * EventInventoryTag before it sends.
		 */
		private short InventoryPID = 0;
		/**
		 * Next packet ID; read and incremented only in the synchronized getProgressID.
		 */
		private short ProgressID = 0;
		/**
		 * Received bytes not yet split into packets.
		 */
		private byte[] global_rx_rowbuffer;
		/**
		 * Guards global_rx_rowbuffer and PacketCache between the port callbacks and the readers in
		 * _GetPacket.
		 */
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
			// Post-increment returns the current value, so the first packet of a connection has ID
			// 0.
			return ProgressID++;
		}

		/**
		 * Appends each chunk from the Bluetooth port after the unparsed bytes and runs
		 * UpdateCache, all under SerialBufferMutex; an empty chunk changes nothing. Exceptions are
		 * printed, not rethrown.
		 */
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
					// Old bytes first, new bytes after: 5 kept bytes and a 7-byte chunk make 12.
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
		
		/**
		 * Same as the Bluetooth callback, for data from the TCP port.
		 */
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
			// Start of the unparsed region; everything before it has been queued or skipped.
			int global_rx_parseBufferPos = 0; 
			// More than 6 bytes must remain to test a packet start.
			while (global_rx_parseBufferPos+6<global_rx_rowbuffer.length)
			{
				// packet header: bytes 0-1 are 0x00 0x01 and bytes 4-5 are 0x00 0x00
				if((global_rx_rowbuffer[global_rx_parseBufferPos]==0)
					&&(global_rx_rowbuffer[global_rx_parseBufferPos+1]==1)
						&&(global_rx_rowbuffer[global_rx_parseBufferPos+4]==0)
							&&(global_rx_rowbuffer[global_rx_parseBufferPos+5]==0))
				{
					// More than 10 bytes are needed to read the length at bytes 8 and 9; otherwise
					// the tail waits for more data. Bytes 0 and 1 holding 0x0001 are the reply
					// version CheckHeader accepts, and bytes 4 and 5 are the zero high half of
					// signature 0x5358.
					if(global_rx_parseBufferPos+10<global_rx_rowbuffer.length)
					{
						// The casts to Buffer call the base-class position and rewind, which
						// ByteBuffer overrides with a covariant return in newer Java versions.
						tmp_ByteBuffer = ByteBuffer.wrap(global_rx_rowbuffer);

						((Buffer) tmp_ByteBuffer).position(global_rx_parseBufferPos+8);
						short realsize=tmp_ByteBuffer.getShort();
						// A declared length of 0 is taken as 18 bytes.
						if(realsize==0)
							realsize=18;
						// A length under 10 cannot hold the header, so the scan moves on one byte.
						if(realsize<10)
						{
							global_rx_parseBufferPos++;
						}
						else if(realsize>global_rx_rowbuffer.length-global_rx_parseBufferPos)
						{

							// An incomplete packet: the bytes from its start move to the front and
							// wait for the next chunk.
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
							// A complete reply is copied out and queued under the packet ID at its
							// bytes 2 and 3; the buffer is rewound so readers start at the header.
							byte[] temp=new byte[realsize];
							System.arraycopy(global_rx_rowbuffer, global_rx_parseBufferPos, temp,0,realsize);
							tmp_ByteBuffer=ByteBuffer.wrap(temp);
							((Buffer) tmp_ByteBuffer).position(2);
							short avppid = tmp_ByteBuffer.getShort();
							((Buffer) tmp_ByteBuffer).rewind();
							DLQueue q= PacketCache.containsKey(avppid) ? PacketCache.get(avppid) : new DLQueue();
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

					// Not a reply header: a bare AVP starts with a zero short and its total
					// length, at least 6 for the AVP header. For example 00 00 00 08 00 02 00 00,
					// an 8-byte status AVP, is queued as is.
					tmp_ByteBuffer = ByteBuffer.wrap(global_rx_rowbuffer);

					((Buffer) tmp_ByteBuffer).position(global_rx_parseBufferPos);
					int count=tmp_ByteBuffer.getShort();
					int size=tmp_ByteBuffer.getShort();
					// packets with a leading zero are queued under the current inventory PID
					if((count==0)&&(size>=6))
					{
						// An AVP longer than the bytes received so far waits for more data.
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
							// Bare AVPs carry no packet ID, so they go to the queue of the current
							// inventory ID.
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
									// Removing and re-putting the same queue leaves the map as it
									// was; the queue object already holds the new packet.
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
						// Neither shape matches here, so the scan moves on one byte and skips
						// unrecognized bytes one at a time.
						global_rx_parseBufferPos++;	
					}
				}
			}
			// Drops the consumed bytes, keeping a tail of at most 6 bytes for the next chunk.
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
		    // Discards unparsed bytes; packets already queued stay in the cache.
		    synchronized(SerialBufferMutex)
		    {
        		global_rx_rowbuffer=null; 
		    }
			
		}

		/**
		 * Writes the whole packet array to the stream chosen by ConnectionType and returns false
		 * on an I/O error or an unknown type. Synchronized on the IOBuffer, so packets from
		 * different threads are written one at a time. The wrapped packet stays in OBuffer, where
		 * GetPacketLength reads its length later.
		 */
		private synchronized boolean SendPacket(DLRFIDOutPacket pkt) {

			boolean ret = true; 
			OBuffer = ByteBuffer.wrap(pkt.OBuffer.array());
			if (ConnectionType == DLRFIDPort.DLRFID_TCP) {
				((Buffer) OBuffer).rewind();
				try {
					// TCP flushes before and after the write, for the abort byte too.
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
					// The one-byte abort skips the flush before writing.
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
					// Bluetooth writes without a final flush.
					BTOut.write(bufferAsArray);
				} catch (IOException e) {
					ret = false; 
				}
			} else {
				// Any other connection type reports a failed send.
				ret = false; 
			}
			return ret; 
		}

		/**
		 * Polls _GetPacket every 10 ms, at most 1000 times, about 10 seconds, and returns null if
		 * nothing matched. The first ID selects the queue and the second is the command the reply
		 * must carry.
		 */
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

					// An IOException with message "TIMEOUT" ends the wait early.
					timeout = ex.getMessage().equals("TIMEOUT");
				} catch (InterruptedException e) {

				}
			}

			return IPkt;
		}
  
  /**
   * Polls the Pid queue for any packet, with no command check, every 10 ms for up to 100 attempts,
   * about one second, then throws a DLRFIDException.
   */
  private DLRFIDInPacket GetPacket(short Pid) throws DLRFIDException
  { 
   short Command;
   int done = 0;
   DLRFIDInPacket pkt = null;
   int attempt = 0;
   Command = -1;
   while(done == 0 && attempt < 100)
   {
    try
    {
     pkt = DLRFIDReader.this.Buffer._GetPacket(Pid, Command);
     if(pkt == null)
     {
      Thread.sleep(10);
      attempt++;
      continue;
     } 
    }
    catch(IOException IOexc)
    {   
     // An IOException other than "TIMEOUT" retries without counting an attempt.
     if(IOexc.getMessage().equals("TIMEOUT") == false)
     {
      continue;
     }
    }
    catch(InterruptedException interexc)
    {
     // An interrupt during the sleep is printed and ends the loop, so a null packet may be
     // returned before 100 attempts; the thread stays interrupted for its caller to see.
     interexc.printStackTrace();
     Thread.currentThread().interrupt();
    }
    done = 1;
   }
   // Only exhausting all 100 attempts throws; an interrupt returns null instead.
   if(attempt == 100)
   { 
    throw new DLRFIDException(); 
   }
   return pkt;
  } 
  
  /**
   * Pops the oldest packet for Pid under SerialBufferMutex; the three branches differ only in the
   * connection type they test. With Command -1 the packet is returned positioned at its start;
   * otherwise the header and command AVP are checked and, on a match, the packet is returned
   * positioned after them at byte 18. Any exception yields null.
   */
  private synchronized DLRFIDInPacket _GetPacket(short Pid, short Command)
                                                                throws IOException
  {
   ByteBuffer pkt_buffer;

   DLRFIDInPacket packet=null;   
   try
   {
    if(DLRFIDReader.this.ConnectionType ==  DLRFIDPort.DLRFID_RS232)
    {
     synchronized(SerialBufferMutex)
     {
      if(PacketCache.containsKey(Pid)==true)
      {
       DLQueue queue;
       queue = PacketCache.get(Pid);
       pkt_buffer = queue.dequeue();
       PacketCache.remove(Pid);
       if(queue.isEmpty()==false)
       {
        PacketCache.put(Pid, queue);
       } 
       // The new packet wraps the same array, so the queued buffer and the packet share their
       // bytes.
       packet = new DLRFIDInPacket(pkt_buffer.array());
       if(Command != -1)
       {
        // CheckHeader moves past the 10-byte header only when it matches; CheckCommand then reads
        // the command AVP from wherever the position is.
        packet.CheckHeader(Pid);
        if(packet.CheckCommand(Command) == false)
        {
         // A buffer whose command does not match goes back to the end of the queue for Pid and is
         // not returned.
         queue.enqueue(pkt_buffer);
         PacketCache.put(Pid, queue);
         packet = null;
        } 
       }
      }
     }
    }
   
    // Same pop and check as the serial branch, for Bluetooth.
    if(DLRFIDReader.this.ConnectionType ==  DLRFIDPort.DLRFID_BT)
    {
     synchronized(SerialBufferMutex)
     {
      if(PacketCache.containsKey(Pid)==true)
      {
       DLQueue queue;
       queue = PacketCache.get(Pid);
       pkt_buffer = queue.dequeue();
       PacketCache.remove(Pid);
       if(queue.isEmpty()==false)
       {
        PacketCache.put(Pid, queue);
       }
       packet = new DLRFIDInPacket(pkt_buffer.array());
       if(Command != -1)
       {
        packet.CheckHeader(Pid);
        if(packet.CheckCommand(Command) == false)
        { 
         queue.enqueue(pkt_buffer);
         PacketCache.put(Pid, queue);
         packet = null;
        } 
       }
      }
     }
    } 

    if(DLRFIDReader.this.ConnectionType ==  DLRFIDPort.DLRFID_TCP)
    {
     synchronized(SerialBufferMutex)
     {
      if(PacketCache.containsKey(Pid)==true)
      {
       DLQueue queue;
       queue = PacketCache.get(Pid);
       pkt_buffer = queue.dequeue();
       PacketCache.remove(Pid);
       if(queue.isEmpty()==false)
       {
        PacketCache.put(Pid, queue);
       } 
       packet = new DLRFIDInPacket(pkt_buffer.array());
       if(Command != -1)
       {
        packet.CheckHeader(Pid);
        if(packet.CheckCommand(Command) == false)
        {
         queue.enqueue(pkt_buffer);
         PacketCache.put(Pid, queue);
         packet = null;
        } 
       }
      }
     }
    } 
   }
   catch(Exception exc)
   {
    packet=null;
   }
   return packet;
  }
  
 
  // Header layout: version (short), packet id (short), signature (int), length (short)
  private boolean CheckHeaderInside(short pid) throws IOException
  {
   // Same header test as DLRFIDInPacket.CheckHeader on IOBuffer's IBuffer field, but a truncated
   // header throws IOException("BADPACKET") instead of returning false.
   boolean result = true;
   short version;
   int signature;
   short packet_id;
   int startPosition;
   startPosition = IBuffer.position();
   if (IBuffer.capacity() - startPosition < 10) 
   {
    result = false;
   }
   else
   {
    try
    {
     version=IBuffer.getShort(); 
     packet_id=IBuffer.getShort();
    }
    catch(BufferUnderflowException bufexc)
    {
     throw new IOException("BADPACKET");
    } 
   
    signature = IBuffer.getInt();
   
    if ( (version != 1) || 
         (packet_id != pid) ||
         (signature != 0x5358))
    {   
     IBuffer.position(startPosition);
     result = false;
    }
    else
    {
     try
     {
      IBuffer.getShort();
     } 
     catch(BufferUnderflowException bufexc)
     { 
      IBuffer.position(startPosition);
      throw new IOException("BADPACKET");   
     }
    }
   }
   return result;
  }
  
  
  private boolean CheckCommandInside(short command) throws IOException
  {
   // Command AVP test on IBuffer: a malformed or non-command AVP throws "BADPACKET", a different
   // command returns false, and the position is not restored.
   boolean result = false;
   int offset = 2;   
   short lenght;
   short type;
   short received;
   int commandI = IBuffer.position();
   try
   { 
    IBuffer.position(commandI + offset); 
   }
   catch(IllegalArgumentException illegalexc)
   {
    throw new IOException("BADPACKET");	   
   }
   try
   {   
    lenght=IBuffer.getShort();
   } 
   catch(BufferUnderflowException bufexc)
   {
    throw new IOException("BADPACKET");	   
   }   
   if((short)(lenght - 6)!=2) { throw new IOException("BADPACKET");}
   try
   {  
    type=IBuffer.getShort();
   }
   catch(BufferUnderflowException bufexc)
   {
    throw new IOException("BADPACKET");	   
   }  
   if(type != 1) {throw new IOException("BADPACKET"); }
   try
   {
    received=IBuffer.getShort();
   }
   catch(BufferUnderflowException bufexc)
   {
    throw new IOException("BADPACKET");	   
   }  
   if(received != command)
   {
    result = false;
   }
   else
   {
    result = true;
   }
   return result;
  }

  /**
   * Moves QBuffer's position past the packet there, using the length at bytes 8 and 9; fewer than
   * 10 bytes left moves to the end. It returns true only when a read underflowed and the position
   * was restored.
   */
  private boolean JumpPacket()
  {
   int startPosition;
   short length;
   startPosition = QBuffer.position();
   if (QBuffer.capacity() - startPosition < 10) 
   {
    QBuffer.position(QBuffer.capacity());
    return false;
   }
   try
   {
    QBuffer.getShort();
    QBuffer.getShort();
   }
   catch(BufferUnderflowException bufexc)
   {   
    QBuffer.position(startPosition);
    return true;
   }
   QBuffer.getInt();
   try
   {
    length=QBuffer.getShort();
    QBuffer.position(length+startPosition);
    return false;
   }
   catch(BufferUnderflowException bufexc)
   {
    QBuffer.position(startPosition);
    return true;
   }
  } 



  /**
   * Reads the length field of the packet at QBuffer's position without moving it. With fewer than
   * 10 bytes left it moves to the end and returns 0.
   */
  private short PacketLength()
  {
   int startPosition;
   short length;
   startPosition = QBuffer.position();
   if (QBuffer.capacity() - startPosition < 10) 
   {
    QBuffer.position(QBuffer.capacity());
    return 0;
   }
   else
   {
    try
    {
     QBuffer.getShort();
     QBuffer.getShort();
    }
    catch(BufferUnderflowException bufexc)
    {   
     QBuffer.position(startPosition);
     return 0;
    }
    QBuffer.getInt();
    try
    {
     length=QBuffer.getShort();
     QBuffer.position(startPosition);
     return length;
    }
    catch(BufferUnderflowException bufexc)
    {
     QBuffer.position(startPosition);
     return 0;
    }
   }
  }

  /**
   * QBuffer form of the header test: false with the position restored on a mismatch, true with the
   * position after the header on a match.
   */
  private boolean CheckHeader(short pid)
  {
   short version;
   int signature;
   short packet_id;
   int startPosition;
   startPosition = QBuffer.position();
   if (QBuffer.capacity() - startPosition < 10) 
   {
    return false;
   }
   try
   {
    version=QBuffer.getShort(); 
    packet_id=QBuffer.getShort();
   }
   catch(BufferUnderflowException bufexc)
   {
    QBuffer.position(startPosition);
    return false;
   }
   
   signature = QBuffer.getInt();
   
   if ( (version != 1) || 
        (packet_id != pid) ||
        (signature != 0x5358))
   {   
    QBuffer.position(startPosition);
    return false;
   }
   try
   {
    QBuffer.getShort(); 
   }
   catch(BufferUnderflowException bufexc)
   { 
    QBuffer.position(startPosition);
    return false;
   }
   return true;
  }
  
  /**
   * Header test on the given buffer; a truncated header throws "BADPACKET", a mismatch restores
   * the position and returns false.
   */
  private boolean CheckHeaderInside(ByteBuffer pkt_buffer, short pid)
                                                                throws IOException
  {
   boolean result = true;
   short version;
   int signature;
   short packet_id;
   int startPosition;
   startPosition = pkt_buffer.position();
   if (pkt_buffer.capacity() - startPosition < 10) 
   {
    result = false;
   }
   else
   {
    try
    {
     version=pkt_buffer.getShort(); 
     packet_id=pkt_buffer.getShort();
    }
    catch(BufferUnderflowException bufexc)
    {
     throw new IOException("BADPACKET");
    }
   
    signature = pkt_buffer.getInt();
   
    if ( (version != 1) || 
         (packet_id != pid) ||
         (signature != 0x5358))
    {   
     pkt_buffer.position(startPosition);
     result = false;
    }
    else
    {
     try
     {
      pkt_buffer.getShort();
     } 
     catch(BufferUnderflowException bufexc)
     { 
      pkt_buffer.position(startPosition);
      throw new IOException("BADPACKET");
     } 
    }
   }
   return result;
  }
  
  
  
  /**
   * QBuffer form of the command test; every failure restores the position.
   */
  private boolean CheckCommand(short command)
  { 
   boolean result = false;
   int offset = 2;   
   short lenght;
   short type;
   short received;
   int commandI  = QBuffer.position();  
   try
   {
    QBuffer.position(commandI + offset);
   }
   catch(IllegalArgumentException illegalargexc)
   {
    QBuffer.position(commandI);
    return false; 
   }
   try
   {
    lenght=QBuffer.getShort();	
   }
   catch(BufferUnderflowException bufexc)
   {
    QBuffer.position(commandI);
    return false; 
   }
   if((short)(lenght - 6)!=2)
   {
    QBuffer.position(commandI);
    return false; 
   }   	
   try
   { 
    type=QBuffer.getShort(); 	
   }
   catch(BufferUnderflowException bufexc)
   {
    QBuffer.position(commandI);
    return false;
   }
   if(type != 1)
   {
    QBuffer.position(commandI);
    return false; 
   }
   try
   {
    received=QBuffer.getShort(); 
   }
   catch(BufferUnderflowException bufexc)
   {
    QBuffer.position(commandI);
    return false; 
   }
   if(received != command)
   {
    QBuffer.position(commandI);
    result = false;
   }
   else
   {
    result = true;
   }
   return result;  
  }
  
  /**
   * Command test on the given buffer; malformed AVPs throw "BADPACKET" and the position is not
   * restored.
   */
  private boolean CheckCommandInside(ByteBuffer pkt_buffer, short command)
                                                                throws IOException
  {
   boolean result = false;
   int offset = 2;   
   short lenght;
   short type;
   short received;
   int commandI  = pkt_buffer.position();   
   try
   {
    pkt_buffer.position(commandI + offset); 
   }
   catch(IllegalArgumentException illegalexc)
   {
    throw new IOException("BADPACKET");  
   }
   try
   {
    lenght=pkt_buffer.getShort();
   }
   catch(BufferUnderflowException bufexc)
   {
    throw new IOException("BADPACKET");
   } 
   if((short)(lenght - 6)!=2) { throw new IOException("BADPACKET"); }
   try
   {
    type=pkt_buffer.getShort(); 
   }
   catch(BufferUnderflowException bufexc)
   {
    throw new IOException("BADPACKET");
   } 
   if(type != 1) { throw new IOException("BADPACKET"); }
   try
   {
    received=pkt_buffer.getShort();
   }
   catch(BufferUnderflowException bufexc)
   {
    throw new IOException("BADPACKET");
   } 
   if(received != command)
   {
    result = false;
   }
   else
   {
    result = true;
   }
   return result;  
  }
  
  
  /**
   * Length field of the last packet SendPacket wrapped, read at byte 8 without moving OBuffer's
   * position; QueryAck_EPC_C1G2 uses it to bound its reply.
   */
  private short GetPacketLength()
  {
   short lenght;
   int bufferpos = OBuffer.position();
   OBuffer.position(8);
   lenght=OBuffer.getShort();
   OBuffer.position(bufferpos);
   return lenght;  
  }
    
  /**
   * Reads one tag, or the status that ends the inventory, from bare AVPs queued under the
   * inventory ID, fetching a fresh packet for each stage. Stages 0 to 5 read source 251, antenna
   * 34, time 16, protocol 18, ID length 15 and ID 17. The flags then add a value AVP 122
   * (directsearch), a length 80 with data 77 (searchfortagdata), a 4-byte AVP 124 (locking) and a
   * 2-byte AVP 125 (reading). Compact mode replaces stages 0 to 5 with one compact ID AVP.
   */
  private FramedInfo getFramedTag(DLRFIDLogicalSource source,
                                  boolean directsearch, 
                                  boolean searchfortagdata,
                                  boolean compact,
                                  boolean locking,
                                  boolean reading)
                                                                throws DLRFIDException
  {
   short Pid;
   String Status;
    
   int TagInformationBegin = 0;
    
   DLRFIDTag Ptag = null;
   boolean flag = false ;
      
   byte[] Password = null;
   byte[] EPC = null;
   byte[] TagData = null;
   byte[] TagAccessPassword = null;
      
   short TagDataLength=0;
   short Offset=0;
   
   String Antenna2;
   Date Stamp = null;
   int msgstage = 0;
   short TagInfoLength=12;
      
   short AccessPasswordCode;

   // A placeholder; the first pass replaces it before any read, since flag starts false.
   DLRFIDInPacket inPacket = new DLRFIDInPacket(new byte [] {0,0,0,0,0,0,0,0,0,0});
    
   DLRFIDProtocol DLrfidProtocol = DLRFIDProtocol.DLRFID_MULTYPROTOCOL;
	   
   byte[] defaultEPC = new byte[2];
   defaultEPC[0]=0;
   defaultEPC[1]=0;
   
   // The queue EventInventoryTag selected with SetInventoryPID.
   Pid = DLRFIDReader.this.Buffer.getAVPPid();  
    
   EPC = defaultEPC;
   
   Status = null;
   
   Antenna2 = "";
   
   do {	   
    // a new packet is fetched for each stage unless the current one must be read again
    if (flag == false) 
    { 
     // GetPacket throws after about one second without data and this loop retries without limit,
     // so the call blocks until a packet arrives. An interrupt makes GetPacket return null, and
     // the check below then throws.
     boolean restart = true;
     while(restart==true)
     { 
      try
      {
       inPacket= DLRFIDReader.this.Buffer.GetPacket(Pid);
       restart=false;
      } 
      catch(DLRFIDException dlrfidexc)
      {
       restart=true;
      }
     }
     if (inPacket == null) 
     {
      throw new DLRFIDException("@ Communication Error");
     }
    } 
    
    // in compact mode the tag identity comes in a single compact AVP
    if(compact == true && msgstage < 6)
    {  
     // Stages 0 to 5 are replaced by the compact stage; stages 6 and up run as usual.
     msgstage = 7;
    }

    switch(msgstage) 
    {
     case 0:
      try
      {
       // A name other than the requested source, or a non-name AVP, ends the tags: the same packet
       // is re-read as the status in stage 6, since flag is set.
       TagInformationBegin = inPacket.position();
       String scanID;
       scanID = inPacket.getStringAVP((short) 251, 256);
       if(scanID.equals(source.GetName() ) == true)
       {
        msgstage = 1;
       }
       else
       {
        throw new DLRFIDException("@ Communication Error"); 
       }
      }
      catch(DLRFIDException DLexc)
      {
       inPacket.position(TagInformationBegin);
       msgstage = 6;
       flag = true;
      }
      break;
     case 1:
      try
      {
       // A missing field of a started tag throws "@ Communication Error".
       Antenna2 = inPacket.getStringAVP((short) 34, 5);
      }
      catch(DLRFIDException dlrfidexc)
      {
       throw new DLRFIDException("@ Communication Error");
      }
      msgstage = 2; 
      break;
     case 2:  
      try
      {
       Stamp = new Date(inPacket.getDateAVP((short) 16));
      }
      catch(DLRFIDException dlrfidexc)
      {
       throw new DLRFIDException("@ Communication Error");
      }
      msgstage = 3;
      break;
     case 3:
      try
      {
       // Codes 0 to 5 follow the PROTO_ constants; an unknown code keeps the previous protocol.
       short modulation = inPacket.getShortAVP((short) 18); 
       switch(modulation)
       {
        case 0: 
         DLrfidProtocol = DLRFIDProtocol.DLRFID_ISO18000_6b;
         break;
        case 1: 
         DLrfidProtocol = DLRFIDProtocol.DLRFID_EPC_C1G1;
         break;
        case 2: 
         DLrfidProtocol = DLRFIDProtocol.DLRFID_ISO18000_6a;
         break; 
        case 3: 
         DLrfidProtocol = DLRFIDProtocol.DLRFID_EPC_C1G2;
         break;
        case 4: 
         DLrfidProtocol = DLRFIDProtocol.DLRFID_MULTYPROTOCOL;
         break;
        case 5: 
         DLrfidProtocol = DLRFIDProtocol.DLRFID_EPC119;
         break;
        default: break;
       }
      }
      catch(DLRFIDException dlrfidexc)
      {
       throw new DLRFIDException("@ Communication Error");
      }
      msgstage = 4;
      break;
     case 4:  
      try
      {
       TagInfoLength = inPacket.getShortAVP((short) 15);
      }
      catch(DLRFIDException dlrfidexc)
      {
       throw new DLRFIDException("@ Communication Error");
      }
      msgstage = 5;
      break;
     case 5: 
      try
      {
       TagInformationBegin = inPacket.position();
       // Bounded by the ID length read in stage 4.
       EPC = inPacket.getDataAVP((short) 17, TagInfoLength);
	 
       // directsearch goes to stage 8 before any other flag is looked at; with no flags the tag is
       // complete here.
       if(directsearch == false)
       {
        if (searchfortagdata == true)
        {
         msgstage = 9;
        }
        else 
        {
         if (locking == true) 
         {
          msgstage = 11;
         } 
         else 
         {   
          if (reading == true) 
          {   
           msgstage = 12;
          } 
          else 
          {
           Ptag = new DLRFIDTag(EPC, DLrfidProtocol, (short) EPC.length, source, Antenna2);
           msgstage = 0;
          }
         }
        }
       }
       else
       {
        msgstage = 8;
       }
      }
      catch(DLRFIDException dlrfidexc)
      {
       throw new DLRFIDException("@ Communication Error");
      }
      break;
     case 6:
      Status = inPacket.getAVPStatus();
      // Moves to the end of the packet; msgstage 0 ends the loop with Status set.
      inPacket.position(inPacket.capacity());
      msgstage = 0;
      break;
     case 7:
      try
      {
       // A compact report has no protocol, antenna or time AVP, so EPC C1G2 and "Ant0" are assumed
       // and the ID is read at whatever length it has.
       DLrfidProtocol = DLRFIDProtocol.DLRFID_EPC_C1G2;
       Antenna2="Ant0";
       TagInformationBegin = inPacket.position();
       EPC = inPacket.getDataAVPCompact((short) 17);
       if(directsearch == false)
       {   		        
        if (searchfortagdata == true) 
        {
         msgstage = 9;
        }
        else 
        {
         if (locking == true) 
         {
          msgstage = 11;
         } 
         else 
         {
          if (reading == true)
          { 
           msgstage = 12;
          }
          else
          { 
           Ptag = new DLRFIDTag(EPC, DLrfidProtocol, (short) EPC.length, source, Antenna2);
           msgstage = 0;
          }
         }
        } 
       }
       else 
       {
        msgstage = 8;
       }
      }
      catch(DLRFIDException dlrfidexc)
      {
       // A non-ID AVP in compact mode is taken as the status.
       inPacket.position(TagInformationBegin);
       msgstage = 6;
       flag = true;
      }
      break;	
     case 8:
      try
      {
       // Stored in Offset and passed to DLRFIDTag in the slot after the antenna.
       Offset = inPacket.getShortAVP((short) 122);
       if (searchfortagdata == true) 
       {   
        msgstage = 9;
       }
       else
       {
        if (locking == true) 
        { 
         msgstage = 11;
        }
        else 
        {
         if (reading == true) 
         {  
          msgstage = 12;
         }
         else 
         {
          Ptag = new DLRFIDTag(EPC, DLrfidProtocol,(short) EPC.length, source, Antenna2, 	 
                               Offset);
          msgstage = 0;
         }
        }	 
       }
      } 
      catch(DLRFIDException dlrfidexc)
      {
       throw new DLRFIDException("@ Communication Error");
      }
      break;
     case 9:
      try
      {
       TagDataLength = inPacket.getShortAVP((short) 80);
       // A zero length means no data AVP follows.
       if (TagDataLength == 0) 
       {
        if (locking == true) 
        {
         msgstage = 11;
        } 
        else 
        {
         if (reading == true)   {  msgstage = 12; } 
         else 
         {
          // TagData stays null on this path.
          Ptag = new DLRFIDTag(EPC, DLrfidProtocol, (short) EPC.length, source, Antenna2, Offset, null,Stamp);
          msgstage = 0;
         }
        }
       }
       else
       {
        msgstage = 10;
       }
      }
      catch(DLRFIDException dlrfidexc)
      {
       throw new DLRFIDException("@ Communication Error");
      }
      break;
     case 10:
      try
      {
       TagData = inPacket.getDataAVP((short) 77, TagDataLength);
       if (locking == true) 
       {
        msgstage = 11;
       } 
       else 
       {
        if (reading == true)  {  msgstage = 12; } 
        else 
        {	
         Ptag = new DLRFIDTag(EPC, DLrfidProtocol, (short) EPC.length, source, Antenna2, Offset, TagData,Stamp);
         msgstage = 0;
        }
       }
      }
      catch(DLRFIDException dlrfidexc) 
      {
       throw new DLRFIDException("@ Communication Error");
      }
      break;
     case 11:
      try
      {
       AccessPasswordCode = 4;
       // The 4-byte AVP 124 is passed to DLRFIDTag after TagData.
       TagAccessPassword = inPacket.getDataAVP((short) 124,AccessPasswordCode);
       if (reading == true) {   msgstage = 12; } 
       else 
       {    
        Ptag = new DLRFIDTag(EPC, DLrfidProtocol, (short) EPC.length, source, Antenna2, Offset, TagData,
                             TagAccessPassword,Stamp);
        msgstage = 0;
       }
      }
      catch(DLRFIDException dlrfidexc)
      {
       throw new DLRFIDException("@ Communication Error");
      }
      break;
     case 12: 
      try
      {
       // The 2-byte AVP 125 completes the tag; earlier optional fields stay null when their flag
       // was off.
       Password = inPacket.getDataAVP((short) 125, 2);
       Ptag = new DLRFIDTag(EPC, DLrfidProtocol, (short) EPC.length, source, Antenna2, Offset, TagData, TagAccessPassword, Password, Stamp);
       msgstage = 0;
      }
      catch(DLRFIDException dlrfidexc)
      {
       throw new DLRFIDException("@ Communication Error");
      }
      break;
     default:
      break;
    }

    // Stage 0 is reached again only after a tag is built or the status read, so each call returns
    // exactly one of the two.
    if (msgstage == 0) 
    {
     break;
    }
   } while (true);
   boolean missingresult;
	
   // Status is set only in stage 6, so a true result means the status AVP was read, whatever its
   // value.
   if(Status == null) 
   {
    missingresult = false;
   }
   else
   {
    missingresult = true;
   }
   return new FramedInfo(Ptag, missingresult);
  } 
	}

} // END DLRFIDReader
