package com.belnozo.BTPort;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Polls available() and fires one event per chunk read until cancel is called.
 */
public class BTSPPortEventThread extends Thread
{
  public BTSPPortEventThread(BTSPPort port)
  {
    mBTSPPort = port;

	//Set thread characteristics
	setDaemon(true);
	setPriority(Thread.MIN_PRIORITY);

	//Set initial status
	mStop = new AtomicBoolean(false);
	mCancelled = new AtomicBoolean(false);
  }
	
  public synchronized void cancel()
  {
	mStop.set(true);
  }
	
  /**
   * True only after run has seen the stop flag, not when run ends on an exception.
   */
  public synchronized boolean isTerminated()
  {
    return mCancelled.get();
  }
	
  public void run()
  {
	//Get the input stream of the connection
	InputStream serStreamIn = null;
    try {
      serStreamIn = mBTSPPort.getInputStream();
	} catch (IOException e) {
      e.printStackTrace();
	}

	//While the communication is open
	while (true)
	{
	  //If mStop is set close the thread
	  if (mStop.get())
	  {
	    mCancelled.set(true);
	    return;
	  }
	  //Initially set no data available
	  int mLength = 0;
	  try {
	    //While no new data if the thread was not stopped
		while ((mLength <= 0) && !mStop.get())
		{
		  mLength = serStreamIn.available();
		  //Send the CPU time to process other threads
		  Thread.yield();
		}
		//If new data is available read
	    if (mLength > 0)
	    {
		  byte[] DataBuffer = new byte[mLength];
		  // Bytes actually read may be fewer than mLength, and the rest of the buffer is then left
		  // as zeros.
		  serStreamIn.read(DataBuffer, 0, mLength);
		  mBTSPPort.fireOnDataEvent(new BTSPPortEvent(this, DataBuffer.clone()));
	    }
	  } catch (Exception e) {
	    e.printStackTrace();
		return;
	  }
	}
  }

  protected BTSPPort mBTSPPort;
  protected AtomicBoolean mStop;
  protected AtomicBoolean mCancelled;  
}
