/*
 * Serial link control: connect, disconnect, query connection state and wake up.
 */
package co.kr.veldazo.sled;

public abstract interface ISerialManager
{
  public abstract int SD_Connect();
  
  public abstract int SD_Disconnect();
  
  public abstract int SD_GetConnectState();
  
  public abstract int SD_Wakeup();
}
