package ru.obvonex.drivers10.fptr.settings;

/**
 * The device the printer is reached through, shown as its address; its own screen edits it.
 */
public class OptionItemDevice extends OptionItem {
    /**
     * Starts empty rather than null, so the value is a string until set otherwise.
     */
    private String deviceAddr = "";

    public OptionItemDevice(String name, String text, String textHint) {
        super(name, text, textHint);
    }

    @Override
    public itemType getType() {
        return itemType.itDevice;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    @Override
    public String getValueAsString() {
        return deviceAddr;
    }
}
