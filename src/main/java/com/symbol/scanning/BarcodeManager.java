/*
 * Declares a manager that lists scanner descriptions through getSupportedDevicesInfo and returns
 * Scanner objects, either for one of those ScannerInfo entries or for a fixed DeviceIdentifier
 * constant. It also defines the result codes that scanner operations are named with. Every
 * constructor and method body shown throws RuntimeException when run.
 */
package com.symbol.scanning;

import java.util.List;

public class BarcodeManager {
    public List<ScannerInfo> scanInfoList;
    public String error;
    public String getDescription() { throw new RuntimeException("Stub!"); }
    public BarcodeManager() { throw new RuntimeException("Stub!"); }
    public List<ScannerInfo> getSupportedDevicesInfo() { throw new RuntimeException("Stub!"); }
    public Scanner getDevice(ScannerInfo scannerInfo) { throw new RuntimeException("Stub!"); }
    /**
     * This overload selects a device by enum constant instead of by a ScannerInfo entry.
     */
    public Scanner getDevice(DeviceIdentifier deviceIdentifier) { throw new RuntimeException("Stub!"); }

    public enum DeviceIdentifier {
        BLUETOOTH_IMAGER1, DEFAULT, INTERNAL_CAMERA1, INTERNAL_IMAGER1, INTERNAL_LASER1

    }

    public enum ScannerResults {
        ALREADY_SCANNING, FAILURE, FEATURE_NOT_SUPPORTED, INVALID_OBJECT, INVALID_VALUE, LENGTH_MISMATCH, NO_DATA_LISTENER, SCANNER_DEINIT_FAILURE, SCANNER_INIT_FAILURE,
        SCANNER_IN_USE, SCANNER_NOT_ENABLED, SCANNER_NOT_SUPPORTED, SCANNER_OPERATION_FAILURE, SCANNER_TIMED_OUT, SCAN_DATA_FAILURE, SCAN_PARAM_NOT_SUPPORTED,
        SCAN_PARAM_READ_ONLY, SUCCESS, TRIGGER_KEY_IN_USE, TRIGGER_KEY_REG_FAILED, TRIGGER_KEY_UNREG_FAILED, UNDEFINED, VF_ERROR
    }
}
