/*
 * Waits on its own thread for a settings command to finish by polling the protocol's status until
 * it reads 0. It stops early on cancel. On timeout it shows -32 through showMessage and calls
 * setParam(0, currentStatus). The deadline is fixed at construction: 250 ms for a SerProtocol, and
 * 5000 ms otherwise or when the protocol is null.
 */
package co.kr.veldazo.sled;

import android.os.SystemClock;

class IndySettingResponseThread extends Thread {
    private static final String tag;

    private long timeout;
    private boolean cancelled;
    private SledProtocol protocol;
    private boolean running;

    static {
        tag = IndySettingResponseThread.class.getSimpleName();
    }

    public IndySettingResponseThread(SledProtocol sledProtocol) {
        LogHelper.log(3, false, tag, "IndySettingResponseThread");
        if (sledProtocol == null) {
            LogHelper.log(0, true, tag, "serial is null");
        }

        protocol = sledProtocol;
        cancelled = false;
        LogHelper.log(3, false, tag, "setTimeout");
        LogHelper.log(3, false, tag, "setTimeoutDefault");
        if (protocol == null || !(protocol instanceof SerProtocol)) {
            timeout = 5000;
        }
        else {
            timeout = 250;
        }
    }

    public final long getTimeout() {
        LogHelper.log(3, false, tag, "getTimeout");
        return timeout;
    }

    public final void cancel() {
        LogHelper.log(3, false, tag, "cancel");
        cancelled = true;
        running = false;
    }

    @Override
    public void run() {
        LogHelper.log(3, false, tag, "IndySettingResponseThread::run...");
        if (protocol == null) {
            LogHelper.log(0, true, tag, "mSerial is null");
            return;
        }

        LogHelper.log(3, false, tag, "Enter IndySettingResponseThread loop");

        boolean timedOut = false;
        running = true;
        long startTime = SystemClock.elapsedRealtime();

        // Each pass checks cancel, then completion, then the deadline. A status that reaches 0 on
        // the same pass as the deadline counts as success.
        while (running) {
            if (cancelled) {
                break;
            }
            // Status 0 is treated as completion. Any other value keeps the thread waiting.
            if (protocol.getStatus() == 0) {
                running = false;
                break;
            }
            long elapsedTime = SystemClock.elapsedRealtime() - startTime;
            if (elapsedTime > timeout) {
                timedOut = true;
                protocol.showMessage(Integer.toString(-32));
                running = false;
                break;
            }
        }

        if (timedOut) {
            // The status is read again after the timeout, so setParam receives whatever value the
            // protocol holds at that moment.
            protocol.setParam(0, protocol.getStatus());
        }

        LogHelper.log(3, false, tag, "Escape IndySettingResponseThread loop");
    }
}
