/*
 * Names the three SL flag choices by codes 1 to 3 and parcels each one as its code. CREATOR
 * rebuilds it through valueOf(int), which maps 2 and 3 to Deasserted and Asserted and every other
 * code, including 0, to All.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public enum SLFlagSettings implements Parcelable {
	/* 01h: All */
	All(1),
	/* 02h: Deasserted */
	Deasserted(0X2),
	/* 03h: Asserted */
	Asserted(0X3);
	
	public static final Parcelable.Creator<SLFlagSettings> CREATOR = new Parcelable.Creator<SLFlagSettings>(){
        public SLFlagSettings createFromParcel(Parcel source) {
            return SLFlagSettings.valueOf(source.readInt());
        }
        public SLFlagSettings[] newArray(int size) {
            return new SLFlagSettings[size];
        }
    };
	
	private final int value;

    private SLFlagSettings(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SLFlagSettings valueOf(int val) {
    	switch(val) {
    	case 2: return SLFlagSettings.Deasserted;
    	case 3: return SLFlagSettings.Asserted;
    	case 1:
    	default: return SLFlagSettings.All;
    	}

    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes value rather than the ordinal, and here the two differ: All is ordinal 0 but code
		// 1. Only valueOf reverses this write.
		dest.writeInt(value);
	}
}
