/*
 * ConnectBluetoothDevice must succeed before subclasses use the stream fields. Disconnect closes
 * and clears the socket but leaves the stream fields set. Errors reach BaseEvents only when
 * onErrorOccured is called, and nothing is reported when no listener is set.
 */
package ru.elsatra.PMCore.Devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

/**
 * A paired Bluetooth device reached by its name over a serial port (SPP) socket; subclasses talk
 * to it through InputStream and OutputStream once ConnectBluetoothDevice has returned.
 */
public class BaseBluetoothDevice {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    protected String btName;
    protected BluetoothSocket socket;
    protected java.io.InputStream InputStream;
    protected java.io.OutputStream OutputStream;

    public BaseErrorEvents BaseEvents;

    public BaseBluetoothDevice(String btName) {
        this.btName = btName;
    }

    /**
     * The devices paired with this phone, or null without a Bluetooth adapter.
     */
    public static Set<BluetoothDevice> GetAvailableDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return null;
        }
        return adapter.getBondedDevices();
    }

    public void ConnectBluetoothDevice() throws Exception {
        BluetoothDevice device = null;
        Set<BluetoothDevice> devices = GetAvailableDevices();
        if (devices != null) {
            for (BluetoothDevice d : devices) {
                // The last bonded device whose name equals btName wins. A device with a null name
                // never matches, because equals is called on btName.
                if (btName.equals(d.getName())) device = d;
            }
        }
        if (device == null) {
            // Also thrown when the phone has no Bluetooth adapter, since the device set is then
            // null.
            throw new IOException("Bluetooth device " + btName + " is not paired");
        }

        socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        // connect blocks until the link opens or throws IOException. The stream fields are set
        // only after it succeeds.
        socket.connect();
        InputStream = socket.getInputStream();
        OutputStream = socket.getOutputStream();
    }

    public void Disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // A close failure is only printed. The socket field is cleared either way, so a
                // second Disconnect does nothing.
                e.printStackTrace();
            }
            socket = null;
        }
    }

    protected void onErrorOccured(String message) {
        if (BaseEvents != null) BaseEvents.ErrorOccured(message);
    }

    public interface BaseErrorEvents {
        void ErrorOccured(String error);
    }
}
