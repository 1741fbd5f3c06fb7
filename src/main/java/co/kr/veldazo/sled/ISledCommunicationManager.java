package co.kr.veldazo.sled;

/**
 * Opening and closing the link to the sled.
 */
public abstract interface ISledCommunicationManager
{
  public abstract boolean SD_Open();

  public abstract boolean SD_Open(String id);

  public abstract boolean SD_Close();
}
