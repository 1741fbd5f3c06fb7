/*
 * Starts and stops RFID inventory rounds, each returning an int status: plain, with locating, with
 * phase and frequency, or locating one tag by ID.
 */
package co.kr.veldazo.sled;

public abstract interface IRfidInventory
{
  public abstract int RF_PerformInventory(boolean firstFlag, boolean secondFlag, boolean thirdFlag);
  
  public abstract int RF_PerformInventoryForLocating(String tagId);
  
  public abstract int RF_PerformInventoryWithLocating(boolean firstFlag, boolean secondFlag, boolean thirdFlag);
  
  public abstract int RF_PerformInventoryWithPhaseFreq(boolean firstFlag, boolean secondFlag, boolean thirdFlag);
  
  public abstract int RF_StopInventory();
}
