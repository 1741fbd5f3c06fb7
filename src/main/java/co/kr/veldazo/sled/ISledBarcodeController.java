/*
 * Barcode scanner controls exposed by the sled: enabling scanner, aim, illumination and sound,
 * trigger mode, scan start, preset strings, raw parameter values, revision and reset.
 */
package co.kr.veldazo.sled;

public abstract interface ISledBarcodeController
{
  public abstract int SB_EnableAim(boolean enable);
  
  public abstract int SB_EnableBarcodeScanner(boolean enable);
  
  public abstract int SB_EnableBarcodeSound(boolean enable);
  
  public abstract int SB_EnableIllumination(boolean enable);
  
  /**
   * Overload that also passes a byte array alongside the illumination flag.
   */
  public abstract int SB_EnableIllumination(boolean enable, byte[] data);
  
  public abstract String SB_GetBarcodePresetValue(int index);
  
  public abstract int SB_GetBarcodeSoundState();
  
  public abstract int SB_GetBarcodeTriggerMode();
  
  public abstract int SB_GetParamValue(int param);
  
  public abstract String SB_GetRevision();
  
  public abstract int SB_ResetBarcodeConfiguration();
  
  public abstract int SB_SetBarcodePresetValue(int index, String value);
  
  public abstract int SB_SetBarcodeTriggerMode(int mode);
  
  /**
   * Generic access by parameter number, paired with SB_GetParamValue.
   */
  public abstract int SB_SetParamValue(int param, int value);
  
  public abstract int SB_StartScan(boolean start);
}
