/*
 * Holds the settings of one EPC select filter: an enable flag, a start bit and a pattern length
 * each split into a high and a low byte, a scheme byte, and a pattern stored as two strings. The
 * fields travel through Parcels in a fixed order, six bytes and then two strings, and
 * writeToParcel and readFromParcel must stay in step. The no-arg constructor and SetIneffective
 * set identical defaults.
 */
package com.eltalia.rfid;

import android.os.Parcel;
import android.os.Parcelable;

public class RfidEpcFilter implements Parcelable {
	/* Param_G2_Select_Data1_Enable (5  001  000  0097) */
	public byte Enable; /* Flag, 2 hex value */

	/* Param_G2_Select_Data1_StartBit_MSByte (5  001  001  0097) */
	public byte Startbit_MSB; /* MSByte of start bit, 2 hex value */
	/* Param_G2_Select_Data1_StartBit_LSByte (5  001  002  0097) */
	public byte Startbit_LSB; /* LSByte of start bit, 2 hex value */

	/* Param_G2_Select_Data1_PatternLength_MSByte (5  001  005  0097) */
	public byte PatternLength_MSB; /* MSByte of pattern length, 2 hex value */
	/* Param_G2_Select_Data1_PatternLength_LSByte (5  001  006  0097) */
	public byte PatternLength_LSB; /* LSByte of pattern length, 2 hex value */

	/* Param_G2_Select_Data1_Scheme (5  001  009  0097) */
	public byte Scheme; /* Pattern scheme, 2 hex value */

	/*
	 * Param_G2_Select_Data1_EPCPattern1 (5 001 00A 0097) ~
	 * Param_G2_Select_Data1_EPCPattern32 (5 001 029 0097)
	 */
	public String EPCPattern1; /* ASCII value */
	
	/*
	 * Param_G2_Select_Data1_EPCPattern33 (5 001 02A 0097) ~
	 * Param_G2_Select_Data1_EPCPattern64 (5 001 049 0097)
	 */
	public String EPCPattern2; /* ASCII value */

	public RfidEpcFilter() {
		Enable = 0;
		// Start bit and pattern length are each kept as a separate high byte and low byte. For
		// example, a value of 300 is stored as MSB 0x01 and LSB 0x2C.
		Startbit_MSB = 0;
		Startbit_LSB = 0;
		PatternLength_MSB = 0;
		PatternLength_LSB = 0;
		// Both the constructor and SetIneffective use 0x30 as the default scheme, not 0.
		Scheme = 0x30;
		EPCPattern1 = "";
		EPCPattern2 = "";
	}

	/**
	 * Restores the exact defaults of the no-arg constructor, including the empty pattern strings.
	 */
	public void SetIneffective() {
		Enable = 0;
		Startbit_MSB = 0;
		Startbit_LSB = 0;
		PatternLength_MSB = 0;
		PatternLength_LSB = 0;
		Scheme = 0x30;
		EPCPattern1 = "";
		EPCPattern2 = "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Java bytes are signed, so a byte above 0x7F, such as 0xC8, reads back as -56. Code that
		// rebuilds a 16-bit value from the MSB/LSB pair must mask each byte with 0xFF.
		dest.writeByte(Enable);
		dest.writeByte(Startbit_MSB);
		dest.writeByte(Startbit_LSB);
		dest.writeByte(PatternLength_MSB);
		dest.writeByte(PatternLength_LSB);
		dest.writeByte(Scheme);
		// The pattern strings go last. readFromParcel reads them in the same order, so the first
		// half lands in EPCPattern1 and the second half in EPCPattern2.
		dest.writeString(EPCPattern1);   
		dest.writeString(EPCPattern2);
	}

	/**
	 * Called by CREATOR; every field comes from the parcel.
	 */
	public RfidEpcFilter(Parcel source) {
		readFromParcel(source);
	}

	public void readFromParcel(Parcel source) {
		Enable = source.readByte();
		Startbit_MSB = source.readByte();
		Startbit_LSB = source.readByte();
		PatternLength_MSB = source.readByte();
		PatternLength_LSB = source.readByte();
		Scheme = source.readByte();
		EPCPattern1 = source.readString();
		EPCPattern2 = source.readString();
	}

	public static final Parcelable.Creator<RfidEpcFilter> CREATOR = new Parcelable.Creator<RfidEpcFilter>() {
		public RfidEpcFilter createFromParcel(Parcel in) {
			return new RfidEpcFilter(in);
		}

		public RfidEpcFilter[] newArray(int size) {
			return new RfidEpcFilter[size];
		}
	};
}
