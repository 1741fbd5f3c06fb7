/*
 * Keeps a GATT connection to a bonded printer and sends data through one writable characteristic.
 * connect looks up the device, starts connectGatt, then blocks on mReady, which the callbacks
 * complete with the first characteristic that accepts writes or fail with an IOException. write
 * sends 20-byte pieces one at a time and waits on mWritten, which the write callback releases once
 * per piece. mGatt and mCharacteristic are read and changed only under the object's lock, because
 * callbacks, writers and disconnect can touch them from different threads.
 */
package com.bixolon.labelprinter.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Bluetooth LE link: a GATT connection to a bonded printer, written through the first writable characteristic of its
 * services, in pieces that fit the default ATT payload of 20 bytes.
 */
class BluetoothLEService extends PrinterLink {
    /**
     * Covers both the connection and service discovery, since mReady completes only after
     * discovery.
     */
    private static final long CONNECT_TIMEOUT_MS = 10000;
    /**
     * How long write waits for the callback of one piece before it gives up on the whole buffer.
     */
    private static final long WRITE_TIMEOUT_MS = 2000;
    /**
     * A 45-byte buffer goes out as pieces of 20, 20 and 5 bytes.
     */
    private static final int CHUNK = 20;

    private final Context mContext;
    private BluetoothGatt mGatt = null;
    private BluetoothGattCharacteristic mCharacteristic = null;
    /**
     * Each connect makes a new future, and the callbacks complete it. Once it is completed, later
     * complete or completeExceptionally calls do nothing.
     */
    private CompletableFuture<BluetoothGattCharacteristic> mReady = null;
    /**
     * Starts with no permits, so tryAcquire blocks until a write callback releases one.
     */
    private final Semaphore mWritten = new Semaphore(0);

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only a successful connect starts discovery, and onServicesDiscovered then settles
            // mReady.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Makes a waiting connect fail at once instead of waiting out the 10 s timeout.
                mReady.completeExceptionally(new IOException("GATT connection closed, status " + status));
                boolean current;
                synchronized (BluetoothLEService.this) {
                    // A GATT that disconnect has already replaced or cleared no longer matches, so
                    // its late callback does not tear down the current link.
                    current = gatt == mGatt;
                }
                // Only a link that had reached connected reports the loss. A connect that is still
                // waiting goes through its own failure path instead.
                if (current && getState() == STATE_CONNECTED) {
                    disconnect();
                    toast("Device connection was lost");
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Services and characteristics are scanned in the order the GATT lists them, and the
            // first one with either write property is used.
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    int properties = characteristic.getProperties();
                    if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        mReady.complete(characteristic);
                        return;
                    }
                }
            }
            mReady.completeExceptionally(new IOException("No writable characteristic"));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A permit is released whatever the status, so write learns only that the callback
            // came.
            mWritten.release();
        }
    };

    BluetoothLEService(Context context, Handler handler) {
        super(handler);
        mContext = context;
    }

    /**
     * Connects to the bonded printer of this name or address and waits until it can be written; a failure sets the
     * state back to idle and posts a toast, as the other links do.
     */
    void connect(String printerName) throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            setState(STATE_NONE);
            toast("Bluetooth is not available");
            return;
        }
        BluetoothDevice device = null;
        for (BluetoothDevice bonded : adapter.getBondedDevices()) {
            // Matches on the address ignoring case, or on the exact name. The loop does not stop
            // at a match, so when several bonded devices match, the last one is used.
            if (bonded.getAddress().equalsIgnoreCase(printerName) || printerName.equals(bonded.getName())) {
                device = bonded;
            }
        }
        if (device == null) {
            setState(STATE_NONE);
            toast("Unable to connect device");
            return;
        }

        setState(STATE_CONNECTING);
        // Created before connectGatt so that callbacks from this connection complete this future.
        mReady = new CompletableFuture<>();
        synchronized (this) {
            mGatt = device.connectGatt(mContext, false, mCallback);
        }
        try {
            // An ExecutionException wraps the IOException from the callbacks, for example "No
            // writable characteristic".
            BluetoothGattCharacteristic characteristic = mReady.get(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            synchronized (this) {
                mCharacteristic = characteristic;
            }
            setState(STATE_CONNECTED);
        } catch (TimeoutException | ExecutionException e) {
            // disconnect closes the GATT and sets the state back to idle before the toast.
            disconnect();
            toast("Unable to connect device");
        } catch (InterruptedException e) {
            // Cleans up the half-open GATT and rethrows, so the caller still sees the interrupt.
            disconnect();
            throw e;
        }
    }

    void write(byte[] data) {
        BluetoothGatt gatt;
        BluetoothGattCharacteristic characteristic;
        // Takes a snapshot under the lock, because disconnect may clear both fields while the
        // pieces are being sent.
        synchronized (this) {
            gatt = mGatt;
            characteristic = mCharacteristic;
        }
        if (gatt == null || characteristic == null) {
            return;
        }
        try {
            for (int offset = 0; offset < data.length; offset += CHUNK) {
                // Drops any permit left over from an earlier callback, so tryAcquire waits for
                // this piece's own callback.
                mWritten.drainPermits();
                characteristic.setValue(Arrays.copyOfRange(data, offset, Math.min(data.length, offset + CHUNK)));
                // If the write is not queued or its callback does not come within 2 s, the
                // remaining pieces are not sent.
                if (!gatt.writeCharacteristic(characteristic)
                        || !mWritten.tryAcquire(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    toast("Unable to write to device");
                    return;
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the rest of the buffer is dropped.
            Thread.currentThread().interrupt();
        }
    }

    void disconnect() {
        BluetoothGatt gatt;
        // The fields are cleared before the GATT is closed, so a disconnect callback from it finds
        // it is no longer current.
        synchronized (this) {
            gatt = mGatt;
            mGatt = null;
            mCharacteristic = null;
        }
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        setState(STATE_NONE);
    }

    void stop() {
        disconnect();
    }
}
