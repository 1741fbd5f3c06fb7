/*
 * Waits on its own thread for an inventory stop to complete by polling the protocol's status until
 * it reads 0. Cancel ends the wait. If the deadline passes first, -32 is shown through showMessage
 * and nothing else is done. Unlike the settings watcher, the caller may pass the deadline.
 */
package co.kr.veldazo.sled;

import android.os.SystemClock;

class InventoryStopResponseThread extends Thread {

    private static final String tag;

    private long timeout;
    private boolean cancelled;
    private SledProtocol protocol;
    private boolean running;

    static {
        tag = InventoryStopResponseThread.class.getSimpleName();
    }

    public InventoryStopResponseThread(SledProtocol sledProtocol, long timeout) {

        LogHelper.log(3, false, tag, "InventoryStopResponseThread");
        if (sledProtocol == null) {
            LogHelper.log(0, true, tag, "serial is null");
        }

        protocol = sledProtocol;
        cancelled = false;
        LogHelper.log(3, false, tag, "setTimeout");
        // Zero picks a default: 250 ms for a SerProtocol, and 5000 ms otherwise or when the
        // protocol is null. Other values, in milliseconds, are used as given.
        if (timeout == 0) {
            LogHelper.log(3, false, tag, "setTimeoutDefault");
            if (protocol == null || !(protocol instanceof SerProtocol)) {
                this.timeout = 5000;
            }
            else {
                this.timeout = 250;
            }
        }
        else {
            this.timeout = timeout;
        }
    }

    public final long getTimeout() {
        LogHelper.log(3, false, tag, "getTimeout");
        return timeout;
    }

    public final void cancel() {
        cancelled = true;
        running = false;
    }

    @Override
    public void run() {

        LogHelper.log(3, false, tag, "InventoryStopResponseThread::run...");

        if (protocol == null) {
            LogHelper.log(0, true, tag, "mSerial is null");
            return;
        }

        LogHelper.log(3, false, tag, "Enter InventoryStopResponseThread loop");

        running = true;
        long startTime = SystemClock.elapsedRealtime();

        // Cancel is checked first, then completion, then the deadline. For example, with a 250 ms
        // deadline and status stuck at 1, the loop ends once 251 ms have passed.
        while (running) {
            if (cancelled) {
                break;
            }
            if (protocol.getStatus() == 0) {
                running = false;
                break;
            }
            long elapsedTime = SystemClock.elapsedRealtime() - startTime;
            if (elapsedTime > timeout) {
                protocol.showMessage(Integer.toString(-32));
                running = false;
                break;
            }
        }

        LogHelper.log(3, false, tag, "Escape InventoryStopResponseThread loop");
    }
}
