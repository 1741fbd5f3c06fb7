/*
 * Holds one scanned barcode as a text value plus its symbology. A barcode is built from a scanner
 * Intent, from a numeric type with a string or bytes, or from a Parcel. BarcodeTypes maps several
 * numeric codes from different sources onto one constant, and any code it does not know becomes
 * unknown. A Parcel carries the enum ordinal and then the value, so both sides need the same enum
 * order.
 */
package rs.core.hw;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Model for barcode data
 */
public class Barcode implements Parcelable, DeviceData {
    public BarcodeTypes type;
    public String value;

    public Barcode(Intent data) {
        // With the "barocode" extra, the value is the first "length" bytes in the default charset;
        // if length is missing, it is 0 and the value is empty. Without it, the value is the
        // "se4500" extra as text and the type is always code128.
        if (data.hasExtra("barocode")) {
            value = new String(data.getByteArrayExtra("barocode"), 0, data.getIntExtra("length", 0));
            type = BarcodeTypes.decodeType(data.getByteExtra("barcodeType", (byte) 0));
        } else {
            value = data.getExtras().get("se4500").toString();
            type = BarcodeTypes.code128;
        }

        Log.d("RSCore", "Got " + type + "  for " + data.getByteExtra("barcodeType", (byte) 0));
    }

    public Barcode(int type, String data) {
        value = data;
        this.type = BarcodeTypes.decodeType(type);
    }

    public Barcode(BarcodeTypes type, String data) {
        value = data;
        this.type = type;
    }

    public Barcode(int type, int length, byte[] data) {
        this.type = BarcodeTypes.decodeType(type);
        this.value = new String(data, 0, length);
    }

    public Barcode(Parcel parcel) {
        // Reads the ordinal written by writeToParcel, so reordering the constants changes what a
        // parcel decodes to.
        type = BarcodeTypes.values()[parcel.readInt()];
        value = parcel.readString();
    }

    @Override
    public String toString() {
        return value + " (" + type + ")";

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type.ordinal());
        parcel.writeString(value);
    }

    public static final Creator<Barcode> CREATOR = new Creator<Barcode>() {
        @Override
        public Barcode createFromParcel(Parcel parcel) {
            return new Barcode(parcel);
        }

        @Override
        public Barcode[] newArray(int i) {
            return new Barcode[i];
        }
    };

    /**
     * Enum for barcode types
     */
    public enum BarcodeTypes {
        unknown(0),
        all(-1),
        ean13(11, 55),
        ean8(10, 54),
        code39(1, 67),
        code93(7),
        code128(3, 111),
        qr(28),
        pdf417(17),
        interleaved2of5(6, 50),
        upca(-117, 49, 8, 48),
        upce(9),
        datamatrix(119, 27),
        maxicode(120, 37),
        msi(14),
        gs128, gs1Expanded, gs1Limited, gs1Stacked, ean13_2of5, micropdf417, azcode;

        /**
         * Every code that maps to this type; gs128 and the constants after it have an empty array,
         * so code() on them throws ArrayIndexOutOfBoundsException.
         */
        private final int[] code;

        BarcodeTypes(int... code) {
            this.code = code;
        }

        public int code() {
            return code[0];
        }

        /**
         * Will decode barcode byte signature to enum
         *
         * @param code barcode protocol index
         * @return barcode enum
         */
        public static BarcodeTypes decodeType(int code) {
            // Scans the constants in declaration order and returns the first one whose list holds
            // the code. Example: 54 gives ean8, and -117 or 48 give upca. A code such as 999 gives
            // unknown, and so does 0, which is unknown's own code.
            for (BarcodeTypes type : values())
                for (int i = 0; i < type.code.length; i++) {
                    if (type.code[i] == code)
                        return type;

                }
            return unknown;
        }
    }
}
