/*
 * Drives an external barcode service through broadcast intents and relays its replies to a
 * SledProtocol listener. openBarcode, closeBarcode, triggerPress and triggerRelease each send an
 * action with the session handle and a request code in EXTRA_INT_DATA3 (100 open, 200 close, 400
 * press, 500 release). The receiver stores returned handles, completes a pending BCResumeListener
 * and forwards decoded data and key events through notifyProgress. The parameter methods go
 * straight to BarcodeRemoteServiceManager. registerReceiver must run before openBarcode, or the
 * replies that carry the handle are not seen.
 */
package co.kr.veldazo.sled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bluebird.payment.barcode.BarcodeRemoteServiceManager;

class BarcodeController {

    private static final String tag;
    private static final Object lock;

    private Context context;
    private SledProtocol listener;
    /**
     * Set true by openBarcode as soon as the request is sent, not when the service confirms it. A
     * status reply or closeBarcode sets it back to false.
     */
    private boolean opened;
    /**
     * One-shot callback for the current open request. It fires with 0 on the first open-success
     * reply and is then cleared; closeBarcode and reInit drop it without calling it.
     */
    private BCResumeListener resumeListener;
    /**
     * Handle of the service session. It is taken from EXTRA_HANDLE in success replies and in -8
     * failure replies, and it is sent with every later request.
     */
    private int sessionHandle;
    /**
     * Tracks whether receiver is registered with context, so registration never doubles and
     * unregistering is skipped when nothing is registered.
     */
    private boolean registered;
    private BroadcastReceiver receiver;

    static {
        tag = "c";
        lock = new Object();
    }

    BarcodeController(Context context, SledProtocol sledProtocol) {
        receiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The request code the service echoes back, matched against the codes this class
                // sends (100 open, 200 close, 300, 301, 400).
                int extra3 = intent.getIntExtra("EXTRA_INT_DATA3", 0);
                if ("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA".equals(action)) {
                    byte[] data = intent.getByteArrayExtra("EXTRA_BARCODE_DECODING_DATA");
                    int symbologyType = intent.getIntExtra("EXTRA_INT_DATA2", -1);
                    if (listener != null) {
                        // Decoded bytes are turned into text with the platform default charset and
                        // tagged with the symbology type, which is -1 if absent. For example,
                        // bytes "ABC" with type 3 give "ABC;sym:3".
                        listener.notifyProgress(2, 80, 0, new String(data) + ";sym:" + symbologyType);
                    }
                }
                else if ("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS".equals(action)) {
                    sessionHandle = intent.getIntExtra("EXTRA_HANDLE", 0);
                    // Only a reply to an open request (100) releases the waiting resumeListener.
                    // It is nulled right away so that a second reply cannot call it again.
                    if (extra3 == 100) {
                        setBarcodeCurrentState();
                        if (resumeListener != null) {
                            resumeListener.onCompleted(0);
                            resumeListener = null;
                        }
                    }
                    else if (extra3 == 200) {
                        setBarcodeCurrentState();
                    }
                }
                else if ("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED".equals(action)) {
                    // The failure result code. The request code is read again here as extraInt,
                    // with the same value as extra3.
                    int data = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                    int extraInt = intent.getIntExtra("EXTRA_INT_DATA3", 0);
                    if (data == -6) {
                        if (listener != null) {
                            listener.notifyProgress(2, 80, -32, null);
                        }
                    }
                    else {
                        // The result code is checked before the request code. A -5 failure on a
                        // trigger press therefore reports -12, not -35.
                        if (data == -2) {
                            LogHelper.log(1, true, tag, "Barcode Error Not Supported");
                        }
                        else if (data == -7) {
                            setBarcodeCurrentState();
                        }
                        else if (data == -8) {
                            sessionHandle = intent.getIntExtra("EXTRA_HANDLE", 0);
                            if (extra3 == 100) {
                                setBarcodeCurrentState();
                            }
                            else if (extra3 == 200) {
                                setBarcodeCurrentState();
                            }
                        }
                        else if (data == -5) {
                            if (listener != null) {
                                listener.notifyProgress(2, 85, -12, null);
                                listener.isUpgrading();
                            }
                        }
                        else if (extraInt == 400) {
                            listener.notifyProgress(2, 85, -35, null);
                            listener.isUpgrading();
                        }
                        else {
                            LogHelper.log(1, true, tag, "Barcode Unhandled result");
                        }
                    }
                }
                else if ("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS".equals(action)) {
                    int data = intent.getIntExtra("EXTRA_INT_DATA2", 0);
                    // Handles the reply to the status query (301) sent after a profile-setting
                    // notice. A nonzero status closes the session.
                    if (extra3 == 301) {
                        if (data != 0) {
                            setBarcodeCurrentState();
                            // Reuses the incoming intent, so any other extras of the reply stay on
                            // the close broadcast alongside the new handle and close code.
                            intent.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
                            intent.putExtra("EXTRA_HANDLE", sessionHandle);
                            intent.putExtra("EXTRA_INT_DATA3", 200);
                            BarcodeController.this.context.sendBroadcast(intent);
                            opened = false;
                        }
                    }
                }
                else if ("kr.co.bluebird.android.bbapi.action.BARCODE_DEFAULT_PROFILE_SETTING_COMPLETE".equals(action)) {
                    // After a profile-setting completion tagged 300, asks the service for its
                    // status with request code 301. The answer returns through the status branch
                    // above.
                    if (extra3 == 300) {
                        intent.setAction("kr.co.bluebird.android.action.BARCODE_GET_STATUS");
                        intent.putExtra("EXTRA_HANDLE", sessionHandle);
                        intent.putExtra("EXTRA_INT_DATA3", 301);
                        BarcodeController.this.context.sendBroadcast(intent);
                    }
                }
                else if ("kr.co.bluebird.android.barcodeservice.KEY_SCAN_PRESS".equals(action)) {
                    if (listener != null) {
                        // Hardware scan-key events are reported with the same codes, 81 and 82,
                        // that triggerPress and triggerRelease send.
                        listener.notifyProgress(2, 81, 0, null);
                    }
                }
                else if ("kr.co.bluebird.android.barcodeservice.KEY_SCAN_RELEASE".equals(action)) {
                    if (listener != null) {
                        listener.notifyProgress(2, 82, 0, null);
                    }
                }
                else if ("kr.co.bluebird.android.bbapi.action.BLCONNECTOR_CALLBACK_START".equals(action)) {
                    if (listener != null) {
                        listener.startSession();
                    }
                }
            }
        };

        LogHelper.log(3, false, tag, "BarcodeController");
        this.context = context;
        listener = sledProtocol;
        opened = false;
        resumeListener = null;
    }

    protected final void reInit(Context context, SledProtocol listener) {
        LogHelper.log(3, false, tag, "reInit");
        // Unregisters while the old context is still held, because unregistering through the new
        // context would not find the receiver. Callers must call registerReceiver again
        // afterwards.
        unregisterReceiver();
        this.context = context;
        this.listener = listener;
        resumeListener = null;
    }

    protected final void openBarcode(BCResumeListener resumeListener) {
        LogHelper.log(3, false, tag, "openBarcode");
        this.resumeListener = resumeListener;
        Intent value = new Intent();
        value.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN");
        // The first open goes out without a handle. A repeat open while already open reuses the
        // stored handle.
        if (opened) {
            value.putExtra("EXTRA_HANDLE", sessionHandle);
        }
        value.putExtra("EXTRA_INT_DATA3", 100);
        context.sendBroadcast(value);
        opened = true;
    }

    protected final void closeBarcode() {
        LogHelper.log(3, false, tag, "closeBarcode");
        // A close broadcast goes out only if an open was sent. The flag and any pending callback
        // are cleared in every case.
        if (context != null && opened) {
            Intent value = new Intent();
            value.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_CLOSE");
            value.putExtra("EXTRA_HANDLE", sessionHandle);
            value.putExtra("EXTRA_INT_DATA3", 200);
            context.sendBroadcast(value);
        }
        resumeListener = null;
        opened = false;
    }

    protected static void setBarcodeCurrentState() {
        LogHelper.log(3, false, tag, "setBarcodeCurrentState");
        synchronized (lock) {
            ;
        }
    }

    protected final void triggerPress() {

        LogHelper.log(3, false, tag, "triggerPress");
        Intent value = new Intent();
        value.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_TRIGGER");
        value.putExtra("EXTRA_HANDLE", sessionHandle);
        value.putExtra("EXTRA_INT_DATA2", 1);
        value.putExtra("EXTRA_INT_DATA3", 400);
        // Press progress (81) is reported right after sending, without waiting for a reply from
        // the service.
        context.sendBroadcast(value);

        LogHelper.log(3, false, tag, "sendTriggerPress");
        listener.notifyProgress(2, 81, 0, null);
    }

    protected final void triggerRelease(boolean withoutResponse) {

        LogHelper.log(3, false, tag, "triggerRelease");
        Intent value = new Intent();
        value.setAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_TRIGGER");
        value.putExtra("EXTRA_HANDLE", sessionHandle);
        value.putExtra("EXTRA_INT_DATA2", 0);
        value.putExtra("EXTRA_INT_DATA3", 500);
        context.sendBroadcast(value);

        // Passing true suppresses the release progress (82), for callers that only need the
        // trigger released.
        if (!withoutResponse) {
            LogHelper.log(3, false, tag, "sendTriggerRelease");
            listener.notifyProgress(2, 82, 0, null);
        }
    }

    /**
     * Returns the service's value, or an error code. -35 means the service is not open, -1 means
     * there is no context, the service class is missing or a null occurs (for example when
     * getSystemService returns null), and -36 means the installed service lacks the method.
     */
    protected final int getBarcodeParam(int index, String param) {
        LogHelper.log(3, false, tag, "setBarcodeParam");
        if (!opened) {
            return -35;
        }
        if (context == null) {
            return -1;
        }
        try {
            BarcodeRemoteServiceManager serviceManager = (BarcodeRemoteServiceManager) context.getSystemService(
                    "barcodeRemoteService");
            return serviceManager.bcGetParameter(index, param);
        }
        catch (NoClassDefFoundError e) {
            LogHelper.log(0, true, tag, "Can't find BarcodeService class");
            return -1;
        }
        catch (NoSuchMethodError e) {
            return -36;
        }
        catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * Uses the same return codes as getBarcodeParam, with bcSetParameterEx doing the write.
     */
    protected final int setBarcodeParam(int index, String param, String value) {
        LogHelper.log(3, false, tag, "setBarcodeParamStr");
        if (!opened) {
            return -35;
        }
        if (context == null) {
            return -1;
        }
        try {
            BarcodeRemoteServiceManager serviceManager = (BarcodeRemoteServiceManager) context.getSystemService(
                    "barcodeRemoteService");
            return serviceManager.bcSetParameterEx(index, param, value);
        }
        catch (NoClassDefFoundError e) {
            LogHelper.log(0, true, tag, "Can't find BarcodeService class");
            return -1;
        }
        catch (NoSuchMethodError e) {
            return -36;
        }
        catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * String form of getBarcodeParam. The same error codes come back as decimal text, for example
     * "-35" when the service is not open.
     */
    protected final String getBarcodeParamStr(int index, String param) {
        LogHelper.log(3, false, tag, "getBarcodeParamStr");
        if (!opened) {
            return Integer.toString(-35);
        }
        if (context == null) {
            return Integer.toString(-1);
        }
        try {
            BarcodeRemoteServiceManager serviceManager = (BarcodeRemoteServiceManager) context.getSystemService(
                    "barcodeRemoteService");
            return serviceManager.bcGetParameterEx(index, param);
        }
        catch (NoClassDefFoundError e) {
            LogHelper.log(0, true, tag, "Can't find BarcodeService class");
            return Integer.toString(-1);
        }
        catch (NoSuchMethodError e) {
            return Integer.toString(-36);
        }
        catch (NullPointerException e) {
            return Integer.toString(-1);
        }
    }

    protected final void registerReceiver() {
        LogHelper.log(3, false, tag, "registerReceiver");
        // Unregisters first, so a repeat call leaves exactly one registration. With a null context
        // nothing is registered and the flag stays false.
        if (registered) {
            unregisterReceiver();
        }
        if (context != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA");
            intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS");
            intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_FAILED");
            intentFilter.addAction(
                    "kr.co.bluebird.android.bbapi.action.BARCODE_DEFAULT_PROFILE_SETTING_COMPLETE");
            intentFilter.addAction("kr.co.bluebird.android.action.BARCODE_CALLBACK_GET_STATUS");
            intentFilter.addAction("kr.co.bluebird.android.bbapi.action.BLCONNECTOR_CALLBACK_START");
            intentFilter.addAction("kr.co.bluebird.android.barcodeservice.KEY_SCAN_PRESS");
            intentFilter.addAction("kr.co.bluebird.android.barcodeservice.KEY_SCAN_RELEASE");
            context.registerReceiver(receiver, intentFilter);
            registered = true;
        }
    }

    protected final void unregisterReceiver() {
        LogHelper.log(3, false, tag, "unregisterReceiver");
        if (registered) {
            if (context != null && receiver != null) {
                try {
                    context.unregisterReceiver(receiver);
                }
                catch (IllegalArgumentException e) {
                    LogHelper.log(0, true, tag, "Receiver is not registered");
                }
            }
            registered = false;
        }
    }
}
