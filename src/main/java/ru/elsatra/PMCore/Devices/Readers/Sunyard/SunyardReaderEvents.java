/*
 * Callbacks SunyardReader raises once connected and when chip or magnetic-stripe data is read.
 */
package ru.elsatra.PMCore.Devices.Readers.Sunyard;

public interface SunyardReaderEvents {
    void ICEDataReceived(String readerSerial, String ICE1, String ICE2, boolean iscardless);

    void MagDataReceived(String readerSerial, String TwoTrackBytes);

    void ReaderReady();
}
