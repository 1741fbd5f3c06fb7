/*
 * Maps the SenRep flag to its codes 0 and 1. The flag is parcelled as that int, and CREATOR turns
 * it back into a constant through valueOf.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gen2 Authenticate SenRep: the tag stores its reply (0) or sends it (1).
 */
public enum AuthenticateSenRep implements Parcelable {

	Store(0),
	Send(1);

	public static final Parcelable.Creator<AuthenticateSenRep> CREATOR = new Parcelable.Creator<AuthenticateSenRep>(){
        public AuthenticateSenRep createFromParcel(Parcel source) {
            // Goes through valueOf, so an unknown code in the parcel comes back as Store rather
            // than failing.
            return AuthenticateSenRep.valueOf(source.readInt());
        }
        public AuthenticateSenRep[] newArray(int size) {
            return new AuthenticateSenRep[size];
        }
    };

	/**
	 * The code written to parcels and returned by getValue.
	 */
	private final int value;

    private AuthenticateSenRep(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Unknown codes give Store. */
    public static AuthenticateSenRep valueOf(int val) {
    	for (AuthenticateSenRep v : values()) {
    		// A linear scan of both constants. For example, 1 gives Send, while 5 falls through to
    		// the Store default.
    		if (v.value == val) return v;
    	}
    	return AuthenticateSenRep.Store;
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
