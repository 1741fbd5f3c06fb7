/*
 * Watchdog thread for one access command: it spins until the access is ended, cancelled or the
 * link drops. If its time limit passes first while the protocol is still connected, it stops the
 * protocol session. The limit is fixed at construction from the protocol type and can be read
 * through getTimeout. Calling cancel ends the wait without stopping the session.
 */
package co.kr.veldazo.sled;

import android.os.SystemClock;

class AccessCmdResponseThread extends Thread
{
  private static final String TAG = AccessCmdResponseThread.class.getSimpleName();
  /**
   * Set once by cancel and never cleared, so a cancel that lands before run starts still makes the
   * loop exit at once, even though run sets running back to true.
   */
  private volatile boolean cancelled;
  private SledProtocol protocol;
  private volatile boolean running;
  private long timeoutMillis;
  
  public AccessCmdResponseThread(SledProtocol protocol)
  {
    LogHelper.log(3, false, TAG, "AccessCmdResponseThread");
    if (protocol == null) {
      LogHelper.log(0, true, TAG, "protocol is null");
    }
    this.protocol = protocol;
    this.cancelled = false;
    LogHelper.log(3, false, TAG, "setTimeout");
    LogHelper.log(3, false, TAG, "setTimeoutDefault");
    // Serial protocols get 300 ms; any other protocol, or a null one, gets 5000 ms, both measured
    // against SystemClock.elapsedRealtime.
    if ((this.protocol != null) && ((this.protocol instanceof SerProtocol))) {
      this.timeoutMillis = 300L;
      return;
    }
    this.timeoutMillis = 5000L;
  }
  
  public final long getTimeout()
  {
    LogHelper.log(3, false, TAG, "getTimeout");
    return this.timeoutMillis;
  }
  
  public final void cancel()
  {
    LogHelper.log(3, false, TAG, "cancel");
    this.cancelled = true;
    this.running = false;
  }
  
  public void run()
  {
    LogHelper.log(3, false, TAG, "AccessCmdResponseThread::run...");
    if (this.protocol == null) {
      LogHelper.log(0, true, TAG, "mProtocol is null");
      return;
    }
    LogHelper.log(3, false, TAG, "Enter AccessCmdResponseThread loop");
    this.running = true;
    long startTime = SystemClock.elapsedRealtime();
    boolean timedOut;
    // Busy-wait until the access ends or the timeout expires
    for (;;)
    {
      if ((!this.running) || (this.cancelled) || (!this.protocol.isConnected()))
      {
        timedOut = false;
        break;
      }
      // For example, with the 300 ms limit and a start time of 1000, the loop ends with timedOut
      // set once the clock reads 1301.
      if (SystemClock.elapsedRealtime() - startTime > this.timeoutMillis)
      {
        timedOut = true;
        break;
      }
    }
    try
    {
      if ((timedOut) && (this.protocol.isConnected())) {
        this.protocol.stopSession();
      }
    }
    catch (NullPointerException e)
    {
      LogHelper.log(0, true, TAG, "exception mProtocol is null");
    }
    LogHelper.log(3, false, TAG, "Escape AccessCmdResponseThread loop");
  }
}
