package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Gen2 memory a lock, unlock or permanent lock acts on.
 */
public enum LockTarget implements Parcelable {

	KillPassword(0),
	AccessPassword(1),
	EPC(2),
	TID(3),
	User(4);

	public static final Parcelable.Creator<LockTarget> CREATOR = new Parcelable.Creator<LockTarget>(){
        public LockTarget createFromParcel(Parcel source) {
            return LockTarget.valueOf(source.readInt());
        }
        public LockTarget[] newArray(int size) {
            return new LockTarget[size];
        }
    };

	private final int value;

    private LockTarget(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Unknown codes give EPC. */
    public static LockTarget valueOf(int val) {
    	for (LockTarget v : values()) {
    		if (v.value == val) return v;
    	}
    	return LockTarget.EPC;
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
