/*
 * Mutable holder for one command APDU. byCase decides which of the two-byte Lc and Le fields, and
 * how many strData entries, APDUHelper.PackCommandAPDU emits; the constructor zeroes Lc and Le.
 */
package calrotec.ru.payme.PMCore.Devices.Readers.Sunyard;

import calrotec.org.joou.payme.UByte;

public class CommandAPDU {
    public enum CommandCaseEnum {
        CASE_1,
        CASE_2,
        CASE_3,
        CASE_4,
    }

    public UByte byCLA;
    public UByte byINS;
    public UByte byP1;
    public UByte byP2;
    public UByte[] byLc = new UByte[2];
    public UByte[] byLe = new UByte[2];
    public CommandCaseEnum byCase;
    public UByte[] strData = new UByte[2048];

    public CommandAPDU() {
        this.byLc[0] = UByte.valueOf(0);
        this.byLc[1] = UByte.valueOf(0);
        this.byLe[0] = UByte.valueOf(0);
        this.byLe[1] = UByte.valueOf(0);
    }
}
