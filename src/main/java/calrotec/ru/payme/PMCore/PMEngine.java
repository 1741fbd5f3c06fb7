/*
 * Drives a card payment through static state: init builds the API manager and wires its callbacks,
 * login authenticates, and purchase starts a worker thread that finds the bonded Bluetooth reader
 * by name and connects to it. Reader callbacks turn card data into API calls, and API callbacks
 * carry the flow through an optional session key exchange, the cardholder verification check, an
 * optional signature and the final purchase. Reader, serial number, card data, signature, model
 * and context sit in static fields shared by the caller's thread, the worker thread and all
 * callbacks. These fields are reset when a purchase or gift read starts, and partly cleared after
 * a successful payment. Calls must come in order: init, then login, then purchase, and
 * continuePurchase only after SignatureRequired. getGiftData reuses the same connection sequence
 * to read a magstripe gift card and have the API decode it instead of paying.
 */
package calrotec.ru.payme.PMCore;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import calrotec.ru.payme.PMCore.Devices.Readers.BaseReader;
import calrotec.ru.payme.PMCore.Devices.Readers.Readers;
import calrotec.ru.payme.PMCore.Devices.Readers.Sunyard.SunyardReader;
import calrotec.ru.payme.PMCore.Devices.Readers.Sunyard.Vi218;
import calrotec.ru.payme.PMCore.Helpers.LocationHelper;
import calrotec.ru.payme.PMCore.Network.Rest.ApiEvents;
import calrotec.ru.payme.PMCore.Network.Rest.IBaseWebEvents;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Requests.CheckCardRejectStatusRequest;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.CheckCardRejectStatusResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.CheckCardVerificationResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.GiftDecodeResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.LoginResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.SessionResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.SlipResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.TransactionType;
import calrotec.ru.payme.PMCore.Network.Rest.PayMeApiManager;

/**
 * Главный класс, сначала нужно вызвать {@link #init(String, String, String)},
 * затем авторизоваться через {@link #login(String, String)} или {@link #login(String)}.
 * При успешной авторизации будет вызвано событие loginSuccess, далее можно
 * начать транзакцию {@link #purchase(Context, PMStartPurchaseModel)}.
 */

public class PMEngine {

    /**
     * Numeric model code sent with every API call, set from the reader model: Vi218 and RP750x
     * give 0, ICR_K2 gives 2, AudioCombo gives 3.
     */
    private static int readerModelId;
    /**
     * Serial reported by the reader in ReaderReady; the AudioCombo magstripe path replaces it with
     * the first 8 characters of the card data, and paymentSuccess clears it.
     */
    private static String readerSn;

    /**
     * Created only in init; every other public method dereferences it, so init must run first.
     */
    private static PayMeApiManager apiManager;

    /**
     * Current reader connection, replaced on each purchase or gift read and disconnected by
     * cancelPurchase, by the next purchase and after a successful payment.
     */
    private static BaseReader reader;


    /**
     * Copied from the API manager on login success; validatePurchaseModel reads its limits, so
     * before login that check throws and purchase reports the exception through errorOccured.
     */
    public static LoginResponse CurrentUser;


    /**
     * Token from init, used only by the credential login; appName is sent with login and every
     * paymentPurchase.
     */
    private static String appToken;
    private static String appName;

    /**
     * Card data pair forwarded to CheckCardVerification and paymentPurchase; its content depends
     * on the reader model and is rewritten in encrypted form by sessionReceived on the RP750x and
     * AudioCombo chip path.
     */
    private static String iceData1;
    private static String iceData2;

    /**
     * Raw magstripe data; while it is non-null, the payment callbacks skip the reader-specific
     * completion step.
     */
    private static String card;

    /**
     * Signature bytes from continuePurchase, cleared at the start of each purchase, so
     * CVMCheckResult sends null when no signature was requested.
     */
    private static byte[] signature;
    /**
     * Purchase model of the current transaction; its readerModel selects the branch in every
     * reader and API callback.
     */
    private static PMStartPurchaseModel model;

    /**
     * Stored by purchase and passed to every paymentPurchase call, including those made later from
     * callbacks.
     */
    private static Context _context;

    /**
     * Listener set by the app; every notification checks it for null, so it may be left unset.
     */
    public static PMEngineEvents Events;


    /**
     * Инициализация сессии
     *
     * @param applicationToken Токен компании
     * @param applicationName Имя приложения
     * @param locale Локаль
     */
    public static void init(String applicationToken, String applicationName, String locale) {
        appName = applicationName;
        appToken = applicationToken;

        // Each init builds a new manager for the given locale and attaches both listeners below to
        // it.
        apiManager = new PayMeApiManager(locale);

        // Generic API errors are forwarded to errorOccured with their code and description
        // unchanged.
        apiManager.BaseEvents = new IBaseWebEvents() {
            @Override
            public void OnEventOccured(int code, String desc) {
                if (Events != null) {
                    Events.errorOccured(code, desc);
                }
            }
        };

        apiManager.Events = new ApiEvents() {
            @Override
            public void loginSuccess() {
                // CurrentUser is cached before the app is notified, so a loginSuccess handler can
                // already call purchase, whose validation reads CurrentUser.limits.
                CurrentUser = apiManager.CurrentUser;

                if (Events != null) {
                    Events.loginSuccess(apiManager.CurrentUser);
                }
            }


            // Reached on the RP750x and AudioCombo chip path after getSession: wraps a fresh 3DES
            // key with the server's RSA public key, encrypts the reader data under that key,
            // replaces the iceData pair and requests the verification check. Any parse or crypto
            // exception is only printed, and the flow stops without notifying Events.
            @Override
            public void sessionReceived(SessionResponse result) {

                Log.d("PMCore", "Session received");

                try {
                    // Парсим публичный ключ PEM
                    BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(result.session.getBytes("UTF-8"))));
                    String line = "";
                    StringBuilder key = new StringBuilder(256);
                    while ((line = br.readLine()) != null) {
                        if (line.contains("-----BEGIN PUBLIC KEY-----")) {
                            while ((line = br.readLine()) != null) {
                                if (line.contains("-----END PUBLIC KEY"))
                                    break;
                                key.append(line.trim());
                            }
                            break;
                        }
                    }
                    // line ends up null if the BEGIN marker is never found or the END marker is
                    // missing after it; both cases raise the IOException caught below.
                    if (line == null)
                        throw new IOException("PUBLIC KEY not found");

                    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                    // The joined Base64 body is decoded and parsed as an X.509
                    // SubjectPublicKeyInfo, which is the usual content of a PEM public key block.
                    X509EncodedKeySpec keySpec =
                            new X509EncodedKeySpec(Base64.decode(key.toString(), Base64.DEFAULT));
                    PublicKey publicKey = keyFactory.generatePublic(keySpec);

                    // Генерируем ключ шифрования 3DES
                    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding", "BC");
                    // RSA with OAEP padding over SHA-1 from the BC provider; if that provider is
                    // absent, NoSuchProviderException is caught below.
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                    // 24 random bytes form a three-part DESede key of 3 × 8 bytes; DES_Key holds
                    // only their RSA-encrypted hex form, while the raw bytes are reused below as
                    // the local 3DES key.
                    byte[] randomArray = new byte[24];
                    new SecureRandom().nextBytes(randomArray);
                    String DES_Key = bytesToHex(cipher.doFinal(randomArray));


                    //Шифруем 3DES iceData2 и отправляем на верификацию
                    byte[] iD2;
                    try {
                        // iceData2 still holds the reader's hex string from ICDataReceived;
                        // non-hex input ends the flow with PaymentFailed and response code -3.
                        iD2 = hexStringToByteArray(iceData2);
                    } catch (DecoderException e) {
                        e.printStackTrace();
                        if(Events != null) {
                            PurchaseResult res = new PurchaseResult();
                            res.response_description = "Ошибка подключения ридера";
                            res.response_code = -3;

                            Events.paymentStatusUpdated(PMStatus.PaymentFailed,res);
                        }
                        return;
                    }
                    // CBC with PKCS7 padding always pads to a multiple of 8 bytes, so, for
                    // example, 20 bytes of card data encrypt to 24 bytes, or 48 hex characters.
                    Cipher c3des = Cipher.getInstance("DESede/CBC/PKCS7Padding");
                    SecretKeySpec myKey = new SecretKeySpec(randomArray, "DESede");
                    IvParameterSpec ivspec = new IvParameterSpec(new byte[]{0x66, 0x66, 0x66, 0x66, 0x66, 0x66, 0x66, 0x66});
                    c3des.init(Cipher.ENCRYPT_MODE, myKey, ivspec);
                    String iD2_3DES = bytesToHex(c3des.doFinal(iD2));

                    // Overwriting the pair means the later CheckCardVerification and
                    // paymentPurchase calls, including those from continuePurchase, send key_id
                    // and "wrappedKey_encryptedData" instead of the raw reader data.
                    iceData1 = result.key_id;
                    iceData2 = DES_Key + "_" + iD2_3DES;

                    apiManager.CheckCardVerification(readerModelId, readerSn, iceData1, iceData2);

                } catch (InvalidKeySpecException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // If no signature is required, the purchase is sent at once with a null card and the
            // current signature, which is null after the reset; otherwise the app must capture a
            // signature and call continuePurchase.
            @Override
            public void CVMCheckResult(CheckCardVerificationResponse isSignRequred) {
                if (!isSignRequred.sign_required) {
                    apiManager.paymentPurchase(_context, appName,
                            TransactionType.BankCard,
                            readerModelId,
                            readerSn,
                            model,
                            null,
                            iceData1,
                            iceData2,
                            signature,
                            null);
                } else {
                    if (Events != null) {
                        Events.paymentStatusUpdated(PMStatus.SignatureRequired,null);
                    }
                }
            }

            // For an active chip reader session (card null), Vi218 receives the approval together
            // with emv_data, ICR_K2 is disconnected, and other models need no step; then the app
            // is notified and the reader and per-transaction fields are cleared.
            @Override
            public void paymentSuccess(PurchaseResult result) {
                String msg = null;

                if (reader != null && readerSn != null && card == null) {
                    // model was set by purchase or getGiftData before any reader could connect.
                    switch (model.readerModel) {
                        case Vi218: {
                            msg = ((Vi218) reader).transactionResult(true, result.emv_data);
                            break;
                        }
                        case ICR_K2: {
                            reader.disconnect();
                            break;
                        }
                        case RP750x:
                        case AudioCombo: {
                            break;
                        }
                    }
                }

                if (Events != null) {
                    Events.paymentStatusUpdated(PMStatus.PaymentSuccess,result);
                    Events.paymentDataReceived(result);
                }

                if (reader != null) {
                    reader.disconnect();
                }
                reader = null;

                readerSn = null;
                iceData1 = null;
                iceData2 = null;
                card = null;
            }

            // Vi218 is told the payment was declined; unlike the success path, the reader and the
            // stored fields stay in place until cancelPurchase or the next purchase.
            @Override
            public void paymentFailed(PurchaseResult result) {

                if (reader != null && readerSn != null && card == null) {
                    switch (model.readerModel) {
                        case Vi218: {
                            ((Vi218)reader).transactionResult(false, null);
                            break;
                        }
                        case ICR_K2: {
                            reader.disconnect();
                            break;
                        }
                        case RP750x:
                        case AudioCombo: {
                            break;
                        }
                    }
                }

                if (Events != null) {
                    Events.paymentStatusUpdated(PMStatus.PaymentFailed,result);
                    Events.paymentDataReceived(result);
                }
            }

            @Override
            public void getPaymentsResult(GetPaymentsResponse result) {
                if (Events != null) {
                    Events.getPaymentsResult(result);
                }
            }

            @Override
            public void OrderReversaled(String trans_id, int code) {
                if (Events != null) {
                    Events.reversalPaymentResult(trans_id, code);
                }
            }

            @Override
            public void GiftDataResult(GiftDecodeResponse giftData) {
                if (Events != null) {
                    // Only decrypted_data reaches the app; the rest of the response is dropped.
                    Events.giftDataReceived(giftData.decrypted_data);
                }
            }
        };
    }

    /**
     * Авторизация, по логину и паролю, будет вызвано событие loginSuccess
     * @param login      Логин
     * @param password   Пароль
     */
    public static void login(String login, String password) {
        // The result comes through the loginSuccess or error callbacks, not a return value;
        // appToken must already be set by init.
        apiManager.Login(appToken, login, password, appName);
    }

    /**
     * Авторизация, по токену, будет вызвано событие loginSuccess
     * @param access_token   Токен
     */
    public static void login(String access_token) {
        // Token login goes through GetUser and reports back through the same loginSuccess
        // callback.
        apiManager.GetUser(access_token);
    }


    /**
     * Collects the names of the devices SunyardReader reports; a null set yields an empty list.
     */
    public static ArrayList<String> getDevices() {
        Set<BluetoothDevice> bt = SunyardReader.GetAvailableDevices();
        ArrayList<String> device_names = new ArrayList<>();

        if(bt != null) {
            for (BluetoothDevice d : bt) {
                device_names.add(d.getName());
            }
        }

        return device_names;
    }

    /**
     * commons-codec writes lowercase hex, so bytes 0x0A, 0xFF become "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        return new String(Hex.encodeHex(bytes));
    }

    /**
     * Accepts either case; odd length or a non-hex character throws DecoderException, so "0aF"
     * fails.
     */
    public static byte[] hexStringToByteArray(String s) throws DecoderException {
        return Hex.decodeHex(s.toCharArray());
    }

    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Runs the purchase connection sequence on a new thread, fixed to Vi218 and an amount of 0,
     * and sends magstripe data to GiftDecode; the result arrives through GiftDataResult and the
     * method itself returns immediately.
     */
    public static void getGiftData(Context cxt, String deviceName) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                iceData1 = null;
                iceData2 = null;
                card = null;
                signature = null;

                model = new PMStartPurchaseModel();
                model.readerModel = Readers.Vi218;
                model.device = deviceName;

                // readerModel was just set to Vi218, so this switch sets readerModelId to 0.
                switch (model.readerModel) {
                    case Vi218: {
                        readerModelId = 0;
                        break;
                    }
                    case ICR_K2: {
                        readerModelId = 2;
                        break;
                    }
                    case RP750x: {
                        readerModelId = 0;
                        break;
                    }
                    case AudioCombo: {
                        readerModelId = 3;
                        break;
                    }
                }

                // Bonded devices are matched by exact name, and the last match wins when names
                // repeat.
                Set<BluetoothDevice> devicesSet = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                BluetoothDevice[] devices = devicesSet.toArray(new BluetoothDevice[devicesSet.size()]);
                BluetoothDevice mSelectedDevice = null;
                for (BluetoothDevice device : devices) {

                    if (device.getName().equals(model.device)) {
                        mSelectedDevice = device;
                    }
                }
                // Without a match, error code 0 is reported and the thread ends before any reader
                // is created.
                if (mSelectedDevice == null) {
                    if (Events != null) {
                        Events.errorOccured(0, "Устройство Bluetooth не найдено");
                    }
                    return;
                }


                // Only the Vi218 case constructs a reader here.
                switch (model.readerModel) {
                    case Vi218: {
                        reader = new Vi218();
                        ((Vi218) reader).BaseEvents = new Vi218.BaseReaderEvents() {
                            @Override
                            public void ErrorOccured(String msg) {
                                if (Events != null) {
                                    Events.errorOccured(0, msg);
                                }
                            }
                        };
                        break;
                    }
                }

                // ReaderReady stores the serial, then authorizes with amount 0 and today's date as
                // six digits in yyMMdd order before starting the transaction.
                reader.Events = new BaseReader.ICRK2Events() {
                    @Override
                    public void ReaderReady(String sn) {
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ReaderConnectionSuccess,null);
                        }
                        readerSn = sn;

                        SimpleDateFormat formatDate = new SimpleDateFormat("yyMMdd", Locale.US);
                        Calendar calendar = Calendar.getInstance();

                        reader.authorize("1234567812345678", 0, formatDate.format(calendar.getTime()));
                        reader.startTransaction();
                    }

                    @Override
                    public void CardInserted() {
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ProcessingData,null);
                        }
                    }

                    // Chip and contactless data are refused with code -1, because a gift card is
                    // read only from its magnetic stripe.
                    @Override
                    public void ICDataReceived(String sn, String data, boolean contactless) {
                        if (Events != null) {
                            Events.errorOccured(-1, "Используйте карту магнитной полосой");
                        }
                    }

                    @Override
                    public void MagDataReceived(String sn, String data) {
                        card = data;
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ProcessingData,null);
                        }

                        // Stored card data marks the magstripe path for the payment callbacks; the
                        // decode request carries the serial captured in ReaderReady.
                        apiManager.GiftDecode(readerSn,data,0);
                    }

                    @Override
                    public void OnErrorOccured(String msg) {
                        if (Events != null) {
                            Events.errorOccured(0, msg);
                        }
                    }
                };

                if (Events != null) {
                    Events.paymentStatusUpdated(PMStatus.ReaderConnecting,null);
                }
                // Further progress comes only through the callbacks above, starting with
                // ReaderReady.
                reader.initConnection(mSelectedDevice, true);

            }
        }).start();

    }

    /**
     * Checks run in this order and the first failure throws with its message; the amount bounds
     * are inclusive, so an amount equal to min_transaction or max_transaction passes.
     */
    public static void validatePurchaseModel(PMStartPurchaseModel startPurchaseModel) throws Exception {
        if (startPurchaseModel.amount < CurrentUser.limits.min_transaction) {
            throw new Exception("Слишком малая сумма транзакции, проверьте ваши лимиты!");
        }
        if (startPurchaseModel.amount > CurrentUser.limits.max_transaction) {
            throw new Exception("Слишком большая сумма транзакции, проверьте ваши лимиты!");
        }
        // Email is checked only when non-empty, against Android's built-in address pattern.
        if (startPurchaseModel.email != null && !startPurchaseModel.email.isEmpty()) {
            if (!Patterns.EMAIL_ADDRESS.matcher(startPurchaseModel.email).matches()) {
                throw new Exception("Некорректный емейл!");
            }
        }

        // Only the length is checked, 10 to 15 characters inclusive: "+7999" (5) fails and an
        // 11-digit number passes, whatever the characters are.
        if (startPurchaseModel.phone != null && !startPurchaseModel.phone.isEmpty()) {
            if (startPurchaseModel.phone.length() < 10 || startPurchaseModel.phone.length() > 15) {
                throw new Exception("Некорректный номер телефона!");
            }
        }

        if (startPurchaseModel.readerModel == null) {
            throw new Exception("Не указана модель Pin-Pad!");
        }

        // Only null is rejected here; a name that matches no bonded device fails later on the
        // worker thread.
        if (startPurchaseModel.device == null) {
            throw new Exception("Не указано Bluetooth имя для Pin-Pad!");
        }
    }

    /**
     * Старт транзакции
     *
     * @param startPurchaseModel   Объект, содержащий данные для проведения транзакции
     */
    public static void purchase(Context context, PMStartPurchaseModel startPurchaseModel) throws Exception {
        // Any previous reader is disconnected before validation, so even an invalid call ends a
        // running session; the field itself is replaced only after a device is found.
        if (reader != null) {
            reader.disconnect();
        }

        _context = context;

        // Validation errors go to errorOccured with code 0 rather than being thrown to the caller.
        try {
            validatePurchaseModel(startPurchaseModel);
        } catch (Exception e) {
            if (Events != null) {
                Events.errorOccured(0, e.getMessage());
            }
            return;
        }

        // The lookup and connection run on a worker thread; purchase returns right after starting
        // it and requesting a location update.
        new Thread(new Runnable() {
            @Override
            public void run() {

                model = startPurchaseModel;

                // Clearing these per transaction keeps card data, signature and encrypted fields
                // from the previous purchase out of this one.
                iceData1 = null;
                iceData2 = null;
                card = null;
                signature = null;

                switch (model.readerModel) {
                    case Vi218: {
                        readerModelId = 0;
                        break;
                    }
                    case ICR_K2: {
                        readerModelId = 2;
                        break;
                    }
                    case RP750x: {
                        readerModelId = 0;
                        break;
                    }
                    case AudioCombo: {
                        readerModelId = 3;
                        break;
                    }
                }

                Set<BluetoothDevice> devicesSet = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                BluetoothDevice[] devices = devicesSet.toArray(new BluetoothDevice[devicesSet.size()]);
                BluetoothDevice mSelectedDevice = null;
                for (BluetoothDevice device : devices) {

                    if (device.getName().equals(startPurchaseModel.device)) {
                        mSelectedDevice = device;
                    }
                    if (startPurchaseModel.printerName != null && device.getName().equals(startPurchaseModel.printerName)) {
                    }

                }
                if (mSelectedDevice == null) {
                    if (Events != null) {
                        Events.errorOccured(0, "Устройство Bluetooth не найдено");
                    }
                    return;
                }


                switch (model.readerModel) {
                    case Vi218: {
                        reader = new Vi218();
                        ((Vi218) reader).BaseEvents = new Vi218.BaseReaderEvents() {
                            @Override
                            public void ErrorOccured(String msg) {
                                if (Events != null) {
                                    Events.errorOccured(0, msg);
                                }
                            }
                        };
                        break;
                    }
                }

                // These callbacks turn reader events into status updates and API calls, and the
                // app receives each step through paymentStatusUpdated.
                reader.Events = new BaseReader.ICRK2Events() {
                    @Override
                    public void ReaderReady(String sn) {
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ReaderConnectionSuccess,null);
                        }
                        readerSn = sn;

                        SimpleDateFormat formatDate = new SimpleDateFormat("yyMMdd", Locale.US);
                        Calendar calendar = Calendar.getInstance();

                        // The amount is sent in minor units, multiplied by 100 and rounded: 10.5
                        // gives 1050 and 0.999 gives 100.
                        reader.authorize("1234567812345678", Math.round((startPurchaseModel.amount * 100.0)), formatDate.format(calendar.getTime()));
                        reader.startTransaction();
                    }

                    @Override
                    public void CardInserted() {
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ProcessingData,null);
                        }
                    }

                    // Chip and contactless data take a different route for each reader model; each
                    // route sets the iceData pair before its API call.
                    @Override
                    public void ICDataReceived(String sn, String data, boolean contactless) {
                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.ProcessingData,null);
                        }

                        switch (model.readerModel) {
                            case Vi218: {
                                // Vi218 data must contain "_"; the first piece becomes iceData1,
                                // the second iceData2, and any text after a second "_" is dropped.
                                iceData1 = data.split("_")[0];
                                iceData2 = data.split("_")[1];

                                // Contactless skips the verification check and purchases at once,
                                // with card still null after the reset and no signature.
                                if (contactless) {
                                    apiManager.paymentPurchase(_context, appName,
                                            TransactionType.BankCard,
                                            readerModelId,
                                            readerSn,
                                            model,
                                            card,
                                            iceData1,
                                            iceData2,
                                            null,
                                            null);
                                } else {
                                    apiManager.CheckCardVerification(readerModelId, readerSn, iceData1, iceData2);
                                }

                                break;
                            }
                            case ICR_K2: {
                                // ICR_K2 sends its data unchanged, with the literal "emv" as the
                                // second part.
                                iceData1 = data;
                                iceData2 = "emv";
                                apiManager.CheckCardVerification(readerModelId, readerSn, iceData1, iceData2);
                                break;
                            }
                            case RP750x:
                            case AudioCombo: {
                                // The raw data waits in iceData2 until sessionReceived encrypts it
                                // and starts the verification check.
                                iceData1 = "emv";
                                iceData2 = data;
                                apiManager.getSession();
                                break;
                            }
                        }
                    }

                    // Magstripe data is stored in card and always leads to SignatureRequired,
                    // carrying the decoded track text for Vi218 and null for the other models.
                    @Override
                    public void MagDataReceived(String sn, String data) {
                        card = data;

                        String magData = null;

                        switch (model.readerModel) {
                            case Vi218: {
                                // The first three bytes, read as hex, give three segment lengths;
                                // for a header "020300" tLen is 5, so the first 10 hex characters
                                // are skipped and the last 4 dropped.
                                int len1 = Integer.parseInt(data.substring(0, 2), 16);
                                int len2 = Integer.parseInt(data.substring(2, 4), 16);
                                int len3 = Integer.parseInt(data.substring(4, 6), 16);

                                int tLen = len1 + len2 + len3;

                                data = data.substring(tLen * 2, data.length()-4);

                                // Only the piece after the last "1A" is kept, then decoded from
                                // hex to text.
                                String[] temp = data.split("1A");
                                data = temp[temp.length-1];

                                try {
                                    // A decode failure leaves magData null and only prints the
                                    // stack trace.
                                    magData = new String(hexStringToByteArray(data));
                                } catch (DecoderException e) {
                                    e.printStackTrace();
                                }

                                Log.d("PMCore",magData);

                                break;
                            }
                            case ICR_K2: {

                                // ICR_K2 disconnects at once after a magstripe read; the payment
                                // then continues from the stored card data.
                                reader.disconnect();

                                break;
                            }
                            case AudioCombo: {

                                // AudioCombo card data begins with the 8-character serial that
                                // later API calls send.
                                readerSn = data.substring(0,8);

                                break;
                            }
                        }

                        if (Events != null) {
                            Events.paymentStatusUpdated(PMStatus.SignatureRequired,magData);
                        }
                    }

                    @Override
                    public void OnErrorOccured(String msg) {
                        if (Events != null) {
                            Events.errorOccured(0, msg);
                        }
                    }
                };

                if (Events != null) {
                    Events.paymentStatusUpdated(PMStatus.ReaderConnecting,null);
                }
                // Further progress comes only through the callbacks above, starting with
                // ReaderReady.
                reader.initConnection(mSelectedDevice, true);

            }
        }).start();

        // Runs on the caller's thread right after the worker starts, even if the device lookup
        // fails later.
        LocationHelper.getInstance().updateLocation(context);
    }

    /**
     * Продолжить оплату после получения подписи клиента
     *
     * @param signature   Подпись
     */
    public static void continuePurchase(PMSignatureView signature) {
        // Sends the fields stored by the card callbacks plus the PNG image of the signature view;
        // call this only after SignatureRequired, once those fields are set.
        if (Events != null) {
            Events.paymentStatusUpdated(PMStatus.ProcessingData,null);
        }
        PMEngine.signature = signature.getPngImage();
        apiManager.paymentPurchase(_context, appName,
                TransactionType.BankCard,
                readerModelId,
                readerSn,
                model,
                card,
                iceData1,
                iceData2,
                PMEngine.signature,
                null);
    }

    /**
     * Продолжить оплату после получения подписи клиента
     *
     * @param signature   Подпись
     */
    public static void continuePurchase(byte[] signature) {
        // Same as the view overload, but the caller supplies the signature bytes directly.
        if (Events != null) {
            Events.paymentStatusUpdated(PMStatus.ProcessingData,null);
        }
        PMEngine.signature = signature;
        apiManager.paymentPurchase(_context, appName,
                TransactionType.BankCard,
                readerModelId,
                readerSn,
                model,
                card,
                iceData1,
                iceData2,
                PMEngine.signature,
                null);
    }


    /**
     * Отмена оплаты, отключение ридера
     *
     */
    public static void cancelPurchase() {
        // Only disconnects the reader; the stored card data and model remain until the next
        // purchase resets them.
        if (reader != null) {
            reader.disconnect();
            reader = null;
        }
    }

    /**
     * Получить список платежей
     */
    public static void getPayments() {
        // The list arrives through getPaymentsResult, not a return value.
        apiManager.getMonthPayments();
    }

    /**
     * Отмена платежа
     * @param trans_id   Идентификатор транзакции
     */
    public static void paymentReversal(String trans_id) {
        // The outcome arrives through reversalPaymentResult with the transaction id and a code.
        apiManager.paymentReversal(trans_id);
    }

    /**
     * Returns the manager's result directly instead of through Events, unlike most calls here.
     */
    public static SlipResponse getSlipCheque(String trans_id) {
        return apiManager.getSlipCheque(trans_id);
    }

    public static CheckCardRejectStatusResponse checkCardRejectStatus(CheckCardRejectStatusRequest r) {
        return apiManager.checkCardRejectStatus(r);
    }

    /**
     * Null before ReaderReady and again after a successful payment.
     */
    public static String getReaderSn() {
        return readerSn;
    }

    /**
     * Values passed to paymentStatusUpdated; the usual order here is ReaderConnecting,
     * ReaderConnectionSuccess, ProcessingData, optionally SignatureRequired, then PaymentSuccess
     * or PaymentFailed.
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
}
