package com.belnozo.RFIDLibrary;

public final class DLRFIDReader
{
    private IOBuffer  Buffer;

   

    protected byte[] QueryAck_EPC_C1G2(String Password)
         throws DLRFIDException
    {
        DLRFIDOutPacket Packet = new DLRFIDOutPacket();
        short PacketID = Packet.AddHeader();
        
        // The total length is the 10-byte base plus the size each Add call reports for the part it
        // appended. All parts must be added before SetPacketLength runs.
        Packet.SetPacketLength((short) (10 + Packet.AddCommand((short) 154) + Packet.AddStringAVP((short)251, Password)));

        if (!this.Buffer.SendPacket(Packet))                 
         throw new DLRFIDException("@ Communication Error");

        // The reply is matched by packet id and by command 154 + 3, not by the 154 that was sent.
        DLRFIDInPacket Response = this.Buffer.GetPacket(PacketID, (short) (154 + 0x0003));

        if (Response == null)
         throw new DLRFIDException("@ Communication Error");
        byte[] data;
        String Status;
        try
        	{   
                // The reply data length is the packet length reported by the buffer minus the same
                // 10-byte base used when building.
                data  = Response.getDataAVP((short) 0x004D, (short) (this.Buffer.GetPacketLength() - 10));
               Status = Response.getAVPStatus();
        	   }
        	catch (DLRFIDException e) {	throw new DLRFIDException(e.toString());}
        // A reply that parses but does not report "Status_OK" becomes an exception carrying the
        // reader's status text.
        if (!Status.equals("Status_OK"))
            throw new DLRFIDException(Status);
        return data;
    }

    /**
     * Sends command 168 for one tag and returns the reply's 0x004D data. Length is the number of
     * reply bytes expected, and Flags is passed as the 0x0050 value. Every caller sets Flags to
     * the byte count of Data, e.g. 2 for a 2-byte array.
     */
    private byte[] CCMD_EPC_C1G2(String Password, DLRFIDTag Tag, short subCommand, short flags, byte[] Data, short Length)
    throws DLRFIDException
    {
        byte[] data = null;
        String Status=null;
    	DLRFIDOutPacket Packet = new DLRFIDOutPacket();
        // Only the low 8 bits of subCommand are sent.
        byte[]subc=new byte[1];
        //sub command
        subc[0]=(byte)subCommand;
        
        short PacketID = Packet.AddHeader();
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
    	  data=Response.getDataAVP((short) 0x004D,Length);
          Status = Response.getAVPStatus();
      
    }catch (DLRFIDException e){
    	// An exception whose text contains "Status_OK" counts as success with no data. Callers
    	// then get an empty array instead of an error.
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
     * Same exchange as the overload above, with Timeout added last as an int AVP 0x0073.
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
   	// As above, an exception text containing "Status_OK" gives an empty, successful result.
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
 * Widens Command to a short for the shared sender. Any failure is rethrown as a new exception
 * built from the old one's text, so the stack trace does not carry over.
 */
protected byte[] CustomCMD_EPC_C1G2(String Password, DLRFIDTag Tag, byte Command, short Flags,  byte[] Data, short Length) throws DLRFIDException{
	short com=(short)Command;
	try {    
       return CCMD_EPC_C1G2(Password,  Tag,  com,  Flags,  Data, Length);
    }
    catch (DLRFIDException e) {
	        throw new DLRFIDException(e.toString());
	    }}

protected void NXP_ReadProtect   (String Password, DLRFIDTag Tag)throws DLRFIDException {
    try{
    	// Flags 0 sends no payload, and one reply byte is expected.
    	CCMD_EPC_C1G2(Password,  Tag, (short)0x13, (short)0x0000, null, (short)0x0001);
    	}
    catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}

protected void NXP_ReadProtect(String Password, DLRFIDTag Tag, int Timeout)throws DLRFIDException {
	try{
		CCMD_EPC_C1G2(Password,  Tag, (short)0x13, (short)0x0000, null, (short)0x0001, Timeout);
		}
	catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}}

protected void NXP_ResetReadProtect(String Password, DLRFIDTag Tag, int Mask)throws DLRFIDException {
    // The 4 mask bytes are sent as the payload, so flags is 4.
    byte[] Data = new byte[4];
    // mask bytes, most significant first
    for (int count=0;count<Data.length;count++){
    	// Mask 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
    	Data[count]=(byte) (Mask>>(8*(3-count)));
  	  }
    try{
    	CCMD_EPC_C1G2(Password,  Tag, (short)20, (short)4, Data, (short)1);
    	}
      catch (DLRFIDException e) {
                throw new DLRFIDException(e.toString());
            }
  }

protected void NXP_ResetReadProtect(String Password, DLRFIDTag Tag, int Mask, int Timeout)throws DLRFIDException {
	 byte[] Data = new byte[4];
	 // mask bytes, most significant first
	 for (int count=0;count<Data.length;count++){
		 // Mask 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
		 Data[count]=(byte) (Mask>>(8*(3-count)));
		  }
	 try{
		 CCMD_EPC_C1G2(Password,  Tag, (short)20, (short)4, Data, (short)1,Timeout);
		 }
	  catch (DLRFIDException e) {
		       throw new DLRFIDException(e.toString());
	           }
	}

protected void NXP_ChangeEAS    (String Password, DLRFIDTag Tag, boolean Block) throws DLRFIDException    {
	// A single payload byte carries Block as 1 or 0, matching flags 1.
	byte data[]=new byte[1];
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

protected void NXP_ChangeEAS    (String Password, DLRFIDTag Tag, boolean Block, int Timeout) throws DLRFIDException    {
	// This overload sends two bytes with Block in the second one, subcommand 0x000F and no
	// expected reply bytes. The overload without a timeout sends one byte with 0x0015.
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

protected byte[] NXP_EAS_Alarm    (String Password, DLRFIDTag Tag) throws DLRFIDException     {
    try{
    		 // No payload is sent, and 8 reply bytes are returned.
    		 return CCMD_EPC_C1G2(Password,  Tag, (short)0x0010, (short)0x0000, null, (short)0x0008);
    	}
    catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
}

protected byte[] NXP_EAS_Alarm    (String Password, DLRFIDTag Tag, int Timeout) throws DLRFIDException     {
	try{
		// No payload is sent, and 8 reply bytes are returned.
		return CCMD_EPC_C1G2(Password,  Tag, (short)0x0010, (short)0x0000, null, (short)0x0008, Timeout);
		}
	catch (DLRFIDException e) { throw new DLRFIDException(e.toString());}
}

protected void NXP_Calibrate(String Password, DLRFIDTag Tag)throws DLRFIDException{
    try{
    	CCMD_EPC_C1G2(Password,  Tag, (short)0x0017, (short)0x0000,null, (short)0x0001);
    	}
    catch (DLRFIDException e) {
                throw new DLRFIDException(e.toString());
            }
}

protected void NXP_Calibrate(String Password, DLRFIDTag Tag, int Timeout)throws DLRFIDException{
	 try{
		 CCMD_EPC_C1G2(Password,  Tag, (short)0x0017, (short)0x0000, null, (short)0x0001, Timeout);
		 }
	 catch (DLRFIDException e) {
		         throw new DLRFIDException(e.toString());
	             }
}

protected void NXP_ChangeConfig    (String Password, DLRFIDTag Tag, short Config) throws DLRFIDException  {
	// Config goes low byte first, so 0x1234 gives {0x34, 0x12}. The Hitachi and Fujitsu builders
	// put the high byte first.
	byte[] Data = new byte[2];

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

protected void NXP_ChangeConfig    (String Password, DLRFIDTag Tag, short Config, int Timeout) throws DLRFIDException {
	byte[] Data = new byte[2];
	   // Low byte first, so 0x1234 gives {0x34, 0x12}.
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

protected void Hitachi_ReadLock(String Password, DLRFIDTag Tag, short Mask) throws DLRFIDException    {
	 byte[] Data = new byte[2];

    // High byte first, so Mask 0x0102 gives {0x01, 0x02}.
    Data[0] = (byte)((Mask & 0xFF00)>> 8);
    Data[1] = (byte)(Mask & 0x00FF);
    try{ CCMD_EPC_C1G2(Password,  Tag, (short)0x0000, (short)0x0002, Data, (short)0x0001);
    	}
    catch (DLRFIDException e) {
                throw new DLRFIDException(e.toString());
            }
}

protected void Hitachi_ReadLock(String Password, DLRFIDTag Tag, short Mask, int Timeout) throws DLRFIDException {
	byte[] Data = new byte[2];

	// High byte first, so Mask 0x0102 gives {0x01, 0x02}.
	Data[0] = (byte)((Mask & 0xFF00)>> 8);
	Data[1] = (byte)(Mask & 0x00FF);
	try{ 
		CCMD_EPC_C1G2(Password,  Tag, (short)0x0000, (short)0x0002, Data, (short)0x0001, Timeout);
		}
	catch (DLRFIDException e) {
	          throw new DLRFIDException(e.toString());
	          }
}

protected void Hitachi_WriteMultipleWords(String Password, DLRFIDTag Tag, short Buffer, short Start, byte Length, byte[] WordData) throws DLRFIDException{
	 // The layout is a 4-byte header (buffer, start high, start low, length) followed by Length
	 // data bytes. WordData must hold at least Length bytes. Because Length is a signed byte,
	 // values above 127 are negative here.
	 byte[] data = new byte[Length+4];
	 int count;
	 // Only the low 8 bits of Buffer are sent.
	 data[0] = (byte)Buffer;
	 data[1] = (byte)((Start & 0xFF00)>> 8);
	 data[2] = (byte)(Start & 0x00FF);
	 data[3] = Length;

	 for (count=0;count<Length;count++){
	 	    data[4+count] = WordData[count];
	    }
	 try{ 
		 // Flags is fixed at 4, which covers only the header and not the data bytes that follow
		 // it.
		 CCMD_EPC_C1G2(Password,  Tag, (short)0x0001, (short)0x0004, data, (short)0x0000);
		 }
	 catch (DLRFIDException e) {
		 throw new DLRFIDException(e.toString());
		 }
}

protected void Hitachi_WriteMultipleWords(String Password, DLRFIDTag Tag, short Buffer, short Start, byte Length, byte[] WordData, int Timeout) throws DLRFIDException{
	// Same 4-byte header plus Length data bytes. WordData must hold at least Length bytes.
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

protected void Hitachi_BlockLock(String Password, DLRFIDTag Tag, byte Mask, int Start, byte Length) throws DLRFIDException{
	// The layout is Mask, then Start as 4 bytes with the high byte first, then Length. Start
	// 0x00000102 gives bytes 1 to 4 as {0, 0, 1, 2}.
	byte[] data = new byte[6];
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

protected void Hitachi_BlockLock(String Password, DLRFIDTag Tag, byte Mask, int Start, byte Length, int Timeout) throws DLRFIDException{
	// Mask, 4-byte big-endian Start, then Length: 6 bytes to match flags 6.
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

protected void Hitachi_BlockReadLock(String Password, DLRFIDTag Tag, byte Mask, int Start, byte Length)throws DLRFIDException{
	// Same 6-byte layout as the block lock, but with subcommand 3 and one reply byte expected.
	byte[] data = new byte[6];
	data[0] = Mask;
    data[1] = (byte)((Start & 0xFF000000)>> 24);
    data[2] = (byte)((Start & 0x00FF0000)>> 16);
    data[3] = (byte)((Start & 0x0000FF00)>> 8);
    data[4] = (byte)(Start & 0x000000FF);
    data[5] = Length;
 try{
 		CCMD_EPC_C1G2(Password,  Tag, (short)0x0003, (short)0x0006, data, (short)0x0001);
    }
catch (DLRFIDException e) {
            throw new DLRFIDException(e.toString());
        }
}

protected void Hitachi_BlockReadLock(String Password, DLRFIDTag Tag, byte Mask, int Start, byte Length, int Timeout)throws DLRFIDException{
	// Same 6-byte layout, subcommand 3, one reply byte expected.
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

protected byte[] Hitachi_GetSystemInfo(String Password, DLRFIDTag Tag)throws DLRFIDException{
	// Two zero bytes are sent as the payload, and 16 reply bytes are returned.
	byte[] data=new byte[2];
	try{
    	return CCMD_EPC_C1G2(Password,  Tag, (short)0x0004, (short)0x0002, data,(short)16);
    	}
    catch (DLRFIDException e) {
    	 throw new DLRFIDException(e.toString());
    	 }
 }

protected byte[] Hitachi_GetSystemInfo(String Password, DLRFIDTag Tag, int Timeout)throws DLRFIDException{
	// Two zero bytes are sent, and 16 reply bytes are returned.
	byte[] data=new byte[2];
	try{
    	return CCMD_EPC_C1G2(Password,  Tag, (short)0x0004, (short)0x0002, data,(short)16, Timeout);
    	}
    catch (DLRFIDException e) {
    	 throw new DLRFIDException(e.toString());
    	 }
}

protected void Hitachi_SetAttenuate(String Password, DLRFIDTag Tag, byte AttenuationNumber, boolean Deactivate) throws DLRFIDException{
	// The layout is the attenuation number, then 1 or 0 for Deactivate.
	byte[] data = new byte[2];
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
	short com=(short)Command;
	try{
	 return CCMD_EPC_C1G2(Password, Tag, com, Flags, Data, Length, Timeout);
	}
	catch (DLRFIDException e) {
		throw new DLRFIDException(e.toString());
	}
  }
protected void Fujitsu_Refresh(String Password, DLRFIDTag Tag, byte DefaultValue) throws DLRFIDException{
	// A zero byte comes first, then DefaultValue, to match flags 2.
	byte[] data= new byte[2];
	data[0]=0;
	data[1]=DefaultValue;
	try{
		CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x06, (short)0x0002, data, (short)0x0000);
		}
	catch (DLRFIDException e) {
		throw new DLRFIDException(e.toString());
	}
}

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

protected void Fujitsu_ChgWordLock(String Password, DLRFIDTag Tag, byte Value, short AddressW, byte Mask, int AccessPassword) throws DLRFIDException{
	// The layout is the 2-byte address (high first), a zero byte, Mask, then the 4-byte password
	// (high first), for 8 bytes matching flags 8.
	byte[] data= new byte[8];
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

protected void Fujitsu_ChgWordLock(String Password, DLRFIDTag Tag, byte Value, short AddressW, byte Mask, int AccessPassword, int Timeout) throws DLRFIDException{
	// Same 8-byte layout: address, zero, Mask, password.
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

protected void Fujitsu_ChgBlockLock(String Password, DLRFIDTag Tag, byte Value, int AddressB, int AccessPassword,int Timeout) throws DLRFIDException{
	// The layout is a zero byte, Value, the 4-byte address, then the 4-byte password, both high
	// byte first, for 10 bytes matching flags 10.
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
			CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x08, (short)10, data, (short)0x0000, Timeout);
		}
		catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
}

protected void Fujitsu_ChgBlockLock(String Password, DLRFIDTag Tag, byte Value, int AddressB, int AccessPassword) throws DLRFIDException{
	// Same 10-byte layout: zero, Value, address, password.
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

protected byte[] Fujitsu_ReadBlockLock(String Password, DLRFIDTag Tag, byte BlockNumber) throws DLRFIDException{
	// A zero byte comes first, then the block number, and 2 reply bytes are returned.
	byte[] data= new byte [2];
	data[0]=0;
	data[1]=BlockNumber;
	try{
			return CustomCMD_EPC_C1G2(Password,  Tag, (byte)0x09, (short)0x0002,data, (short)0x0002);
		}
		catch (DLRFIDException e) {
			throw new DLRFIDException(e.toString());
		}
}

protected byte[] Fujitsu_ReadBlockLock(String Password, DLRFIDTag Tag, byte BlockNumber, int Timeout) throws DLRFIDException{
	// A zero byte comes first, then the block number, and 2 reply bytes are returned.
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

protected void Fujitsu_ChgBlockGroupPassword(String Password, DLRFIDTag Tag, byte BlockGroup, int OldPassword, int NewPassword) throws DLRFIDException{
	// The layout is a zero byte, the block group, then the old and new passwords as 4 bytes each
	// with the high byte first. Old password 0x01020304 fills bytes 2 to 5 with {1, 2, 3, 4}.
	byte [] data= new byte [10];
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
}
