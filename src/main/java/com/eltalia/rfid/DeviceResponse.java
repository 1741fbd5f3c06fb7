package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of a tag operation: its status (0 success) and the bytes the tag answered.
 */
public class DeviceResponse implements Parcelable {
	public int Status;
	public byte[] Data;

	public DeviceResponse() {
	}

	public DeviceResponse(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<DeviceResponse> CREATOR = new Parcelable.Creator<DeviceResponse>() {
		public DeviceResponse createFromParcel(Parcel in) {
			return new DeviceResponse(in);
		}

		public DeviceResponse[] newArray(int size) {
			return new DeviceResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeInt(Status);
		dest.writeByteArray(Data);
	}

	public void readFromParcel(Parcel source) {
		Status = source.readInt();
		Data = source.createByteArray();
	}
}
