package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How EPCs are reported: Scheme 0 raw hex, 1 SGTIN-96, 2 SSCC-96, 3 GIAI-96; ShowHeader keeps the EPC header.
 */
public class EPCEncodingScheme implements Parcelable {
	public int Scheme;
	public boolean ShowHeader;

	public EPCEncodingScheme() {
	}

	public EPCEncodingScheme(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<EPCEncodingScheme> CREATOR = new Parcelable.Creator<EPCEncodingScheme>() {
		public EPCEncodingScheme createFromParcel(Parcel in) {
			return new EPCEncodingScheme(in);
		}

		public EPCEncodingScheme[] newArray(int size) {
			return new EPCEncodingScheme[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeInt(Scheme);
		dest.writeByte((byte) (ShowHeader ? 1 : 0));
	}

	public void readFromParcel(Parcel source) {
		Scheme = source.readInt();
		ShowHeader = source.readByte() != 0;
	}
}
