/*
 * Drives a card reader over Bluetooth with framed APDU commands. Connect runs a fixed handshake:
 * GetRandom, then ExternalAuth answers that random with ThreeDes.decryptMode output, then
 * GetSerial fires ReaderReady. A chip payment takes two calls: StartTransaction reads the card and
 * reports through Events, then transactionResult sends the host's answer and disconnects. SendData
 * sends each command, and exactly one blocking RecvData follows it, returning the status and data
 * as a pair.
 */
package ru.elsatra.PMCore.Devices.Readers.Sunyard;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.codec.DecoderException;
import org.javatuples.Pair;
import org.joou.payme.UByte;

import ru.elsatra.PMCore.Devices.BaseBluetoothDevice;
import ru.elsatra.PMCore.Devices.Readers.ComboReader.APDUParser;
import ru.elsatra.PMCore.Devices.Readers.Sunyard.CommandAPDU.CommandCaseEnum;
import ru.elsatra.PMCore.Helpers.BuildHelper;
import ru.elsatra.PMCore.PMEngine;

public class SunyardReader extends BaseBluetoothDevice {

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static String bytesToHex(byte[] bytes) { return PMEngine.bytesToHex(bytes); }
    public static byte[] hexStringToByteArray(String s) throws DecoderException { return PMEngine.hexStringToByteArray(s); }

    //region Initialization

    public SunyardReader(String name) { super(name); }

    /**
     * Card and readiness callbacks. Every call through this field is guarded by a null check.
     */
    public SunyardReaderEvents Events;

    /**
     * Set by GetSerial as a lowercase hex string and passed with both card-data events.
     */
    public String ReaderSerial;

    /**
     * Reflected CRC-16 over the first usDataLen bytes, with polynomial 0x8408 and no final XOR.
     * The register effectively starts at 0xFFFF, because the -1 is masked to 16 bits on the first
     * shift. Each byte is first widened to 0..255, so 0xF0 read as -16 becomes 240. The result has
     * its bytes swapped: a register of 0x1234 returns 0x3412.
     */
    public static int CalculateCRC(byte[] pData, int usDataLen) {
        int crc = -1;
        for (int i = 0; i < usDataLen; i++) {
            short pTemp = pData[i];
            if (pTemp < 0) {
                pTemp &= 0xFF;
            }
            crc ^= pTemp;
            for (int bit = 0; bit < 8; bit++) {
                int shifted = crc >> 1 & 0x7fff;
                if ((short) (crc & 1) == 1) {
                    shifted ^= 0x8408;
                }
                crc = shifted & 0xffff;
            }
        }
        // the two CRC bytes are returned swapped
        return (short) (crc % 256) << 8 | (short) (crc / 256);
    }

    /**
     * Runs the whole handshake on the calling thread, blocking on each reply. A failed connect or
     * a missing random reports an error and stops. ExternalAuth's result only decides whether
     * GetSerial runs.
     */
    public void Connect() {
        try {
            ConnectBluetoothDevice();
        } catch (Exception ex) {
            ex.printStackTrace();
            onErrorOccured("Не удалось подключиться к Pin-Pad'у! Проверьте настройки Bluetooth.");
            return;
        }

        // Up to three attempts. The loop stops once random holds 16 or more bytes, including a
        // random kept from an earlier call.
        for (int i = 0; i < 3; i++)
            if (random == null || random.length < 16) GetRandom(); else break;

        if (random != null && random.length >= 16) {
            if (ExternalAuth()) GetSerial();
        } else {
            onErrorOccured("Не удалось подключиться к Pin-Pad'у! Проверьте настройки Bluetooth.");
        }
    }

    /**
     * Case 3 with the default Lc of 00 00, so the frame body is the four header bytes plus 00 00.
     * A null reply is handled like an empty one.
     */
    private void GetSerial() {
        CommandAPDU apdu = new CommandAPDU();
        apdu.byCase = CommandCaseEnum.CASE_3;
        apdu.byCLA = UByte.valueOf(0x7e);
        apdu.byINS = UByte.valueOf(0x44);
        apdu.byP1 = UByte.valueOf(0x02);
        apdu.byP2 = UByte.valueOf(0x01);

        SendData(APDUHelper.PackCommandAPDU(apdu));
        Pair<byte[], byte[]>data = RecvData();

        byte[] serial_raw = new byte[0];
        if (data != null) {
            serial_raw = data.getValue1();
        }

        try {
            if (!Arrays.toString(serial_raw).isEmpty()) {
                // The reply is expected as decimal ASCII digits and is stored as hex; for example
                // "255" becomes "ff". Non-digit data or an empty reply ends up in the catch below.
                ReaderSerial = Long.toHexString(Long.valueOf(new String(serial_raw)));

                if (Events != null) Events.ReaderReady();
            }
        } catch(NumberFormatException ex){
            ex.printStackTrace();

            onErrorOccured("Не удалось подключиться к Pin-Pad'у! Проверьте настройки Bluetooth.");
        }
    }

    // decrypts the reader's random with the 3DES key and sends the result back
    private boolean ExternalAuth() {
        byte LMK[] = new byte[16]; // placeholder: 16-byte 3DES authentication key

        // Uses the random from the latest successful GetRandom. Connect calls this only once
        // random has at least 16 bytes.
        byte[] authRet = ThreeDes.decryptMode(LMK, random);
        if (authRet == null) {
            onErrorOccured("Не удалось подключиться к Pin-Pad'у! Проверьте настройки Bluetooth.");

            return false;
        }

        CommandAPDU apdu = new CommandAPDU();
        apdu.byCase = CommandCaseEnum.CASE_3;
        apdu.byCLA = UByte.valueOf(0x80);
        apdu.byINS = UByte.valueOf(0x13);
        apdu.byP1 = UByte.valueOf(0x00);
        apdu.byP2 = UByte.valueOf(0x00);
        apdu.byLc[0] = UByte.valueOf(0x00);
        // With Lc 00 10, PackCommandAPDU sends exactly the first 16 bytes of authRet.
        apdu.byLc[1] = UByte.valueOf(0x10);
        apdu.strData = UByte.valueOf(authRet);

        SendData(APDUHelper.PackCommandAPDU(apdu));
        // The reply is read only to keep the stream in step. Its status is never checked, so true
        // means the command was sent.
        RecvData();

        return true;
    }

    /**
     * Filled by GetRandom and read by ExternalAuth. A failed read keeps the previous value.
     */
    byte random[] = null;

    /**
     * Case 2 with Le 00 10 asks for 16 bytes, so the packed command is 80 14 00 00 00 10.
     */
    public void GetRandom() {
        CommandAPDU apdu = new CommandAPDU();
        apdu.byCase = CommandCaseEnum.CASE_2;
        apdu.byCLA = UByte.valueOf(0x80);
        apdu.byINS = UByte.valueOf(0x14);
        apdu.byP1 = UByte.valueOf(0x00);
        apdu.byP2 = UByte.valueOf(0x00);
        apdu.byLe[0] = UByte.valueOf(0x00);
        apdu.byLe[1] = UByte.valueOf(0x10);

        SendData(APDUHelper.PackCommandAPDU(apdu));
        Pair<byte[], byte[]>data = RecvData();

        if (data != null) {
            random = data.getValue1();
        }
    }

    //endregion

    //region IC

    public void StartTransaction(long amount){
        EMVStep1(amount);
    }

    /**
     * Sends the host's answer as trade type 2 and returns the reply data as hex minus its first
     * six characters; for example, 0102031122 yields 1122. It returns null on a decode failure, on
     * no reply, or on six characters or fewer.
     */
    public String transactionResult(boolean isSyded, String emv_data) {
        String strApdu;

        if (emv_data != null && !emv_data.equals("")) {
            if (BuildHelper.isDev) Log.d("PMCore","[transactionResult] emv_data exists - sending to card as raw");

            // Non-empty emv_data is sent after a leading 00 byte. It must decode as hex, otherwise
            // the method reports a card-read error and returns before any send or disconnect.
            strApdu = "00" + emv_data;
        } else {
            if (BuildHelper.isDev) Log.d("PMCore","[transactionResult] emv_data not exists - sending to card generated success/unsuccess string");

            // Without host data, isSyded only picks which of two fixed payloads follows the 00
            // byte.
            if (isSyded) { strApdu = "00" + "8a023030"; } else { strApdu = "00" + "8a023035"; }
        }

        if (BuildHelper.isDev) Log.d("PMCore","strApdu: " + strApdu);

        byte[] data_result;
        try {
            data_result = hexStringToByteArray(strApdu);
        } catch (DecoderException e) {
            e.printStackTrace();

            onErrorOccured("Ошибка чтения карты");

            return null;
        }

        Pair<byte[], byte[]> run_result = StartTransaction((byte)2, data_result);
        if (run_result == null) {
            Disconnect();
            return null;
        }
        data_result = run_result.getValue1();

        strApdu = bytesToHex(data_result);
        if (BuildHelper.isDev) {
            Log.d("PMCore", "transactionResult: data1: " + bytesToHex(run_result.getValue0()) + " data2: " + strApdu);
        }

        // Закрываем ридер в любом случае
        Disconnect();

        if (strApdu.length() > 6) {
            return strApdu.substring(6);
        }

        return null;
    }

    /**
     * Linear search of APDUParser.map by key. The first match's description wins, and the result
     * is null if nothing matches.
     */
    private String getFieldDescr(String field_key)
    {
        for (int i = 0, n = APDUParser.map.size(); i < n; i++) {
            if (field_key.equals(APDUParser.map.get(i).first)) {
                return APDUParser.map.get(i).second;
            }
        }

        return null;
    }

    /**
     * First phase of a card read. It sends a 14-byte request as trade type 0 and branches on the
     * status byte, then on the first data byte: 0 means magnetic, 1 or 2 means chip, with 2
     * flagged cardless. The magnetic path disconnects before raising its event. The chip path
     * keeps the link open for transactionResult.
     */
    private void EMVStep1(long amount)
    {
        String amount_str = Long.toString(amount);
        // Left-pads to 12 digits: 1500 becomes 000000001500, which hex decoding packs as 00 00 00
        // 00 15 00.
        for (int i = amount_str.length(); i < 12; i++) {
            amount_str = "0" + amount_str;
        }

        // substring(2) drops the century, leaving yyMMddHHmmss, 12 digits packed two per byte.
        String date_str = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()).substring(2);
        String strApdu = "3C" + amount_str + date_str + "00";

        if (BuildHelper.isDev) Log.d("PMCore", "Reader start transaction: " + strApdu);

        byte[] dataApdu;
        try {
            dataApdu = hexStringToByteArray(strApdu);
        } catch (DecoderException e) {
            e.printStackTrace();

            onErrorOccured("Ошибка чтения карты");

            return;
        }

        Pair<byte[], byte[]> run_result = StartTransaction((byte)0, dataApdu);
        if (run_result != null && run_result.getValue0()[0] == (byte)0x90) {
            byte data[] = run_result.getValue1();

            if (BuildHelper.isDev) Log.d("PMCore", "EMV Result Code: " + bytesToHex(data));
            // Any other first data byte falls through with no event and no error.
            if (data[0] == (byte)0) {
                if (BuildHelper.isDev) Log.d("PMCore", "Card type: magcard");

                // track data follows the 4-byte header
                strApdu = bytesToHex(data);
                strApdu = strApdu.substring(8, strApdu.length()) + "9000";

                if (BuildHelper.isDev) Log.d("PMCore", "MagCard: " + strApdu);

                // Закрываем ридер
                Disconnect();

                if (Events != null) { Events.MagDataReceived(ReaderSerial, strApdu); }

                return;

            } else if (data[0] == (byte)1 || data[0] == (byte)2) {
                boolean cardless = (data[0] == (byte)2) ? true : false;

                // Chip data starts with the kind byte and one more byte, then a big-endian length
                // in bytes 2 and 3.
                if (data.length < 4) {
                    onErrorOccured("Ошибка чтения карты");
                    return;
                }

                ByteBuffer buf = ByteBuffer.allocate(2);
                buf.order(ByteOrder.BIG_ENDIAN);
                buf.put(data[2]);
                buf.put(data[3]);
                short icDataLenght = buf.getShort(0);

                // A zero length reports a refusal only when Events is set. Otherwise the method
                // carries on with an empty first block.
                if (icDataLenght == 0 && Events != null) {
                    onErrorOccured("В платеже отказано.");
                    return;
                }

                // Lengths of 0x8000 or more turn negative as a short and end here.
                if (icDataLenght < 0) {
                    onErrorOccured("Ошибка чтения карты");
                    return;
                }

                if (BuildHelper.isDev) Log.d("PMCore", "icDataLenght: " + icDataLenght);

                // Rounded up to a multiple of 8, so a length of 13 gives 16 bytes. The copy takes
                // what the reply holds up to that size and leaves the rest zero.
                byte ICEData1[] = new byte[((icDataLenght + 7) / 8) * 8];
                System.arraycopy(data, 4, ICEData1, 0, Math.min(data.length - 4, ICEData1.length));

                String ICDataHex = bytesToHex(ICEData1);
                if (BuildHelper.isDev) Log.d("PMCore", "ICEData1: " + ICDataHex);

                // Second exchange: trade type 1 with no data, for the remaining chip data.
                run_result = StartTransaction((byte)1, null);
                if (run_result != null && run_result.getValue0()[0] == (byte)0x90) {
                    data = run_result.getValue1();

                    if (data.length < 2) {
                        onErrorOccured("Ошибка чтения карты");
                        return;
                    }

                    // Skips two data bytes and zero-pads the rest to a multiple of 8, so 20 bytes
                    // give 18 copied into 24.
                    byte ICEData2[] = new byte[((data.length - 2 + 7) / 8) * 8];
                    System.arraycopy(data, 2, ICEData2, 0, data.length - 2);

                    String ExtIC = bytesToHex(ICEData2);
                    if (BuildHelper.isDev) Log.d("PMCore", "ICEData2 " + ExtIC);

                    if (Events != null) { Events.ICEDataReceived(ReaderSerial, ICDataHex, ExtIC, cardless); }
                } else {
                    Disconnect();
                    onErrorOccured("Ошибка чтения карты");
                }

            }
        } else if (run_result != null) {
            // Other status bytes produce no message, and each message below needs Events to be
            // set.
            switch (run_result.getValue0()[0]){
                case (byte)0x92:    //timeout

                    if (Events != null) { onErrorOccured("Время ожидания карты истекло."); }
                    break;
                case (byte)0x6f:    //transaction canceled

                    if (Events != null) { onErrorOccured("Операция отменена."); }
                    break;
                case (byte)0x93:    //mag error

                    if (Events != null) { onErrorOccured("Ошибка чтения магнитной полосы карты, попробуйте ещё раз."); }
                    break;
                case (byte)0x71:    //IC error

                    if (Events != null) { onErrorOccured("Ошибка чтения чипа карты, попробуйте ещё раз."); }
                    break;
            }
        }


    }

    /**
     * Sends one trade command with P1 from GetSupportedCards and the trade type as P2. Here 0 and
     * 1 come from EMVStep1 and 2 from transactionResult. It returns RecvData's (status, data) pair
     * or null.
     */
    private Pair<byte[], byte[]> StartTransaction(byte bTradeType, byte data[]) {
        CommandAPDU apdu = new CommandAPDU();
        apdu.byCase = CommandCaseEnum.CASE_3;
        apdu.byCLA = UByte.valueOf(0x7e);
        apdu.byINS = UByte.valueOf(0x41);
        apdu.byP1 = UByte.valueOf(GetSupportedCards());
        apdu.byP2 = UByte.valueOf(bTradeType);

        if (data != null)
        {

            // Lc is big-endian, unlike SendData's frame length, so 14 bytes give Lc 00 0E. Null
            // data keeps Lc 00 00.
            apdu.byLc[1] = UByte.valueOf(data.length & 0xff);
            apdu.byLc[0] = UByte.valueOf((data.length & 0xff00) >> 8);
            apdu.strData = UByte.valueOf(data);
        }

        SendData(APDUHelper.PackCommandAPDU(apdu));
        Pair<byte[], byte[]>recv_data = RecvData();

        return recv_data;
    }

    //endregion

    //region PaperBase

    private void SendData(byte[] data)
    {
        // Frames a packed APDU as AA 55, the length low byte first, the data, then the CRC of the
        // data alone. A 6-byte APDU becomes AA 55 06 00, six data bytes and two CRC bytes. Write
        // errors are only printed, so callers still go on to RecvData.
        int size = data.length;

        Byte[] data_byte = new Byte[size];
        for(int i = 0; i < size; i++) data_byte[i] = data[i];

        ArrayList<Byte> command = new ArrayList<Byte>();
        command.add((byte)0xaa);
        command.add((byte)0x55);

        command.add((byte)(size & 0xFF));
        command.add((byte)((size & 0xFF00) >> 8));
        command.addAll(Arrays.asList(data_byte));

        short crc = (short)CalculateCRC(data, data.length);

        // The CRC bytes were already swapped, so writing the low byte first puts the CRC's high
        // byte first.
        command.add((byte)(crc & 0xFF));
        command.add((byte)((crc & 0xFF00) >> 8));

        int newSize = command.size();
        byte[] finalData = new byte[newSize];
        for (int i = 0; i < newSize; i++) finalData[i] = command.get(i);

        try {
            OutputStream.write(finalData);

            if (BuildHelper.isDev) Log.d("PINPAD", "Sent: " + bytesToHex(finalData));
        } catch (IOException e) { e.printStackTrace(); }
    }

    /**
     * Reads one frame: a 4-byte header whose bytes 2 and 3 hold a little-endian length, then
     * length minus 2 data bytes, 2 status bytes and 2 bytes that are only logged. Short reads
     * return null without a message. An IOException reports a lost connection.
     */
    private Pair<byte[], byte[]> RecvData()
    {
        try
        {
            byte header[] = new byte[4];
            int readBytes = readFully(header);

            if (readBytes < 4) return null;

            short size = (short)((((int)(header[3] & 0xff)) * 256) + (((int)(header[2] & 0xff))));

            // The length counts the data plus the two status bytes. Values under 2 end the read,
            // including 0x8000 and up, which turn negative.
            if (size < 2) return null;

            byte data[] = new byte[size - 2];
            byte code[] = new byte[2];
            byte unk[] = new byte[2];

            readBytes = readFully(data);

            if (readBytes != (size-2)) return null;

            readFully(code);
            readFully(unk);

            if (BuildHelper.isDev)
            {
                Log.d("Pay-Me", "Received: " + bytesToHex(data));
                Log.d("Pay-Me", "Code: " + bytesToHex(code));
                Log.d("Pay-Me", "Unk: " + bytesToHex(unk));
            }

            return new Pair<byte[], byte[]>(code, data);
        } catch (IOException e) { e.printStackTrace(); }

        onErrorOccured("Соединение с Pin-Pad'ом разорвано.");

        return null;
    }

    /** Reads until buf is full or the stream ends; a reply may arrive in several chunks. */
    private int readFully(byte[] buf) throws IOException {
        int total = 0;
        while (total < buf.length) {
            int n = InputStream.read(buf, total, buf.length - total);
            // Only end of stream stops the loop early. Otherwise read blocks until bytes arrive.
            if (n < 0) break;
            total += n;
        }
        return total;
    }

    //endregion

    //region Utils

    private byte GetSupportedCards(){
        // Always 0xC3, with bits 0x01, 0x02, 0x40 and 0x80 set, sent as P1 of every trade command.
        return (byte) ((byte)(0x01|0x02) | 0x80 | 0x40);
    }

    //endregion
}
