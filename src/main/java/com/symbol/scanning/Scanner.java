/*
 * Declares a scanner handle with enable and disable, read, hands-free read and cancel calls,
 * configuration get and set, and listener registration. Both nested interfaces declare a single
 * callback, taking ScanDataCollection or StatusData. Every constructor and method body shown
 * throws RuntimeException when run.
 */
package com.symbol.scanning;

public class Scanner {
    public boolean supportHWBeeper;
    public ScannerVersion scannerVersion;
    public Scanner() { throw new RuntimeException("Stub!"); }
    /**
     * These two constructors take the same argument types as the BarcodeManager.getDevice
     * overloads.
     */
    public Scanner(BarcodeManager.DeviceIdentifier deviceIdentifier) { throw new RuntimeException("Stub!"); }
    public Scanner(ScannerInfo scannerInfo) { throw new RuntimeException("Stub!"); }
    /**
     * Reports its outcome as an int return value instead of declaring ScannerException.
     */
    public int setEncoding(String encoding) { throw new RuntimeException("Stub!"); }
    public void enable() throws ScannerException { throw new RuntimeException("Stub!"); }
    public void disable() throws ScannerException { throw new RuntimeException("Stub!"); }
    public boolean isEnable() { throw new RuntimeException("Stub!"); }
    public String getScannerFW() { throw new RuntimeException("Stub!"); }
    public String getFrameworkVer() { throw new RuntimeException("Stub!"); }
    public void addDataListener(DataListener listener) { throw new RuntimeException("Stub!"); }
    public void addStatusListener(StatusListener listener) { throw new RuntimeException("Stub!"); }
    public void removeDataListener(DataListener listener) { throw new RuntimeException("Stub!"); }
    public void removeStatusListener(StatusListener listener) { throw new RuntimeException("Stub!"); }
    public ScannerInfo getScannerInfo() { throw new RuntimeException("Stub!"); }
    public void read() throws ScannerException { throw new RuntimeException("Stub!"); }
    public void resetToDefault() throws ScannerException { throw new RuntimeException("Stub!"); }
    public void handsfreeRead() throws ScannerException { throw new RuntimeException("Stub!"); }
    public void cancelRead() throws ScannerException { throw new RuntimeException("Stub!"); }
    public ScannerConfig getConfig() throws ScannerException { throw new RuntimeException("Stub!"); }
    public void setConfig(ScannerConfig scannerConfig) throws ScannerException { throw new RuntimeException("Stub!"); }
    /**
     * Like setEncoding, this returns an int and declares no checked exception.
     */
    public int updateFirmware(String OTAFilePath) { throw new RuntimeException("Stub!"); }

    /**
     * It has one abstract method, so a lambda or method reference can implement it.
     */
    public interface StatusListener {
        void onStatus(StatusData statusData);
    }

    public interface DataListener {
        void onData(ScanDataCollection scanDataCollection);
    }

    /**
     * As a non-static inner class, creating one requires an enclosing Scanner instance.
     */
    public class ScannerVersion {
        public ScannerVersion() { throw new RuntimeException("Stub!"); }

        @Override
        public String toString() { throw new RuntimeException("Stub!"); }
    }
}
