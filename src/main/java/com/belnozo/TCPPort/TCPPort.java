package com.belnozo.TCPPort;

import com.belnozo.RFIDLibrary.DLRFIDException;

import event.EventListenerList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.TooManyListenersException;

/**
 * TCP link to the reader, the twin of BTSPPort; once connect succeeds a daemon thread reports
 * incoming data to listeners until close.
 */
public class TCPPort
{
  /**
   * Time allowed to open the connection, in ms.
   */
  private int TIMEOUT = 5000;

  public TCPPort()
  {
  }

  public void connect(String host, int port) throws IOException
  {
    // The socket is stored before connecting, so close still releases one whose connect failed or
    // timed out.
    mSocket = new Socket();
    mSocket.connect(new InetSocketAddress(host, port), TIMEOUT);
    // Disables Nagle's algorithm so short reader commands go out at once instead of waiting to be
    // batched.
    mSocket.setTcpNoDelay(true);
    mThread = new Thread(new Runnable()
    {
      public void run()
      {
        byte[] buf = new byte[4096];
        // A read error, including the one that close causes, ends the thread quietly.
        try {
          InputStream in = mSocket.getInputStream();
          int n;
          // Each read is passed on as its own event, until the peer or close ends the stream.
          while ((n = in.read(buf)) > 0)
          {
            // The buffer is reused for every read, so each event gets its own copy of the n bytes.
            byte[] data = new byte[n];
            System.arraycopy(buf, 0, data, 0, n);
            fireOnDataEvent(new TCPPortEvent(TCPPort.this, data));
          }
        } catch (IOException e) {
        }
      }
    });
    // A daemon thread does not keep the JVM alive.
    mThread.setDaemon(true);
    mThread.start();
  }

  public void addEventListener(TCPPortEventListener listener) throws TooManyListenersException
  {
    listenerList.add(TCPPortEventListener.class, listener);
  }

  public void removeEventListener(TCPPortEventListener listener)
  {
    listenerList.remove(TCPPortEventListener.class, listener);
  }

  /**
   * The listener array alternates class and listener, so it is walked in steps of two.
   */
  public void fireOnDataEvent(TCPPortEvent event)
  {
    // Listeners run on the read thread, one after another, and a slow one delays the next read.
    Object[] listeners = listenerList.getListenerList();
    for (int i = 0; i < listeners.length; i += 2)
    {
      if (listeners[i] == TCPPortEventListener.class)
      {
        ((TCPPortEventListener) listeners[i+1]).onDataEvent(event);
      }
    }
  }

  public InputStream getInputStream() throws IOException
  {
    return mSocket.getInputStream();
  }

  public OutputStream getOutputStream() throws IOException
  {
    return mSocket.getOutputStream();
  }

  /**
   * Closes the socket, which ends the read thread; a port that never connected has nothing to close.
   */
  public void close() throws DLRFIDException
  {
    if (mSocket == null)
      return;
    try {
      mSocket.close();
      if (mThread != null)
        mThread.join(TIMEOUT);
    } catch (IOException e) {
      throw new DLRFIDException("@ Reader Busy");
    } catch (InterruptedException e) {
    }
  }

  protected EventListenerList listenerList = new EventListenerList();
  protected Thread mThread;
  protected Socket mSocket;
}
