/*
 * Names how much of the tag ID is hidden, with codes 0 to 2, and parcels each one as its code. On
 * read, valueOf(int) gives HideSome for 1, HideAll for 2, and HideNone for 0 or any unknown code.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public enum UntraceableTID implements Parcelable {
	/* 00h: no hide */
	HideNone(0),
	/* 01h: some of the tag id */
	HideSome(1),
	/* 02h: all of tag id */
	HideAll(0X2);
	
	public static final Parcelable.Creator<UntraceableTID> CREATOR = new Parcelable.Creator<UntraceableTID>(){
        public UntraceableTID createFromParcel(Parcel source) {
            return UntraceableTID.valueOf(source.readInt());
        }
        public UntraceableTID[] newArray(int size) {
            return new UntraceableTID[size];
        }
    };
	
	private final int value;

    private UntraceableTID(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static UntraceableTID valueOf(int val) {
    	switch(val) {
    	case 1: return UntraceableTID.HideSome;
    	case 2: return UntraceableTID.HideAll;
    	case 0:
    	default: return UntraceableTID.HideNone;
    	}

    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Value and ordinal are equal for all three constants, but the value is what valueOf
		// expects to read back.
		dest.writeInt(value);
	}
}
