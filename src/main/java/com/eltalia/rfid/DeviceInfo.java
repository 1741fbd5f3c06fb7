/*
 * Holds the reader's model, serial number, firmware version and hardware version as strings. They
 * are parcelled in that fixed order and rebuilt through the parcel constructor or CREATOR.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the reader says about itself.
 */
public class DeviceInfo implements Parcelable {
	public String Model;
	public String SerialNumber;
	public String FirmwareVersion;
	public String HardwareVersion;

	public DeviceInfo() {
	}

	public DeviceInfo(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
		public DeviceInfo createFromParcel(Parcel in) {
			return new DeviceInfo(in);
		}

		public DeviceInfo[] newArray(int size) {
			return new DeviceInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeString(Model);
		// A null string is written as null and read back as null, so fields that are not set
		// survive the parcel.
		dest.writeString(SerialNumber);
		dest.writeString(FirmwareVersion);
		dest.writeString(HardwareVersion);
	}

	public void readFromParcel(Parcel source) {
		// Each read takes the next string, so this order must match the writes exactly.
		Model = source.readString();
		SerialNumber = source.readString();
		FirmwareVersion = source.readString();
		HardwareVersion = source.readString();
	}
}
