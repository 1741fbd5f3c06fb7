/*
 * Builds fixed eight-byte command frames. The two register frames pack their arguments
 * little-endian: the address in two bytes, and for writes the value in four.
 */
package co.kr.veldazo.sled;

class MacCommands {
    private static final String tag;

    static {
        tag = "i";
    }

    public MacCommands() {
        LogHelper.log(3, false, tag, "MacCmd");
    }

    protected static byte[] getRadioAbortOperationData() {
        LogHelper.log(3, false, tag, "getRadioAbortOperationData");
        return new byte[] {(byte) 64, (byte) 3, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    }

    /**
     * For example, addr 0x0F00 and value 0x12345678 give {1, 0, 0x00, 0x0F, 0x78, 0x56, 0x34,
     * 0x12}. Address bits above 16 are dropped.
     */
    protected static byte[] getMacWriteRegisterData(int addr, int value) {
        LogHelper.log(3, false, tag, "getMacWriteRegisterData");
        return new byte[] {(byte) 1, (byte) 0, (byte) (addr & 0xff),
                (byte) ((addr >> 8) & 0xff), (byte) (value & 0xff),
                (byte) ((value >> 8) & 0xff), (byte) ((value >> 16) & 0xff),
                (byte) ((value >> 24) & 0xff) };
    }

    protected static byte[] getMacReadRegisterData(int addr) {
        LogHelper.log(3, false, tag, "getMacReadRegisterData");
        // Same layout as the write frame except for the first byte, with the value bytes left at
        // zero.
        return new byte[] {(byte) 0, (byte) 0, (byte) (addr & 0xff),
                (byte) ((addr >> 8) & 0xff),
                (byte) 0, (byte) 0, (byte) 0, (byte) 0 };
    }

    protected static byte[] getRadioRebootData() {
        LogHelper.log(3, false, tag, "getRadioRebootData");
        return new byte[] {(byte) -64, (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0 };
    }
}
