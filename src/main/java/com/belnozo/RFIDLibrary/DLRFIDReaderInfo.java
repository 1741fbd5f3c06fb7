package com.belnozo.RFIDLibrary;

/**
 *   This class allows storing the information describing a reader
 */
public class DLRFIDReaderInfo
{

    /**
     * Both fields are set only through the constructor and have no setters.
     */
    private String Model;
    private String SerialNumber;

    /**
     * This is the class constructor
     *
     * @param  Model Reader model
     * @param  SerialNumber Serial number of the RFID Reader.
     */
    protected DLRFIDReaderInfo(String Model, String SerialNumber)
    {
        // Values are stored unchanged; null is not rejected and is returned by the getters.
        this.Model = Model;
        this.SerialNumber = SerialNumber;
    }

    /**
     * Gets a String describing the Reader Model.
     *
     * @return Model as a String
     */
    public String GetModel()
    {
        return this.Model;
    }

    /**
     * Gets the Serial Number related to an RFID reader.
     *
     * @return Serial Number as a String
     */
    public String GetSerialNumber()
    {
        return this.SerialNumber;
    }
}
