/*
 * Drives a QPOS reader through QPOSService over USB OTG or Bluetooth, with the transport fixed by
 * the usbMode flag given to the constructor. getService picks the service for that mode, and the
 * constructor stores it in pos, gives it the context and address, and starts a background
 * HandlerThread whose looper backs handler. connect and disconnect go to the USB path in USB mode
 * and to the superclass otherwise. A USB connect registers a permission receiver, then scans
 * attached devices on its own thread, asks for permission if needed, waits on a monitor that the
 * receiver wakes, and opens the first usable device.
 */
package ibox.pro.sdk.external.hardware.reader.qpos;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.dspread.xpos.QPOSService;

import ibox.pro.sdk.external.PaymentController;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;

public class QPOSMiniHandler extends QPOSHandler
{
    private static final String ACTION_USB_PERMISSION = "com.devreactor.ibox.pro.USB_PERMISSION";
    private final boolean        usbMode;
    private final USBClass       usbClass;

    @Override
    protected QPOSService getService() {
        // Maps the flag to a mode: true gives USB_OTG_CDC_ACM and false gives BLUETOOTH.
        return QPOSService.getInstance(usbMode ? QPOSService.CommunicationMode.USB_OTG_CDC_ACM : QPOSService.CommunicationMode.BLUETOOTH);
    }

    public QPOSMiniHandler(Context mContext, String address, ReaderListener listener, boolean usbMode)
    {
        // Assigned first because getService reads it on the next lines; before this assignment the
        // field reads false, so the Bluetooth service would be picked even in USB mode.
        this.usbMode = usbMode;
        this.usbClass = new USBClass(this.getService());
        this.pos = this.getService();
        this.pos.setContext(mContext);
        this.btAddress = address;
        this.mContext = mContext;
        HandlerThread thread = new HandlerThread("ServiceStartArguments");
        thread.start();
        handler = new Handler(thread.getLooper());
        setListener(listener);
    }

    @Override
    protected void connect() {
        // In USB mode this returns at once, because the device is found and opened later on a
        // separate thread, so the caller gets no result here.
        if (usbMode)
            usbClass.connect(getContext());
        else
            super.connect();
    }

    @Override
    protected void disconnect() {
        if (usbMode)
            pos.closeUsb();
        else
            super.disconnect();
    }

    /**
     * These capability answers are constant true and do not depend on usbMode.
     */
    @Override
    public boolean isMultiInputSupported()
    {
        return true;
    }

    @Override
    public boolean isNFCSupported()
    {
        return true;
    }

    @Override
    public boolean isPinInputSupported()
    {
        return true;
    }

    @Override
    public boolean isUSBSupported() {
        return true;
    }

    @Override
    public boolean requestSignForEMV() {
        return true;
    }

    private class USBClass
    {
        private final QPOSService service;
        /**
         * Lets the receiver wake the scan thread while it waits for the user's permission answer.
         */
        private final Object permissionMonitor = new Object();
        /**
         * Volatile because the scan thread clears it, while connect reads it on the caller's
         * thread.
         */
        private volatile boolean connectionInProgress;

        private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                final String action = intent.getAction();
                if (ACTION_USB_PERMISSION.equals(action)){
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing granted extra counts as denied, since the default passed here is
                    // false.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)){
                        onGranted(usbDevice);
                    }else{
                        onDenied(usbDevice);
                    }
                }
            }
        };

        public USBClass(QPOSService posInstance)
        {
            service = posInstance;
        }

        /**
         * Wakes the waiting scan thread only when the intent carried a device, so with a null
         * device the thread sleeps until its 30 s timeout. In every case hasPermission decides the
         * result after the thread wakes, not this method.
         */
        private void onGranted(UsbDevice usbDevice)
        {
            if (usbDevice != null){
                Log.i("QPOS", "usbpermission granted for device " + usbDevice);
                synchronized (this.permissionMonitor){
                    permissionMonitor.notifyAll();
                }
            }
        }

        private void onDenied(UsbDevice usbDevice){
            Log.i("QPOS", "usbpermission denied for device " + usbDevice);
            synchronized (this.permissionMonitor){
                permissionMonitor.notifyAll();
            }
        }

        @SuppressLint("NewApi")
        public synchronized void connect(final Context context)
        {
            if (connectionInProgress)
                return;
            connectionInProgress = true;

            final UsbManager mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            // From API level S (31) a PendingIntent needs an explicit mutability flag, and it must
            // be mutable so the system can add the device and granted extras; setPackage keeps the
            // broadcast inside this app.
            final PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
            IntentFilter intentFilter = new IntentFilter(ACTION_USB_PERMISSION);
            // Registered before the scan thread starts, so a permission answer cannot arrive while
            // no receiver is in place.
            context.registerReceiver(mUsbReceiver, intentFilter);

            new Thread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // Example: with one matching reader that lacks permission, the thread
                        // requests it, waits up to 30 000 ms, checks again and opens it if
                        // granted. If permission is still refused, the loop breaks, so later
                        // devices are not tried and no reader is reported.
                        for (UsbDevice usbDevice : mManager.getDeviceList().values())
                        {
                            // only devices of the supported reader vendors are considered
                            if (usbDevice.getVendorId() != 0xB95 && usbDevice.getVendorId() != 0x3eb)
                                continue;
                            if (mManager.hasPermission(usbDevice))
                            {
                                // The CDC ACM driver is set before openUsb on both paths, which
                                // matches the USB_OTG_CDC_ACM mode chosen in getService.
                                service.setUsbSerialDriver(QPOSService.UsbOTGDriver.CDCACM);
                                service.openUsb(usbDevice);
                                return;
                            }

                            mManager.requestPermission(usbDevice, mPermissionIntent);
                            synchronized (permissionMonitor)
                            {
                                // An interrupt only ends the wait early, and the permission check
                                // that follows decides the outcome.
                                try {permissionMonitor.wait(30000L);}
                                catch (InterruptedException e) {if (PaymentController.DEBUG) e.printStackTrace();}
                            }

                            if(mManager.hasPermission(usbDevice))
                            {
                                service.setUsbSerialDriver(QPOSService.UsbOTGDriver.CDCACM);
                                service.openUsb(usbDevice);
                                return;
                            }
                            break;
                        }
                        // Reached when no device passes the vendor filter or when permission was
                        // not obtained.
                        onRequestNoQposDetected();
                    }
                    finally
                    {
                        // Runs on every exit, including the returns after openUsb, so the receiver
                        // is released and a later connect can start a new scan.
                        context.unregisterReceiver(mUsbReceiver);
                        connectionInProgress = false;
                    }
                }
            }, "QposUsbConnectThread").start();
        }
    }
}
