/*
 * A two-valued view/hide setting with codes 0 and 1, parcelled as its code. On read, valueOf(int)
 * returns Hide only for 1, and View for 0 or any other int, so an unexpected code yields View
 * rather than an exception.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public enum UntraceableUser implements Parcelable {
	/* 00h: view */
	View(0),
	/* 01h: hide */
	Hide(1);
	
	public static final Parcelable.Creator<UntraceableUser> CREATOR = new Parcelable.Creator<UntraceableUser>(){
        public UntraceableUser createFromParcel(Parcel source) {
            return UntraceableUser.valueOf(source.readInt());
        }
        public UntraceableUser[] newArray(int size) {
            return new UntraceableUser[size];
        }
    };
	
	private final int value;

    private UntraceableUser(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * For example, valueOf(1) gives Hide, while valueOf(2) or valueOf(-1) gives View.
     */
    public static UntraceableUser valueOf(int val) {
    	switch(val) {
    	case 1: return UntraceableUser.Hide;
    	case 0:
    	default: return UntraceableUser.View;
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
