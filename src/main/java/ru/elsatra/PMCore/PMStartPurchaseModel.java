package ru.elsatra.PMCore;

import ru.elsatra.PMCore.Devices.Readers.Readers;

/**
 * What the caller gives PMEngine.purchase: the amount and customer contacts, the pinpad model and
 * its Bluetooth name.
 */
public class PMStartPurchaseModel {
    public double amount;
    public String email;
    public String phone;
    public String device;
    public String printerName;
    public String describe;
    public String merchantId;
    public String terminalId;
    public Object addInfo;
    /**
     * This selects the pinpad model, while device carries its Bluetooth name.
     */
    public Readers readerModel;
}
