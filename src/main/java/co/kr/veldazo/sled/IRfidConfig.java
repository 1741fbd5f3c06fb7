/*
 * RFID module configuration: region and channel plan, radio timing and power, session and
 * singulation settings, tag selection, versions, reboot, factory reset and firmware update. Most
 * values go in and out as ints, while strings carry region ISO codes, channel lists, versions and
 * a firmware path.
 */
package co.kr.veldazo.sled;

public abstract interface IRfidConfig
{
  public abstract int RF_GetAccessTimeout();
  
  public abstract String RF_GetAvailableRegionAtThisDevice();
  
  public abstract String[] RF_GetDefaultChannels();
  
  public abstract int RF_GetDutyCycle();
  
  public abstract int RF_GetDwelltime();
  
  public abstract String[] RF_GetEnableChannels();
  
  public abstract int RF_GetInventorySessionTarget();
  
  public abstract String RF_GetLibVersion();
  
  public abstract int RF_GetMaxSingulationControl();
  
  public abstract int RF_GetMinSingulationControl();
  
  public abstract String RF_GetRFIDVersion();
  
  public abstract int RF_GetRFMode();
  
  public abstract int RF_GetRadioPowerState();
  
  public abstract int RF_GetRegion();
  
  public abstract int RF_GetRssiTrackingState();
  
  public abstract SelectionCriterias RF_GetSelection();
  
  public abstract int RF_GetSelectionFlag();
  
  public abstract int RF_GetSession();
  
  public abstract int RF_GetSingulationControl();
  
  public abstract int RF_GetToggle();
  
  public abstract int RF_ModuleReboot();
  
  public abstract int RF_RemoveSelection();
  
  public abstract int RF_ResetConfigToFactoryDefaults();
  
  public abstract int RF_SetAccessTimeout(int timeout);
  
  public abstract int RF_SetDutyCycle(int dutyCycle);
  
  public abstract int RF_SetDwelltime(int dwellTime);
  
  /**
   * Two overloads set the enabled channels for a region given either as an int code or as an ISO
   * string.
   */
  public abstract int RF_SetEnableChannels(int region, String[] channels);
  
  public abstract int RF_SetEnableChannels(String regionIso, String[] channels);
  
  public abstract int RF_SetInventorySessionTarget(int target);
  
  public abstract int RF_SetRFMode(int mode);
  
  public abstract int RF_SetRadioPowerState(int state);
  
  public abstract int RF_SetRegion(int region);
  
  public abstract int RF_SetRegionISO(String regionIso);
  
  public abstract int RF_SetRssiTrackingState(int state);
  
  /**
   * Selection filters travel as a SelectionCriterias object, whose add methods accept at most
   * eight Criteria.
   */
  public abstract int RF_SetSelection(SelectionCriterias criterias);
  
  public abstract int RF_SetSelectionFlag(int flag);
  
  public abstract int RF_SetSession(int session);
  
  /**
   * Takes a value with its lower and upper bounds, matching the three singulation-control getters.
   */
  public abstract int RF_SetSingulationControl(int value, int minValue, int maxValue);
  
  public abstract int RF_SetToggle(int toggle);
  
  public abstract int RF_UpdateRFIDFirmware(String path);
  
  /**
   * Returns a boolean rather than a status code, so callers can test an ISO region string before
   * passing it to RF_SetRegionISO.
   */
  public abstract boolean RF_checkRegionISO(String regionIso);
}
