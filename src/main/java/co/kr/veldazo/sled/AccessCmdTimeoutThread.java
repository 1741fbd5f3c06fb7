/*
 * Acts as a watchdog that waits on its own thread for a command deadline. If the deadline passes
 * before cancel is called, it calls resetState on its SledProtocol. The constructor fixes the
 * deadline, and run spins against elapsed realtime until cancel sets the flags or the time runs
 * out; cancel may come from any thread.
 */
package co.kr.veldazo.sled;

import android.os.SystemClock;

class AccessCmdTimeoutThread extends Thread {

    private static final String tag;

    /**
     * Deadline in milliseconds from the start of run. It is compared with a strict greater-than.
     */
    private long timeout;
    /**
     * Volatile so that a cancel from another thread reaches the spinning loop. Once set it stays
     * true, which also ends a run that starts after cancel, because run resets running but not
     * this flag.
     */
    private volatile boolean cancelled;
    private SledProtocol protocol;
    private volatile boolean running;

    static {
        tag = AccessCmdTimeoutThread.class.getSimpleName();
    }

    public AccessCmdTimeoutThread(SledProtocol sledProtocol, long timeout) {
        LogHelper.log(3, false, tag, "AccessCmdTimeoutResponseThread");
        if (sledProtocol == null) {
            LogHelper.log(0, true, tag, "protocol is null");
        }

        protocol = sledProtocol;
        cancelled = false;
        LogHelper.log(3, false, tag, "setTimeout");
        // Zero picks a default: 300 ms for a SerProtocol, and 5000 ms otherwise or when the
        // protocol is null. A negative value is kept and expires on the first loop pass.
        if (timeout == 0) {
            LogHelper.log(3, false, tag, "setTimeoutDefault");
            if (protocol == null || !(protocol instanceof SerProtocol)) {
                this.timeout = 5000;
            }
            else {
                this.timeout = 300;
            }
        }
        else {
            this.timeout = timeout;
        }
    }

    public final void cancel() {
        LogHelper.log(3, false, tag, "cancel");
        cancelled = true;
        running = false;
    }

    public final long getTimeout() {
        LogHelper.log(3, false, tag, "getTimeout");
        return timeout;
    }

    @Override
    public void run() {

        LogHelper.log(3, false, tag, "AccessCmdTimeoutResponseThread::run...");

        if (protocol == null) {
            LogHelper.log(0, true, tag, "mProtocol is null");
            return;
        }

        LogHelper.log(3, false, tag, "Enter AccessCmdTimeoutResponseThread loop");

        boolean timedOut = false;
        running = true;
        long startTime = SystemClock.elapsedRealtime();

        while (running) {
            if (cancelled) {
                break;
            }
            long elapsedTime = SystemClock.elapsedRealtime() - startTime;
            if (elapsedTime > timeout) {
                timedOut = true;
                break;
            }
        }

        if (timedOut) {
            try {
                protocol.resetState();
            }
            catch (NullPointerException e) {
                LogHelper.log(0, true, tag, "exception mProtocol is null");
            }
        }

        LogHelper.log(3, false, tag, "Escape AccessCmdTimeoutResponseThread loop");
    }
}
