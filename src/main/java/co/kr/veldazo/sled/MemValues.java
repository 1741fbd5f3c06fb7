/*
 * Holds one register transaction: address, value and status, plus two command codes. setDefault
 * puts address, value and status at -1 and both commands at 0, and the constructor starts from
 * that state. Callers can treat -1 as "not yet set" only as long as no real value equals -1.
 */
package co.kr.veldazo.sled;

class MemValues {
    private static final String tag;
    /**
     * No setter of its own: only setAllValues or setDefault change it.
     */
    private int address;
    private int status;
    private byte sdCommand;
    private int value;
    private int rfCommand;

    static {
        tag = "j";
    }

    protected MemValues() {
        LogHelper.log(3, false, tag, "MemValues");
        setDefault();
    }

    protected final void setDefault() {
        LogHelper.log(3, false, tag, "setDefault");
        address = -1;
        value = -1;
        status = -1;
        rfCommand = 0;
        sdCommand = (byte) 0;
    }

    protected final int getAddress() {
        LogHelper.log(3, false, tag, "getAddress");
        return address;
    }

    protected final void setValue(int value) {
        LogHelper.log(3, false, tag, "setValue");
        this.value = value;
    }

    protected final int getValue() {
        LogHelper.log(3, false, tag, "getValue");
        return value;
    }

    protected final void setStatus(int status) {
        LogHelper.log(3, false, tag, "setStatus");
        this.status = status;
    }

    protected final int getStatus() {
        LogHelper.log(3, false, tag, "getStatus");
        return status;
    }

    protected final void setRFCommand(int value) {
        LogHelper.log(3, false, tag, "setRFCommand");
        rfCommand = value;
    }

    protected final int getRFCommand() {
        LogHelper.log(3, false, tag, "getRFCommand");
        return rfCommand;
    }

    protected final void setSDCommand(byte value) {
        LogHelper.log(3, false, tag, "setSDCommand");
        sdCommand = value;
    }

    protected final byte getSDCommand() {
        LogHelper.log(3, false, tag, "getSDCommand");
        return sdCommand;
    }

    /**
     * Writes the three transaction fields together and leaves both command codes as they were.
     */
    protected final void setAllValues(int address, int value, int status) {
        LogHelper.log(3, false, tag, "setAllValues");
        this.address = address;
        this.value = value;
        this.status = status;
    }
}
