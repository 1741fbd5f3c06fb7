/*
 * Groups raw sent and received bytes with a parsed response APDU.
 */
package calrotec.ru.payme.PMCore.Devices.Readers.Sunyard;

public class Vi218CommandData {
    public byte[] SendData;
    public byte[] RecvData;

    public ResponseAPDU Rapdu;
}
