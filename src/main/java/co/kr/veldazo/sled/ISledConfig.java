/*
 * Sled device settings and status: auto-sleep, Bluetooth name and version, battery, charge and
 * buzzer, mode and trigger keys, trigger mode, versions, serial number, reset and two firmware
 * update paths.
 */
package co.kr.veldazo.sled;

public abstract interface ISledConfig
{
  public abstract int SD_GetAutoSleepTimeout();
  
  public abstract String SD_GetBTName();
  
  public abstract String SD_GetBTVersion();
  
  public abstract int SD_GetBatteryNotiInterval();
  
  public abstract int SD_GetBatteryStatus();
  
  public abstract String SD_GetBootLoaderVersion();
  
  public abstract int SD_GetBuzzerLevel();
  
  public abstract int SD_GetBuzzerState();
  
  public abstract int SD_GetChargeState();
  
  public abstract int SD_GetModeKeyEnableState();
  
  public abstract String SD_GetSerialNumber();
  
  public abstract int SD_GetTriggerKeyEnableState();
  
  public abstract int SD_GetTriggerMode();
  
  public abstract String SD_GetVersion();
  
  public abstract int SD_ResetConfiguration();
  
  public abstract int SD_SetAutoSleepTimeout(int timeout);
  
  public abstract int SD_SetBTName(String name);
  
  public abstract int SD_SetBatteryNotiInterval(int interval);
  
  /**
   * Enable flags here are ints, unlike the boolean flags of ISledBarcodeController.
   */
  public abstract int SD_SetBuzzerEnable(int enable);
  
  public abstract int SD_SetBuzzerLevel(int level);
  
  public abstract int SD_SetModeKeyEnable(int enable);
  
  public abstract int SD_SetTriggerKeyEnable(int enable);
  
  public abstract int SD_SetTriggerMode(int mode);
  
  /**
   * Both firmware updates take a file path and return an int status.
   */
  public abstract int SD_SmartUpdateSLEDFirmware(String path);
  
  public abstract int SD_UpdateSLEDFirmware(String path);
}
