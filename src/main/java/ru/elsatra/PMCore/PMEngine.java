/*
 * Static facade that runs a card payment through a Bluetooth card reader and a REST API client,
 * reporting every stage to one external listener. init wires the API client's callbacks into the
 * engine. purchase and getGiftData then find the bonded device by name on a worker thread, build
 * the reader and react to its card callbacks by calling the API. All steps share static fields
 * (model, reader, readerSn, readerModelId, card, iceData1, iceData2, signature), each step reading
 * what the previous one stored, so a new purchase resets and overwrites the previous transaction.
 * init must run before any other call. A purchase either goes straight to the server or pauses at
 * SignatureRequired until continuePurchase supplies a signature.
 */
package ru.elsatra.PMCore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import ru.elsatra.PMCore.Devices.BaseBluetoothDevice;
import ru.elsatra.PMCore.Devices.Readers.BaseReader;
import ru.elsatra.PMCore.Devices.Readers.Readers;
import ru.elsatra.PMCore.Devices.Readers.Sunyard.Vi218;
import ru.elsatra.PMCore.Helpers.LocationHelper;
import ru.elsatra.PMCore.Network.Rest.ApiEvents;
import ru.elsatra.PMCore.Network.Rest.IBaseWebEvents;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.CheckCardRejectStatusRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckCardRejectStatusResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckCardVerificationResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GiftDecodeResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SessionResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SlipResponse;
import ru.elsatra.PMCore.Network.Rest.Models.TransactionType;
import ru.elsatra.PMCore.Network.Rest.PayMeApiManager;

public class PMEngine {

    /**
     * Reader of the current transaction; purchase disconnects any leftover one before starting,
     * and paymentSuccess and cancelPurchase drop it.
     */
    private static BaseReader reader;
    private static PayMeApiManager apiManager;

    /**
     * External listener; every callback checks it for null, so events raised while it is unset are
     * simply lost.
     */
    public static PMEngineEvents Events;

    /**
     * Filled by the loginSuccess callback; validatePurchaseModel reads its limits, so a purchase
     * needs a completed login first.
     */
    public static LoginResponse CurrentUser;

    /**
     * The two card-data values sent to CheckCardVerification and paymentPurchase; their content
     * depends on the reader model, set in ICDataReceived and possibly replaced by sessionReceived.
     */
    private static String iceData1, iceData2;
    /**
     * Magnetic-stripe data of the current transaction; non-null marks the swipe path, which makes
     * the payment callbacks skip the reader's chip completion step.
     */
    private static String card;
    /**
     * Set by purchase or getGiftData and read later by the API callbacks, which have no other
     * access to the request.
     */
    private static PMStartPurchaseModel model;
    private static Context _context;
    private static String appToken, appName;
    private static String readerSn;
    /**
     * Numeric reader id sent to the API, derived from model.readerModel in the worker thread.
     */
    private static int readerModelId;

    /**
     * Signature image bytes; reset to null per transaction and filled only by continuePurchase.
     */
    private static byte[] signature;

    /**
     * Stages passed to Events.paymentStatusUpdated, normally in the order connecting, connected,
     * processing, then signature or result.
     */
    public enum PMStatus {
        ReaderConnecting,
        ReaderConnectionFailed,
        ReaderConnectionSuccess,
        ProcessingData,
        SignatureRequired,
        PaymentSuccess,
        PaymentFailed,
        Payment
    }

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Uppercase hex, two characters per byte, e.g. bytes 0x0A, 0xFF become "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        return new String(Hex.encodeHex(bytes)).toUpperCase(Locale.US);
    }

    /**
     * Inverse of bytesToHex; Commons Codec throws DecoderException for an odd length or a non-hex
     * character.
     */
    public static byte[] hexStringToByteArray(String s) throws DecoderException {
        return Hex.decodeHex(s.toCharArray());
    }

    /**
     * Serial reported by the reader in ReaderReady (for AudioCombo swipes, taken from the card
     * data); null again after a successful payment.
     */
    public static String getReaderSn() {
        return readerSn;
    }

    /**
     * Creates the API client and installs its callbacks; login, purchase and the other API methods
     * use apiManager, so they fail if this has not run.
     */
    public static void init(String token,
                            final String applicationName,
                            String apiUrl)  {
        appName = applicationName;
        appToken = token;

        apiManager = new PayMeApiManager(apiUrl);

        // Low-level API errors are forwarded unchanged to the listener as errorOccured.
        apiManager.BaseEvents = new IBaseWebEvents() {
            @Override
            public void OnEventOccured(int pmError,String message) {
                if (Events != null) {
                    Events.errorOccured(pmError, message);
                }
            }
        };

        apiManager.Events = new ApiEvents() {
            @Override
            public void loginSuccess() {
                // Copied before notifying so that a listener reacting to loginSuccess can already
                // rely on CurrentUser.
                CurrentUser = apiManager.CurrentUser;
                if (Events != null) {
                    Events.loginSuccess(apiManager.CurrentUser);
                }
            }

            @Override
            public void sessionReceived(final SessionResponse sessionResponse) {
                Log.d("PMCore", "Session received");

                try {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(sessionResponse.session.getBytes("UTF-8"))));
                    String line;

                    StringBuilder sb = new StringBuilder();

                    // Skips lines until the BEGIN marker, then collects trimmed base64 lines until
                    // the END marker; if either marker never appears the reader runs out and line
                    // ends as null.
                    while ((line = bufferedReader.readLine()) != null) {
                        if (line.contains("-----BEGIN PUBLIC KEY-----")) {
                            while ((line = bufferedReader.readLine()) != null) {
                                if (line.contains("-----END PUBLIC KEY")) {
                                    break;
                                }
                                sb.append(line.trim());
                            }
                            break;
                        }
                    }

                    // A non-null line here is the END marker line, so null means the key block was
                    // absent or unterminated.
                    if (line == null) {
                        throw new IOException("PUBLIC KEY not found");
                    }

                    KeyFactory kf = KeyFactory.getInstance("RSA");
                    // The joined base64 body is decoded as an X.509 SubjectPublicKeyInfo
                    // structure.
                    PublicKey publicKey = kf.generatePublic(new X509EncodedKeySpec(Base64.decode(sb.toString(), Base64.DEFAULT)));

                    // Requires the "BC" provider; if it is not registered, NoSuchProviderException
                    // lands in the catch below.
                    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding", "BC");
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    // 24 bytes form three 8-byte DES keys, the length DESede accepts; the RSA
                    // output is modulus-sized, so a 2048-bit key gives 256 bytes, or 512 hex
                    // characters in k1.
                    byte[] bytes = new byte[24];
                    SecureRandom sr = new SecureRandom();
                    sr.nextBytes(bytes);
                    String k1 = PMEngine.bytesToHex(cipher.doFinal(bytes));

                    byte[] data = null;
                    try {
                        // At this point iceData2 still holds the reader's hex card data from
                        // ICDataReceived; if it is not valid hex, the payment is reported as
                        // failed with code -3 and nothing is sent.
                        data = hexStringToByteArray(iceData2);
                    } catch (DecoderException e) {
                        e.printStackTrace();
                        if (PMEngine.Events != null) {
                            PurchaseResult result = new PurchaseResult();
                            result.response_description = "Ошибка подключения ридера";
                            result.response_code = -3; //PinPad error
                            PMEngine.Events.paymentStatusUpdated(PMStatus.PaymentFailed, result);
                        }
                        return;
                    }

                    // Fixed IV of eight 0x66 bytes, one DES block; the receiving side must use the
                    // same IV to decrypt k2.
                    byte[] vi = new byte[8];
                    for(int i = 0; i < vi.length; i++) {
                        vi[i] = 0x66;
                    }

                    // PKCS7 pads to a multiple of 8 bytes, e.g. 20 bytes of card data encrypt to
                    // 24 bytes, 48 hex characters.
                    Cipher c = Cipher.getInstance("DESede/CBC/PKCS7Padding");
                    SecretKey key = new SecretKeySpec(bytes, "DESede");
                    IvParameterSpec iv = new IvParameterSpec(vi);
                    c.init(Cipher.ENCRYPT_MODE, key, iv);

                    byte[] encryptedData = c.doFinal(data);
                    String k2 = PMEngine.bytesToHex(encryptedData);

                    // Overwritten only after k2 is computed, because the old iceData2 is the
                    // plaintext being encrypted.
                    iceData1 = sessionResponse.key_id;
                    iceData2 = k1 + "_" + k2;

                    apiManager.CheckCardVerification(readerModelId, readerSn, iceData1, iceData2);
                }  catch (InvalidKeySpecException |
                        NoSuchAlgorithmException |
                        IllegalBlockSizeException |
                        BadPaddingException |
                        InvalidKeyException |
                        NoSuchPaddingException |
                        InvalidAlgorithmParameterException |
                        NoSuchProviderException |
                        IOException e) {
                    // Failures here are only logged; no event is raised, so the caller receives no
                    // status for this transaction.
                    e.printStackTrace();
                }
            }

            @Override
            public void CVMCheckResult(CheckCardVerificationResponse response) {
                if (!response.sign_required) {
                    apiManager.paymentPurchase(_context, appName, TransactionType.BankCard, readerModelId, readerSn, model, null, iceData1, iceData2, signature,null);
                } else {
                    if (Events != null) {
                        Events.paymentStatusUpdated(PMStatus.SignatureRequired, null);
                    }
                }
            }

            @Override
            public void paymentSuccess(final PurchaseResult response) {
                // card == null means the chip path. Vi218 receives the server's emv_data to
                // complete the card transaction, while ICR_K2 is simply disconnected.
                if (reader != null && readerSn != null && card == null) {
                    switch (model.readerModel) {
                        case Vi218:
                            ((Vi218) reader).transactionResult(true, response.emv_data);
                            break;
                        case ICR_K2:
                            reader.disconnect();
                            break;
                        default:
                            break;
                    }
                }

                // Status is reported before the full result data, so listeners see PaymentSuccess
                // first.
                if (Events != null) {
                    Events.paymentStatusUpdated(PMStatus.PaymentSuccess, response);
                    Events.paymentDataReceived(response);
                }

                // Clears all per-transaction state so a following getReaderSn or continuePurchase
                // cannot reuse this card's data.
                if (reader != null) {
                    reader.disconnect();
                }

                reader = null;
                readerSn = null;
                iceData1 = null;
                iceData2 = null;
                card = null;
            }

            @Override
            public void paymentFailed(final PurchaseResult response) {
                // Tells a Vi218 the transaction was declined. Unlike paymentSuccess, no state is
                // cleared here; the next purchase disconnects a leftover reader and resets the
                // fields.
                if (reader != null && readerSn != null && card == null) {
                    switch (model.readerModel) {
                        case Vi218:
                            ((Vi218) reader).transactionResult(false, null);
                            break;
                        case ICR_K2:
                            reader.disconnect();
                            break;
                        default:
                            break;
                    }
                }
                if (Events != null) {
                    Events.paymentStatusUpdated(PMStatus.PaymentFailed, response);
                    Events.paymentDataReceived(response);
                }
            }

            @Override
            public void getPaymentsResult(GetPaymentsResponse payments) {
                if (Events != null) {
                    Events.getPaymentsResult(payments);
                }
            }

            @Override
            public void OrderReversaled(String uuid, int responseCode) {
                if (Events != null) {
                    Events.reversalPaymentResult(uuid, responseCode);
                }
            }

            @Override
            public void GiftDataResult(GiftDecodeResponse response) {
                if (Events != null) {
                    Events.giftDataReceived(response.decrypted_data);
                }
            }
        };
    }

    /**
     * Result arrives asynchronously through the loginSuccess callback, which fills CurrentUser.
     */
    public static void login(String username, String password)  {
        apiManager.Login(appToken, username, password, appName);
    }

    /**
     * Token-based login via the API client's GetUser call.
     */
    public static void login(String authToken)  {
        apiManager.GetUser(authToken);
    }

    /**
     * Returns only device names, in the set's iteration order; an empty list when no devices are
     * available.
     */
    public static ArrayList<String> getDevices() {
        Set<BluetoothDevice> pairedDevices;
        pairedDevices = BaseBluetoothDevice.GetAvailableDevices();
        ArrayList<String> devices = new ArrayList<>();
        if (pairedDevices != null) {
            for (BluetoothDevice device : pairedDevices) {
                devices.add(device.getName());
            }
        }
        return devices;
    }

    /**
     * Runs the same connection flow as purchase on a new thread, but always with a Vi218 and an
     * amount of zero. A chip read is answered with an error asking for a magnetic-stripe card. A
     * swipe is sent to GiftDecode, and the decoded data comes back through giftDataReceived.
     */
    public static void getGiftData(final Context context, final String device) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                iceData1 = null;
                iceData2 = null;
                card = null;
                signature = null;
                model = new PMStartPurchaseModel();
                model.readerModel = Readers.Vi218;
                model.device = device;

                // The model is fixed to Vi218 just above, so this always sets readerModelId to 0.
                switch (model.readerModel) {
                    case Vi218:
                        readerModelId = 0;
                        break;
                    case ICR_K2:
                        readerModelId = 2;
                        break;
                    case AudioCombo:
                        readerModelId = 3;
                        break;
                    case RP750x:
                        readerModelId = 0;
                        break;
                }

                BluetoothDevice realDevice = null;
                // Devices are matched by exact name; with duplicate names the last match in
                // iteration order wins.
                Set<BluetoothDevice> deviceSet = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                BluetoothDevice[] deviceArr = deviceSet.toArray(new BluetoothDevice[deviceSet.size()]);

                for (BluetoothDevice d : deviceArr) {
                    if (d.getName().equals(model.device)) realDevice = d;
                }

                if (realDevice == null) {
                    if (Events != null) {
                        Events.errorOccured(0, "Устройство Bluetooth не найдено");
                    }
                    return;
                }

                // Only the Vi218 case creates a reader, which matches the model fixed above.
                switch(model.readerModel) {
                    case Vi218:
                        reader = new Vi218();
                        ((Vi218) reader).BaseEvents = new Vi218.BaseReaderEvents() {
                            @Override
                            public void ErrorOccured(String message) {
                                if (Events != null) {
                                    Events.errorOccured(0, message);
                                }
                            }
                        };
                        break;
                    default:
                        break;
                }

                reader.Events = new BaseReader.ICRK2Events() {
                    @Override
                    public void ReaderReady(String sn) {
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ReaderConnectionSuccess, null);
                        }
                        PMEngine.readerSn = sn;
                        DateFormat df = new SimpleDateFormat("yyMMdd", Locale.US);
                        Calendar calobj = Calendar.getInstance();

                        // Amount 0 and today's date formatted as yyMMdd; the transaction only
                        // starts after the reader has reported its serial.
                        reader.authorize("1234567812345678", 0, df.format(calobj.getTime()));
                        reader.startTransaction();
                    }

                    @Override
                    public void CardInserted() {
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ProcessingData, null);
                        }
                    }

                    @Override
                    public void ICDataReceived(String serialnumber, String icdata, boolean isVISA) {
                        if (Events != null) {
                            // Chip data is not used for gift cards; code -1 tells the listener to
                            // ask for a swipe instead.
                            Events.errorOccured(-1, "Используйте карту магнитной полосой");
                        }
                    }

                    @Override
                    public void MagDataReceived(String cardholderName, String cardData) {
                        card = cardData;
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ProcessingData, null);
                        }
                        // The serial from ReaderReady must already be stored, because GiftDecode
                        // receives it together with the raw swipe.
                        apiManager.GiftDecode(readerSn, card, 0);
                    }

                    @Override
                    public void OnErrorOccured(String errorMessage) {
                        if (Events != null) {
                            Events.errorOccured(0, errorMessage);
                        }
                    }
                };

                if (Events != null) {
                    Events.paymentStatusUpdated(PMStatus.ReaderConnecting, null);
                }

                // Everything else happens in the reader callbacks above, starting with ReaderReady
                // once the connection is up.
                reader.initConnection(realDevice, true);
            }
        }).start();
    }

    /**
     * Checks run in order and the first failure throws an Exception carrying a user-facing
     * message. Amounts equal to a limit pass because both comparisons are strict. Empty or null
     * email and phone are skipped, and a phone only needs 10 to 15 characters, so 11 passes and 9
     * fails, with digits not checked. CurrentUser must be set, since its limits are read first.
     */
    public static void validatePurchaseModel(PMStartPurchaseModel startPurchaseModel) throws Exception  {
        if (startPurchaseModel.amount < CurrentUser.limits.min_transaction) {
            throw new Exception("Слишком малая сумма транзакции, проверьте ваши лимиты!");
        }

        if (startPurchaseModel.amount > CurrentUser.limits.max_transaction) {
            throw new Exception("Слишком большая сумма транзакции, проверьте ваши лимиты!");
        }

        if (startPurchaseModel.email != null && !startPurchaseModel.email.isEmpty()) {
            boolean val = Patterns.EMAIL_ADDRESS.matcher(startPurchaseModel.email).matches();
            if (!val)
                throw new Exception("Некорректный емейл!");
        }

        if (startPurchaseModel.phone != null && !startPurchaseModel.phone.isEmpty()) {
            boolean val = startPurchaseModel.phone.length() >= 10 && startPurchaseModel.phone.length() <= 15;
            if (!val)
                throw new Exception("Некорректный номер телефона!");
        }

        if (startPurchaseModel.readerModel == null) {
            throw new Exception("Не указана модель Pin-Pad!");
        }

        if (startPurchaseModel.device == null) {
            throw new Exception("Не указано Bluetooth имя для Pin-Pad!");
        }
    }

    /**
     * Validation errors are reported through errorOccured and end the call without throwing.
     * Otherwise the Bluetooth connection and all card handling continue on a new thread, and this
     * method returns right away.
     */
    public static void purchase(final Context context, final PMStartPurchaseModel startPurchaseModel) throws Exception {
        if (reader != null) {
            // Disconnected before validation, so even a rejected request ends a previous reader
            // session.
            reader.disconnect();
        }

        _context = context;

        try {
            validatePurchaseModel(startPurchaseModel);
        }
        catch (Exception e) {
            if (Events != null) {
                Events.errorOccured(0, e.getMessage());
            }
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reset happens on the worker thread, so until it runs, the previous transaction's
                // fields are still visible to other callers.
                model = startPurchaseModel;
                iceData1 = null;
                iceData2 = null;
                card = null;
                signature = null;

                // Vi218 and RP750x both map to 0, ICR_K2 to 2 and AudioCombo to 3; any other model
                // keeps the previous value.
                switch (model.readerModel) {
                    case Vi218:
                        readerModelId = 0;
                        break;
                    case ICR_K2:
                        readerModelId = 2;
                        break;
                    case AudioCombo:
                        readerModelId = 3;
                        break;
                    case RP750x:
                        readerModelId = 0;
                        break;
                }

                BluetoothDevice realDevice = null;
                Set<BluetoothDevice> deviceSet = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                BluetoothDevice[] deviceArr = deviceSet.toArray(new BluetoothDevice[deviceSet.size()]);
                BluetoothDevice realPrinter = null;

                for (BluetoothDevice d : deviceArr) {
                    if (d.getName().equals(startPurchaseModel.device)) realDevice = d;
                    if (startPurchaseModel.printerName != null && d.getName().equals(startPurchaseModel.printerName)) realPrinter = d;
                }

                if (realDevice == null) {
                    if (Events != null) {
                        Events.errorOccured(0, "Устройство Bluetooth не найдено");
                    }
                    return;
                }

                // A reader object is created here only for Vi218.
                switch(model.readerModel) {
                    case Vi218:
                        reader = new Vi218();
                        ((Vi218) reader).BaseEvents = new Vi218.BaseReaderEvents() {
                            @Override
                            public void ErrorOccured(String message) {
                                if (Events != null) {
                                    Events.errorOccured(0, message);
                                }
                            }
                        };
                        break;
                    default:
                        break;
                }

                reader.Events = new BaseReader.ICRK2Events() {
                    @Override
                    public void ReaderReady(String sn) {
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ReaderConnectionSuccess, null);
                        }
                        PMEngine.readerSn = sn;
                        DateFormat df = new SimpleDateFormat("yyMMdd", Locale.US);
                        Calendar calobj = Calendar.getInstance();

                        // Amount in minor units, e.g. 12.34 becomes 1234; rounding absorbs
                        // representation errors such as 1233.9999999999998.
                        reader.authorize("1234567812345678", Math.round(startPurchaseModel.amount * 100), df.format(calobj.getTime()));
                        reader.startTransaction();
                    }

                    @Override
                    public void CardInserted() {
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ProcessingData, null);
                        }
                    }

                    @Override
                    public void ICDataReceived(String serialnumber, String icdata, boolean isVISA) {
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ProcessingData, null);
                        }
                        switch (model.readerModel) {
                            case Vi218:
                                iceData1 = icdata.split("_")[0];
                                iceData2 = icdata.split("_")[1];

                                if (!isVISA) {
                                    apiManager.CheckCardVerification(readerModelId, readerSn, iceData1, iceData2);
                                } else {
                                    // card is still null on the chip path, so the server receives
                                    // only the two chip values.
                                    apiManager.paymentPurchase(_context, appName, TransactionType.BankCard, readerModelId, readerSn, model, card, iceData1, iceData2, null, null);
                                }
                                break;
                            case ICR_K2:
                                iceData1 = icdata;
                                iceData2 = "emv";
                                apiManager.CheckCardVerification(readerModelId, readerSn, iceData1, iceData2);
                                break;
                            case AudioCombo:
                            case RP750x:
                                iceData1 = "emv";
                                iceData2 = icdata;
                                apiManager.getSession();
                                break;
                        }
                    }

                    @Override
                    public void MagDataReceived(String cardholderName, String cardData) {
                        card = cardData;

                        String ds = null;

                        switch (model.readerModel) {
                            case Vi218:
                                // the first three bytes hold lengths of the blocks to skip
                                String L1 = cardData.substring(0,2);
                                String L2 = cardData.substring(2,4);
                                String L3 = cardData.substring(4,6);
                                // Three hex length bytes, e.g. "02", "03", "01", add up to 6
                                // bytes, so the track data starts 12 hex characters in; the last 4
                                // hex characters are dropped as well.
                                int lengthCard = Integer.parseInt(L1,16) + Integer.parseInt(L2,16) + Integer.parseInt(L3,16);
                                String trackData = cardData.substring(lengthCard * 2, cardData.length() - 4);
                                // Only the text after the last "1A" separator is kept and decoded
                                // from hex into a string using the platform charset.
                                String[] parts =  trackData.split("1A");
                                String lastPart =  parts[parts.length - 1];

                                try {
                                    ds =  new String(hexStringToByteArray(lastPart));
                                } catch (DecoderException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case ICR_K2:
                                // ICR_K2 is disconnected immediately after the swipe, so it is no
                                // longer connected when the payment callbacks run.
                                reader.disconnect();
                                break;
                            case AudioCombo:
                                // For AudioCombo the first 8 characters of the card data replace
                                // the serial reported in ReaderReady.
                                readerSn = card.substring(0,8);
                                break;
                        }

                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.SignatureRequired, ds);
                        }
                    }

                    @Override
                    public void OnErrorOccured(String errorMessage) {
                        if (Events != null) {
                            Events.errorOccured(0, errorMessage);
                        }
                    }
                };

                if (Events != null) {
                    Events.paymentStatusUpdated(PMStatus.ReaderConnecting, null);
                }

                reader.initConnection(realDevice, true);

            }
        }).start();

        // Runs on the caller's thread right after the worker starts, whatever the transaction's
        // outcome.
        LocationHelper.getInstance().updateLocation(context);
    }

    /**
     * Sends the drawn signature as PNG bytes, together with the card data, model and reader ids
     * left by the earlier steps; only meaningful after SignatureRequired for the current
     * transaction.
     */
    public static void continuePurchase(PMSignatureView sv) {
        if (Events != null) {
            Events.paymentStatusUpdated(PMStatus.ProcessingData, null);
        }

        signature = sv.getPngImage();
        apiManager.paymentPurchase(_context, appName, TransactionType.BankCard, readerModelId, readerSn, model, card, iceData1, iceData2, signature,null);
    }

    public static void continuePurchase(byte[] signature) {
        if (Events != null) {
            Events.paymentStatusUpdated(PMStatus.ProcessingData, null);
        }

        // Qualified with the class name because the parameter shadows the static field; the field
        // is what later steps read.
        PMEngine.signature = signature;
        apiManager.paymentPurchase(_context, appName, TransactionType.BankCard, readerModelId, readerSn, model, card, iceData1, iceData2, PMEngine.signature, null);
    }

    /**
     * Only the reader is released; no request is made to the server, and the other fields stay
     * until the next purchase resets them.
     */
    public static void cancelPurchase() {
        if (reader != null) {
            reader.disconnect();
            reader = null;
        }
    }

    public static void getPayments() {
        // Result arrives through the getPaymentsResult callback.
        apiManager.getMonthPayments();
    }

    /**
     * Reversal outcome arrives through reversalPaymentResult; the next two calls instead return
     * the API client's result directly to the caller.
     */
    public static void paymentReversal(String uuid) {apiManager.paymentReversal(uuid);}
    public static SlipResponse getSlipCheque(String uid) { return apiManager.getSlipCheque(uid);}
    public static CheckCardRejectStatusResponse checkCardRejectStatus(CheckCardRejectStatusRequest checkCardRejectStatusRequest){
        return apiManager.checkCardRejectStatus(checkCardRejectStatusRequest);
    }
}
