/*
 * Names work modes by codes 0 to 7, plus 0x63 for Err, and parcels each one as its code.
 * valueOf(int) maps 1 to 7 and 0x63 to their constants; 0 and any other code, such as 8 or 98,
 * come back as ComprehensiveMode.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public enum WorkMode implements Parcelable {
	
	ComprehensiveMode(0),
	MultiTagMode(0X1),
	SingleTagMode(0X2),
	UserDefine1(0X3),
	UserDefine2(0X4),
	UserDefine3(5),
	UserDefine4(6),
	UserDefine5(7),
	Err(0X63);
	
	public static final Parcelable.Creator<WorkMode> CREATOR = new Parcelable.Creator<WorkMode>(){
        public WorkMode createFromParcel(Parcel source) {
            return WorkMode.valueOf(source.readInt());
        }
        public WorkMode[] newArray(int size) {
            return new WorkMode[size];
        }
    };
	
	private final int value;

    private WorkMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static WorkMode valueOf(int val) {
    	switch(val) {
    	case 0x1:	return WorkMode.MultiTagMode;
		case 0x2:	return WorkMode.SingleTagMode;
		case 0x3:	return WorkMode.UserDefine1;
		case 0x4:	return WorkMode.UserDefine2;
		case 0x5:	return WorkMode.UserDefine3;
		case 0x6:	return WorkMode.UserDefine4;
		case 0x7:	return WorkMode.UserDefine5;
		// 0x63 is 99 decimal, so Err carries code 99 while its ordinal is 8. Parcels hold 99.
		case 0x63:	return WorkMode.Err;
		case 0x0:
    	default:
    		return WorkMode.ComprehensiveMode;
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
