package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Q settings of every session, S0 to S3 in order.
 */
public class AllQValue implements Parcelable {
	/**
	 * Index 0 holds S0 through index 3 for S3; null survives the parcel round trip as null.
	 */
	public QValue[] Values;

	public AllQValue() {
	}

	public AllQValue(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<AllQValue> CREATOR = new Parcelable.Creator<AllQValue>() {
		public AllQValue createFromParcel(Parcel in) {
			return new AllQValue(in);
		}

		public AllQValue[] newArray(int size) {
			return new AllQValue[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeTypedArray(Values, flags);
	}

	public void readFromParcel(Parcel source) {
		Values = source.createTypedArray(QValue.CREATOR);
	}
}
