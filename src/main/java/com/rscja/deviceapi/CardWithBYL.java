/*
 * Wraps an ISO 14443A reader, a PSAM module and native DeviceAPI calls to read a card's balance,
 * debit a fare and confirm a debit. Each native call returns a byte array whose first byte is a
 * status. A zero status means fixed-offset fields follow, which are turned into hex or decimal
 * strings. A non-zero status is turned into a user message by getMessage. One shared instance
 * comes from getInstance, and init brings up the reader and then the PSAM before card calls, with
 * free releasing both. Optional file logging is gated by isLog: writeLog stores the day's log path
 * in logfilePath, which Consume then passes to the native debit call.
 */
package com.rscja.deviceapi;

import android.os.Environment;
import android.util.Log;

import com.rscja.deviceapi.exception.ConfigurationException;
import com.rscja.utility.StringUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardWithBYL extends Device {
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static CardWithBYL single = null;
    private String TAG = StringUtility.TAG_PREFIX + "CardWithBYL";
    private boolean DEBUG = StringUtility.DEBUG;
    /**
     * Gates writeLog, writeLog2 and deleteFile, and becomes the 1/0 log flag sent with
     * CardConsume.
     */
    private boolean isLog = false;
    /**
     * Directory for the daily log files; logfilePath stays empty until writeLog runs with logging
     * on.
     */
    String log_path = "/storage/sdcard0/byllog/";
    String logfilePath = "";

    public RFIDWithISO14443A mRFID;
    private PSAM mPSAM;
    private DeviceConfiguration config = null;

    /**
     * The instance is created on the first call while holding the class lock, and later calls get
     * the same object. If the constructor throws ConfigurationException, single stays null and the
     * next call tries again.
     */
    public static CardWithBYL getInstance() throws ConfigurationException {
        synchronized (CardWithBYL.class) {
            if (single == null) {
                synchronized (CardWithBYL.class) {
                    if (single == null) {
                        single = new CardWithBYL();
                    }
                }
            }
            return single;
        }
    }

    protected DeviceAPI getDeviceAPI() {
        return DeviceAPI.getInstance();
    }

    /**
     * Takes the shared reader and PSAM instances, so every CardWithBYL drives the same hardware
     * objects.
     */
    private CardWithBYL() throws ConfigurationException {
        mRFID = RFIDWithISO14443A.getInstance();
        mPSAM = PSAM.getInstance();
        config = DeviceConfiguration.builderRFIDConfiguration();
    }


    /**
     * PSAM init runs only if reader init succeeded; the result is false on a reader failure,
     * otherwise the PSAM result.
     */
    public synchronized boolean init() {
        Log.i(TAG, "rfid " + "init()");
        boolean err = mRFID.init();

        Log.i(TAG, "rfid " + "init():" + err);

        if (err) {
            Log.i(TAG, "psam " + "init()");
            err = mPSAM.init();
            Log.i(TAG, "psam " + "init():" + err);
        }

        return err;
    }

    /**
     * The reader's free result is discarded; the return value reflects only the PSAM.
     */
    public synchronized boolean free() {
        mRFID.free();
        return mPSAM.free();
    }

    /**
     * Status byte 0 means success; any other value is logged and yields null. Bytes 2 to 8 (seven
     * bytes) are copied and the hex helper is given a count of six.
     */
    public String getPsamCardID() {
        byte[] result = getDeviceAPI().getPsamId();
        if (result == null || result.length == 0) {
            return null;
        }
        if (result[0] != 0) {
            Log.e(TAG, "getPsamCardID() err:" + result[0]);
            return null;
        }
        byte[] ids = Arrays.copyOfRange(result, 2, 9);
        return StringUtility.bytesHexString(ids, ids.length - 1);
    }

    /**
     * Masking with 0xFF treats the byte as 0..255 so negatives do not sign-extend: -1 gives "FF",
     * 10 gives "0A".
     */
    public static String byte2HexString(byte data) {
        String byteHexStr = "";
        try {
            byteHexStr = Integer.toHexString(data & 0xFF);
            byteHexStr = byteHexStr.length() == 1 ? ("0" + byteHexStr).toUpperCase() : byteHexStr
                    .toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteHexStr;
    }

    /**
     * Concatenates two upper-case hex digits per byte for the first count bytes, e.g. {0x01, 0xAB}
     * with count 2 gives "01AB". A count past the array end is caught and the digits built so far
     * are returned.
     */
    public static String bytesToHexString(byte[] data, int count) {
        String bytesHexStr = "";
        try {
            for (int i = 0; i < count; i++) {
                String byteHexStr = byte2HexString(data[i]);
                bytesHexStr += byteHexStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytesHexStr;
    }

    /**
     * Reads the first four hex characters as a 16-bit number, adds one and returns four hex
     * digits. For example "00FF" is 255, becomes 256 and returns "0100"; "FFFF" wraps to "0000"
     * because of the masks.
     */
    private String getNewData(String oldData) {
        int iOldData = Integer.parseInt(oldData.substring(0, 2), 16) * 256 + Integer.parseInt(oldData.substring(2, 4), 16);
        iOldData += 1;
        byte[] data = new byte[2];
        data[0] = (byte) ((iOldData & 0xFF00) >> 8);
        data[1] = (byte) (iOldData & 0xFF);
        return bytesToHexString(data, data.length);
    }

    /**
     * The logging loops index two deal-number chars and eight card-number chars, so shorter inputs
     * throw before the native call.
     */
    public String cardConsumeConfirm(String udatetime, String udealNum, String ucardNum) {
        Log.i(TAG, "dealnum=" + udealNum);
        Log.i(TAG, "cardnum=" + ucardNum);
        Log.i(TAG, "time=" + udatetime);
        Log.i(TAG, "new dealnum=" + udealNum);
        byte[] ctime = StringUtility.hexString2Bytes(udatetime);
        char[] ctemp = StringUtility.hexString2Chars(udealNum);
        char[] ctemp2 = StringUtility.hexString2Chars(ucardNum);
        int i;
        for (i = 0; i < ctime.length; i++) {
            Log.i(TAG, "ctime[" + i + "]=" + ctime[i]);
        }
        for (i = 0; i < 2; i++) {
            Log.i(TAG, "dealnum2[" + i + "]=" + (int) ctemp[i]);
        }
        for (i = 0; i < 8; i++) {
            Log.i(TAG, "cardnum2[" + i + "]=" + (int) ctemp2[i]);
        }
        byte[] result2;
        if (DEBUG) {
            Log.i(TAG, "cardConsumeConfirm");
        }
        result2 = getDeviceAPI().CardConsumeConfirm(ctime, ctemp, ctemp2);
        // On success, byte 1 is a length and that many bytes from offset 2 are returned as hex,
        // e.g. {0, 3, a, b, c} returns the hex of a, b, c. Any other status goes to getMessage.
        if (result2[0] == 0) {
            byte[] result2_1 = new byte[result2[1]];
            for (i = 0; i < result2[1]; i++) {
                result2_1[i] = result2[i + 2];
            }
            return StringUtility.bytesHexString(result2_1);
        } else {
            return getMessage(result2[0]);
        }
    }

    /**
     * Appends a timestamped separator to api_log.txt in external storage. It creates the file with
     * mode 0666 if it is missing and ignores failures.
     */
    private void writeLog2() {
        if (!isLog) {
            return;
        }
        SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String logTime = formate.format(new Date());
        String logPath = Environment.getExternalStorageDirectory() + File.separator + "api_log.txt";
        File file = new File(logPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
                Runtime.getRuntime().exec("chmod 0666 " + file);
            } catch (Exception e) {
            }
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            String str = "\r\n\r\n==========" + logTime + "========>";
            out.write(str.getBytes());
            Log.i(TAG, "写入日志ok");
        } catch (Exception e) {
            Log.i(TAG, "写入日志异常");
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 获取余额
     *
     * @return String[]{cash-余额 cityCode-城市代码 cardNo-卡号}<BR>
     * null-失败
     */

    public String[] getBalance() {
        // Layout after the status: byte 1, then cash in cents at bytes 2 to 5, city code at 6 to 9
        // and card number at 10 to 13. A decoded cash value of 1234 is shown as "12.34".
        byte[] result = getDeviceAPI().CardBalance();
        if (result == null || result.length == 0) {
            return null;
        }
        if (result[0] != 0) {
            Log.e(TAG, "init() err:" + result[0]);
            return null;
        }
        byte used = result[1];
        byte[] cash_byte = Arrays.copyOfRange(result, 2, 6);
        byte[] city_byte = Arrays.copyOfRange(result, 6, 10);
        byte[] arrcardno = Arrays.copyOfRange(result, 10, 14);
        String[] cardInfo = new String[3];
        long ltemp = StringUtility.byteArrayTolong(cash_byte);
        cardInfo[0] = new DecimalFormat("##0.00").format(ltemp / 100F);
        cardInfo[1] = StringUtility.bytesHexString(city_byte, city_byte.length);
        cardInfo[2] = StringUtility.bytesHexString(arrcardno, arrcardno.length);

        return cardInfo;
    }

    public String[] Consume(float ftemp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);
        // Amount in cents, rounded to the nearest cent: 1.5 becomes 150, sent as the 8-hex-digit
        // string "00000096".
        int itemp = Math.round(ftemp * 100);
        String sprice = String.format("%08x", itemp);
        // Holds the first eight digits (the yyyyMMdd date) as one digit value per byte.
        byte[] ctime = new byte[8];
        int itemp1;
        for (itemp1 = 0; itemp1 < 8; itemp1++) {
            ctime[itemp1] = Byte.parseByte(time.substring(itemp1, itemp1 + 1));
        }
        // Runs before CardConsume so that, with logging on, logfilePath already names today's
        // file; itemp1 is then reused as the 1/0 log flag.
        writeLog("\r\n" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        itemp1 = (isLog ? 1 : 0);
        writeLog2();

        byte[] result = getDeviceAPI().CardConsume(StringUtility.hexString2Bytes(time), StringUtility.hexString2Chars(sprice), logfilePath, itemp1);

        if (result == null || result.length == 0) {
            return null;
        }

        // Statuses 0 and 1 both yield the full 18-field record, and element 17 keeps the status so
        // callers can tell them apart. Other statuses yield a one-element array holding the
        // message.
        if (result[0] == 0x00 || result[0] == 0x01) {
            // Fixed offsets: time 2..8, POS number 9..14, PSAM number 15..18, card number 19..26,
            // then the remaining fields up to byte 57.
            byte[] time_1 = Arrays.copyOfRange(result, 2, 9);
            byte[] psamno = Arrays.copyOfRange(result, 15, 19);
            byte[] posno_1 = Arrays.copyOfRange(result, 9, 15);
            byte[] cardno = Arrays.copyOfRange(result, 19, 27);
            //根据cardno 计算frs_id
            long frsno = Long.parseLong(StringUtility.bytesHexString(Arrays.copyOfRange(cardno, cardno.length - 4, cardno.length)), 16);
            String strFrsNo = frsno + "";
            int arr[] = reverse(strFrsNo);
            String arrStr = "";
            for (int i = 0; i < arr.length; i++) {
                arrStr += String.format("%02d", arr[i]);
            }
            byte[] fsrtype = Arrays.copyOfRange(result, 27, 29);
            byte[] citycode = Arrays.copyOfRange(result, 29, 31);
            byte[] old_cash_1 = Arrays.copyOfRange(result, 31, 35);
            byte[] card_cash_1 = Arrays.copyOfRange(result, 35, 39);
            byte[] traborder = Arrays.copyOfRange(result, 39, 40);
            byte[] pricecode = Arrays.copyOfRange(result, 40, 44);
            byte[] industrycode = Arrays.copyOfRange(result, 44, 46);
            byte[] taccode = Arrays.copyOfRange(result, 46, 47);
            byte[] enddate = Arrays.copyOfRange(result, 47, 55);
            byte[] keytype = Arrays.copyOfRange(result, 55, 56);
            byte[] cardstatue = Arrays.copyOfRange(result, 56, 57);
            byte[] standardversion = Arrays.copyOfRange(result, 57, 58);

            String time_s = StringUtility.bytesHexString(time_1, time_1.length);
            String psamno_s = StringUtility.bytesHexString(psamno);
            String posno_s = StringUtility.bytesHexString(posno_1);
            String cardno_s = StringUtility.bytesHexString(cardno);
            String fsrtype_s = StringUtility.bytesHexString(fsrtype);
            String citycode_s = StringUtility.bytesHexString(citycode);
            // Float.toString formatting, so 1234 cents gives "12.34" but 500 gives "5.0", unlike
            // the two-decimal format in getBalance.
            String old_cash = "" + (float) StringUtility.byteArrayTolong(old_cash_1) / 100;
            String card_cash = "" + (float) StringUtility.byteArrayTolong(card_cash_1) / 100;
            String traborder_s = StringUtility.bytesHexString(traborder);
            String pricecode_s = StringUtility.bytesHexString(pricecode);
            String industrycode_s = StringUtility.bytesHexString(industrycode);
            String taccode_s = StringUtility.bytesHexString(taccode);
            String enddate_s = StringUtility.bytesHexString(enddate);
            String keytype_s = StringUtility.bytesHexString(keytype);
            String cardstatue_s = StringUtility.bytesHexString(cardstatue);
            String standardversion_s = StringUtility.bytesHexString(standardversion);
            // The id is "U", then the check digit, then the 10 reversed digits: 12 characters.
            String fsr_id = "U" + doGetCheckCode(arrStr) + arrStr;

            // The full record goes to the daily log only for status 0.
            if (result[0] == 0x00) {
                String ssk = "\r\n" + "CardWithBYL.java" + "------>\r\n";
                ssk += "Time:" + time_s + "\r\n";
                ssk += "pos:" + posno_s + "\r\n";
                ssk += "psam:" + psamno_s + "\r\n";
                ssk += "card:" + cardno_s + "\r\n";
                ssk += "cpu:" + fsrtype_s + "\r\n";
                ssk += "city:" + citycode_s + "\r\n";
                ssk += "old:" + old_cash + "\r\n";
                ssk += "consume:" + card_cash + "\r\n";
                ssk += "type:" + traborder_s + "\r\n";
                ssk += "tac:" + pricecode_s + "\r\n";
                ssk += "hy:" + industrycode_s + "\r\n";
                ssk += "cardflag:" + taccode_s + "\r\n";
                ssk += "valid_date:" + enddate_s + "\r\n";
                ssk += "chiptype:" + keytype_s + "\r\n";
                ssk += "dealflag:" + cardstatue_s + "\r\n";
                ssk += "cardversion:" + standardversion_s + "\r\n";
                ssk += "strId:" + fsr_id + "\r\n";
                ssk += "---------------------------------";
                writeLog(ssk);
            }

            // Order: time, POS, PSAM, card number, then the remaining parsed fields in offset
            // order, then the fsr id at index 16 and the status byte at 17.
            String[] spkt_s = new String[18];
            spkt_s[0] = time_s;
            spkt_s[1] = posno_s;
            spkt_s[2] = psamno_s;
            spkt_s[3] = cardno_s;
            spkt_s[4] = fsrtype_s;
            spkt_s[5] = citycode_s;
            spkt_s[6] = old_cash;
            spkt_s[7] = card_cash;
            spkt_s[8] = traborder_s;
            spkt_s[9] = pricecode_s;
            spkt_s[10] = industrycode_s;
            spkt_s[11] = taccode_s;
            spkt_s[12] = enddate_s;
            spkt_s[13] = keytype_s;
            spkt_s[14] = cardstatue_s;
            spkt_s[15] = standardversion_s;
            spkt_s[16] = fsr_id;
            spkt_s[17] = String.valueOf(result[0]);
            return spkt_s;
        } else {
            String[] spkt_s = new String[1];
            spkt_s[0] = getMessage(result[0]);
            return spkt_s;
        }
    }

    /**
     * Left-pads with zeros to ten characters, then reads two-digit pairs and stores them in
     * reverse order. Input already ten or more characters long is not padded, and only the first
     * length/2 pairs are read. Any non-digit pair throws NumberFormatException.
     */
    private int[] reverse(String str) {
        if (str == null || str.length() == 0) return null;
        int leng = 10 - str.length();
        if (leng > 0) {
            for (int i = leng; i > 0; i--) {
                str = "0" + str;
            }
        }
        byte[] original = str.getBytes();
        int length = original.length;
        int posn1 = 0;
        int iarry[] = new int[length / 2];
        while (posn1 < length / 2) {
            int posn2 = posn1 * 2;
            iarry[iarry.length - 1 - posn1] = Integer.parseInt(str.substring(posn2, posn2 + 2));
            posn1++;
        }
        return iarry;
    }

    /**
     * Luhn-style check digit over the first 10 digits only: odd positions (1,3,5...) are doubled
     * and their digits summed, even positions are added as is. Needs at least 10 digits or the
     * loop runs past the array; fewer than 8 returns null. When the sum is a multiple of 10 the
     * result is "0".
     */
    private String doGetCheckCode(String fsrid) {
        // For "4523010000", the even indices add 4+2+0+0+0=6 and the doubled odd indices add
        // 1+6+2+0+0=9. The sum is 15, and (10-5)%10 gives "5", so Consume builds "U54523010000".
        if (fsrid == null || fsrid.length() == 0) return null;
        int length = fsrid.length();
        if (length < 8) return null;
        int digKey[] = new int[length];
        int bit;
        for (int i = 0; i < length; i++) {
            digKey[i] = Integer.parseInt(fsrid.substring(i, i + 1), 10);
        }
        int sum1 = 0;
        int sum2;
        for (int i = 0; i < 10; i++) {
            if (i % 2 != 0) {
                sum2 = 2 * digKey[i];
                if (sum2 >= 10) {
                    bit = sum2 / 10;
                    sum1 = sum1 + bit + sum2 % 10;
                } else {
                    sum1 = sum1 + sum2;
                }
            } else {
                sum1 = sum1 + digKey[i];
            }
        }
        // Only the last digit of the sum matters; a sum ending in 0 gives check digit 0 through
        // the outer % 10.
        bit = sum1 % 10;
        return (10 - bit) % 10 + "";
    }

    public void setLog(boolean flag) {
    }

    /**
     * Writes to one file per day, named yyyyMMdd.txt under log_path, creating the directory and
     * file as needed. Empty data still creates the file and triggers pruning but writes nothing.
     */
    private void writeLog(String data) {
        if (!isLog) {
            return;
        }
        Log.i(TAG, "writeLog data=" + data);

        File file = new File(log_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        SimpleDateFormat dfo = new SimpleDateFormat("yyyyMMdd");
        String dateString = dfo.format(new Date());
        // Shared state read later by Consume when it calls CardConsume.
        logfilePath = log_path + dateString + ".txt";
        File f = new File(logfilePath);

        if (!f.exists()) {// 判断文件是否存在，若不存在则新建文件
            try {
                f.createNewFile();
                Runtime.getRuntime().exec("chmod 0666 " + f);
            } catch (Exception e) {
            }
        }
        FileOutputStream out = null;
        try {
            if (!data.isEmpty()) {
                out = new FileOutputStream(f, true);
                out.write(data.getBytes());
                Log.i(TAG, "写入日志ok");
            }
        } catch (Exception e) {
            Log.i(TAG, "写入日志异常");
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }

        deleteFile();
    }

    /**
     * Keeps at most seven log files. A name whose part before the first dot is not an integer
     * throws; the exception is caught and nothing more is pruned.
     */
    private void deleteFile() {
        if (!isLog) {
            return;
        }
        //直接设置保存多少个日志文件，这里设为7
        int maxLength = 7;

        try {

            //log文件夹目录
            File dir = new File(log_path);
            if (!dir.exists()) {
                return;
            }
            File[] files = dir.listFiles();
            if (files.length <= maxLength) {
                return;
            }

            // Keyed by the parsed date number, so two files with the same prefix collapse into one
            // entry.
            Map<Integer, File> map = new HashMap<Integer, File>();

            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                int id = Integer.parseInt(fileName.substring(0, fileName.indexOf(".")));
                map.put(id, files[i]);
            }
            List<Map.Entry<Integer, File>> list = new ArrayList<Map.Entry<Integer, File>>(map.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<Integer, File>>() {

                @Override
                public int compare(Map.Entry<Integer, File> o1, Map.Entry<Integer, File> o2) {
                    // Sorting by File path, which for equal-length yyyyMMdd names is date order,
                    // so the oldest files come first.
                    return o1.getValue().compareTo(o2.getValue());
                }
            });

            //这里把要删除的日志文件删除掉，留下最大的maxLength个日志文件。
            int i = files.length - maxLength;
            for (Map.Entry<Integer, File> fileToDelete : list) {
                fileToDelete.getValue().delete();
                i--;
                if (i <= 0) {
                    break;
                }
            }
        } catch (Exception e) {
            if (DEBUG)
                Log.e(TAG, "deleteFile   Exceptione");
        }

    }


    /**
     * Groups the native negative codes into messages, with the code appended: unusable card,
     * invalid card, swipe again, insufficient balance, debit failed, contact support, out of
     * validity, or faulty card. For example -50 gives "余额不足(-50)". Unlisted codes get the generic
     * debit-failed text.
     */
    public String getMessage(int errCode) {
        String errMsg = null;
        switch (errCode) {
            case -23:
                errMsg = "公交卡不能使用(" + errCode + ")";
                break;
            case -22:
            case -30:
            case -34:
            case -71:
            case -72:
            case -84:
            case -94:
            case -105:
                errMsg = "无效卡(" + errCode + ")";
                break;
            case -3:
            case -5:
            case -7:
            case -31:
            case -33:
            case -45:
            case -80:
            case -85:
            case -96:
            case -98:
                errMsg = "请重新刷卡(" + errCode + ")";
                break;
            case -50:
            case -70:
                errMsg = "余额不足(" + errCode + ")";
                break;
            case -61:
                errMsg = "扣款失败，再刷一次(" + errCode + ")";
                break;
            case -62:
                errMsg = "扣款失败，再刷一次(" + errCode + ")";
                break;
            case -63:
            case -65:
                errMsg = "扣款失败，联系公共交通卡客服(" + errCode + ")";
                break;
            case -55:
            case -214:
            case -213:
            case -212:
            case -211:
                errMsg = "不在有效期(" + errCode + ")";
                break;
            case -66:
                errMsg = "请重刷故障卡(" + errCode + ")";
                break;
            default:
                errMsg = "扣款失败(" + errCode + ")";
                break;
        }
        return errMsg;
    }


    /**
     * Only forwards to the native CleanVar call; no field here changes.
     */
    public void cleanFaultCard() {
        getDeviceAPI().CleanVar();
    }

}
