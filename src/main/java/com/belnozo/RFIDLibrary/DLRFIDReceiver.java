/*
 * Runs a TCP listener on its own thread that receives framed binary reports from RFID readers and
 * turns each accepted report into an event carrying a list of DLRFIDNotify entries. The
 * constructor starts an RFIDServer thread. Its run loop accepts one connection at a time, reads a
 * 10-byte header and then the body of each message, and walks the body's attribute-value pairs
 * (AVPs) with a small state machine. Parsed tags are fired to the server's own listener list,
 * whose forwarding listener re-fires them to this class's listeners, so subscriber callbacks run
 * on the server thread. KillServer clears the loop flag and closes the connection so the run loop
 * winds down.
 */
package com.belnozo.RFIDLibrary;

import event.EventListenerList;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Listeners registered here get an event only after the server thread has accepted a connection
 * and parsed a message whose result text is Status_OK.
 */
public final class DLRFIDReceiver {
	/**
	 * Subscriber listeners are stored under DLRFIDEventListener.class, which is the key
	 * fireDLRFIDEvent tests when it scans the list.
	 */
	protected EventListenerList listenerList = new EventListenerList();
	
    private RFIDServer myTCPserver;
    private Thread myThread;
    
	public DLRFIDReceiver(int port)
	{
		myTCPserver = new RFIDServer(port);
		myThread = new Thread(myTCPserver);
		
	    // Registered before the thread starts, so no message can be parsed before the forwarder is
	    // in place; each server event is passed unchanged to rebound.
	    myTCPserver.addDLRFIDEventListener(new DLRFIDEventListener(){
	    	public void DLRFIDTagNotify(DLRFIDEvent e) {
	    		rebound(e); 
	    	}
	    });
	    
		// The port is bound inside run, so a bind failure does not throw from this constructor; it
		// ends the thread with nothing reported.
		myThread.start();
	}
	
    /**
     * Re-fires a server event, unchanged, to this receiver's own listeners.
     */
    private void rebound(DLRFIDEvent e)
    {
    	fireDLRFIDEvent(e);
    }
    
    /**
     * After this, run stops within the 500 ms accept timeout when idle, or at the next failed read
     * when a connection is open.
     */
    public void KillServer()
    {
    	myTCPserver.KillServer();
    }
    
    public void addDLRFIDEventListener(DLRFIDEventListener Listener) {
		listenerList.add(DLRFIDEventListener.class, Listener);
	}

	public void removeDLRFIDEventListener(DLRFIDEventListener Listener) {
		listenerList.remove(DLRFIDEventListener.class, Listener);
	}

	/**
	 * Walks the listener array two slots at a time, with a listener class in each even slot and
	 * the listener in the next slot. Only entries registered under DLRFIDEventListener.class are
	 * called, in array order, on the server thread.
	 */
	private void fireDLRFIDEvent(DLRFIDEvent e) {
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i=i+2) 
		{
			if (listeners[i] == DLRFIDEventListener.class) 
			{
				((DLRFIDEventListener)listeners[i+1]).DLRFIDTagNotify(e);
			}
		}
	}
	
	private class RFIDServer implements Runnable {
		
        private Socket socket;
        private int Serverport;
        private BufferedInputStream inputStream;
        private boolean loop;
        /**
         * Holds the current message: first the 10-byte header, then the AVP body. Each get*AVP
         * method consumes one AVP from the current position, and shorts and ints are read
         * big-endian, the ByteBuffer default.
         */
        private ByteBuffer IBuffer;

    	/**
    	 * This list is separate from the outer one; DLRFIDReceiver's constructor puts its
    	 * forwarding listener here.
    	 */
    	protected EventListenerList listenerList = new EventListenerList();

	    /**
	     * These are wire values of the tag-type AVP, mapped to DLRFIDProtocol in run's second
	     * layout; an unlisted value keeps the previous protocol.
	     */
	    private static final short PROTO_EPCC1G1			= 1;
	    private static final short PROTO_ISO180006A			= 2;
	    private static final short PROTO_EPCC1G2			= 3;
	    private static final short PROTO_MULTI				= 4;
	    private static final short PROTO_EPC119				= 5;
	    private static final short PROTO_ISO180006B			= 0;

        /**
         * A command AVP equal to AVP_REPORTBUFFER selects the first layout in run; any other
         * command selects the second.
         */
        private static final short AVP_ADVANCEDREPORTBUFFER =  99;
	    private static final short AVP_REPORTBUFFER			= 117;

	    private static final short AVP_COMMAND				=   1;
	    private static final short AVP_RESULT				=   2;
	    private static final short AVP_TAGLENGTH			=  15;
	    private static final short AVP_TIMESTAMP			=  16;
	    private static final short AVP_TAGID				=  17;
	    private static final short AVP_TAGTYPE				=  18;
	    private static final short AVP_EVENTTYPE			=  14;
	    private static final short AVP_SOURCE_NAME			= 251;
	    private static final short AVP_KILL					=  90; 

	    /**
	     * The header is version (2 bytes), flag (2), magic (4) and total message length (2), so
	     * the body is that length minus 10. For example, a length of 28 leaves an 18-byte body.
	     */
	    private static final int   HEADER_SIZE				=  10;
	    /**
	     * This is the largest source-name value size, counting its trailing byte, so at most 29
	     * characters.
	     */
	    private static final int   MAX_CHAR_DESCRIPTION		=  30;

		/**
		 * Only records the port and arms the loop flag; the server socket is opened later in run.
		 */
		public RFIDServer(int port){
			Serverport = port;
			loop = true;
			if(myThread != null){
				try{ socket.close(); }catch(IOException e2) { }
		    	myThread.interrupt();
			}
		}
		
		/**
		 * Loop is cleared before the socket is closed, so when the blocking read then fails, run
		 * sees the flag and treats the failure as shutdown.
		 */
		@Deprecated
		public void KillServer(){
			loop = false;
			if(myThread != null){
				if(socket != null){
					try{ socket.close(); }catch(IOException e2) { } 
				}
		    	myThread.interrupt();
			}
		}
		
		/**
		 * Fills IBuffer's backing array from its position with exactly len bytes, looping over
		 * partial reads. It returns 1 when complete, after rewrapping the array at position 0; 0
		 * at end of stream; and -1 on an IOException or a read of 0 bytes. With len 0 the first
		 * read returns 0, len stays 0 and the result is 1.
		 */
		private int NBRead(int len){
			int nbReaded = 0;
			int offset = IBuffer.position();	
			byte[] mystring = IBuffer.array();				
            try {
    			do{
    				nbReaded = inputStream.read(mystring,offset,len);				
    				if(nbReaded==-1) return 0;
    				len = len - nbReaded;
    				offset += nbReaded;
    				if(len == 0){
    					IBuffer = ByteBuffer.wrap(mystring);
    					return 1;
    				}
    			}while(nbReaded != 0);
            } catch (IOException e1) {
				return -1;
			} 
			return -1;
		}
		/**
		 * Accepts only a first AVP with a 2-byte value and code AVP_COMMAND, then compares that
		 * value with command. The position is not restored, so for a well-formed command AVP the
		 * buffer ends just past it, whatever command it carries.
		 */
		private boolean CheckCommand(short command)
		{
			int position = IBuffer.position();
			int value = 0;		
			IBuffer.position(position + 2); // skip two bytes ahead of the AVP length
			// The length field counts a 6-byte AVP header (2 skipped bytes, length, code), so a
			// short AVP has length 8 and value size 2.
			value = IBuffer.getShort() - 6;
			if(value != 2)
				return false;
			value = IBuffer.getShort();
			if(value != AVP_COMMAND)
				return false;
			try {			
				value = IBuffer.getShort();
				if(value != command)
					return false;
			} catch (BufferUnderflowException e1) {
				return false;
			}
			return true;
		}
		/**
		 * Reads one AVP with a 2-byte value and code avpcode and leaves the position after it. A
		 * wrong code or a truncated value resets to the start before throwing; a size other than 2
		 * throws with the position just past the length field.
		 */
		private short getShortAVP(short avpcode) throws DLRFIDException
		{
			int position = IBuffer.position();
			int avpsize = 0;
			int avpcode2 = 0;
			short value = 0;
	    	IBuffer.position(position + 2); // skip two bytes ahead of the AVP length
			if ((avpsize = (int) (IBuffer.getShort() - 6)) == 2)
			{
				if ((avpcode2 = IBuffer.getShort()) == avpcode)
				{
					try {
						value = (short) IBuffer.getShort();
					} catch (BufferUnderflowException e) {
						IBuffer.position(position); 
						throw new DLRFIDException("AVP_ERROR");
					}
				}
				else
				{
					IBuffer.position(position); 
					throw new DLRFIDException("AVP_ERROR");
				}
			}
			else
			{
				throw new DLRFIDException("AVP_ERROR");
			}
			return value;
		}
		
		/**
		 * Reads a 4-byte int AVP (length field 10). On any failure it resets to the AVP start and
		 * builds the exception text with getAVPStatus. That call rereads the same AVP, so the text
		 * is Internal Error! unless the AVP's code is AVP_RESULT, and the position ends past the
		 * code, or past the result value.
		 */
		private int getIntAVP(short avpcode) throws DLRFIDException {
			int position = IBuffer.position();
			int avpsize = 0;
			int avpcode2 = 0;
			int value = 0;
	    	IBuffer.position(position + 2); // skip two bytes ahead of the AVP length
			if ((avpsize = (int) (IBuffer.getShort() - 6)) == 4)		// Int value
			{
				if ((avpcode2 = IBuffer.getShort()) == avpcode)
				{
					try {
						value = (int) IBuffer.getInt();
					} catch (BufferUnderflowException e) {	
						IBuffer.position(position);
						throw new DLRFIDException(getAVPStatus());
					}
				}	
				else
				{									// No Good AVP
					IBuffer.position(position); 
					throw new DLRFIDException(getAVPStatus());
				}
			}
			else
			{
				IBuffer.position(position); 
				throw new DLRFIDException(getAVPStatus());
			}
			return value;
			
		}
		/**
		 * The value size (length minus 6) must be 1..maxlength and includes a trailing byte. A
		 * length field of 12 gives 6 value bytes: 5 become the string, in the platform default
		 * charset, and the last is consumed unchecked. The code is checked before the size, and
		 * failures go through getAVPStatus as in getIntAVP.
		 */
		private String getStringAVP(short avpcode,int maxlength) throws DLRFIDException {
			int position = IBuffer.position();
			int avpsize = 0;
			int avpcode2 = 0;
			byte[] value2 = null;
			String value = null;
	    	IBuffer.position(position + 2); // skip two bytes ahead of the AVP length
			avpsize = (short) (IBuffer.getShort() - 6);
			if ((avpcode2 = IBuffer.getShort()) == avpcode)
			{
				if(avpsize > maxlength || avpsize < 1)
				{
					IBuffer.position(position);
					throw new DLRFIDException(getAVPStatus());
				}
				int stringsize = avpsize - 1;
				try {
					value2 = new byte[stringsize];
					IBuffer.get(value2,0,stringsize);
				} catch (BufferUnderflowException e) {
					IBuffer.position(position);
					throw new DLRFIDException(getAVPStatus());
				}
				value = new String(value2);				
				byte[] release = new byte[1]; 
				IBuffer.get(release,0,1); 	// Get Null char to release		
			}				
			else
			{									// No Good AVP
				IBuffer.position(position); 
				throw new DLRFIDException(getAVPStatus());
			}
			return value;
		}

		/**
		 * Returns 0..maxlength raw value bytes, so a length field of exactly 6 gives an empty
		 * array. Run uses it for timestamps (at most 8 bytes, discarded) and for tag IDs (bounded
		 * by the preceding tag length).
		 */
		private byte[] getDataAVP(short avpcode,int maxlength) throws DLRFIDException {
			int position = IBuffer.position();
			int avpsize = 0;
			int avpcode2 = 0;
			byte[] value = null;
	    	IBuffer.position(position + 2); // skip two bytes ahead of the AVP length
			avpsize = (short) (IBuffer.getShort() - 6);
			if ((avpcode2 = IBuffer.getShort()) == avpcode)
			{
				if(avpsize > maxlength || avpsize < 0)
				{
					IBuffer.position(position); 
					throw new DLRFIDException(getAVPStatus());				
				}
				try {
					value = new byte[avpsize];
					IBuffer.get(value,0,avpsize);
				} catch (BufferUnderflowException e) {
					IBuffer.position(position);
					throw new DLRFIDException(getAVPStatus());					
				}			
			}				
			else
			{									// No Good AVP
				IBuffer.position(position); 
				throw new DLRFIDException(getAVPStatus());
			}
			return value;
		}
		/**
		 * Reads the AVP at the current position as a result AVP and maps its 2-byte code to text.
		 * Code 0 gives Status_OK, the only text on which run fires an event, and unlisted codes
		 * give Generic Error. The declared size is ignored, the position is left advanced, and a
		 * truncated AVP throws BufferUnderflowException to the caller.
		 */
		private String getAVPStatus(){
			String status;
			int position = IBuffer.position();
			int avpsize = 0;
			int avpcode2 = 0;
	    	IBuffer.position(position + 2); // skip two bytes ahead of the AVP length
			avpsize = (int) (IBuffer.getShort() - 6);	// AVP length, not used
			avpcode2 = IBuffer.getShort();
			if (avpcode2 != AVP_RESULT)
			{ 								// No resultAVP
				status = new String("Internal Error!");
			}
			else
			{
				int value = 0;
				value = IBuffer.getShort(); 
				switch (value)
				{
				case 0:
					status = new String("Status_OK");
					break;
				case 100: 
					status = new String("Channel Name exist");
					break;
				case 101:
					status = new String("Channel address already in use");
					break;
				case 102:
					status = new String("Unknown Error");
					break;
				case 103:
					status = new String("Bad Channel");
					break;
				case 104:
					status = new String("Invalid Source Name");
					break;
				case 105:
					status = new String("Invalid Channel Name");
					break;
				case 106:
					status = new String("Too many Channels");
					break;
				case 107:
					status = new String("Too many Sources");
					break;
				case 109:
					status = new String("Source not in Channel");
					break;
				case 110:
					status = new String("Bad timer value");
					break;
				case 111:
					status = new String("Trigger name exist");
					break;
				case 112:
					status = new String("Too many Triggers");
					break;
				case 113:
					status = new String("Bad Trigger");
					break;
				case 114:
					status = new String("Bad Address");
					break;
				case 115:
					status = new String("Invalid Protocol");
					break;
				case 116:
					status = new String("Bad Port Address");
					break;
				case 117:
					status = new String("Can't connect to server");
					break;
				case 118:
					status = new String("Invalid Trigger Name");
					break;
				case 119:
					status = new String("Invalid Time");
					break;
				case 120:
					status = new String("Source not found");
					break;
				case 121:
					status = new String("Trigger not found");
					break;
				case 122:
					status = new String("Channel not found");
					break;
				case 123:
					status = new String("Bad ReadPoint");
					break;
				case 124:
					status = new String("Channel busy");
					break;
				case 125:
					status = new String("Trigger busy");
					break;
				case 126:
					status = new String("Internal Filesystem error");
					break;
				case 127:
					status = new String("Invalid Command");
					break;
				case 128:
					status = new String("Bad Parameter's value");
					break;
				case 200:
					status = new String("Invalid parameter");
					break;
				case 201:
					status = new String("Logical Source disabled");
					break;
				case 202:
					status = new String("Tag not present");
					break;
				case 203:
					status = new String("Error writing in Tag");
					break;
				case 204:
					status = new String("Tag Locked");
					break;
				case 205:
					status = new String("Bad Tag's address");
					break;
				case 206:
					status = new String("Invalid function");
					break;
				case 207:
					status = new String("Select/Unselect error");
					break;
				default:
					status = new String("Generic Error");
					break;
				}
			}
			return status;
		}
		
	    /**
	     * Handles one connection at a time, reading messages until a read fails or a kill is seen,
	     * then closes the socket and accepts again. The tag fields below persist for the whole
	     * run, so a zero-length tag reuses values from earlier tags or messages. Tags is replaced
	     * for each message, and RSP keeps its last value until a result AVP or kill changes it.
	     */
	    @Override
	    public void run() {
	        ServerSocket serverSocket;
	    
	    	String OldSourceName = "None";
	    	short OldTagLength = 12;
			byte[] OldTagId = new byte[]{0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	    	DLRFIDTagEventType TagEvent = DLRFIDTagEventType.TAG_UNKNOWN;
	    	int eventtype;
	    	ArrayList<DLRFIDNotify> Tags = new ArrayList<DLRFIDNotify>();
	    	String RSP = "Communication Error";
	    	int nbReaded;
	    	int nextbuffer;
	    	DLRFIDProtocol oldtype = DLRFIDProtocol.DLRFID_MULTYPROTOCOL;
			int position = 0;
			// Once true it stays true for the life of the thread.
			boolean quitfirst = false;
	        try {
	        	serverSocket = new ServerSocket(Serverport);
				// The timeout makes accept throw every 500 ms, so the loop flag is checked even
				// while no client connects.
				serverSocket.setSoTimeout(500);            
	        	while(true)
	        	{
	        		if(!loop)
	        		{
	        			serverSocket.close();
	        			return;
	        		}
	        		try {
	        			socket = serverSocket.accept();
						InputStream stream = socket.getInputStream();			
						BufferedInputStream bis2 = new BufferedInputStream(stream);
						this.inputStream = bis2; 
	        		} catch (IOException e1) {
	        			continue;		// accept timed out, check the loop flag again
	        		}
	        		while(!quitfirst)
	        		{
    					IBuffer = ByteBuffer.allocate(HEADER_SIZE);
                        nbReaded = NBRead(HEADER_SIZE);   							// RFID HEADER1	
                        // A short or failed read ends this connection; only when loop is already
                        // false is it recorded as a kill.
                        if (nbReaded < 1) 
                        {
                        	if(!loop)
                        	{
	        					RSP = "kill";	
	        					quitfirst = true;                        				
                        	}
                            break;
                        }
                        IBuffer.rewind();
                        short version = IBuffer.getShort();
                    	short flag = IBuffer.getShort();
                    	int magic = IBuffer.getInt();
                    	// A bad header is skipped, and the next 10 bytes are read as a new header
                    	// on the same connection.
                    	if(version != 1 || flag != 0 || magic != 0x5358)
                    		continue;
    					// The length field counts the header too, so a value below 10 gives a
    					// negative avplen and the header is skipped.
    					int avplen = (int) (IBuffer.getShort() - HEADER_SIZE);		// RFID HEADER2
    					if (avplen < 0)
    						continue;
    					// With avplen 0, NBRead reports success, then CheckCommand's first
    					// position move throws and the IllegalArgumentException catch below drops
    					// the message.
    					IBuffer = ByteBuffer.allocate(avplen);
    					nbReaded = NBRead(avplen);
                        // Unlike a header failure, a failed body read stays on this connection and
                        // tries the next header.
                        if (nbReaded < 1) 
                            continue;
                        IBuffer.rewind();	
                        // Starting at -1 makes both state machines first test for a kill AVP.
                        nextbuffer = -1;
                        try {
    					// Both branches advance nextbuffer one AVP per step until the position
    					// reaches capacity. A failed field returns to the first tag state, and a
    					// missing first field moves to the result state.
    					if (CheckCommand(AVP_REPORTBUFFER))
    					{
    						Tags = new ArrayList<DLRFIDNotify>();
    						// TIMESTAMP, TAGLENGTH, TAGID, SOURCE_NAME, EVENTTYPE for each tag, then RESULT
	    					while(IBuffer.position() < IBuffer.capacity())
	    					{
	    						switch (nextbuffer)
	    						{
	    						case -1:		// a kill AVP stops the server
	    							try{
	    								position = IBuffer.position();
	    								// Any AVP with a 2-byte value and code 0 is a kill;
	    								// otherwise the position is reset and parsing starts at
	    								// the timestamp state.
	    								getShortAVP((short) 0);
	    								RSP = "kill";
	    								quitfirst = true;
	    							}catch(DLRFIDException e)
	    							{
	    								IBuffer.position(position);
	    								nextbuffer = 0;
	    							}
	    							break;
	    						case 0:
	    							try{
	    								position = IBuffer.position();
	    								// When the next AVP is not a timestamp, the tag list is
	    								// over and state 5 reads the result AVP from the same
	    								// position.
	    								getDataAVP(AVP_TIMESTAMP,8);
	    								nextbuffer = 1;
	    							}catch(DLRFIDException e)
	    							{
	    								IBuffer.position(position);
	    								nextbuffer = 5;
	    							}
	    							break;
	    						case 1:
	    							try{
	    								position = IBuffer.position();
	    								// This length becomes the maximum size accepted for the
	    								// following tag ID.
	    								OldTagLength = getShortAVP(AVP_TAGLENGTH);
	    								nextbuffer = 2;
	    							}catch(DLRFIDException e)
	    							{
	    								// A missing field abandons the current tag and restarts at
	    								// the timestamp state.
	    								nextbuffer = 0;
	    							}
	    							break;
	    						case 2:
	    							try{
	    								position = IBuffer.position();
	    								OldTagId = getDataAVP(AVP_TAGID,OldTagLength);
	    								nextbuffer = 3;
	    							}catch(DLRFIDException e)
	    							{
	    								nextbuffer = 0;
	    							}
	    							break;
	    						case 3:
	    							try{
	    								position = IBuffer.position();
	    								OldSourceName = getStringAVP(AVP_SOURCE_NAME,MAX_CHAR_DESCRIPTION);
	    								nextbuffer = 4;
	    							}catch(DLRFIDException e)
	    							{
	    								nextbuffer = 0;
	    							}
	    							break;
	    						case 4:
	    							try{
	    								position = IBuffer.position();
	    								eventtype = getIntAVP(AVP_EVENTTYPE);
	    								// Event codes other than 1, 3 and 4 keep the previous
	    								// tag's TagEvent.
	    								switch (eventtype)
	    								{
	    								case (1):
	    									TagEvent = DLRFIDTagEventType.TAG_GLIMPSED;
	    									break;
	    								case (3):
	    									TagEvent = DLRFIDTagEventType.TAG_OBSERVED;
	    									break;
	    								case (4):
	    									TagEvent = DLRFIDTagEventType.TAG_LOST;
	    									break;
	    								default:
	    									break;
	    								}
	    								// This layout carries no tag type, so the four-argument
	    								// DLRFIDNotify constructor is used once all five fields
	    								// are read.
	    								Tags.add(new DLRFIDNotify(OldTagId, OldSourceName, OldTagLength, TagEvent));
	    							}catch(DLRFIDException e)
	    							{
	    							}
	    							nextbuffer = 0;
	    							break;
	    						case 5:
	    							// nextbuffer stays 5, so any remaining AVPs are also read as
	    							// results and the last decides RSP; reading past the end drops
	    							// the message.
	    							RSP = getAVPStatus();
	    							break;
	    						default:
	    							break;
	    						}
	    					}
    					}
    					else
    					{
    						// Any command other than the report buffer, including a malformed
    						// first AVP, is parsed with this second layout, which adds a tag type.
    						Tags = new ArrayList<DLRFIDNotify>();
    						// TAGLENGTH, TAGTYPE, TAGID, EVENTTYPE, SOURCE_NAME, TIMESTAMP for each tag, then RESULT
	    					while(IBuffer.position() < IBuffer.capacity())
	    					{
	    						switch (nextbuffer)
	    						{
	    						case -1:		// a kill AVP stops the server
	    							try{
	    								position = IBuffer.position();
	    								getShortAVP((short) 0);
	    								RSP = "kill";
	    								quitfirst = true;
	    							}catch(DLRFIDException e)
	    							{
	    								IBuffer.position(position);
	    								nextbuffer = 0;
	    							}
	    							break;
	    						case 0:
	    							try{
	    								position = IBuffer.position();
	    								OldTagLength = getShortAVP(AVP_TAGLENGTH);
	    								// A zero length adds a tag at once with an 8-byte zero ID
	    								// and the protocol, event and source name left from
	    								// earlier tags, and the state stays at 0.
	    								if(OldTagLength != 0)
	    								{
	    									nextbuffer = 1;
	    								}
	    								else
	    								{
	    									// tag without ID
	    									OldTagId = new byte[]{0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	    									Tags.add(new DLRFIDNotify(OldTagId, OldSourceName, OldTagLength, oldtype, TagEvent));
	    								}
	    							}catch(DLRFIDException e)
	    							{
	    								// A result AVP has a 2-byte value but a different code, so
	    								// getShortAVP fails with the position back at its start
	    								// and state 6 reads it.
	    								nextbuffer = 6;
	    							}
	    							break;
	    						case 1:
	    							try{
	    								position = IBuffer.position();
	    								short tagtype = getShortAVP(AVP_TAGTYPE);
	    								switch (tagtype)
	    								{
	    								case PROTO_ISO180006B:
	    									oldtype = DLRFIDProtocol.DLRFID_ISO18000_6b;
	    									break;
	    								case PROTO_EPCC1G1:
	    									oldtype = DLRFIDProtocol.DLRFID_EPC_C1G1;
	    									break;
	    								case PROTO_ISO180006A:
	    									oldtype = DLRFIDProtocol.DLRFID_ISO18000_6a;
	    									break;
	    								case PROTO_EPCC1G2:
	    									oldtype = DLRFIDProtocol.DLRFID_EPC_C1G2;
	    									break;
	    								case PROTO_MULTI:
	    									oldtype = DLRFIDProtocol.DLRFID_MULTYPROTOCOL;
	    									break;
	    								case PROTO_EPC119:
	    									oldtype = DLRFIDProtocol.DLRFID_EPC119;
	    									break;
	    								default:
	    									break;
	    								}
	    								nextbuffer = 2;
	    							}catch(DLRFIDException e)
	    							{
	    								nextbuffer = 0;
	    							}
	    							break;
	    						case 2:
	    							try{
	    								position = IBuffer.position();
	    								// The tag ID may be no longer than the tag length read in
	    								// state 0.
	    								OldTagId = getDataAVP(AVP_TAGID,OldTagLength);
	    								nextbuffer = 3;
	    							}catch(DLRFIDException e)
	    							{
	    								nextbuffer = 0;
	    							}
	    							break;
	    						case 3:
	    							try{
	    								position = IBuffer.position();
	    								eventtype = getIntAVP(AVP_EVENTTYPE);
	    								switch (eventtype)
	    								{
	    								case (1):
	    									TagEvent = DLRFIDTagEventType.TAG_GLIMPSED;
	    									break;
	    								case (3):
	    									TagEvent = DLRFIDTagEventType.TAG_OBSERVED;
	    									break;
	    								case (4):
	    									TagEvent = DLRFIDTagEventType.TAG_LOST;
	    									break;
	    								default:
	    									break;
	    								}
	    								nextbuffer = 4;
	    							}catch(DLRFIDException e)
	    							{
	    								nextbuffer = 0;
	    							}
	    							break;
	    						case 4:
	    							try{
	    								position = IBuffer.position();
	    								OldSourceName = getStringAVP(AVP_SOURCE_NAME,MAX_CHAR_DESCRIPTION);
	    								nextbuffer = 5;
	    							}catch(DLRFIDException e)
	    							{
	    								nextbuffer = 0;
	    							}
	    							break;
	    						case 5:
	    							try{
	    								position = IBuffer.position();
	    								getDataAVP(AVP_TIMESTAMP,8);
	    								// A tag is added only after its timestamp, with the
	    								// protocol from state 1 and all fields gathered since
	    								// state 0.
	    								Tags.add(new DLRFIDNotify(OldTagId, OldSourceName, OldTagLength, oldtype, TagEvent));
	    								nextbuffer = 0;
	    							}catch(DLRFIDException e)
	    							{
	    								IBuffer.position(position);
	    								nextbuffer = 6;
	    							}
	    							break;
	    						case 6:
	    							// As in the first layout, the state stays at 6, so any further
	    							// AVPs are also read as results.
	    							RSP = getAVPStatus();
	    							break;
	    						default:
	    							break;
	    						}
	    					}
    					}
                        } catch (BufferUnderflowException e) {
                        	continue;		// truncated AVP, drop the message
                        } catch (IllegalArgumentException e) {
                        	continue;		// AVP beyond the message, drop the message
                        } catch (NegativeArraySizeException e) {
                        	continue;		// malformed AVP length, drop the message
                        }
	    				// RSP is the text of the last result AVP read, possibly from an earlier
	    				// message, or kill.
	    				if(RSP.equals("Status_OK"))
						{
	    					// Listeners run on this thread before the next header is read, so a
	    					// slow listener delays reading.
	    					fireDLRFIDEvent(new DLRFIDEvent(Tags));
						}
	        		}
	        		try {
	        			// The connection is closed whether the message loop ended on a failed read
	        			// or a kill; the outer loop then checks the flag and accepts again.
	        			socket.close();
	        		} catch (IOException e2) {
	        		}
	        	}
	        } catch (IOException e) {
	        }
        	// Reached only when an IOException escapes the accept loop, such as a bind or timeout
        	// failure; the return at the flag check skips it. With myThread null, a later
        	// KillServer only clears the flag.
        	myThread = null;
            socket = null;
	    }
		public void addDLRFIDEventListener(DLRFIDEventListener Listener) {
			listenerList.add(DLRFIDEventListener.class, Listener);
		}
		public void removeDLRFIDEventListener(DLRFIDEventListener Listener) {
			listenerList.remove(DLRFIDEventListener.class, Listener);
		}
		/**
		 * Uses the same two-slot scan as the outer fireDLRFIDEvent; here the list holds the
		 * forwarder added by the DLRFIDReceiver constructor.
		 */
		private void fireDLRFIDEvent(DLRFIDEvent e) {
			Object[] listeners = listenerList.getListenerList();
			for (int i = 0; i < listeners.length; i=i+2) 
			{
				if (listeners[i] == DLRFIDEventListener.class) 
				{
					((DLRFIDEventListener)listeners[i+1]).DLRFIDTagNotify(e);
				}
			}
		}
	}
}
