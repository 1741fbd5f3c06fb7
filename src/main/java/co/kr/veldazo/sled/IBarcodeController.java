/*
 * Barcode scanner operations, each exchanging an int value or status code; getters and setters
 * pair up for key format, multi-scan state, number and type, and trigger mode.
 */
package co.kr.veldazo.sled;

public abstract interface IBarcodeController
{
  public abstract int BC_GetBarcodeKeyFormat();
  
  public abstract int BC_GetBarcodeMultiScanNumber();
  
  public abstract int BC_GetBarcodeMultiScanState();
  
  public abstract int BC_GetBarcodeMultiScanType();
  
  public abstract int BC_GetBarcodeState();
  
  public abstract int BC_GetBarcodeTriggerMode();
  
  public abstract int BC_PauseBarcode();
  
  public abstract int BC_ResumeBarcode();
  
  /**
   * Listener variant of BC_ResumeBarcode; the result arrives through BCResumeListener.onCompleted
   * instead of a return value.
   */
  public abstract void BC_ResumeBarcode(BCResumeListener listener);
  
  public abstract int BC_SetBarcodeKeyFormat(int format);
  
  public abstract int BC_SetBarcodeMultiScan(int state);
  
  public abstract int BC_SetBarcodeMultiScanNumber(int number);
  
  public abstract int BC_SetBarcodeMultiScanType(int type);
  
  public abstract int BC_SetBarcodeTriggerMode(int mode);
  
  public abstract int BC_SetTriggerState(boolean state);
}
