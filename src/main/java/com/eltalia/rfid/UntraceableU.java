/*
 * A two-valued setting for the U flag, with codes 0 and 1, parcelled as its code. valueOf(int)
 * returns AssertU only for 1; 0 and every other int give DeassertU.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public enum UntraceableU implements Parcelable {
	/* 00h: deassert U */
	DeassertU(0),
	/* 01h: assert U */
	AssertU(1);
	
	public static final Parcelable.Creator<UntraceableU> CREATOR = new Parcelable.Creator<UntraceableU>(){
        public UntraceableU createFromParcel(Parcel source) {
            return UntraceableU.valueOf(source.readInt());
        }
        public UntraceableU[] newArray(int size) {
            return new UntraceableU[size];
        }
    };
	
	private final int value;

    private UntraceableU(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static UntraceableU valueOf(int val) {
    	switch(val) {
    	case 1: return UntraceableU.AssertU;
    	case 0:
    	default: return UntraceableU.DeassertU;
    	}

    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the code, and CREATOR feeds it to valueOf(int), so an unexpected int read back
		// becomes DeassertU.
		dest.writeInt(value);
	}
}
