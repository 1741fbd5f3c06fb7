/*
 * Plain holder for bytes sent, bytes received and a ResponseAPDU.
 */
package ru.elsatra.PMCore.Devices.Readers.Sunyard;

public class Vi218CommandData {
    public byte[] SendData;
    public ResponseAPDU Rapdu;
    public byte[] RecvData;
}
