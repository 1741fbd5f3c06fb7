/*
 * Event carrying one chunk of bytes read by BTSPPortEventThread. getData returns the stored array
 * itself, which is null when the event was built with the one-argument constructor.
 */
package com.belnozo.BTPort;

import java.util.EventObject;

public class BTSPPortEvent extends EventObject 
{
  private static final long serialVersionUID = 1L;
	
  protected byte data[];
	
  public BTSPPortEvent(Object source)
  {
	super(source);
  }

  public BTSPPortEvent(Object source, byte[] sbuf)
  {
	super(source);
	data = sbuf;
  }
	
  public byte[] getData()
  {
    return data;
  }
}
