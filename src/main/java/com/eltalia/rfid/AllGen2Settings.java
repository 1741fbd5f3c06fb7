/*
 * Carries one Gen2Settings for each antenna across a Parcel as a typed array, which the parcel
 * constructor and CREATOR rebuild through readFromParcel.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Gen2 settings of every antenna, in antenna order.
 */
public class AllGen2Settings implements Parcelable {
	/**
	 * May be null, which is written as a null array and read back as null.
	 */
	public Gen2Settings[] Settings;

	public AllGen2Settings() {
	}

	public AllGen2Settings(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<AllGen2Settings> CREATOR = new Parcelable.Creator<AllGen2Settings>() {
		public AllGen2Settings createFromParcel(Parcel in) {
			return new AllGen2Settings(in);
		}

		public AllGen2Settings[] newArray(int size) {
			return new AllGen2Settings[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeTypedArray(Settings, flags);
	}

	public void readFromParcel(Parcel source) {
		// Replaces the whole array with new elements built by Gen2Settings.CREATOR.
		Settings = source.createTypedArray(Gen2Settings.CREATOR);
	}
}
