package com.belnozo.RFIDLibrary;
import com.belnozo.BTPort.BTSPPortEventListener;
import com.belnozo.TCPPort.TCPPortEventListener;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;

public final class DLRFIDReader
{
 private IOBuffer Buffer;
 private DLRFIDPort ConnectionType;

 private class FramedInfo
 {
  private DLRFIDTag Tag;
  private boolean result;
  
  public FramedInfo(DLRFIDTag tag, boolean result)
  {
   this.Tag = tag;
   this.result = result;
  }
  
  public DLRFIDTag getTag()  { return Tag; }
   
  public boolean getResult() { return result; }
 } 
	
  
 private class IOBuffer implements BTSPPortEventListener,
                                   TCPPortEventListener   
 { 
  private ByteBuffer IBuffer; 
  private ByteBuffer OBuffer; 
  private ByteBuffer QBuffer;
  private Hashtable<Short, DLQueue> PacketCache = new Hashtable<>();
  private final Object SerialBufferMutex = new Object();
  
  /**
   * Polls the cache every 10 ms, up to 100 empty reads (about one second), then throws; a TIMEOUT
   * IOException ends the loop at once with whatever packet was read, and any other IOException
   * retries without counting as an attempt.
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
     // Command is always -1 here, so the command check in _GetPacket is skipped and the first
     // queued packet for Pid is returned as is.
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
     if(IOexc.getMessage().equals("TIMEOUT") == false)
     {
      continue;
     }
    }
    catch(InterruptedException interexc)
    {
     // An interrupt during the sleep is printed and ends the loop, so a null packet may be
     // returned before 100 attempts.
     interexc.printStackTrace();
    }
    done = 1;
   }
   if(attempt == 100)
   { 
    throw new DLRFIDException(); 
   }
   return pkt;
  } 
  
  /**
   * Takes the oldest buffer queued under Pid; the three transport branches do the same work under
   * SerialBufferMutex, and any exception, including a failed header or command check, turns into a
   * null return.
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
       // The entry is removed and put back only while its queue still holds buffers, so a key in
       // PacketCache never maps to an empty queue.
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
         // A buffer whose command does not match replaces the whole remaining queue for Pid with
         // just that buffer.
         queue = new DLQueue(); 
         queue.enqueue(pkt_buffer);
         PacketCache.put(Pid, queue);
        } 
       }
      }
     }
    }
   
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
         queue = new DLQueue();
         queue.enqueue(pkt_buffer);
         PacketCache.put(Pid, queue);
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
         queue = new DLQueue(); 
         queue.enqueue(pkt_buffer);
         PacketCache.put(Pid, queue);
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
   
    // Safe without a catch because the 10-byte check above guarantees the int is present.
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
  
  
  /**
   * Expects the command AVP right after the header: 2 bytes skipped, a length that must equal 8,
   * type 1, then the command code; any mismatch in layout is a BADPACKET, and only the command
   * value itself yields false.
   */
  private boolean CheckCommandInside(short command) throws IOException
  {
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
   // Compared as a short so that 8 - 6 == 2 is the only accepted length.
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
   * Advances QBuffer past one packet using its length field, counted from the packet start;
   * returns true only when the header cannot be read, with the position restored. Fewer than 10
   * bytes left moves to the end and returns false.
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
    // The length counts from the start of the header, so a packet of length 20 starting at 30
    // moves the position to 50.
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
   * Reads the length field without consuming anything; returns 0 when fewer than 10 bytes remain,
   * and then the position is moved to the end.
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
   * Same checks as CheckHeaderInside but on QBuffer and returning false instead of throwing.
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
   * Non-throwing variant of CheckCommandInside on QBuffer; every failure restores the position,
   * while a match leaves it past the command code.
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
   * Reads the length short at offset 8 of the outgoing header and restores the position.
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
   * Walks the AVPs of one tag report as a state machine; stage 0 is both the start and the end, so
   * the loop exits as soon as a stage sets msgstage back to 0.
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
   // Default EPC length used only if stage 4 is never reached; compact mode takes the length from
   // the AVP itself.
   short TagInfoLength=12;
      
   short AccessPasswordCode;

   // Placeholder until the first GetPacket; it is always replaced because flag starts false.
   DLRFIDInPacket inPacket = new DLRFIDInPacket(new byte [] {0,0,0,0,0,0,0,0,0,0});
    
   DLRFIDProtocol DLrfidProtocol = DLRFIDProtocol.DLRFID_MULTYPROTOCOL;
	   
   byte[] defaultEPC = new byte[2];
   defaultEPC[0]=0;
   defaultEPC[1]=0;
   
   Pid = DLRFIDReader.this.Buffer.getAVPPid();  
    
   EPC = defaultEPC;
   
   Status = null;
   
   Antenna2 = "";
   
   do {	   
    // a new packet is fetched for each stage unless the current one must be read again
    if (flag == false) 
    { 
     boolean restart = true;
     while(restart==true)
     { 
      try
      {
       // Timeouts from GetPacket are retried forever, so this blocks until a packet for Pid
       // arrives.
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
     msgstage = 7;
    }

    switch(msgstage) 
    {
     case 0:
      try
      {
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
       // A missing or foreign source name means this is a status reply: rewind and read it again
       // in stage 6 without fetching a new packet.
       inPacket.position(TagInformationBegin);
       msgstage = 6;
       flag = true;
      }
      break;
     case 1:
      try
      {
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
       EPC = inPacket.getDataAVP((short) 17, TagInfoLength);
	 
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
      // Any status ends the report with no tag; the result flag is true whenever a status was
      // seen.
      Status = inPacket.getAVPStatus();
      // Marks the packet as fully consumed.
      inPacket.position(inPacket.capacity());
      msgstage = 0;
      break;
     case 7:
      try
      {
       DLrfidProtocol = DLRFIDProtocol.DLRFID_EPC_C1G2;
       // Compact reports carry no antenna or protocol AVP, so these fixed values are used.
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
       // As in stage 0, a failed compact read rewinds and falls through to status handling.
       inPacket.position(TagInformationBegin);
       msgstage = 6;
       flag = true;
      }
      break;	
     case 8:
      try
      {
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
       // A zero data length skips stage 10, so the tag is built with null data.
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
       // The access password AVP is always read as 4 bytes.
       AccessPasswordCode = 4;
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

    if (msgstage == 0) 
    {
     break;
    }
   } while (true);
   boolean missingresult;
	
   // The second field of FramedInfo is true when a status was received instead of a tag.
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

  
  private class DLQueue
  {
   private LinkedList<ByteBuffer> list;
   
   public boolean isEmpty()
   { 
    return (list.size() == 0); 
   }
   
   public void enqueue(ByteBuffer element)
   { 
    list.add(element); 
   }  
 
   /**
    * Throws IndexOutOfBoundsException on an empty queue; _GetPacket avoids this by never keeping
    * an empty queue in the cache.
    */
   public ByteBuffer dequeue()
   { 
    ByteBuffer element;
    element = list.get(0); 
    list.remove(0); 
    return element;
   }
   
   public ByteBuffer peek()
   {
    ByteBuffer result;
    result = list.get(0);
    return result;
   }
   
   public DLQueue() 
   { 
    list = new LinkedList<ByteBuffer>(); 
   }
  }
 }
}
