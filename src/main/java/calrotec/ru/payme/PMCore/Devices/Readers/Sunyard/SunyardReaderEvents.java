/*
 * Callbacks SunyardReader fires with stripe or chip card data tagged by reader serial, or when
 * ready.
 */
package calrotec.ru.payme.PMCore.Devices.Readers.Sunyard;

public interface SunyardReaderEvents {
    void MagDataReceived (String serialNumber, String data);
    void ICEDataReceived (String serialNumber, String firstGA, String secondGA, boolean contactLess);
    void ReaderReady();
}
