/*
 * Adapts SunyardReader to the BaseReader interface. initConnection builds the reader, forwards its
 * errors to BaseEvents and its card callbacks to the inherited Events, then connects within the
 * same call. The other methods use the reader it creates, so initConnection must run first.
 * authorize only stores the amount, and startTransaction passes it on.
 */
package ru.elsatra.PMCore.Devices.Readers.Sunyard;

import android.bluetooth.BluetoothDevice;

import ru.elsatra.PMCore.Devices.BaseBluetoothDevice;
import ru.elsatra.PMCore.Devices.Readers.BaseReader;

public class Vi218 extends BaseReader {

    public BaseReaderEvents BaseEvents;

    SunyardReader reader;

    public Vi218() {
        super();
    }

    @Override
    public void initConnection(BluetoothDevice device, boolean isSunmiDevice) {
        reader = new SunyardReader(device.getName());
        reader.BaseEvents = new BaseBluetoothDevice.BaseErrorEvents() {
            @Override
            public void ErrorOccured(String error) {
                if (BaseEvents != null) BaseEvents.ErrorOccured(error);
            }
        };

        reader.Events = new SunyardReaderEvents() {
            @Override
            public void ReaderReady() {
                // The serial comes from the reader's ReaderSerial, which GetSerial set just before
                // this callback.
                if (Events != null) { Events.ReaderReady(reader.ReaderSerial); }
            }

            @Override
            public void ICEDataReceived(String readerSerial, String ICE1, String ICE2, boolean iscardless) {
                if (Events != null) {
                    Events.CardInserted();
                    // Joins the two chip blocks with an underscore. The serial and the cardless
                    // flag are not passed on.
                    Events.ICDataReceived(null, ICE1 + "_" + ICE2, false);
                }
            }

            @Override
            public void MagDataReceived(String readerSerial, String TwoTrackBytes) {
                if (Events != null) { Events.MagDataReceived(null, TwoTrackBytes); }
            }
        };

        reader.Connect();
    }

    /**
     * Last amount given to authorize, or 0 before any call.
     */
    long amount = 0;

    @Override
    public void authorize(String info, long amount, String code) {
        this.amount = amount;
    }

    @Override
    public void startTransaction() {
        reader.StartTransaction(amount);
    }

    @Override
    public void disconnect() {
        reader.Disconnect();
    }

    public String transactionResult(boolean isSyded, String emv_data) {
        return reader.transactionResult(isSyded, emv_data);
    }

    public interface  BaseReaderEvents {
        void ErrorOccured(String error);
    }
}
