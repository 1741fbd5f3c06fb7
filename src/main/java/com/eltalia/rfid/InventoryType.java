package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which memory an inventory round reports: the EPC alone, or with the TID or the user memory.
 */
public enum InventoryType implements Parcelable {

	EPC(0),
	EPC_TID(1),
	EPC_User(2);

	public static final Parcelable.Creator<InventoryType> CREATOR = new Parcelable.Creator<InventoryType>(){
        public InventoryType createFromParcel(Parcel source) {
            return InventoryType.valueOf(source.readInt());
        }
        public InventoryType[] newArray(int size) {
            return new InventoryType[size];
        }
    };

	private final int value;

    private InventoryType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** Unknown codes give EPC. */
    public static InventoryType valueOf(int val) {
    	for (InventoryType v : values()) {
    		if (v.value == val) return v;
    	}
    	return InventoryType.EPC;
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
