/*
 * Callback that BTSPPort.fireOnDataEvent invokes on the reader thread for each chunk received.
 */
package com.belnozo.BTPort;

import java.util.EventListener;

public interface BTSPPortEventListener extends EventListener
{
  public void onDataEvent(BTSPPortEvent event);
}
