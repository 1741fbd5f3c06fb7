package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The RFID module's temperature in degrees Celsius.
 */
public class ModuleTemperature implements Parcelable {
	public int Celsius;

	public ModuleTemperature() {
	}

	public ModuleTemperature(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<ModuleTemperature> CREATOR = new Parcelable.Creator<ModuleTemperature>() {
		public ModuleTemperature createFromParcel(Parcel in) {
			return new ModuleTemperature(in);
		}

		public ModuleTemperature[] newArray(int size) {
			return new ModuleTemperature[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeInt(Celsius);
	}

	public void readFromParcel(Parcel source) {
		Celsius = source.readInt();
	}
}
