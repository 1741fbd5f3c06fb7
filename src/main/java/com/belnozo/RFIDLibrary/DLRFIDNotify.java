/*
 * Holds the data of one tag read, as carried in a DLRFIDEvent: the tag ID, source name, length,
 * protocol and event status. Depending on which constructor built it, it may also hold a
 * timestamp, RSSI, read point, TID, XPC and PC. The constructors are protected, so instances come
 * from code inside the package. Every constructor copies the ID array, while the TID, XPC and PC
 * arrays are kept exactly as passed. The getters return the fields directly.
 */
package com.belnozo.RFIDLibrary;

import java.util.Date;

/**
 * <p>
 * This class represents a single tag notification carried by a DLRFIDEvent.
 * </p>
 */
public class DLRFIDNotify {

    private byte[] tagID;
    /**
     * The default stays only when the constructor takes no Antenna parameter. getAntenna and
     * getReadPoint both read this field.
     */
    private String Antenna = "Not Available";
    private String Source;
    /**
     * Taken as given by the caller and not computed from ID.length.
     */
    private short TagLength;
    private Date TimeStamp;
    private short Rssi = 0;
    private DLRFIDTagEventType Status;
    private DLRFIDProtocol Type;
    private byte[] TID;
    private byte[] XPC;
    private byte[] PC;
    
    
    protected DLRFIDNotify(byte[] ID, String Source, short TagLength, DLRFIDProtocol Protocol, DLRFIDTagEventType Status) {
        // Copying the array means later changes to the caller's buffer do not alter this
        // notification. A null ID throws NullPointerException here.
        this.tagID = new byte[ID.length];
        System.arraycopy(ID, 0, this.tagID, 0, ID.length);
        this.Source = Source;
        this.TagLength = TagLength;
        this.Status = Status;
        this.Type = Protocol;
    }

    protected DLRFIDNotify(byte[] ID, String Source, short TagLength, DLRFIDProtocol Protocol, DLRFIDTagEventType Status, Date TimeStamp) {
        this.tagID = new byte[ID.length];
        System.arraycopy(ID, 0, this.tagID, 0, ID.length);
        this.Source = Source;
        this.TagLength = TagLength;
        this.Status = Status;
        this.Type = Protocol;
        this.TimeStamp = TimeStamp;
    }

    /**
     * Antenna is assigned even when null is passed, and a null replaces the "Not Available"
     * default.
     */
    protected DLRFIDNotify(byte[] ID, String Source, short TagLength, DLRFIDProtocol Protocol, DLRFIDTagEventType Status, Date TimeStamp, short rssi, String Antenna) {
        this.tagID = new byte[ID.length];
        System.arraycopy(ID, 0, this.tagID, 0, ID.length);
        this.Source = Source;
        this.TagLength = TagLength;
        this.Status = Status;
        this.Type = Protocol;
        this.TimeStamp = TimeStamp;
        this.Antenna = Antenna;
        this.Rssi = rssi;
    }

    protected DLRFIDNotify(byte[] ID, String Source, short TagLength, DLRFIDProtocol Protocol, DLRFIDTagEventType Status, Date TimeStamp, short rssi, byte[] TID, String Antenna) {
        this.tagID = new byte[ID.length];
        System.arraycopy(ID, 0, this.tagID, 0, ID.length);
        this.Source = Source;
        this.TagLength = TagLength;
        this.Status = Status;
        this.Type = Protocol;
        this.TimeStamp = TimeStamp;
        this.Antenna = Antenna;
        this.Rssi = rssi;
        this.TID = TID;
    }

    protected DLRFIDNotify(byte[] ID, String Source, short TagLength, DLRFIDProtocol Protocol, DLRFIDTagEventType Status, Date TimeStamp, short rssi, byte[] TID,byte[] XPC, String Antenna) {
        this.tagID = new byte[ID.length];
        System.arraycopy(ID, 0, this.tagID, 0, ID.length);
        this.Source = Source;
        this.TagLength = TagLength;
        this.Status = Status;
        this.Type = Protocol;
        this.TimeStamp = TimeStamp;
        this.Antenna = Antenna;
        this.Rssi = rssi;
        this.TID = TID;
        this.XPC = XPC;
    }
    
    protected DLRFIDNotify(byte[] ID, String Source, short TagLength, DLRFIDProtocol Protocol, DLRFIDTagEventType Status, Date TimeStamp, short rssi, byte[] TID,byte[] XPC,byte[] PC , String Antenna) {
        this.tagID = new byte[ID.length];
        System.arraycopy(ID, 0, this.tagID, 0, ID.length);
        this.Source = Source;
        this.TagLength = TagLength;
        this.Status = Status;
        this.Type = Protocol;
        this.TimeStamp = TimeStamp;
        this.Antenna = Antenna;
        this.Rssi = rssi;
        this.TID = TID;
        this.XPC = XPC;
        this.PC = PC;
    }

    
    /**
     * This constructor takes no protocol, timestamp or RSSI. getTagType and getDate then return
     * null, getRSSI returns 0, and TID, XPC and PC stay null.
     */
    protected DLRFIDNotify(byte[] ID, String Source, short TagLength, DLRFIDTagEventType Status) {
        this.tagID = new byte[ID.length];
        System.arraycopy(ID, 0, this.tagID, 0, ID.length);
        this.Source = Source;
        this.TagLength = TagLength;
        this.Status = Status;
    }

    /**
     * Returns the internal copy itself, so a caller who changes it also changes what every later
     * call returns.
     */
    public byte[] getTagID() {
        return tagID;
    }

    public String getTagSource() {
        return Source;
    }

    public short getTagLength() {
        return TagLength;
    }

    public DLRFIDProtocol getTagType() {
        return Type;
    }

    @Deprecated
    public DLRFIDTagEventType getStatus() {
        return Status;
    }
    
    @Deprecated
    public String getAntenna() {
        return Antenna;
    }
    
    /**
     * Reads the same field as the deprecated getAntenna.
     */
    public String getReadPoint() {
        return Antenna;
    }
   
    public Date getDate() {
        return TimeStamp;
    }
    
    public short getRSSI() {
        return Rssi;
    }
    
    /**
     * Null unless a constructor with a TID parameter was used. The array is the one that was
     * passed in, not a copy.
     */
    public byte[] getTID() {
        return TID;
    }
    
    public byte[] getXPC() {
        return XPC;
    }
    
    public byte[] GetPC() {
        return PC;
    }
}
