// Stands in for the unsigned byte type of the jOOU library, relocated into org.joou.payme by the SDK's maker. The
// published library holds it as the final class org.joou.UByte, so it cannot be put under this name; only the
// members that the SDK calls are here, with the library's rules (an int outside 0..255 is refused, a byte is taken
// as unsigned).
package org.joou.payme;

/**
 * Unlike jOOU's class, there is no equals here, so equal values compare unequal.
 */
public final class UByte {

    private final short value;

    private UByte(int value) {
        this.value = (short) value;
    }

    public static UByte valueOf(int value) {
        if (value < 0 || value > 255) {
            throw new NumberFormatException("Value is out of range : " + value);
        }
        return new UByte(value);
    }

    public static UByte valueOf(byte value) {
        return new UByte(value & 0xff);
    }

    public static UByte[] valueOf(byte[] values) {
        UByte[] result = new UByte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = valueOf(values[i]);
        }
        return result;
    }

    public int intValue() {
        return value;
    }
}
