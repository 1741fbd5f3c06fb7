/*
 * Names scan modes by the non-contiguous codes 0, 3, 6, 7 and 9 and parcels each one as its code.
 * valueOf(int) returns Err only for 0, and any code not listed, such as 1 or 8, falls through to
 * Continuous.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public enum ScanMode implements Parcelable {
	/* 00h: Error */
	Err(0),
	/* 03h: Alternate Mode */
	Alternate(0X3),
	/* 06h: Single Shot Mode */
	Single(0X6),
	/* 07h: Test Mode */
	Test(0X7),
	/* 09h: Continuous Mode */
	Continuous(0X9);
	
	public static final Parcelable.Creator<ScanMode> CREATOR = new Parcelable.Creator<ScanMode>(){
        public ScanMode createFromParcel(Parcel source) {
            return ScanMode.valueOf(source.readInt());
        }
        public ScanMode[] newArray(int size) {
            return new ScanMode[size];
        }
    };
	
	private final int value;
	
    private ScanMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Case 9 shares the default branch, so Continuous is both the match for 9 and the fallback for
     * every unlisted code.
     */
    public static ScanMode valueOf(int val) {
    	switch(val) {
    	case 3: return ScanMode.Alternate;
    	case 6: return ScanMode.Single;   	
    	case 7: return ScanMode.Test;   	
    	case 0:
    		return ScanMode.Err;
    	case 9:
    	default:
    		return ScanMode.Continuous;
    	}
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Value and ordinal differ here: Single is ordinal 2 but code 6. The parcel carries the
		// code, which valueOf expects.
		dest.writeInt(value);
	}
}
