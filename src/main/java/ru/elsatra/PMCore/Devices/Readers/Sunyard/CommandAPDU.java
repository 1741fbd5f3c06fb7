/*
 * Mutable command APDU with header bytes, a two-byte Lc and Le, and up to 2048 data entries,
 * packed by APDUHelper.
 */
package ru.elsatra.PMCore.Devices.Readers.Sunyard;

import org.joou.payme.UByte;

public class CommandAPDU
{
    static final int APDU_LC_LEN = 2;
    static final int APDU_LE_LEN = 2;

    public enum CommandCaseEnum
    {
        CASE_1,
        CASE_2,
        CASE_3,
        CASE_4;
    }

    public CommandAPDU()
    {
        // Zeroed Lc and Le let a case-3 command with no data pack with an empty 00 00 length.
        byLc = new UByte[]{UByte.valueOf(0), UByte.valueOf(0)};
        byLe = new UByte[]{UByte.valueOf(0), UByte.valueOf(0)};
    }

    public UByte byCLA;
    public UByte byINS;
    public UByte byP1;
    public UByte byP2;
    public UByte byLc[];
    public UByte strData[] = new UByte[2048];
    public UByte byLe[];
    public CommandCaseEnum byCase;
}
