/*
 * Drives the TTK terminal over TCP through one shared instance handed out by getInstance.
 * setTransactionData stores the data that sale, refund and void_ later turn into a tag-to-value
 * request; settlement builds its request from its argument. exchange opens a new socket for each
 * call, encodes and sends the records, parses the answer into a tag map and updates the connected
 * flag. The response's error-code record decides success. start only checks reachability on a
 * background thread and reports the outcome to the listener.
 */
package ibox.pro.sdk.external.hardware.reader.ttk;

import android.content.Context;

import ibox.pro.sdk.external.hardware.reader.ISettings;
import ibox.pro.sdk.external.hardware.reader.ITtkReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client of the TTK payment terminal. Each operation opens a TCP connection to the terminal, sends
 * one request and reads one response. A message is the two-byte header (Consts...Header.TTK2), a
 * two-byte big-endian length, then TLV records: a BER-style tag (one byte, or two when the low five
 * bits of the first are all set), a one-byte length and the ASCII value.
 */
public class TtkClient implements ITtkReaderHandler {

    /**
     * Sent under the MESSAGE_ID tag to choose the operation; SALE is the only payment message sent
     * without an RRN record.
     */
    static final String SALE = "PUR";
    static final String REFUND = "REF";
    static final String VOID = "VOI";
    static final String SETTLEMENT = "SRV";

    private static TtkClient instance;

    private ReaderListener listener;
    private Settings settings;
    /**
     * Volatile because the start thread and exchange write it while other threads read it through
     * isConnected.
     */
    private volatile boolean connected;
    private String posID;
    private int ern;
    private String rrn;
    private BigDecimal amount;
    private String currencyCode;
    private String description;

    /**
     * Creates the instance on the first call and replaces its listener on every call, so events go
     * to the latest caller's listener. The context argument is not used.
     */
    public static synchronized ITtkReaderHandler getInstance(Context context, ReaderListener listener) {
        if (instance == null) {
            instance = new TtkClient();
        }
        instance.setListener(listener);
        return instance;
    }

    @Override
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copied once so the callbacks below reach the listener that was set when the
                // thread began, even if setListener runs in the meantime.
                ReaderListener readerListener = listener;
                // The socket is opened only to test that the terminal can be reached.
                // try-with-resources closes it at once, and no message is sent.
                try (Socket socket = open()) {
                    connected = true;
                } catch (IOException e) {
                    connected = false;
                }
                if (readerListener != null) {
                    readerListener.onConnectionChanged(connected);
                    if (connected) {
                        readerListener.onStartInit();
                        readerListener.onStopInit(true, null);
                    }
                }
            }
        }, "TtkConnect").start();
    }

    @Override
    public void stop() {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void setListener(ReaderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean setSettings(ISettings settings) {
        // Any other ISettings type is refused with false, and the current settings stay in place.
        if (settings instanceof Settings) {
            this.settings = (Settings) settings;
            return true;
        }
        return false;
    }

    @Override
    public ISettings getSettings() {
        return settings;
    }

    @Override
    public void setTransactionData(String posID, int ern, String rrn, BigDecimal amount, String currencyCode, String description) {
        this.posID = posID;
        this.ern = ern;
        this.rrn = rrn;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.description = description;
    }

    @Override
    public PaymentOperationResult sale() {
        return payment(SALE);
    }

    @Override
    public PaymentOperationResult refund() {
        return payment(REFUND);
    }

    @Override
    public PaymentOperationResult void_() {
        return payment(VOID);
    }

    @Override
    public Result settlement(String posID) {
        Map<Integer, String> request = new LinkedHashMap<>();
        request.put(Consts.Communication.Request.Tag.MESSAGE_ID, SETTLEMENT);
        request.put(Consts.Communication.Request.Tag.ECR_NUM, posID);
        Map<Integer, String> response = exchange(request);
        // Returns null rather than a failed Result when no response could be read.
        if (response == null) {
            return null;
        }
        return new Result().setSuccess(isNoError(response)).setErrorMsg(errorMessage(response));
    }

    private PaymentOperationResult payment(String messageID) {
        Map<Integer, String> request = new LinkedHashMap<>();
        request.put(Consts.Communication.Request.Tag.MESSAGE_ID, messageID);
        request.put(Consts.Communication.Request.Tag.ECR_NUM, posID);
        request.put(Consts.Communication.Request.Tag.ERN, String.valueOf(ern));
        // unscaledValue drops the decimal point, so the scale matters: 12.3 is sent as "123" but
        // 12.30 as "1230".
        if (amount != null) {
            request.put(Consts.Communication.Request.Tag.TRAN_AMOUNT, amount.unscaledValue().toString());
        }
        // exchange skips null values, so a missing currency or description sends no record at all.
        request.put(Consts.Communication.Request.Tag.CURRENCY, currencyCode);
        request.put(Consts.Communication.Request.Tag.ORDER_DETAILS, description);
        if (!SALE.equals(messageID)) {
            request.put(Consts.Communication.Request.Tag.RRN, rrn);
        }
        Map<Integer, String> response = exchange(request);
        PaymentOperationResult result = new PaymentOperationResult();
        // Unlike settlement, a missing response still yields a result, which is unsuccessful.
        if (response == null) {
            result.setErrorMsg("no answer from the terminal");
            return result;
        }
        result.setRrn(response.get(Consts.Communication.Response.Tag.RRN));
        result.setSuccess(isNoError(response)).setErrorMsg(errorMessage(response));
        return result;
    }

    private static boolean isNoError(Map<Integer, String> response) {
        String code = response.get(Consts.Communication.Response.Tag.ERROR_CODE);
        // The error code is compared as the hex of its ASCII bytes: a value of "00" becomes "3030"
        // before it is matched against NO_ERROR.
        return code != null && Consts.Communication.Response.Error.NO_ERROR.equals(toHex(code.getBytes(StandardCharsets.US_ASCII)));
    }

    private static String errorMessage(Map<Integer, String> response) {
        String message = response.get(Consts.Communication.Response.Tag.ERROR_MESSAGE);
        return message == null ? "" : message;
    }

    private static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    private Socket open() throws IOException {
        Settings current = settings == null ? new Settings() : settings;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(current.getHost(), current.getPort()), Consts.Connection.TIMEOUT);
            // Read timeout for the whole exchange: a slow terminal makes a read throw, and
            // exchange then returns null.
            socket.setSoTimeout((int) Consts.OPERATION_TIMEOUT);
        } catch (IOException | IllegalArgumentException e) {
            socket.close();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        return socket;
    }

    /**
     * Sends one request and returns the response's records by tag; null when the terminal cannot
     * be reached or answers with something else than a response message.
     */
    private Map<Integer, String> exchange(Map<Integer, String> request) {
        try (Socket socket = open()) {
            connected = true;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<Integer, String> record : request.entrySet()) {
                if (record.getValue() == null) {
                    continue;
                }
                int tag = record.getKey();
                // A tag above 0xFF is a two-byte tag and writes its high byte first: 0xDF01 writes
                // 0xDF, then 0x01.
                if (tag > 0xFF) {
                    body.write(tag >> 8);
                }
                body.write(tag & 0xFF);
                byte[] value = record.getValue().getBytes(StandardCharsets.US_ASCII);
                // The length takes a single byte, so each value fits this format only up to 255
                // bytes.
                body.write(value.length);
                body.write(value);
            }
            OutputStream out = socket.getOutputStream();
            byte[] header = hexToBytes(Consts.Communication.Request.Header.TTK2);
            out.write(header);
            out.write(body.size() >> 8);
            out.write(body.size() & 0xFF);
            body.writeTo(out);
            out.flush();

            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] answerHeader = new byte[2];
            in.readFully(answerHeader);
            if (!Consts.Communication.Response.Header.TTK2.equals(toHex(answerHeader))) {
                return null;
            }
            byte[] answer = new byte[in.readUnsignedShort()];
            in.readFully(answer);
            Map<Integer, String> response = new LinkedHashMap<>();
            for (int i = 0; i < answer.length; ) {
                int tag = answer[i++] & 0xFF;
                // A first byte whose low five bits are all set means a second tag byte follows:
                // 0x9F & 0x1F is 0x1F, so 0x9F 0x02 becomes tag 0x9F02.
                if ((tag & 0x1F) == 0x1F) {
                    tag = (tag << 8) | (answer[i++] & 0xFF);
                }
                int length = answer[i++] & 0xFF;
                // A length that runs past the buffer throws, and the catch below turns that into a
                // null response.
                response.put(tag, new String(answer, i, length, StandardCharsets.US_ASCII));
                i += length;
            }
            return response;
        } catch (IOException | RuntimeException e) {
            // Any failure, including a malformed answer, marks the terminal as disconnected.
            connected = false;
            return null;
        }
    }

    private static byte[] hexToBytes(String hex) {
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
