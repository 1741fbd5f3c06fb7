package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reader's power mode.
 */
public enum PowerMode implements Parcelable {

	Normal(0),
	PowerSaving(1);

	public static final Parcelable.Creator<PowerMode> CREATOR = new Parcelable.Creator<PowerMode>(){
        public PowerMode createFromParcel(Parcel source) {
            return PowerMode.valueOf(source.readInt());
        }
        public PowerMode[] newArray(int size) {
            return new PowerMode[size];
        }
    };

	private final int value;

    private PowerMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Unknown codes give Normal. */
    public static PowerMode valueOf(int val) {
    	for (PowerMode v : values()) {
    		if (v.value == val) return v;
    	}
    	return PowerMode.Normal;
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
