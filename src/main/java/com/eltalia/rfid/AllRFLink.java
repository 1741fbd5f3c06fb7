package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The link profile of every antenna, in antenna order.
 */
public class AllRFLink implements Parcelable {
	/**
	 * Index matches the antenna order; null survives the parcel round trip as null.
	 */
	public RFLink[] Links;

	public AllRFLink() {
	}

	public AllRFLink(Parcel source) {
		readFromParcel(source);
	}

	public static final Parcelable.Creator<AllRFLink> CREATOR = new Parcelable.Creator<AllRFLink>() {
		public AllRFLink createFromParcel(Parcel in) {
			return new AllRFLink(in);
		}

		public AllRFLink[] newArray(int size) {
			return new AllRFLink[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the order readFromParcel reads.
		dest.writeTypedArray(Links, flags);
	}

	public void readFromParcel(Parcel source) {
		Links = source.createTypedArray(RFLink.CREATOR);
	}
}
