package com.belnozo.RFIDLibrary;

import java.util.ArrayList;

/**
 * This exception may raise as a result of the RFID Library commands
 * requiring an interaction with the RFID reader and/or the DLRFIDReader class.
 * The error text is the part of the message after the first "@".
 */
public final class DLRFIDException extends Exception
{

    /**
     * Stays null when the no-argument constructor is used, and getError then yields "RFID Error:
     * null".
     */
    private String Error;
    private ArrayList<DLRFIDTag> Tags;

    public DLRFIDException()
    {
    };

    public DLRFIDException(String info)
    {
        super(info);
        // With no "@", indexOf gives -1 and the whole text is kept; "E12@Timeout" keeps "Timeout".
        this.Error = info.substring(info.indexOf("@") + 1);
        this.Tags = null;
    }

    /**
     * Moves all the tags of the given collection into this exception; the collection is left empty.
     */
    public DLRFIDException(String info, ArrayList TagCollection)
    {
        super(info);
        this.Error = info.substring(info.indexOf("@") + 1);
        this.Tags = new ArrayList<DLRFIDTag>();
        int i, s = TagCollection.size();
        for (i = 0; i < s; i++)
        {
            // Every element must be a DLRFIDTag or the cast throws; the size is taken once because
            // remove(0) shrinks the collection.
            this.Tags.add((DLRFIDTag) TagCollection.remove(0));
        }
    }

    public String getError()
    {
        return ("RFID Error: " + this.Error);
    }

    /**
     * Null unless the collection constructor was used; the list itself is returned, not a copy.
     */
    protected ArrayList<DLRFIDTag> getTags()
    {
        return this.Tags;
    }
    private static final long serialVersionUID = 1234567L;
}
