package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How the reader signals a read: beep, vibration and LED.
 */
public class NotificationParams implements Parcelable {
	public boolean Beep;
	public boolean Vibrate;
	public boolean Led;

	public NotificationParams() {
	}

	public NotificationParams(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<NotificationParams> CREATOR = new Parcelable.Creator<NotificationParams>() {
		public NotificationParams createFromParcel(Parcel in) {
			return new NotificationParams(in);
		}

		public NotificationParams[] newArray(int size) {
			return new NotificationParams[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeByte((byte) (Beep ? 1 : 0));
		dest.writeByte((byte) (Vibrate ? 1 : 0));
		dest.writeByte((byte) (Led ? 1 : 0));
	}

	public void readFromParcel(Parcel source) {
		Beep = source.readByte() != 0;
		Vibrate = source.readByte() != 0;
		Led = source.readByte() != 0;
	}
}
