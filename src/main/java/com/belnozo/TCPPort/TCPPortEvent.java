package com.belnozo.TCPPort;

import java.util.EventObject;

/**
 * Carries one chunk of bytes read from the TCP port.
 */
public class TCPPortEvent extends EventObject
{
  private static final long serialVersionUID = 1L;

  protected byte data[];

  public TCPPortEvent(Object source, byte[] sbuf)
  {
    super(source);
    // Keeps the array given; the port passes a fresh copy for each event.
    data = sbuf;
  }

  public byte[] getData()
  {
    return data;
  }
}
