/*
 * Maps the IncRepLen flag to its codes 0 and 1. The flag is parcelled as that int, and CREATOR
 * turns it back into a constant through valueOf.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gen2 Authenticate IncRepLen: the reply omits its length (0) or includes it (1).
 */
public enum AuthenticateIncRepLen implements Parcelable {

	Omit(0),
	Include(1);

	public static final Parcelable.Creator<AuthenticateIncRepLen> CREATOR = new Parcelable.Creator<AuthenticateIncRepLen>(){
        public AuthenticateIncRepLen createFromParcel(Parcel source) {
            // Goes through valueOf, so an unknown code in the parcel comes back as Omit rather
            // than failing.
            return AuthenticateIncRepLen.valueOf(source.readInt());
        }
        public AuthenticateIncRepLen[] newArray(int size) {
            return new AuthenticateIncRepLen[size];
        }
    };

	/**
	 * The code written to parcels and returned by getValue.
	 */
	private final int value;

    private AuthenticateIncRepLen(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Unknown codes give Omit. */
    public static AuthenticateIncRepLen valueOf(int val) {
    	for (AuthenticateIncRepLen v : values()) {
    		// A linear scan of both constants. For example, 1 gives Include, while 7 falls through
    		// to the Omit default.
    		if (v.value == val) return v;
    	}
    	return AuthenticateIncRepLen.Omit;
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
