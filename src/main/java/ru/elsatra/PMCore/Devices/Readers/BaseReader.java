package ru.elsatra.PMCore.Devices.Readers;

import android.bluetooth.BluetoothDevice;

/**
 * A card reader as PMEngine drives it: connect, give the amount, start the transaction, and hear
 * back through Events.
 */
public abstract class BaseReader {

    /**
     * The reader answers only through this listener, since none of the abstract methods return a
     * result.
     */
    public ICRK2Events Events;

    public abstract void initConnection(BluetoothDevice device, boolean isSunmiDevice);

    /**
     * The amount has to reach the reader before startTransaction is called.
     */
    public abstract void authorize(String info, long amount, String code);

    public abstract void startTransaction();

    public abstract void disconnect();

    public interface ICRK2Events {
        void ReaderReady(String sn);

        void CardInserted();

        void ICDataReceived(String serialnumber, String icdata, boolean isVISA);

        void MagDataReceived(String cardholderName, String cardData);

        void OnErrorOccured(String errorMessage);
    }
}
