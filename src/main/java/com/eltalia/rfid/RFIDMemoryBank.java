/*
 * Names the tag memory banks by numeric codes 0 to 4 and lets each cross Parcels as an int.
 * valueOf(int) maps a code back to its constant, and any unknown code becomes Reserved.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public enum RFIDMemoryBank implements Parcelable {
	/* 00: Reserved */
	Reserved(0),
	/* 01: EPC */
	EPC(1),
	/* 10: TID */
	TID(0X2),
	/* 11: User Mem */
	User(0X3),
	Err(0X4);
	
	public static final Parcelable.Creator<RFIDMemoryBank> CREATOR = new Parcelable.Creator<RFIDMemoryBank>(){
        public RFIDMemoryBank createFromParcel(Parcel source) {
            return RFIDMemoryBank.valueOf(source.readInt());
        }
        public RFIDMemoryBank[] newArray(int size) {
            return new RFIDMemoryBank[size];
        }
    };
	
	private final int value;

    private RFIDMemoryBank(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * For example, valueOf(2) gives TID, while valueOf(7) or valueOf(-1) falls through to
     * Reserved.
     */
    public static RFIDMemoryBank valueOf(int val) {
    	switch(val) {
    	case 1: return RFIDMemoryBank.EPC;
    	case 2: return RFIDMemoryBank.TID;
    	case 3: return RFIDMemoryBank.User;
    	case 4: return RFIDMemoryBank.Err;
    	case 0:
    	default: return RFIDMemoryBank.Reserved;
    	}

    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the ordinal, not value. The two are equal for every constant, Reserved 0 through
		// Err 4, so CREATOR's valueOf restores the same bank. Reordering or inserting constants
		// would break that match.
		dest.writeInt(this.ordinal());
	}
}
