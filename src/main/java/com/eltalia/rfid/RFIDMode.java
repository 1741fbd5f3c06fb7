/*
 * Lists the reader's modes with numeric codes 0 to 4 and parcels each one as its code.
 * writeToParcel sends the value, and CREATOR reads it back through valueOf(int), which returns
 * Inventory for 0 and for any code it does not know.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public enum RFIDMode implements Parcelable {

	/* 00: Inventory */
	Inventory(0),
	/* 01: Read Tag */
	ReadTag(1),
	/* 10: Write Tag */
	WriteTag(0X2),
	Inventory_EPC_TID(0X3),
	/* 4: Error Mode*/
	Err(0X4);
	
	public static final Parcelable.Creator<RFIDMode> CREATOR = new Parcelable.Creator<RFIDMode>(){
        public RFIDMode createFromParcel(Parcel source) {
            return RFIDMode.valueOf(source.readInt());
        }
        public RFIDMode[] newArray(int size) {
            return new RFIDMode[size];
        }
    };
	
	private final int value;

    private RFIDMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the enum's built-in valueOf(String). For example, valueOf(3) gives
     * Inventory_EPC_TID and valueOf(9) gives Inventory.
     */
    public static RFIDMode valueOf(int val) {
    	switch(val) {
    	case 1: return RFIDMode.ReadTag;
    	case 2: return RFIDMode.WriteTag;
    	case 3: return RFIDMode.Inventory_EPC_TID;
    	case 4: return RFIDMode.Err;
    	case 0:
    	default: return RFIDMode.Inventory;
    	}

    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(value);
	}
}
