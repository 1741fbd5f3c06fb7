/*
 * Response data, its length in byLr and two status bytes, laid out by PackResponseAPDU.
 */
package ru.elsatra.PMCore.Devices.Readers.Sunyard;

public class ResponseAPDU
{
    public byte strData[];
    public int byLr;
    public byte bySW1;
    public byte bySW2;

    public ResponseAPDU()
    {
        strData = new byte[2048];
    }
}
