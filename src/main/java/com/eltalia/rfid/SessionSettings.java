/*
 * Names the four sessions S0 to S3 by codes 0 to 3 and passes them through Parcels as that code.
 * valueOf(int) turns a code back into a constant and sends anything outside 1 to 3 to S0, so an
 * unexpected parcel value yields S0 rather than an exception.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public enum SessionSettings implements Parcelable {
	/* 00h: S0 */
	S0(0),
	/* 01h: S1 */
	S1(1),
	/* 02h: S2 */
	S2(0X2),
	/* 03h: S3 */
	S3(0X3);
	
	public static final Parcelable.Creator<SessionSettings> CREATOR = new Parcelable.Creator<SessionSettings>(){
        public SessionSettings createFromParcel(Parcel source) {
            return SessionSettings.valueOf(source.readInt());
        }
        public SessionSettings[] newArray(int size) {
            return new SessionSettings[size];
        }
    };
	
	private final int value;

    private SessionSettings(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * For example, 2 gives S2, while 4 or -1 gives S0.
     */
    public static SessionSettings valueOf(int val) {
    	switch(val) {
    	case 1: return SessionSettings.S1;
    	case 2: return SessionSettings.S2;
    	case 3: return SessionSettings.S3;
    	case 0:
    	default: return SessionSettings.S0;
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
