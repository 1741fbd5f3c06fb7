/*
 * Holds how read EPCs are output, namely prefix and suffix strings, a key-event flag and a delay
 * between characters, and passes them through Parcels. The parcel layout is prefix, suffix, flag
 * byte, then delay, and readFromParcel must read in that order. The constructor and SetIneffective
 * both set empty strings, false and 0.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public class RfidOutputConfiguration implements Parcelable {
	/*
	 * szEPCPrefixCode (5 012 00E 0097) ~ (5 012 019 0097)
	 */
	public String szEPCPrefixCode; /* ASCII value */
	/*
	 * szEPCSuffixCode (5 012 01A 0097) ~ (5 012 039 0097)
	 */
	public String szEPCSuffixCode; /* ASCII value */
	/* KeyEventOutput (5 012 004 0097) */
	public boolean KeyEventOutput;
	
	/* InterCharDelay (5 012 003 0097) */
	public int InterCharDelay; /* 0 ~ 250 */

	public RfidOutputConfiguration() {
		szEPCPrefixCode = "";
		szEPCSuffixCode = "";
		KeyEventOutput = false;
		InterCharDelay = 0;
	}

	public static final Parcelable.Creator<RfidOutputConfiguration> CREATOR = new Parcelable.Creator<RfidOutputConfiguration>(){
        public RfidOutputConfiguration createFromParcel(Parcel source) {
            return new RfidOutputConfiguration(source);
        }
        public RfidOutputConfiguration[] newArray(int size) {
            return new RfidOutputConfiguration[size];
        }
    };

    public RfidOutputConfiguration(Parcel source){   
	   	readFromParcel(source);        
	}   
    
	/**
	 * Gives the same values as the no-arg constructor, so a reset instance and a new one are
	 * alike.
	 */
	public void SetIneffective() {
		szEPCPrefixCode = "";
		szEPCSuffixCode = "";
		KeyEventOutput = false;
		InterCharDelay = 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(szEPCPrefixCode);
		dest.writeString(szEPCSuffixCode);
		// The flag is written as one byte, 1 or 0, and readFromParcel treats any nonzero byte as
		// true.
		dest.writeByte((byte) (KeyEventOutput ? 1 : 0));		
		// The 0 to 250 range noted on the field is not checked here; whatever int is set is
		// written unchanged.
		dest.writeInt(InterCharDelay); 
	}

	public void readFromParcel(Parcel source){  
		
		szEPCPrefixCode = source.readString();  
		szEPCSuffixCode = source.readString();
		KeyEventOutput = source.readByte() != 0;
		InterCharDelay = source.readInt();
	}
}
