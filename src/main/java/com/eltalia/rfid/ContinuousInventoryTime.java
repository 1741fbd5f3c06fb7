/*
 * Holds the on and off times of a continuous inventory as two ints, which are parcelled in the
 * order OnMs then OffMs and read back in that same order.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Continuous inventory duty cycle: milliseconds on, then milliseconds off.
 */
public class ContinuousInventoryTime implements Parcelable {
	public int OnMs;
	public int OffMs;

	public ContinuousInventoryTime() {
	}

	public ContinuousInventoryTime(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<ContinuousInventoryTime> CREATOR = new Parcelable.Creator<ContinuousInventoryTime>() {
		public ContinuousInventoryTime createFromParcel(Parcel in) {
			return new ContinuousInventoryTime(in);
		}

		public ContinuousInventoryTime[] newArray(int size) {
			return new ContinuousInventoryTime[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeInt(OnMs);
		// Swapping these two writes without also swapping the reads would exchange the on and off
		// times.
		dest.writeInt(OffMs);
	}

	public void readFromParcel(Parcel source) {
		OnMs = source.readInt();
		// Reading in any other order would give OnMs the off time.
		OffMs = source.readInt();
	}
}
