/*
 * Sends data to a USB printer through the bulk OUT endpoint of its printer-class interface.
 * connect picks a device, checks the user's permission, finds the endpoint, opens the device and
 * claims the interface, and keeps the connection, interface and endpoint only when every step
 * succeeds. write sends the data with bulk transfers until it has all gone, and stops the link
 * when a transfer fails. Every method that is not private is synchronized, so a write never runs
 * during a connect or stop.
 */
package com.bixolon.labelprinter.connectivity;

import android.app.PendingIntent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

/** USB link: the bulk OUT endpoint of the printer-class interface of a USB printer. */
class UsbService extends PrinterLink {
    /**
     * Applies to each single bulk transfer, not to the whole buffer.
     */
    private static final int TIMEOUT_MS = 2000;

    private UsbDeviceConnection mConnection = null;
    private UsbInterface mInterface = null;
    private UsbEndpoint mEndpoint = null;

    UsbService(Handler handler) {
        super(handler);
    }

    /**
     * Opens the given device, or with none the first attached device that has a printer interface. Without the
     * user's permission for the device nothing is opened; a permission intent, when given, asks for it.
     */
    synchronized void connect(UsbManager usbManager, UsbDevice usbDevice, PendingIntent permissionIntent) {
        // Drops any earlier connection first, so a connect that fails leaves no connection open.
        close();
        if (usbDevice == null) {
            // With no device given, the first entry in the manager's device list that has a
            // printer interface is used.
            for (UsbDevice attached : usbManager.getDeviceList().values()) {
                if (printerInterface(attached) != null) {
                    usbDevice = attached;
                    break;
                }
            }
        }
        UsbInterface usbInterface = usbDevice == null ? null : printerInterface(usbDevice);
        if (usbInterface == null) {
            setState(STATE_NONE);
            toast("No USB printer found");
            return;
        }
        // The permission request is answered later. This call still ends idle, and a later connect
        // opens the device once permission has been granted.
        if (!usbManager.hasPermission(usbDevice)) {
            if (permissionIntent != null) {
                usbManager.requestPermission(usbDevice, permissionIntent);
            }
            setState(STATE_NONE);
            toast("USB permission denied");
            return;
        }

        UsbEndpoint endpoint = null;
        // The loop does not stop at a match, so the last bulk OUT endpoint on the interface is
        // used.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint candidate = usbInterface.getEndpoint(i);
            if (candidate.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                    && candidate.getDirection() == UsbConstants.USB_DIR_OUT) {
                endpoint = candidate;
            }
        }
        // With no bulk OUT endpoint the device is not opened, and this falls into the failure
        // branch.
        UsbDeviceConnection connection = endpoint == null ? null : usbManager.openDevice(usbDevice);
        // Passing true to claimInterface detaches a kernel driver from the interface if one is
        // attached.
        if (connection == null || !connection.claimInterface(usbInterface, true)) {
            if (connection != null) {
                connection.close();
            }
            setState(STATE_NONE);
            toast("Unable to connect device");
            return;
        }
        mConnection = connection;
        mInterface = usbInterface;
        mEndpoint = endpoint;
        setState(STATE_CONNECTED);
    }

    synchronized void write(byte[] data) {
        if (mConnection == null) {
            return;
        }
        int offset = 0;
        while (offset < data.length) {
            // A transfer may send less than was asked. For example, 5000 bytes with 4096 sent move
            // the offset to 4096, and the next call sends the remaining 904. A result of 0 retries
            // the same offset.
            int sent = mConnection.bulkTransfer(mEndpoint, data, offset, data.length - offset, TIMEOUT_MS);
            if (sent < 0) {
                stop();
                toast("Device connection was lost");
                return;
            }
            offset += sent;
        }
    }

    synchronized void stop() {
        close();
        setState(STATE_NONE);
    }

    private void close() {
        if (mConnection != null) {
            // The interface is released before the connection is closed.
            mConnection.releaseInterface(mInterface);
            mConnection.close();
        }
        mConnection = null;
        mInterface = null;
        mEndpoint = null;
    }

    private static UsbInterface printerInterface(UsbDevice usbDevice) {
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            UsbInterface usbInterface = usbDevice.getInterface(i);
            // The first interface of the USB printer class is used.
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return usbInterface;
            }
        }
        return null;
    }
}
