/*
 * Watches an SledProtocol from its own thread, spinning until protocol.getStatus() reads 0 or a
 * timeout passes. On timeout it passes "-32" to protocol.showMessage. After the loop it hands the
 * current status to protocol.setParam(0, ...). requestStop can end the wait early from another
 * thread.
 */
package co.kr.veldazo.sled;

import android.os.SystemClock;
import android.util.Log;

class ResponseTimeoutThread
	extends Thread
{
	private static final String TAG = ResponseTimeoutThread.class.getSimpleName();
	private SledProtocol protocol;
	private long timeout;
	private boolean running;
	private boolean stopRequested;
	
	public ResponseTimeoutThread(SledProtocol aProtocol, long timeout)
	{
		LogHelper.log(Log.DEBUG, false, TAG, "SDResponseThread");
		if (aProtocol == null) {
			LogHelper.log(0, true, TAG, "protocol is null");
		}
		this.protocol = aProtocol;
		
		this.stopRequested = false;
		
		LogHelper.log(Log.DEBUG, false, TAG, "setTimeout");
		// A timeout of 0 picks a default: 250 ms for a SerProtocol, 5000 ms for any other protocol
		// or a null one.
		if (timeout == 0L)
		{
			LogHelper.log(Log.DEBUG, false, TAG, "setTimeoutDefault");
			if ((this.protocol != null) && ((this.protocol instanceof SerProtocol)))
			{
				this.timeout = 250L;
			}
			else
			{
				this.timeout = 5000L;
			}
		}
		else
		{
			this.timeout = timeout;
		}
	}
	
	public final long getTimeout()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "getTimeout");
		return this.timeout;
	}
	
	/**
	 * Sets stopRequested as well as running because run() sets running to true on entry; a stop
	 * requested before run() starts still keeps the loop from running.
	 */
	public final void requestStop()
	{
		this.stopRequested = true;
		this.running = false;
	}
	
	@Override
	public void run()
	{
		LogHelper.log(Log.DEBUG, false, TAG, "SDResponseThread::run...");
		if (this.protocol == null)
		{
			LogHelper.log(0, true, TAG, "mProtocol is null");
			return;
		}
		boolean isTimeout = false;
		
		LogHelper.log(Log.DEBUG, false, TAG, "Enter SDResponseThread loop");
		this.running = true;
		
		// Wait until the protocol status returns to 0, or give up after the timeout
		long timeMs = SystemClock.elapsedRealtime();
		while ((this.running) && (!this.stopRequested)) {
			if (this.protocol.getStatus() == 0)
			{
				this.running = false;
			}
			else
			{
				long tempTime = SystemClock.elapsedRealtime();
				// elapsedRealtime is monotonic, so wall-clock changes do not shorten or stretch
				// the wait; the test is strict, so a 250 ms timeout fires only once more than 250
				// ms have passed.
				if (tempTime - timeMs > this.timeout)
				{
					this.protocol.showMessage(Integer.toString(-32));
					
					this.running = false;
					isTimeout = true;
				}
			}
		}
		if (isTimeout) {
			// Status is read again here, so it may differ from the value seen when the timeout
			// fired.
			this.protocol.setParam(0, this.protocol.getStatus());
		}
		LogHelper.log(Log.DEBUG, false, TAG, "Escape SDResponseThread loop");
	}
}
