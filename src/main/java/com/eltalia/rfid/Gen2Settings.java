/*
 * Holds one set of Gen2 inventory settings. The session, select flag and Q are nested Parcelables,
 * and the target is a single byte, all parcelled in a fixed order. AllGen2Settings builds its
 * array through this class's CREATOR.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Gen2 inventory settings: session, select flag, target (false A, true B) and Q.
 */
public class Gen2Settings implements Parcelable {
	public SessionSettings Session;
	public SLFlagSettings SLFlag;
	public boolean TargetB;
	/**
	 * Nested Parcelable like Session and SLFlag, written with its class name by writeParcelable.
	 */
	public QValue Q;

	public Gen2Settings() {
	}

	public Gen2Settings(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<Gen2Settings> CREATOR = new Parcelable.Creator<Gen2Settings>() {
		public Gen2Settings createFromParcel(Parcel in) {
			return new Gen2Settings(in);
		}

		public Gen2Settings[] newArray(int size) {
			return new Gen2Settings[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeParcelable(Session, flags);
		dest.writeParcelable(SLFlag, flags);
		// Written as 1 for B and 0 for A. On reading, any byte that is not 0 gives true.
		dest.writeByte((byte) (TargetB ? 1 : 0));
		dest.writeParcelable(Q, flags);
	}

	public void readFromParcel(Parcel source) {
		// The class loader lets readParcelable find the creator of the nested type. A field
		// written as null comes back null.
		Session = source.readParcelable(SessionSettings.class.getClassLoader());
		SLFlag = source.readParcelable(SLFlagSettings.class.getClassLoader());
		TargetB = source.readByte() != 0;
		Q = source.readParcelable(QValue.class.getClassLoader());
	}
}
