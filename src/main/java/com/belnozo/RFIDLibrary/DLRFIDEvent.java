package com.belnozo.RFIDLibrary;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * <p>
 * This class represents the data WLLDIdentity sends to an application that has
 * registered through the DLRFIDEventListener interface.
 * 
 * </p>
 */
public class DLRFIDEvent extends EventObject {

    /**
     * The DLRFIDNotify objects carried by this event
     */
    private ArrayList<DLRFIDNotify> data;

    /**
     * Moves all the elements of the given list into this event; the list is left empty.
     */
    public DLRFIDEvent(ArrayList<DLRFIDNotify> source) {
        // The superclass keeps the caller's list as the event source, which is empty once the loop
        // finishes.
        super(source);
        // The size is read once because each remove(0) shrinks the list; with an empty list
        // nothing is moved.
        int i, s = source.size();
        data = new ArrayList<DLRFIDNotify>();
        for (i = 0; i < s; i++) {
            data.add(source.remove(0));
        }
    }

    /**
     * This methods returns a copy of the list of DLRFIDNotify objects.
     *
     * @return
     * <p>
     * ArrayList of DLRFIDNotify
     * </p>
     */
   @Deprecated
    public ArrayList<DLRFIDNotify> Data() {
        // The copy is shallow; callers can reorder it but share the DLRFIDNotify objects.
        return (ArrayList<DLRFIDNotify>) data.clone();
    }
    
    public ArrayList<DLRFIDNotify> getData() {
        return (ArrayList<DLRFIDNotify>) data.clone();
    }

    private static final long serialVersionUID = 1234568L;
}
