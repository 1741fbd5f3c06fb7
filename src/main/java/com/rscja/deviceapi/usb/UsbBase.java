/*
 * Abstract base for a USB transport. It keeps the connection status, a status callback and a
 * raw-data callback in protected fields, and leaves init, connect, write, getConnection and
 * getDevice to subclasses. The two lookup methods ask the platform UsbManager afresh on each call:
 * listUsbDevices returns every attached device, and getUsbDevice returns the first device whose
 * vendor and product IDs both match. Neither lookup opens a connection or changes the status
 * fields.
 */
package com.rscja.deviceapi.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.rscja.deviceapi.interfaces.ConnectionStatus;
import com.rscja.deviceapi.interfaces.ConnectionStatusCallback;
import com.rscja.utility.LogUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class UsbBase {

    /**
     * Empty, so LogUtility turns it into the bare "CW_API_" tag, and each message starts with
     * "==>".
     */
    private String logTag = "";

    public static final String ACTION_USB_PERMISSION = "com.rscja.USB_PERMISSION";
    /**
     * Starts as DISCONNECTED and is never assigned in this class, so any change comes from
     * subclass or same-package code.
     */
    protected ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;
    protected ConnectionStatusCallback connectionStatusCallback = null;
    protected DataCallback dataCallback = null;

    interface DataCallback {
        void getData(byte[] recvData);
    }

    /**
     * 获取USB设备连接状态
     */
    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }


    /**
     * 获取设备列表
     */
    public synchronized List<UsbDevice> listUsbDevices(Context mContext) {
        // A null Context yields null rather than an empty list, so callers must check for both.
        if (mContext == null) {
            return null;
        }
        UsbManager mManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        // The map is a HashMap, so the order of the returned list is not guaranteed to be stable.
        HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        List<UsbDevice> temp = new ArrayList<>();
        while (deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();
            temp.add(device);
            LogUtility.myLogInfo(logTag, "getDeviceList getDeviceName=" + device.getDeviceName());
        }
        return temp;
    }

    /**
     * 获取制定的USB设备
     */
    public UsbDevice getUsbDevice(Context mContext, int vID, int pID) {
        if (mContext == null) {
            return null;
        }
        UsbManager mManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            UsbDevice device = deviceIterator.next();
            // Both IDs must match and the first match wins. With two identical devices attached,
            // which one is returned depends on map iteration order.
            if ((device.getVendorId() == vID) && (device.getProductId() == pID)) {
                LogUtility.myLogInfo(logTag, "getUsbDevice getDeviceName= " + device.getDeviceName());
                return device;
            }
        }
        LogUtility.myLogInfo(logTag, "getUsbDevice 没有对应的设备") ;
        // No attached device had this vendor/product pair.
        return null;
    }

    /**
     * 设置状态监听器
     */
    public void setConnectionStatusCallback(ConnectionStatusCallback callback) {
        connectionStatusCallback = callback;
    }

    /**
     * 设置数据反馈监听器
     */
    public void setDataCallback(DataCallback callback) {
        this.dataCallback = callback;
    }

    /**
     * Subclasses define what the int results of write and connect mean.
     */
    public abstract int write(byte[] data);

    public abstract void init(Context mContext);

    public abstract UsbDeviceConnection getConnection();

    public abstract int connect(UsbDevice mDevice);

    public abstract UsbDevice getDevice();
}
