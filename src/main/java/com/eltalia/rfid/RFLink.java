package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Link profiles; the code value is what gets parcelled and what getValue returns, not the ordinal.
 */
public enum RFLink implements Parcelable {
	/* 00h/0: Randomized DSB,ASK/FM0,40KHz/26.7KHz (Need 10ty or above for normal operation) */
	DSB_ASK_FM0_40KHz(0),
	/* 01h/1: PR-ASK/Miller4,250KHz/640KHz (Need 20ty or above for normal operation) */
	PR_ASK_Miller4_250KHz(1),
	/* 02h/2: PR-ASK/Miller4,300KHz/600KHz (Need 10ty or above for normal operation) */
	PR_ASK_Miller4_300KHz(0X2),
	/* 03h/3: Randomized DSB/ASK/FM0,400KHz/666.7KHz (Need 10ty or above for normal operation) */
	DSB_ASK_FM0_400KHz(0X3),
	/* 04h/4: PR-ASK/Miller2,250KHz/320KHz (Need 20ty or above for normal operation) */
	PR_ASK_Miller2_250KHz(0X4),
	/* 05h/5: PR-ASK/FM0,250KHz/640KHz (Need 10ty or above for normal operation) */
	PR_ASK_FM0_250KHz(0X5),
	/* 63h/99: Error */
	Err(99);
	
	public static final Parcelable.Creator<RFLink> CREATOR = new Parcelable.Creator<RFLink>(){
        public RFLink createFromParcel(Parcel source) {
            return RFLink.valueOf(source.readInt());
        }
        public RFLink[] newArray(int size) {
            return new RFLink[size];
        }
    };
	
	private final int value;

    private RFLink(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes 0..5 and 99 map one to one; Err uses 99, so it is not next to the others.
     */
    public static RFLink valueOf(int val) {
    	switch(val) {
    	case 0:
    		return RFLink.DSB_ASK_FM0_40KHz;
    	case 0X1:
    		return RFLink.PR_ASK_Miller4_250KHz;
    	case 0X2:
    		return RFLink.PR_ASK_Miller4_300KHz;
    	case 0X3:
    		return RFLink.DSB_ASK_FM0_400KHz;
    	case 0X4:
    		return RFLink.PR_ASK_Miller2_250KHz;
    	case 0X5:
    		return RFLink.PR_ASK_FM0_250KHz;
    	case 99:
    		return RFLink.Err;
    	// Unknown codes fall back to DSB_ASK_FM0_400KHz (3), not to the first constant or to Err.
    	// This differs from the other enums, which default to their zero or first entry.
    	default:
    		return RFLink.DSB_ASK_FM0_400KHz;
    	}
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(value);
	}
}
