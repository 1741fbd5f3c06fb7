/*
 * Keeps one printer transport at a time (classic Bluetooth, Bluetooth LE, network socket or USB)
 * and sends connect, status, write and disconnect calls to the service object for that transport.
 * The mConnectivity field is the shared state: each connect method sets it, and isConnected, write
 * and disconnect switch on it to pick which service to use. The discovery methods for Bluetooth,
 * USB and network printers return nothing and report their results as messages on the handler.
 * write sends nothing until a connect method has recorded a transport.
 */
package com.bixolon.labelprinter.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bixolon.labelprinter.service.PrinterHandler;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class ConnectivityManager {
    private static final String TAG = ConnectivityManager.class.getSimpleName();
    private static final boolean D = false;

    private Context mContext = null;
    private Handler mHandler = null;

    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothService mBluetoothService = null;
    private BluetoothLEService mBluetoothLEService = null;
    private WiFiService mWifiService = null;
    private UsbService mUsbService = null;

    /**
     * Selects the service that the dispatch methods use; with CONNECT_NONE, isConnected returns
     * false, write sends nothing and disconnect only resets the field.
     */
    private enum Connectivity {
        CONNECT_NONE,
        CONNECT_BLUETOOTH,
        CONNECT_BLUETOOTH_LE,
        CONNECT_WLAN,
        CONNECT_USB,
    }

    private Connectivity mConnectivity = null;
    private BroadcastThread mBroadcastThread = null;

    /**
     * Starts with no transport, so mConnectivity is never null when the switches read it.
     */
    public ConnectivityManager(Context context, PrinterHandler handler) {
        mContext = context;
        mHandler = handler;

        mConnectivity = Connectivity.CONNECT_NONE;
    }

    public void connect(String printerName, int type) {
        // Type 0 is classic Bluetooth, anything else uses Bluetooth LE
        if (type == 0) {
            connect(printerName);
            return;
        }

        // Any earlier LE session is disconnected and dropped before a new service is made, so at
        // most one LE service is held here.
        if (mBluetoothLEService != null) {
            mBluetoothLEService.disconnect();
            mBluetoothLEService = null;
        }

        mBluetoothLEService = new BluetoothLEService(mContext, mHandler);
        try {
            // The transport is recorded before connect runs. A failed connect leaves the LE service
            // idle, and isConnected and write still target it.
            mConnectivity = Connectivity.CONNECT_BLUETOOTH_LE;
            mBluetoothLEService.connect(printerName);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects over classic Bluetooth with the printer name used as the device address. If the
     * adapter is missing, message 5 carries toast text and nothing else happens. If the adapter is
     * disabled, the method returns without a message and leaves the transport as it was.
     */
    public void connect(String printerName) {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            Message msg = mHandler.obtainMessage(5);
            Bundle bundle = new Bundle();
            bundle.putString("toast", "Bluetooth is not available");
            msg.setData(bundle);
            mHandler.sendMessage(msg);
            return;
        }

        if (mBluetoothAdapter.isEnabled()) {
            // The old service is stopped before its reference is replaced, so it is not left
            // running.
            if (mBluetoothService != null) {
                mBluetoothService.stop();
            }

            mBluetoothService = new BluetoothService(mContext, mHandler);
            // Only a new service reporting state 0 is used; a null printerName makes connectDevice
            // try the paired devices instead of a single address.
            if (mBluetoothService.getState() == 0) {
                mConnectivity = Connectivity.CONNECT_BLUETOOTH;
                connectDevice(printerName, false);
            }
        }
    }

    /**
     * The previous thread is told to stop through its mStop flag and then dropped without a join,
     * and the new search starts at once.
     */
    public void findNetworkPrinters(int timeout) {
        if (mBroadcastThread != null) {
            mBroadcastThread.mStop = true;
            mBroadcastThread = null;
        }

        mBroadcastThread = new BroadcastThread(mHandler, timeout);
        mBroadcastThread.start();
    }

    public void findUsbPrinters() {
        UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        HashSet<UsbDevice> printers = new HashSet<>();
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            int count = usbDevice.getInterfaceCount();
            for (int i = 0; i < count; i++) {
                UsbInterface usbInterface = usbDevice.getInterface(i);
                // Matches the USB printer class with subclass 1 and protocol 2. A device with
                // several matching interfaces is added only once, because the set ignores
                // duplicates.
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER
                        && usbInterface.getInterfaceSubclass() == 1
                        && usbInterface.getInterfaceProtocol() == 2) {
                    printers.add(usbDevice);
                }
            }
        }

        // Message 10 carries the set, or null when nothing matched, so a receiver tests for null
        // rather than for an empty set.
        if (printers.size() > 0) {
            mHandler.obtainMessage(10, printers).sendToTarget();
        } else {
            mHandler.obtainMessage(10, null).sendToTarget();
        }
    }

    /**
     * Returns without any message when the Wi-Fi system service is absent. A WiFiService is
     * created only while Wi-Fi is enabled, but one kept from an earlier call is reused even if
     * Wi-Fi is now off.
     */
    public void connect(String ipAddress, int port, int timeout) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null)
            return;

        if (wifiManager.isWifiEnabled()) {
            if (mWifiService == null)
                mWifiService = new WiFiService(mHandler);
        }

        if (mWifiService != null) {
            // Only an idle service (state 0) is started and connected, so a second call while a
            // link is busy changes nothing.
            if (mWifiService.getState() == 0) {
                mConnectivity = Connectivity.CONNECT_WLAN;
                mWifiService.start();
                mWifiService.connect(ipAddress, port, timeout);
            }
        }
    }

    /**
     * Creates the USB service on first use and keeps it until disconnect clears it; the transport
     * is set before the connect call.
     */
    public void connect(UsbDevice usbDevice) {
        if (mUsbService == null) {
            mUsbService = new UsbService(mHandler);
        }

        if (mUsbService != null) {
            mConnectivity = Connectivity.CONNECT_USB;
            UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            mUsbService.connect(usbManager, usbDevice, null);
        }
    }

    /**
     * Same steps as the UsbDevice overload, but passes null where that overload passes the device.
     */
    public void connect() {
        if (mUsbService == null) {
            mUsbService = new UsbService(mHandler);
        }

        if (mUsbService != null) {
            mConnectivity = Connectivity.CONNECT_USB;
            UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            mUsbService.connect(usbManager, null, null);
        }
    }

    /**
     * The state stays 0 when the recorded transport's service is null or no transport is set, so
     * the result is false in those cases.
     */
    public boolean isConnected() {
        int state = 0;
        switch (mConnectivity) {
            case CONNECT_BLUETOOTH:
                if (mBluetoothService != null) {
                    state = mBluetoothService.getState();
                }
                break;

            case CONNECT_BLUETOOTH_LE:
                if (mBluetoothLEService != null) {
                    state = mBluetoothLEService.getState();
                }
                break;

            case CONNECT_WLAN:
                if (mWifiService != null) {
                    state = mWifiService.getState();
                }
                break;

            case CONNECT_USB:
                if (mUsbService != null) {
                    state = mUsbService.getState();
                }
                break;
        }

        // State 2 means connected
        return (state == 2);
    }

    /**
     * Only the service of the current transport is stopped and cleared, and services made for
     * other transports are left as they are. The transport resets to CONNECT_NONE in every case.
     */
    public void disconnect() {
        switch (mConnectivity) {
            case CONNECT_BLUETOOTH:
                if (mBluetoothService != null) {
                    mBluetoothService.stop();
                    mBluetoothService = null;
                }
                break;

            case CONNECT_BLUETOOTH_LE:
                if (mBluetoothLEService != null) {
                    mBluetoothLEService.stop();
                    mBluetoothLEService = null;
                }
                break;

            case CONNECT_WLAN:
                if (mWifiService != null) {
                    mWifiService.stop();
                    mWifiService = null;
                }
                break;

            case CONNECT_USB:
                if (mUsbService != null) {
                    mUsbService.stop();
                    mUsbService = null;
                }
                break;
        }
        mConnectivity = Connectivity.CONNECT_NONE;
    }

    /**
     * Reads only already bonded devices and runs no discovery scan. Message 7 is sent on every
     * path and carries null on failure or when nothing matches.
     */
    public void findBluetoothPrinters() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            Message msg = mHandler.obtainMessage(5);
            Bundle bundle = new Bundle();
            bundle.putString("toast", "Bluetooth is not available");
            msg.setData(bundle);
            mHandler.sendMessage(msg);
            mHandler.obtainMessage(7, null).sendToTarget();
            return;
        }

        // A disabled adapter sends both the toast and a null message 7, so listeners still get a
        // result.
        if (!mBluetoothAdapter.isEnabled()) {
            Message msg = mHandler.obtainMessage(5);
            Bundle bundle = new Bundle();
            bundle.putString("toast", "Requested that Bluetooth be enabled");
            mHandler.obtainMessage(7, null).sendToTarget();
            msg.setData(bundle);
            mHandler.sendMessage(msg);
            return;
        }

        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        Set<BluetoothDevice> printers = new HashSet<>();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String address = device.getAddress();
                // Keeps only devices whose address starts with one of three fixed prefixes and
                // skips all others.
                if (!address.startsWith("00:10") && !address.startsWith("74:F0") && !address.startsWith("00:15")) {
                    continue;
                }
                printers.add(device);
            }
        }

        if (printers.size() > 0) {
            mHandler.obtainMessage(7, printers).sendToTarget();
        } else {
            mHandler.obtainMessage(7, null).sendToTarget();
        }
    }

    /**
     * secure is passed straight to BluetoothService.connect; the only caller here passes false.
     */
    private void connectDevice(String printerName, boolean secure) {
        BluetoothDevice device;
        if (printerName == null) {
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                // connect is called for each matching paired device in turn, on the same service
                // object.
                for (BluetoothDevice bluetoothDevice : pairedDevices) {
                    String address = bluetoothDevice.getAddress();
                    if (!address.startsWith("00:10") && !address.startsWith("74:F0") && !address.startsWith("00:15")) {
                        continue;
                    }
                    mBluetoothService.connect(bluetoothDevice, secure);
                }
            }
        } else {
            // getRemoteDevice accepts only upper-case hex addresses, so a name containing ab is
            // sent as AB.
            device = mBluetoothAdapter.getRemoteDevice(printerName.toUpperCase(Locale.getDefault()));
            mBluetoothService.connect(device, secure);
        }
    }

    /**
     * getBytes uses the platform default charset, which is UTF-8 on Android.
     */
    public void write(String command) {
        write(command.getBytes());
    }

    public void write(byte[] command) {
        // A null array is ignored; with CONNECT_NONE no case matches, so nothing is written.
        if (command != null) {
            switch (mConnectivity) {
                case CONNECT_BLUETOOTH:
                    mBluetoothService.write(command);
                    break;

                case CONNECT_BLUETOOTH_LE:
                    mBluetoothLEService.write(command);
                    break;

                case CONNECT_WLAN:
                    mWifiService.write(command);
                    break;

                case CONNECT_USB:
                    mUsbService.write(command);
                    break;
            }
        }
    }
}
