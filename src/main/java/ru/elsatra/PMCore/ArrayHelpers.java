/*
 * Copies a list of unsigned bytes into a Java byte array. Values 128 to 255 become negative bytes,
 * so 200 becomes -56.
 */
package ru.elsatra.PMCore;

import java.util.List;

import org.joou.payme.UByte;

public class ArrayHelpers {

    public static byte[] ByteListToArray(List<UByte> list) {
        byte[] result = new byte[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) list.get(i).intValue();
        }
        return result;
    }
}
