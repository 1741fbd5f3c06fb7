package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Japanese band channels in use, one bit a channel, and whether listen-before-talk is on.
 */
public class JapanChannel implements Parcelable {
	public int ChannelMask;
	public boolean Lbt;

	public JapanChannel() {
	}

	public JapanChannel(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<JapanChannel> CREATOR = new Parcelable.Creator<JapanChannel>() {
		public JapanChannel createFromParcel(Parcel in) {
			return new JapanChannel(in);
		}

		public JapanChannel[] newArray(int size) {
			return new JapanChannel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeInt(ChannelMask);
		dest.writeByte((byte) (Lbt ? 1 : 0));
	}

	public void readFromParcel(Parcel source) {
		ChannelMask = source.readInt();
		Lbt = source.readByte() != 0;
	}
}
