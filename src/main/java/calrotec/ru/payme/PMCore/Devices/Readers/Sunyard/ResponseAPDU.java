/*
 * Holds a response payload, its length byLr and two status bytes.
 */
package calrotec.ru.payme.PMCore.Devices.Readers.Sunyard;

public class ResponseAPDU {

    public int byLr;
    public byte bySW1;
    public byte bySW2;
    public byte[] strData = new byte[2048];
}
