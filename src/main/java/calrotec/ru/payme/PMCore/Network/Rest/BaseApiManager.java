/*
 * Turns each acquiring-server operation into a request model, sends it through the inherited
 * SendPostAndProcess or SendRawPostAndProcess, and reports the outcome through the Events
 * callbacks. Most operations start a new thread per call and invoke their callback on that thread.
 * getSlipCheque and checkCardRejectStatus instead block the caller and return the parsed response.
 * Login stores the returned user and access token, and the inherited request builder attaches that
 * token to later JSON calls. When the shared layer returns null, no Events callback fires, because
 * the error has already gone to BaseEvents.
 */
package calrotec.ru.payme.PMCore.Network.Rest;

import android.content.Context;
import android.os.Build;

import java.util.Calendar;

import calrotec.ru.payme.PMCore.Helpers.LocationHelper;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Requests.CheckCardRejectStatusRequest;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Requests.CheckCardVerificationRequest;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Requests.GetDayOrdersRequest;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Requests.GetUserRequest;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Requests.GiftDecodeRequest;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Requests.LoginRequest;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Requests.OrderReversalRequest;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Requests.OrderSlipRequest;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Requests.PaymentRequest;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.CheckCardRejectStatusResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.CheckCardVerificationResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.GiftDecodeResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.LoginResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.ReversalResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.SessionResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.SignResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.Responses.SlipResponse;
import calrotec.ru.payme.PMCore.Network.Rest.Models.TransactionType;
import calrotec.ru.payme.PMCore.PMStartPurchaseModel;

/**
 * Обертка для вспомогательного класса связи с сервером.
 */
abstract class BaseApiManager extends BaseWebService {
    /**
     * Receives results on each call's worker thread; while it is null, results are dropped.
     */
    public ApiEvents Events;

    /**
     * Set from the server reply by Login and GetUser; stays null until one of them succeeds.
     */
    public LoginResponse CurrentUser;
    private double lat, lng;
    /**
     * Sent as the locale field of the login request.
     */
    protected String Locale;

    public BaseApiManager(String locale) {
        this.Locale = locale;

    }

    /**
     * Авторизация в системе эквайринга.
     *
     * @param appToken token программы.
     * @param login логин пользователя.
     * @param password пароль пользователя.
     * @param appName наименование программы.
     */
    public void Login(final String appToken, final String login, final String password, final String appName) {
        final LoginRequest request = new LoginRequest();
        request.app_token = appToken;
        request.login = login;
        request.password = password;
        request.locale = Locale;
        // The OS string is the platform name plus the Android release, e.g. release 11 gives
        // Android 11.
        request.client_os = "Android " + Build.VERSION.RELEASE;
        // The app version sent is the caller's app name followed by a fixed SDK and server-build
        // marker.
        request.client_app_version = appName + " | SDK 0.37 srvStage";
        request.client_device_name = getDeviceName();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread for the HTTP round trip and parsing; null means the
                // failure was already reported through BaseEvents.
                LoginResponse result = SendPostAndProcess("login", request, LoginResponse.class);
                if (result != null) {
                    CurrentUser = result;
                    // Writes the static token in BaseWebService, so every manager instance sends
                    // it as a Bearer header on later JSON requests.
                    access_token = result.access_token;
                    if (Events != null)
                        Events.loginSuccess();
                }
            }
        });
        thread.start();
    }

    /**
     * Эта функция используется для прямого восстановления пользователя по токену.
     * @param token токен доступа.
     */
    public void GetUser(final String token) {
        // The token is stored before the request so that get_user itself is sent with it; it is
        // not replaced from the reply.
        access_token = token;
        final GetUserRequest request = new GetUserRequest();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A successful reply is handled like a login: the user is stored and loginSuccess
                // fires.
                LoginResponse result = SendPostAndProcess("get_user", request, LoginResponse.class);
                if (result != null) {
                    CurrentUser = result;
                    if (Events != null)
                        Events.loginSuccess();
                }
            }
        });
        thread.start();
    }

    /**
     * Получение нового токена сессии.
     */
    public void getSession() {
        // A bare Object serializes to an empty JSON object, so get_session carries only the
        // Authorization header.
        final Object request = new Object();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SessionResponse result = SendPostAndProcess("get_session", request, SessionResponse.class);
                if (result != null) {
                    if (Events != null)
                        Events.sessionReceived(result);
                }
            }
        });
        thread.start();
    }

    /**
     * Проверка захваченной карты на необходимость ввода пина или использования подписи.
     *
     * @param readerSn серийный номер устройства.
     */
    public void CheckCardVerification(int model_id, final String readerSn, final String iceData1, final String iceData2) {
        // Carries the reader identity and card data; the answer arrives through CVMCheckResult,
        // and nothing fires on failure.
        final CheckCardVerificationRequest request = new CheckCardVerificationRequest();
        request.device_ice_data1 = iceData1;
        request.device_ice_data2 = iceData2;
        request.device_serial = readerSn;
        request.device_model_id = model_id;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CheckCardVerificationResponse result = SendPostAndProcess("checkcvm", request, CheckCardVerificationResponse.class);
                if (result != null) {
                    if (Events != null)
                        Events.CVMCheckResult(result);
                }
            }
        });
        thread.start();
    }

    /**
     * Новый платеж.
     *
     * @param model_id идентификатор модели ридера.
     * @param readerSn серийный номер ридера.
     * @param info сущность платежа.
     * @param iceData1 магдата с карты.
     * @param iceData2 chip данные с карты.
     * @param Sign массив байт с нарисованной подписью.
     */
    public void paymentPurchase(Context context, String appName, TransactionType transactionType, int model_id, final String readerSn, final PMStartPurchaseModel info, final String card, final String iceData1, final String iceData2, final byte[] Sign, Object purchasePaymentFragment) {

        // Filled on the caller's thread, so values are read from info and the location helper at
        // call time, not when the worker runs.
        final PaymentRequest r = new PaymentRequest();

        r.payment_amount = info.amount;
        // Coordinates come from the LocationHelper singleton, not from this class's own fields.
        r.payment_lat = LocationHelper.getInstance().latitude;
        r.payment_lng = LocationHelper.getInstance().longitude;
        r.payment_description = info.describe;
        r.customer_email = info.email;
        r.customer_phone = info.phone;
        r.device_serial = readerSn;
        r.device_model_id = model_id;
        r.client_os = "Android " + Build.VERSION.RELEASE;
        r.client_app_version = appName + " | SDK 0.37 srvStage";
        r.client_device_name = getDeviceName();
        r.payment_info = info.addInfo;
        r.merchant_id = info.merchantId;
        r.terminal_id = info.terminalId;

        // A card value takes precedence and goes into device_ice_data1, and both iceData values
        // are then ignored. Without it, both iceData values are sent only when both are non-null;
        // otherwise neither is sent.
        if (card != null) {
            r.device_ice_data1 = card;

        } else if (iceData1 != null && iceData2 != null) {
            r.device_ice_data1 = iceData1;
            r.device_ice_data2 = iceData2;
        }

        //На первом этапе получаем идентификатор подписи, записанной на стороне сервера
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // With a signature, the purchase is sent only after the image upload returns an
                // id, which becomes customer_sign.
                if (Sign != null) {
                    // The raw upload carries no Authorization or Content-type header, unlike the
                    // JSON calls.
                    SignResponse result = SendRawPostAndProcess("sign", Sign, SignResponse.class);
                    if (result != null && result.id != null) {
                        r.customer_sign = result.id;
                        // Null here means the error was already reported through BaseEvents, so
                        // neither payment callback fires.
                        PurchaseResult purchase_result = SendPostAndProcess("purchase", r, PurchaseResult.class);
                        if (purchase_result != null) {
                            // Only code 0 counts as success. A code 3 reply reaches here because
                            // the parser lets it through, and it is reported as failed.
                            if (purchase_result.code == 0) {
                                if (Events != null)
                                    Events.paymentSuccess(purchase_result);
                            } else {
                                // A failure with no bank response code gets -2 and a fixed
                                // description, so the caller sees a nonzero code. E.g. code 3 with
                                // response_code 0 becomes response_code -2.
                                if (purchase_result.response_code == 0) {
                                    purchase_result.response_code = -2;
                                    purchase_result.response_description = "Нет ответа от банка";
                                }
                                if (Events != null)
                                    Events.paymentFailed(purchase_result);
                            }
                        }
                    } else {
                        // A failed or id-less signature upload stops the payment: no purchase
                        // request is sent, and only BaseEvents is told, with code -999.
                        if (BaseEvents != null)
                            BaseEvents.OnEventOccured(-999, "can't sign payment");
                    }
                } else {
                    //Если Sign == null - платеж без подписи
                    PurchaseResult purchase_result = SendPostAndProcess("purchase", r, PurchaseResult.class);
                    // Same result handling as the signed path: success only on code 0, and
                    // response_code 0 is replaced by -2 before paymentFailed.
                    if (purchase_result != null) {
                        if (purchase_result.code == 0) {
                            if (Events != null)
                                Events.paymentSuccess(purchase_result);
                        } else {
                            if (purchase_result.response_code == 0) {
                                purchase_result.response_code = -2;
                                purchase_result.response_description = "Нет ответа от банка";
                            }
                            if (Events != null)
                                Events.paymentFailed(purchase_result);
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Список оплат за 30 дней.
     */
    public void getMonthPayments() {
        // The window is the last 30 days ending now, e.g. a call at noon covers noon 30 days
        // earlier up to noon today.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -30);
        final GetDayOrdersRequest request = new GetDayOrdersRequest();
        // Dates are serialized by the default Gson in SendPostAndProcess, not by the pattern used
        // to parse replies.
        request.date_from = cal.getTime();
        request.date_to = Calendar.getInstance().getTime();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                GetPaymentsResponse result = SendPostAndProcess("payments", request, GetPaymentsResponse.class);
                if (result != null) {
                    if (Events != null)
                        Events.getPaymentsResult(result);
                }
            }
        });
        thread.start();
    }

    /**
     * Отмена транзакции.
     *
     * @param trans_id идентификатор операции для отмены.
     */
    public void paymentReversal(final String trans_id) {
        // Fires synchronously on the caller's thread before the request thread starts, so it
        // always precedes OrderReversaled.
        if (Events != null)
            Events.OrderReversalStarted();

        final OrderReversalRequest request = new OrderReversalRequest();
        request.trans_id = trans_id;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback reports the trans_id and response_code from the server reply, not
                // the argument passed in.
                ReversalResponse result = SendPostAndProcess("reversal", request, ReversalResponse.class);
                if (result != null) {
                    if (Events != null)
                        Events.OrderReversaled(result.trans_id, result.response_code);
                }
            }
        });
        thread.start();
    }

    /**
     * Получение чека для печати/отображения.
     *
     * @param trans_id идентификатор операции для чека.
     * @return объект результата.
     */
    public SlipResponse getSlipCheque(final String trans_id) {
        // Runs on the caller's thread and blocks until the reply is parsed. On Android it cannot
        // run on the main thread, and it returns null on any failure.
        final OrderSlipRequest request = new OrderSlipRequest();
        request.trans_id = trans_id;
        SlipResponse result = SendPostAndProcess("getSlipCheque", request, SlipResponse.class);
        return result;
    }

    /**
     * Распаковка подарочной карты.
     *
     * @param readerSn серийный номер считывателя.
     * @param magdata магдата с карты.
     * @param model_id идентификатор модели считывателя.
     */
    public void GiftDecode(final String readerSn, final String magdata, int model_id) {
        // The reply arrives through GiftDataResult; nothing fires on failure.
        final GiftDecodeRequest request = new GiftDecodeRequest();
        request.sn = readerSn;
        request.ice_data1 = magdata;
        request.device_model_id = model_id;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                GiftDecodeResponse result = SendPostAndProcess("gift_decode", request, GiftDecodeResponse.class);
                if (result != null) {
                    if (Events != null)
                        Events.GiftDataResult(result);
                }
            }
        });
        thread.start();

    }

    /**
     * Поиск наименования устройства.
     * @return наименование устройства.
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the brand when the model already starts with it. The check is
        // case-sensitive: manufacturer Abc with model Abc X1 gives Abc X1, manufacturer abc with
        // model X1 gives Abc X1, but manufacturer abc with model Abc X1 gives Abc Abc X1.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) +" "+ model;
        }
    }
    /**
     * Uppercases only the first character and leaves the rest unchanged; null or empty input
     * yields an empty string.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Проверка карты на разрешенные к оплате BIN/CID.
     *
     * @param request объект запроса.
     * @return объект ответа.
     */
    public CheckCardRejectStatusResponse checkCardRejectStatus(CheckCardRejectStatusRequest request) {
        // Synchronous like getSlipCheque: the caller gets the parsed reply or null, and errors go
        // to BaseEvents.
        return SendPostAndProcess("ic_cid_check", request, CheckCardRejectStatusResponse.class);
    }
}
