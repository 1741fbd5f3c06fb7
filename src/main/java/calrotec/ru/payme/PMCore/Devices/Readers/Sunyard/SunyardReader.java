/*
 * Drives a Bluetooth card reader with APDU commands wrapped in CRC-checked frames. Connect opens
 * the link, fetches a 16-byte random up to three times, answers it with a decrypted copy and reads
 * the serial. StartTransaction reads the card in step 0 and, for chip cards, in step 1;
 * transactionResult sends step 2. Each exchange is one SendData followed by one RecvData, which
 * returns a (status code, payload) pair or null. The random and ReaderSerial fields carry state
 * from Connect into later calls, and results reach callers only through Events and onErrorOccured.
 */
package calrotec.ru.payme.PMCore.Devices.Readers.Sunyard;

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

import calrotec.org.joou.payme.UByte;
import calrotec.ru.payme.PMCore.Devices.BaseBluetoothDevice;
import calrotec.ru.payme.PMCore.Devices.Readers.ComboReader.APDUParser;
import calrotec.ru.payme.PMCore.Helpers.BuildHelper;
import calrotec.ru.payme.PMCore.PMEngine;

public class SunyardReader extends BaseBluetoothDevice {
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Challenge from the last GetRandom reply; ExternalAuth decrypts it once Connect sees at least
     * 16 bytes.
     */
    byte[] random = null;
    /**
     * Hex form of the decimal serial read by GetSerial; it stays null until then, yet it is passed
     * to both card-data callbacks.
     */
    public String ReaderSerial;
    /**
     * Optional listener; every callback invocation checks it for null first.
     */
    public calrotec.ru.payme.PMCore.Devices.Readers.Sunyard.SunyardReaderEvents Events;

    public SunyardReader(String readerName){
        super(readerName);
    }

    public static String bytesToHex(byte[] bytes) {
        return PMEngine.bytesToHex(bytes);
    }

    public static byte[] hexStringToByteArray(String s) throws DecoderException {
        return PMEngine.hexStringToByteArray(s);
    }

    /**
     * Computes a 16-bit reflected CRC over the first len bytes, each masked to 0..255, using
     * polynomial 0x8408, a start of all ones and no final XOR. The result is returned
     * byte-swapped: a register of 0x1234 comes back as 0x3412, so SendData, which writes the low
     * byte first, sends 0x12 then 0x34.
     */
    public static int CalculateCRC(byte[] data, int len) {
        int crc = -1;

        for (int i = 0; i < len; i++) {
            if (data[i] < 0) {
                short temp = (short)((short)data[i] & 0xff);
                crc ^= temp;
            } else {
                crc ^= data[i];
            }

            for (int j = 0; j < 8; j++) {
                short chk = (short)(crc & 1);
                // Masking with 0x7fff after the shift keeps the register at 16 bits and clears the
                // high bits of the initial -1.
                crc = (crc >> 1) & 0x7fff;
                if (chk == 1) {
                    crc = crc ^ 0x8408;
                }

                crc = crc & 0xffff;
            }
        }

        short hi = (short)(crc % 256);
        short lo = (short)(crc / 256);

        return ((hi << 8) | lo);
    }

    public void Connect() {
        // попытка подключения. может выйти ошибка
        try {
            ConnectBluetoothDevice();
        } catch (Exception e) {
            e.printStackTrace();
            onErrorOccured("Не удалось подключиться к Pin-Pad'у! Проверьте настройки Bluetooth.");

            return;
        }

        // в случае, если не даёт нормальный рандом, пытаемся сделать это 3 раза
        for (int i = 0; i < 3; i++) {
            // если ещё ничего нет, пытаемся получить рандом
            if (random == null || random.length < 16)
                GetRandom();
            else
                break;
        }

        // Three failed attempts, or a reply under 16 bytes, end in the connection error and no
        // authentication is tried.
        if (random != null && random.length >= 16) {
            boolean res = ExternalAuth();

            // ExternalAuth returns true once its answer is sent, whatever the reader replies.
            if (res) {
                // auth success
                GetSerial();
            }

        } else {
            onErrorOccured("Не удалось подключиться к Pin-Pad'у! Проверьте настройки Bluetooth.");
        }
    }

    /**
     * Sends a case-3 command with Lc at zero, so the packet is the header plus 00 00, and expects
     * the serial as decimal ASCII digits.
     */
    private void GetSerial() {
        CommandAPDU capdu = new CommandAPDU();
        capdu.byCase = CommandAPDU.CommandCaseEnum.CASE_3;
        capdu.byCLA = UByte.valueOf(0x7E);
        capdu.byINS = UByte.valueOf(0x44);
        capdu.byP1 = UByte.valueOf(0x02);
        capdu.byP2 = UByte.valueOf(0x01);

        byte[] packet = APDUHelper.PackCommandAPDU(capdu);

        SendData(packet);
        Pair<byte[], byte[]> result = RecvData();

        byte[] data = new byte[0];

        if (result != null)
            data = result.getValue1();

        try {
            // Arrays.toString of a non-null array is never empty, so an empty reply reaches
            // Long.valueOf and is reported through the NumberFormatException branch.
            if (!Arrays.toString(data).isEmpty()) {
                // A reply of "255" gives a ReaderSerial of "ff".
                long dec = Long.valueOf(new String(data));

                // прибиндим полученный серийник
                ReaderSerial = Long.toHexString(dec);
                // говорим, что всё прошло хорошо, можно работать хода наверное
                if (Events != null)
                    Events.ReaderReady();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            onErrorOccured("Не удалось подключиться к Pin-Pad'у! Проверьте настройки Bluetooth.");
        }
    }

    private boolean ExternalAuth() {
        boolean authenticated = false;

        // placeholder: reader authentication key
        byte[] keyBytes = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Decrypts random with keyBytes; a null result reports an error and sends nothing.
        byte[] decryptedRandom = ThreeDes.decryptMode(keyBytes, random);

        if (decryptedRandom == null) {
            onErrorOccured("Не удалось подключиться к Pin-Pad'у! Проверьте настройки Bluetooth.");
        } else {
            CommandAPDU capdu = new CommandAPDU();
            capdu.byCase = CommandAPDU.CommandCaseEnum.CASE_3;
            capdu.byCLA = UByte.valueOf(0x80);
            capdu.byINS = UByte.valueOf(0x13);
            capdu.byP1 = UByte.valueOf(0x00);
            capdu.byP2 = UByte.valueOf(0x00);
            // Lc is fixed at 16, so PackCommandAPDU copies exactly 16 entries of strData;
            // decryptedRandom must hold at least that many bytes.
            capdu.byLc[0] = UByte.valueOf(0);
            capdu.byLc[1] = UByte.valueOf(16);
            capdu.strData = UByte.valueOf(decryptedRandom);

            byte[] packet = APDUHelper.PackCommandAPDU(capdu);
            SendData(packet);
            // The reply is read so that it is not left in the stream ahead of the next command's
            // reply.
            RecvData();
            authenticated = true;
        }

        return authenticated;
    }

    /**
     * Requests 16 bytes with a case-2 command, packed as 80 14 00 00 00 10; a null reply leaves
     * random unchanged so that Connect can retry.
     */
    public void GetRandom() {
        CommandAPDU capdu = new CommandAPDU();
        capdu.byCase = CommandAPDU.CommandCaseEnum.CASE_2;
        capdu.byCLA = UByte.valueOf(0x80);
        capdu.byINS = UByte.valueOf(0x14);
        capdu.byP1 = UByte.valueOf(0x00);
        capdu.byP2 = UByte.valueOf(0x00);
        capdu.byLe[0] = UByte.valueOf(0);
        capdu.byLe[1] = UByte.valueOf(16);

        byte[] packet = APDUHelper.PackCommandAPDU(capdu);

        SendData(packet);
        Pair<byte[], byte[]> result = RecvData();

        if (result != null)
            random = result.getValue1();
    }

    /**
     * Sets 0x01, 0x02, 0x80 and 0x40, giving 0xC3, which is sent as P1 of every transaction
     * command.
     */
    private byte GetSupportedCards() {
        byte supported = 0x01; // MagCard
        supported |= 0x02; // IC card

        return (byte) (supported | 0x80 | 0x40);
    }

    public void StartTransaction(long amount) {
        EMVStep1(amount);
    }

    /**
     * Sends step 2 as a 00 byte followed by emvData or, when emvData is null or empty, a fixed
     * string chosen by success. It disconnects once a reply or null comes back.
     */
    public String transactionResult(boolean success, String emvData) {
        String strApdu = "00";
        if (emvData == null || emvData.equals("")) {
            if (BuildHelper.isDev)
                Log.d("PMCore", "[transactionResult] emv_data not exists - sending to card generated success/unsuccess string");
            if (success) {
                strApdu += "8a023030";
            } else {
                strApdu += "8a023035";
            }
        } else {
            if (BuildHelper.isDev)
                Log.d("PMCore", "[transactionResult] emv_data exists - sending to card as raw");
            strApdu += emvData;
        }

        if (BuildHelper.isDev)
            Log.d("PMCore", "strApdu: " + strApdu);

        byte[] data;
        try {
            data = hexStringToByteArray(strApdu);
        } catch (DecoderException e) {
            e.printStackTrace();
            onErrorOccured("Ошибка чтения карты");
            return null;
        }

        Pair<byte[], byte[]> cardReply = StartTransaction((byte) 2, data);
        if (cardReply == null) {
            Disconnect();
            return null;
        }
        String data2 = bytesToHex(cardReply.getValue1());

        if (BuildHelper.isDev) {
            String data1 = bytesToHex(cardReply.getValue0());
            Log.d("PMCore", "transactionResult: data1: " + data1 +  " data2: " + data2);
        }

        Disconnect();
        // Drops the first 6 characters of the hex text; a result of 6 characters or fewer yields
        // null.
        return data2.length() > 6 ? data2.substring(6) : null;
    }

    /**
     * Returns the second element of the first APDUParser.map entry whose first element equals hex,
     * or null when none matches.
     */
    private String getFieldDescr(String hex) {
        int count = APDUParser.map.size();

        for (int i = 0; i < count; i++) {
            if (hex.equals(APDUParser.map.get(i).first))
                return APDUParser.map.get(i).second;
        }

        return null;
    }

    private void EMVStep1(long amount) {
        String waitCardTime = "3C";

        String amt = "";
        String amount_str = Long.toString(amount);
        // Left-pads the amount to 12 digits, so 1500 becomes 000000001500, which parses as hex
        // into 00 00 00 00 15 00. Amounts longer than 12 digits are not truncated.
        for (int i = amount_str.length(); i < 12; i++)
            amt = amt + "0";

        amt = amt + amount_str;

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String date = df.format(new Date());
        date = date.substring(2); // drop the century digits: yyMMddHHmmss
        // The four parts give 2 + 12 + 12 + 2 = 28 hex characters, beginning with 3C.
        String dataString = waitCardTime + amt + date + "00";

        if (BuildHelper.isDev)
            Log.d("PMCore", "Reader start transaction: " + dataString);

        byte[] data;
        try {
            data = hexStringToByteArray(dataString);
        } catch (DecoderException e) {
            e.printStackTrace();
            onErrorOccured("Ошибка чтения карты");
            return;
        }

        Pair<byte[], byte[]> result = StartTransaction((byte)0, data);

        // On status 0x90, payload byte 0 picks the path: 0 is magnetic stripe, 1 or 2 is chip,
        // with 2 meaning contactless. Any other value produces no callback.
        if (result != null && result.getValue0()[0] == (byte)0x90) {

            byte[] bytes = result.getValue1();

            if (BuildHelper.isDev)
                Log.d("PMCore", "EMV Result Code: " + bytesToHex(bytes));

            int encryptedICDataLenght;
            String encodedCardData;
            switch (bytes[0]) {
                case 0: // MagCard
                    if (BuildHelper.isDev) {
                        Log.d("PMCore", "Card type: magcard");
                    }
                    encodedCardData = bytesToHex(bytes);
                    // Skips the first 8 hex characters, type byte included, and appends 9000; the
                    // link is closed before MagDataReceived runs.
                    encodedCardData = encodedCardData.substring(8, encodedCardData.length());
                    encodedCardData = encodedCardData + "9000";

                    if (BuildHelper.isDev) {
                        Log.d("PMCore", "MagCard: " + encodedCardData);
                    }
                    Disconnect();
                    if (Events != null) {
                        Events.MagDataReceived(ReaderSerial, encodedCardData);
                    }
                    break;
                case 1: // normal
                case 2: // contactless
                    boolean contactless = false;
                    if (bytes[0] == 2) {
                        contactless = true;
                    }

                    if (bytes.length < 4) {
                        onErrorOccured("Ошибка чтения карты");
                        break;
                    }

                    ByteBuffer bb = ByteBuffer.allocate(2);
                    bb.order(ByteOrder.BIG_ENDIAN);
                    bb.put(bytes[2]);
                    bb.put(bytes[3]);
                    // Bytes 2 and 3 are big-endian, so 0x01 0x05 gives 261; a set high bit makes
                    // the short negative, which is reported as a read error.
                    short icDataLenght = bb.getShort(0);

                    if (icDataLenght < 0) {
                        onErrorOccured("Ошибка чтения карты");
                        break;
                    }

                    // A zero length is reported as a decline only when Events is set; otherwise
                    // the flow continues with empty first data.
                    if (icDataLenght == 0 && Events != null) {
                        onErrorOccured("В платеже отказано.");
                        break;
                    }

                    if (BuildHelper.isDev) {
                        Log.d("PMCore", "icDataLenght: " + icDataLenght);
                    }

                    // Rounds up to a multiple of 8, so 261 becomes 264.
                    encryptedICDataLenght = (icDataLenght +7)/8*8; // round up to a multiple of 8
                    byte[] encryptedData = new byte[encryptedICDataLenght];
                    // Copies from offset 4, limited to the bytes present, so a short payload
                    // leaves zero padding at the end.
                    System.arraycopy(bytes, (0 + 4), encryptedData, 0, Math.min(bytes.length - 4, encryptedICDataLenght));
                    String iceData1 = bytesToHex(encryptedData);

                    if (BuildHelper.isDev) {
                        Log.d("PMCore", "ICEData1: " + iceData1);
                    }

                    // Step 1 carries no data. On success the link stays open, and
                    // transactionResult closes it after step 2.
                    result = StartTransaction((byte) 1 , null);
                    if (result != null && result.getValue0()[0] == (byte)0x90) {
                        byte[] bytes1 = result.getValue1();
                        // Skips two reply bytes and pads the rest: a 21-byte payload gives 19
                        // bytes, padded to 24.
                        encryptedICDataLenght = ( (bytes1.length-2) +7)/8*8; // round up to a multiple of 8
                        encryptedData = new byte[encryptedICDataLenght];
                        System.arraycopy(bytes1, (0 + 2), encryptedData, 0, (bytes1.length - 2));
                        String iceData2 = bytesToHex(encryptedData);

                        if (BuildHelper.isDev) {
                            Log.d("PMCore", "ICEData2 " + iceData2);
                        }

                        if (Events != null) {
                            Events.ICEDataReceived(ReaderSerial, iceData1, iceData2, contactless);
                        }
                    } else {
                        Disconnect();
                        onErrorOccured("Ошибка чтения карты");
                    }
                    break;
            }
        } else if (result != null) {
            switch (result.getValue0()[0]) {
                case (byte)0x92:
                    if (Events != null) {
                        onErrorOccured("Время ожидания карты истекло.");
                    }
                    break;
                case (byte)0x93:
                    if (Events != null) {
                        onErrorOccured("Ошибка чтения магнитной полосы карты, попробуйте ещё раз.");
                    }
                    break;
                case (byte)0x6F:
                    if (Events != null) {
                        onErrorOccured("Операция отменена.");
                    }
                    break;
                case (byte)0x71:
                    if (Events != null) {
                        onErrorOccured("Ошибка чтения чипа карты, попробуйте ещё раз.");
                    }
                    break;
            }
        }
    }


    /**
     * Sends one case-3 command with P1 from GetSupportedCards and P2 set to the step (0 card read,
     * 1 second chip read, 2 result), then blocks for the reply.
     */
    private Pair<byte[], byte[]> StartTransaction(byte step, byte[] data)
    {
        CommandAPDU capdu = new CommandAPDU();
        capdu.byCase = CommandAPDU.CommandCaseEnum.CASE_3;
        capdu.byCLA = UByte.valueOf(0x7E);
        capdu.byINS = UByte.valueOf(0x41);
        capdu.byP1 = UByte.valueOf(GetSupportedCards());
        capdu.byP2 = UByte.valueOf(step);

        // Lc is the data length in big-endian order, so 14 bytes give 00 0E; null data leaves Lc
        // at 00 00.
        if (data != null) {
            capdu.byLc[1] = UByte.valueOf(data.length & 0xFF);
            capdu.byLc[0] = UByte.valueOf((data.length & 0xFF00) >> 8);
            capdu.strData = UByte.valueOf(data);
        }

        byte[] packet = APDUHelper.PackCommandAPDU(capdu);
        SendData(packet);

        return RecvData();
    }

    /**
     * Frames an APDU as AA 55, its length low byte first, the APDU itself, then the byte-swapped
     * CRC over the APDU alone. A 6-byte APDU starts AA 55 06 00 and totals 12 bytes.
     */
    private void SendData(byte[] rawData) {
        // Boxing lets Arrays.asList return a List<Byte>; called on a byte[], it would give a
        // one-element List<byte[]>.
        Byte[] sendData = new Byte[rawData.length];

        for (int i = 0; i < sendData.length; i++) {
            sendData[i] = rawData[i];
        }

        ArrayList<Byte> data = new ArrayList<>();
        data.add((byte) 0xAA);
        data.add((byte) 0x55);
        data.add((byte) (sendData.length & 0xFF));
        data.add((byte) ((sendData.length & 0xFF00) >> 8));
        data.addAll(Arrays.asList(sendData));

        short crc = (short) CalculateCRC(rawData, rawData.length);

        data.add((byte) (crc & 0xFF));
        data.add((byte) ((crc & 0xFF00) >> 8));

        byte[] packet = new byte[data.size()];
        for (int i = 0; i < packet.length; i++) {
            packet[i] = data.get(i);
        }

        try {
            OutputStream.write(packet);

            if (BuildHelper.isDev) {
                Log.d("PINPAD", "Sent: " + bytesToHex(packet));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a 4-byte header whose bytes 2 and 3 give a little-endian len, then len minus 2 payload
     * bytes, a 2-byte status code and 2 more bytes, and returns (code, payload). Header bytes 0
     * and 1 and the last two bytes are not checked.
     */
    private Pair<byte[], byte[]> RecvData() {
        Pair<byte[], byte[]> result = null;

        try {
            byte[] header = new byte[4];

            int head = readFully(header);

            if (head >= 4) {
                // header[2] 05 and header[3] 00 give len 5, so 3 payload bytes follow. A header[3]
                // of 0x80 or more makes len negative, so null is returned without reading further.
                short len = (short) ((((short) header[3]) & 0xFF) * 256 + (((short) header[2]) & 0xFF));

                if (len >= 2) {
                    byte[] packet = new byte[len - 2];
                    byte[] code = new byte[2];
                    byte[] unk = new byte[2];

                    int recvLen = readFully(packet);
                    if (recvLen == packet.length) {
                        int codeLen = readFully(code);

                        int unkLen = readFully(unk);

                        if (BuildHelper.isDev) {
                            Log.d("Pay-Me", "Received: " + bytesToHex(packet));
                            Log.d("Pay-Me", "Code: " + bytesToHex(code));
                            Log.d("Pay-Me", "Unk: " + bytesToHex(unk));
                        }

                        // Any short read yields null; only an IOException reports a lost
                        // connection.
                        if (codeLen == code.length && unkLen == unk.length)
                            result = new Pair<>(code, packet);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            onErrorOccured("Соединение с Pin-Pad'ом разорвано.");
        }

        return result;
    }

    /**
     * Loops because one read may return fewer bytes than asked; the returned count is below
     * buf.length only when the stream ends.
     */
    private int readFully(byte[] buf) throws IOException {
        int total = 0;
        while (total < buf.length) {
            int n = InputStream.read(buf, total, buf.length - total);
            if (n < 0)
                break;
            total += n;
        }
        return total;
    }
}
