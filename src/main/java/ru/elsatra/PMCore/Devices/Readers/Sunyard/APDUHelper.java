/*
 * Turns command and response objects into flat byte arrays. PackCommandAPDU always emits CLA, INS,
 * P1 and P2, then, by the command's case, the two-byte Lc, Lc data bytes and the two-byte Le.
 * PackResponseAPDU puts the two status bytes after the response data.
 */
package ru.elsatra.PMCore.Devices.Readers.Sunyard;

import java.util.ArrayList;

import org.joou.payme.UByte;

import ru.elsatra.PMCore.ArrayHelpers;

public class APDUHelper
{
    public static byte[] PackCommandAPDU(CommandAPDU apdu)
    {
        ArrayList<UByte> byPackData = new ArrayList<UByte>();

        byPackData.add(apdu.byCLA);
        byPackData.add(apdu.byINS);
        byPackData.add(apdu.byP1);
        byPackData.add(apdu.byP2);

        // Lc is read big-endian, so Lc 00 10 means 16 data bytes. Only that many entries of
        // strData are packed, whatever the array's size.
        int dwDataLen = apdu.byLc[0].intValue() * 256 + apdu.byLc[1].intValue();

        switch (apdu.byCase)
        {
            case CASE_1:
                break;
            case CASE_2:
                for (int i = 0; i < CommandAPDU.APDU_LE_LEN; i++) {
                    byPackData.add(apdu.byLe[i]);
                }
                break;
            case CASE_3:
                for (int i = 0; i < CommandAPDU.APDU_LC_LEN; i++)
                    byPackData.add(apdu.byLc[i]);
                for (int i = 0; i < dwDataLen; i++)
                    byPackData.add(apdu.strData[i]);
                break;
            // Example: Lc 00 03 with Le 00 10 packs to 4 + 2 + 3 + 2 = 11 bytes.
            case CASE_4:
                for (int i = 0; i < CommandAPDU.APDU_LC_LEN; i++) {
                    byPackData.add(apdu.byLc[i]);
                }
                for (int i = 0; i < dwDataLen; i++) {
                    byPackData.add(apdu.strData[i]);
                }
                for (int i = 0; i < CommandAPDU.APDU_LE_LEN; i++) {
                    byPackData.add(apdu.byLe[i]);
                }
                break;
            default:
                return null;
        }

        return ArrayHelpers.ByteListToArray(byPackData);
    }

    public static byte[] PackResponseAPDU(ResponseAPDU apdu)
    {
        // byLr counts only the data bytes, so byLr 5 gives a 7-byte array ending in SW1, SW2.
        int dwDataLen = apdu.byLr + 2/*SW1 SW2*/;
        byte byPackData[] = new byte[dwDataLen];

        System.arraycopy(apdu.strData, 0, byPackData, 0, apdu.byLr);

        byPackData[apdu.byLr] = apdu.bySW1;
        byPackData[apdu.byLr + 1] = apdu.bySW2;

        return byPackData;
    }
}
