package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The reader's battery: voltage in millivolts, charge in percent, and whether it is charging.
 */
public class DeviceVoltageInfo implements Parcelable {
	public int VoltageMv;
	public int Percent;
	public boolean Charging;

	public DeviceVoltageInfo() {
	}

	public DeviceVoltageInfo(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<DeviceVoltageInfo> CREATOR = new Parcelable.Creator<DeviceVoltageInfo>() {
		public DeviceVoltageInfo createFromParcel(Parcel in) {
			return new DeviceVoltageInfo(in);
		}

		public DeviceVoltageInfo[] newArray(int size) {
			return new DeviceVoltageInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeInt(VoltageMv);
		dest.writeInt(Percent);
		dest.writeByte((byte) (Charging ? 1 : 0));
	}

	public void readFromParcel(Parcel source) {
		VoltageMv = source.readInt();
		Percent = source.readInt();
		Charging = source.readByte() != 0;
	}
}
