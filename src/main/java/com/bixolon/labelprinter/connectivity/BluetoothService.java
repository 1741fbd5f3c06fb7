/*
 * Opens an RFCOMM socket to the given device on the serial port profile UUID, either secure or
 * insecure. The blocking connect runs inside StreamLink's opener on its own thread, and StreamLink
 * then writes through the socket's output stream.
 */
package com.bixolon.labelprinter.connectivity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/** Classic Bluetooth link: an SPP (RFCOMM) socket to a printer. */
class BluetoothService extends StreamLink<BluetoothSocket> {
    /**
     * The well-known Serial Port Profile service UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    BluetoothService(Context context, Handler handler) {
        super(handler);
    }

    void connect(final BluetoothDevice device, final boolean secure) {
        open(new Opener<BluetoothSocket>() {
            @Override
            public BluetoothSocket open() throws IOException {
                BluetoothSocket socket = secure ? device.createRfcommSocketToServiceRecord(SPP_UUID)
                        : device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                try {
                    socket.connect();
                } catch (IOException e) {
                    // Closes the socket that failed to connect before rethrowing, so StreamLink
                    // only sets the state to idle and shows a toast.
                    socket.close();
                    throw e;
                }
                return socket;
            }
        });
    }

    @Override
    OutputStream outputOf(BluetoothSocket socket) throws IOException {
        return socket.getOutputStream();
    }
}
