/*
 * Names three range settings by codes 0 to 2 and parcels each one as its code. CREATOR reads the
 * int back through valueOf(int), which gives ToggleTemporarily for 1, Reduced for 2, and Normal
 * for 0 or any other code.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public enum UntraceableRange implements Parcelable {
	/* 00h: Normal */
	Normal(0),
	/* 01h: Temporarily toggle */
	ToggleTemporarily(1),
	/* 02h: Reduced */
	Reduced(0X2);
	
	public static final Parcelable.Creator<UntraceableRange> CREATOR = new Parcelable.Creator<UntraceableRange>(){
        public UntraceableRange createFromParcel(Parcel source) {
            return UntraceableRange.valueOf(source.readInt());
        }
        public UntraceableRange[] newArray(int size) {
            return new UntraceableRange[size];
        }
    };
	
	private final int value;

    private UntraceableRange(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String); an int argument gets this lookup instead. For
     * example, valueOf(3) returns Normal.
     */
    public static UntraceableRange valueOf(int val) {
    	switch(val) {
    	case 1: return UntraceableRange.ToggleTemporarily;
    	case 2: return UntraceableRange.Reduced;
    	case 0:
    	default: return UntraceableRange.Normal;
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
