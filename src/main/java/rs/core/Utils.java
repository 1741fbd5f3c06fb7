package rs.core;

public class Utils {
    /**
     * The bytes as upper-case hex, two digits each, with no separator.
     */
    public static String dump(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data)
            hex.append(String.format("%02X", b));
        return hex.toString();
    }
}
