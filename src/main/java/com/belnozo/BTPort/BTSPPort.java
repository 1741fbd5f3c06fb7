/*
 * Wraps a Bluetooth socket as a serial port. connect() opens the socket and runs a request/reply
 * exchange with the device. It then starts a BTSPPortEventThread that polls the input stream and
 * hands each chunk to fireOnDataEvent, which calls every registered BTSPPortEventListener on that
 * thread. close() stops that thread around closing the socket. The thread is built in the
 * constructor but only started by connect(), so close() uses its NEW state to tell whether
 * connect() got that far.
 */
package com.belnozo.BTPort;

import android.bluetooth.BluetoothSocket;

import com.belnozo.RFIDLibrary.DLRFIDException;

import event.EventListenerList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.TooManyListenersException;

public class BTSPPort
{
  /**
   * Milliseconds; close() polls TIMEOUT / 100 = 1000 times with a 10 ms sleep, so it waits about
   * 10 s for the reader thread to end.
   */
  private int TIMEOUT = 100000;

  public BTSPPort(BluetoothSocket socket)
  {
    //Initialize the serial port parameters
    mSocket = socket;
    mSPPThread = new BTSPPortEventThread(this);
    mSPPThread.setDaemon(true);
  }
  
  public void connect() throws IOException
  {
	//connect the socket
	mSocket.connect();
	// The request is sent up to five times, each followed by a 500 ms window. connected becomes 1
	// once a complete reply arrives within a window: a 10-byte header plus the body length that
	// header announces. After the fifth attempt the event thread is started whether or not a reply
	// was matched.
	int connected = 0;
	byte RecvBT[] = new byte[100];
	int bytesRead = 0;
	int loop;
	for (loop = 0; (connected == 0) && (loop < 5); loop++)
	{
	  mSocket.getOutputStream().write(new byte[]{(byte) 0x80, (byte) 0x01, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x53, (byte) 0x58, (byte) 0x00, (byte) 0x12, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x08, (byte) 0x00, (byte) 0x01, (byte) 0x00, (byte) 0x7C});
	  mSocket.getOutputStream().flush();
	  long start_time = System.currentTimeMillis();
	  while (System.currentTimeMillis() - start_time < 500)
	  {
	    //Sleep for some time
		try {
		  // Data is checked only after a 150 ms pause, so each 500 ms window gives about three
		  // polls of available().
		  Thread.sleep(150);
		} catch (InterruptedException e) {
		  e.printStackTrace();
		}
		//And try to read
		int mLength = mSocket.getInputStream().available();
		if (mLength > 0)
		{
		  long frame_time = System.currentTimeMillis();
		  //Read till length of Header message
		  while ((bytesRead < 10) && (System.currentTimeMillis() - frame_time < 500))
		  {
			if (mLength > 0)
			{
			  // Reads at most what is available, and never past the end of RecvBT.
			  int n = mSocket.getInputStream().read(RecvBT, bytesRead, Math.min(mLength, RecvBT.length - bytesRead));
			  if (n < 0)
			    throw new IOException("Connection closed");
			  bytesRead += n;
			}
			mLength = mSocket.getInputStream().available();
		  }
		  // A header not complete within 500 ms of its first byte is dropped. Control returns to
		  // the current 500 ms window without resending the request.
		  if (bytesRead < 10)
		  {
		    bytesRead = 0;
		    continue;
		  }
		  //Read remaining RFID message
		  int resLength = new BigInteger(new byte[]{(byte) 0x00, (byte) 0x00, RecvBT[8], RecvBT[9]}).intValue() - 10;
		  // Bytes read beyond the header in the same reads already count toward the body.
		  bytesRead -= 10;
		  while ((bytesRead < resLength) && (System.currentTimeMillis() - frame_time < 500))
		  {
		    mLength = mSocket.getInputStream().available();
			if (mLength > 0)
			{
			  // Body bytes overwrite RecvBT from index 0; only their count is used.
			  int n = mSocket.getInputStream().read(RecvBT, 0, Math.min(mLength, RecvBT.length));
			  if (n < 0)
			    throw new IOException("Connection closed");
			  bytesRead += n;
			}
		  }
		  if (bytesRead < resLength)
		  {
		    bytesRead = 0;
		    continue;
		  }
		  connected = 1;
		}
	  }
	}
    mSPPThread.start();
    return;
  }

  public void   addEventListener(BTSPPortEventListener listener) throws TooManyListenersException
  {
	listenerList.add(BTSPPortEventListener.class, listener);
  }

  public void   removeEventListener(BTSPPortEventListener listener)
  {
	listenerList.remove(BTSPPortEventListener.class, listener);
  }
	
  /**
   * EventListenerList stores class/listener pairs in one flat array, hence stepping by two and
   * casting the element that follows each matching class.
   */
  public void   fireOnDataEvent(BTSPPortEvent event)
  {
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners first to last, notifying those
    // that are interested in this event
    for (int i = 0; i < listeners.length; i += 2)
    {
	  if (listeners[i] == BTSPPortEventListener.class)
	  {
	    ((BTSPPortEventListener) listeners[i+1]).onDataEvent(event);
	  }          
	}
  }

  public InputStream getInputStream() throws IOException
  {
	try {
	  return mSocket.getInputStream();
	} catch (java.io.IOException ex) {
	  throw ex;
	}
  }
	
  public OutputStream getOutputStream() throws IOException
  {
	try {
	  return mSocket.getOutputStream();
	} catch (java.io.IOException ex) {
	  throw ex; 
	}
  }
	
  public void close() throws DLRFIDException
  {
 	// Cancelling only sets a flag the reader checks between polls. So the first wait spins until
 	// the thread reports termination or dies, and only then is the socket closed. After that the
 	// thread's state is polled for about 10 s more.
 	try {

      //If the port is not opened close the socket and return
	  if (mSPPThread.getState().equals(Thread.State.NEW))
	  {
	    mSocket.close();
		return;
	  }
		
	  //Cancel port thread
	  mSPPThread.cancel();

	  //Wait our read thread is terminated
	  while (!mSPPThread.isTerminated() && mSPPThread.isAlive())
	  {
	    //Wait to terminate
		Thread.yield();
	  }
		
	  //Close the socket
	  mSocket.close();

	  long TimeOutLoop = TIMEOUT / 100;
	  //Wait to terminate thread
	  while (TimeOutLoop > 0)
	  {
	    try {
		  if (!mSPPThread.isAlive() && mSPPThread.getState().equals(Thread.State.TERMINATED))
		  {
		    break;
		  }
		} catch (java.lang.NullPointerException ne) {
		  break;
		}
		try {
		  Thread.sleep(10);
		} catch (InterruptedException e) {
		  e.printStackTrace();
		}
		TimeOutLoop--;
	  }
	  //If the thread did not terminate within TIMEOUT cancel it again
	  if(TimeOutLoop == 0)
	  {
	    // If the thread still has not reached TERMINATED after about 10 s, it is cancelled again.
	    // This call then spins, with no further limit, until the thread sets its terminated flag.
	    if (mSPPThread != null)
	    {
		  mSPPThread.cancel();
		  while (!mSPPThread.isTerminated())
		  {
		    //Wait to terminate
			Thread.yield();
		  }
	    } 
	  }
	  mSocket.close();
	} catch (java.io.IOException e) {
      // Any IOException from closing the socket is reported as a DLRFIDException with this
      // message.
      throw new DLRFIDException("@ Reader Busy");
	}
  }

  protected EventListenerList listenerList = new EventListenerList();
  protected BTSPPortEventThread mSPPThread;
  protected BluetoothSocket mSocket;
}
