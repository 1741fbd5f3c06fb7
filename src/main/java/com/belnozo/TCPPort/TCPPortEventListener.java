package com.belnozo.TCPPort;

import java.util.EventListener;

/**
 * Receives each chunk of data read by the TCP port thread.
 */
public interface TCPPortEventListener extends EventListener
{
  /**
   * Called on the port's read thread, once per chunk received.
   */
  public void onDataEvent(TCPPortEvent event);
}
