package com.belnozo.RFIDLibrary;

import java.io.UnsupportedEncodingException;

public final class DLRFIDReader 
{
    private IOBuffer Buffer;

    //----------------------------------------------------------------------------------------

    /**
     * Retrieves the current battery level for devices with a battery
     * @return		The battery level reported by the reader
     * @exception	DLRFIDException
     */
    public int GetBatteryLevel() throws DLRFIDException
    {
        int value;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		// The id from AddHeader is what GetPacket uses to pair the answer with this request; the
		// command code passed there must match the one sent.
		short packet_id = out_packet.AddHeader();
        // The length starts at 10 to account for the header written by AddHeader; each Add call
        // returns the bytes it appended, so the sum must be final before SetPacketLength is
        // called.
        short len = 10;

        len += out_packet.AddCommand((short)0xb6);

        out_packet.SetPacketLength(len);

        if(!this.Buffer.SendPacket(out_packet))
        {
            throw new DLRFIDException("@ Communication Error");
        }
		// A null answer is treated the same as a failed send, so a caller cannot tell whether the
		// command reached the reader.
		DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short)0xb6);
        if(null == in_packet) {
            throw new DLRFIDException("@ Communication Error");
		}
		String status;
		// The value AVP is read before the status, so a reply that carries an error status but no
		// 0x80 value surfaces as the lookup exception, not as the status text.
		try {
			value = in_packet.getIntAVP((short) 0x80);
			status = in_packet.getAVPStatus();
		} catch(DLRFIDException e ) {
            throw new DLRFIDException(e.toString());
        }

        // Any status other than exactly "Status_OK" is raised with the reader's status string as
        // the message.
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
        int value;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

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
			// The same 0x69 AVP carries the port value both here and in SetIO.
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
        DLRFIDOutPacket out_packet = new DLRFIDOutPacket();
        short packet_id = out_packet.AddHeader();
        short len = 10;

        len += out_packet.AddCommand((short) 0x87);
        len += out_packet.AddIntAVP((short) 0x69, value);

        out_packet.SetPacketLength(len);

        if (!this.Buffer.SendPacket(out_packet)) {
            throw new DLRFIDException("@ Communication Error");
        }

        DLRFIDInPacket in_packet = this.Buffer.GetPacket(packet_id, (short) 0x87);
        if (null == in_packet) {
            throw new DLRFIDException("@ Communication Error");
        }

        // SetIO reads only the status; the reply is not expected to carry a value.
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
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

        len += out_packet.AddCommand((short)0xb5);
        // The line number is narrowed to a short; values outside the short range wrap around.
        len += out_packet.AddShortAVP((short)0x7f, (short)line);
        try {
            // The byte count is sent ahead of the data. For text "Hi" that is 2 bytes in AVP 0x50
            // and the 2 bytes in AVP 0x4d. Characters outside ASCII are replaced, so the count
            // always equals the character count.
            len += out_packet.AddShortAVP((short)0x50, (short)text.getBytes("ASCII").length);
            len += out_packet.AddDataAVP((short)0x4d, text.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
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
        short value;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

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
			value = in_packet.getShortAVP((short) 0x51);
			status = in_packet.getAVPStatus();
		} catch(DLRFIDException e ) {
            throw new DLRFIDException(e.toString());
        }

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }

		// Codes must stay in step with the table in SetBitRate; code 9 is never produced there,
		// and 9 or any unknown code falls back to DSB_ASK_FM0_TX10RX40, so an unrecognised reader
		// setting looks the same as bit rate 1.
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
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
        // Server and path are joined with a colon, for example "host" and "fw.bin" give
        // "host:fw.bin".
        String fileString = serverString + ":" + pathString;
		// The packet id is not kept because no answer is read; success here only means the packet
		// was sent.
		out_packet.AddHeader();
        short len = 10;

        len += out_packet.AddCommand((short)0x93);
        // AVP 0x6f is always sent as 1 together with the file location.
        len += out_packet.AddShortAVP((short)0x6f, (short)0x01);
	    len += out_packet.AddStringAVP((short)0x70, fileString);

        out_packet.SetPacketLength(len);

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
        int value;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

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
			value = in_packet.getIntAVP((short) 0x54);
			status = in_packet.getAVPStatus();
		} catch(DLRFIDException e ) {
            throw new DLRFIDException(e.toString());
        }

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }

		// Unknown protocol codes decode to DLRFID_ISO18000_6b, the same as code 0, so a read-back
		// cannot tell a new reader protocol from ISO 18000-6B.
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
        short value;

		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
		short packet_id = out_packet.AddHeader();
        short len = 10;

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
			value = in_packet.getShortAVP((short) 0x6e);
			status = in_packet.getAVPStatus();
		} catch(DLRFIDException e ) {
            throw new DLRFIDException(e.toString());
        }

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }

		// Code 0 and every unknown code decode to READCYCLE_MODE; SetEventMode sends 0 for that
		// mode and for null.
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
		DLRFIDOutPacket out_packet= new DLRFIDOutPacket();
        // The timer setting goes as text in the form "Timer:<ms>", for example 500 gives
        // "Timer:500".
        String timerString = "Timer:" + ((Integer) milliSeconds).toString();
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
        // The trigger object is created only after the reader accepts the command, so a failed
        // call leaves no local object.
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
        // The I/O trigger text has the form "IOValue:<ms>:<io>", for example 200 and 3 give
        // "IOValue:200:3".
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
        // The parameter is the reserved type string, a colon, then the number, using whatever
        // GetType returns.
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

        // A failing GetName is taken to mean the trigger was already released, and is reported as
        // an invalid object before anything is sent.
        try {
            triggerName = trg.GetName();
        } catch (DLRFIDException e) {
			throw new DLRFIDException("@ Invalid Object");
        }
		short packet_id = out_packet.AddHeader();
        short len = 10;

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
        // The local object is released only once the reader confirms the removal; on any failure
        // it stays usable.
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

        // As with triggers, a channel whose name cannot be read is rejected before anything is
        // sent.
        try {
            channelName = chn.GetName();
        } catch (DLRFIDException e) {
			throw new DLRFIDException("@ Invalid Object");
        }
		short packet_id = out_packet.AddHeader();
        short len = 10;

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
        // The channel is released only after the reader confirms it was removed.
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

        len += out_packet.AddCommand((short)0x64);
	    // The power level is sent unchanged; any range check is left to the reader, which reports
	    // it through the status.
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

        // Start from 1 so any value not listed below, including null, is sent as code 1
        // (DSB_ASK_FM0_TX10RX40); each later line overrides only on an exact match, so the order
        // of the lines does not matter.
        bitrateID = 1;
        bitrateID = (bitrate == DLRFIDBitRate.DSB_ASK_FM0_TX40RX40) ? 2 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.DSB_ASK_FM0_TX40RX160) ? 3 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.DSB_ASK_FM0_TX160RX400) ? 4 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.DSB_ASK_M2_TX40RX160) ? 5 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M4_TX40RX250) ? 6 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M4_TX40RX300) ? 7 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M2_TX40RX250) ? 8 : bitrateID;
        // Code 9 is skipped on purpose to match the decode table in GetBitRate; adding a rate here
        // needs the matching case there or a read-back will return the default.
        bitrateID = (bitrate == DLRFIDBitRate.DSB_ASK_M4_TX40RX256) ? 10 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M4_TX40RX320) ? 11 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_FM0_TX40RX640) ? 12 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M4_TX80RX320) ? 13 : bitrateID;
        bitrateID = (bitrate == DLRFIDBitRate.PR_ASK_M4_TX40RX256) ? 14 : bitrateID;

        short packet_id = out_packet.AddHeader();
        short len = 10;

        len += out_packet.AddCommand((short) 0x72);
        // The bit-rate code goes as a short in AVP 0x51, the same AVP GetBitRate reads.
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

        // Default 0 means a null or unlisted protocol is sent as ISO 18000-6B; the codes must
        // match the switch in GetProtocol.
        protocolID = 0;
        protocolID = (protocol == DLRFIDProtocol.DLRFID_EPC_C1G1) ? 1 : protocolID;
        protocolID = (protocol == DLRFIDProtocol.DLRFID_ISO18000_6a) ? 2 : protocolID;
        protocolID = (protocol == DLRFIDProtocol.DLRFID_EPC_C1G2) ? 3 : protocolID;
        protocolID = (protocol == DLRFIDProtocol.DLRFID_MULTYPROTOCOL) ? 4 : protocolID;

		short packet_id = out_packet.AddHeader();
        short len = 10;

        len += out_packet.AddCommand((short) 0x74);
        // The protocol code is sent as an int in AVP 0x54, the same AVP GetProtocol reads.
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

        // Default 0 covers READCYCLE_MODE and null; GetEventMode decodes 0 back to READCYCLE_MODE.
        eventID = 0;
        eventID = (eventmode == DLRFIDEventMode.TIME_MODE) ? 1 : eventID;
        eventID = (eventmode == DLRFIDEventMode.NOEVENT_MODE) ? 2 : eventID;

		short packet_id = out_packet.AddHeader();
        short len = 10;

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

        len += out_packet.AddCommand((short)0x76);
        // The readpoint name is sent as given; an unknown name comes back as a non-OK status.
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
			value = in_packet.getIntAVP((short) 0x56);
			status = in_packet.getAVPStatus();
		} catch(DLRFIDException e ) {
            throw new DLRFIDException(e.toString());
        }

        if(!status.equals("Status_OK"))
        {
			throw new DLRFIDException(status);
        }

		// Codes above 2 or negative decode to STATUS_GOOD, so an unexpected reader value is
		// reported as good.
		switch(value) {
			case 0: return DLRFIDReadPointStatus.STATUS_GOOD;
			case 1: return DLRFIDReadPointStatus.STATUS_POOR;
			case 2: return DLRFIDReadPointStatus.STATUS_BAD;
			default: return DLRFIDReadPointStatus.STATUS_GOOD;
		}
    }
}
