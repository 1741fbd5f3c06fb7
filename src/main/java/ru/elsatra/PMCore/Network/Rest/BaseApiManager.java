/*
 * Turns each server operation into a request model, posts it on a new thread through
 * SendPostAndProcess, and on a non-null result updates shared state and calls the matching
 * ApiEvents callback. Login stores the returned token in the static access_token, which every
 * later JSON request sends as a bearer header; GetUser sets it directly. A failed request produces
 * no ApiEvents call, only whatever BaseWebService reports through BaseEvents. getSlipCheque and
 * checkCardRejectStatus instead run on the caller's thread and return their result.
 */
package ru.elsatra.PMCore.Network.Rest;

import android.content.Context;
import android.os.Build;

import java.util.Calendar;

import ru.elsatra.PMCore.Helpers.LocationHelper;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.CheckCardRejectStatusRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.CheckCardVerificationRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.GetDayOrdersRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.GetUserRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.GiftDecodeRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.LoginRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.OrderReversalRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.OrderSlipRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.PaymentRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckCardRejectStatusResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckCardVerificationResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GiftDecodeResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.ReversalResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SessionResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SignResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.SlipResponse;
import ru.elsatra.PMCore.Network.Rest.Models.TransactionType;
import ru.elsatra.PMCore.PMStartPurchaseModel;

abstract class BaseApiManager extends BaseWebService {

    /**
     * Sent as the login request's locale; set once by the constructor.
     */
    protected String Locale;
    /**
     * Written from a worker thread by Login and GetUser; stays null until one of them succeeds.
     */
    public LoginResponse CurrentUser;
    /**
     * Optional; every callback site checks it for null, so without a listener results are silently
     * dropped.
     */
    public ApiEvents Events;

    private double lat;
    private double lng;

    public BaseApiManager(String locale) {
        Locale = locale;
    }

    public void Login(String app_token, String login, String password, String version){

        final LoginRequest request = new LoginRequest();
        request.app_token = app_token;
        request.login = login;
        request.password = password;
        request.locale = Locale;
        request.client_os = "Android " + Build.VERSION.RELEASE;
        // The reported version is the caller's string followed by a fixed SDK and server tag.
        request.client_app_version = version + " | SDK 0.37 srvProd";
        request.client_device_name = getDeviceName();

        new Thread( new Runnable() {

            @Override
            public void run() {
                // Blocking call on the worker thread; a null result needs no handling here because
                // the base class has already reported what it could.
                LoginResponse response = SendPostAndProcess("login", request, LoginResponse.class);
                if (response != null){
                    CurrentUser = response;
                    // Storing the token in the static field makes every later JSON request from
                    // any instance carry it as a bearer header.
                    access_token = CurrentUser.access_token;
                    if (Events != null)
                        Events.loginSuccess();
                }
            }
        }).start();
    }

    /**
     * Restores a session from a saved token: the token is stored before the request so get_user is
     * sent authorized, and the response replaces CurrentUser without changing the token.
     */
    public void GetUser(String access_token)
    {
        BaseApiManager.access_token = access_token;
        final GetUserRequest request = new GetUserRequest();
        new Thread( new Runnable() {

            @Override
            public void run() {
                LoginResponse response = SendPostAndProcess("get_user", request, LoginResponse.class);
                if (response != null){
                    CurrentUser = response;
                    if (Events != null)
                        Events.loginSuccess();
                }
            }
        }).start();
    }

    public void getSession(){
        new Thread( new Runnable() {

            @Override
            public void run() {
                // Gson turns an empty Object into an empty JSON object, so the request carries
                // only the bearer header.
                SessionResponse response = SendPostAndProcess("get_session", new Object(), SessionResponse.class);
                if (response != null){
                    if (Events != null)
                        Events.sessionReceived(response);
                }
            }
        }).start();
    }


    /**
     * Sends the card reader's model id, serial and both data blocks; the answer arrives through
     * CVMCheckResult.
     */
    public void CheckCardVerification(int cardTypeId, String readerSerial, String sdkIceData1, String sdkIceData2){

        final CheckCardVerificationRequest request = new CheckCardVerificationRequest();
        request.device_ice_data1 = sdkIceData1;
        request.device_ice_data2 = sdkIceData2;
        request.device_serial = readerSerial;
        request.device_model_id = cardTypeId;

        new Thread( new Runnable() {

            @Override
            public void run() {

                CheckCardVerificationResponse response = SendPostAndProcess("checkcvm", request, CheckCardVerificationResponse.class);
                if (response != null){
                    if (Events != null)
                        Events.CVMCheckResult(response);
                }
            }
        }).start();
    }

    /**
     * Fills the purchase request on the caller's thread, reading the position from LocationHelper
     * at call time, then uploads the optional signature and posts the purchase on a worker thread.
     */
    public void paymentPurchase(Context context, String version, TransactionType tranType, int cardTypeId, String readerSerial, final PMStartPurchaseModel model, final String sdkIceData1, String sdkIceData1e, final String sdkIceData2,final byte[] signature, Object signService){


        final PaymentRequest request = new PaymentRequest();
        request.payment_amount = model.amount;
        request.payment_lat = LocationHelper.getInstance().latitude;
        request.payment_lng = LocationHelper.getInstance().longitude;
        request.payment_description = model.describe;
        request.customer_email = model.email;
        request.customer_phone = model.phone;
        request.device_serial = readerSerial;
        request.device_model_id = cardTypeId;
        request.client_os = "Android " + Build.VERSION.RELEASE;
        request.client_app_version = version + " | SDK 0.37 srvProd";
        request.client_device_name = getDeviceName();
        request.payment_info = model.addInfo;
        request.merchant_id = model.merchantId;
        request.terminal_id = model.terminalId;

        // A non-null sdkIceData1 is sent alone; otherwise sdkIceData1e and sdkIceData2 are sent as
        // a pair only when both are present, and if neither case holds no reader data is attached.
        // For example sdkIceData1 null, sdkIceData1e "A" and sdkIceData2 "B" give data1 "A" and
        // data2 "B".
        if (sdkIceData1 != null) {
            request.device_ice_data1 = sdkIceData1;
        } else if (sdkIceData1e != null && sdkIceData2 != null) {
            request.device_ice_data1 = sdkIceData1e;
            request.device_ice_data2 = sdkIceData2;
        }

        new Thread( new Runnable() {

            @Override
            public void run() {

                PurchaseResult response;
                if(signature != null){
                    // the signature is uploaded first, its id is attached to the purchase
                    SignResponse signService = SendRawPostAndProcess("sign", signature, SignResponse.class);
                    if (signService != null && signService.id != null) {
                        request.customer_sign = signService.id;
                        response = SendPostAndProcess("purchase", request, PurchaseResult.class);
                    }
                    else {
                        // A failed upload cancels the purchase; the extra event is raised only
                        // when both Events and BaseEvents are set, and no payment callback
                        // follows.
                        response = null;
                        if (Events != null && BaseEvents != null) {
                            BaseEvents.OnEventOccured(-999, "can't sign payment");
                        }
                    }
                } else {
                    response = SendPostAndProcess("purchase", request, PurchaseResult.class);
                }

                if (response != null){
                    // GetResponseObject passes on only codes 0 and 3, so any result reaching the
                    // else branch carries code 3.
                    if (response.code == 0){
                        if (Events != null)
                            Events.paymentSuccess(response);
                    } else {
                        // A zero bank code on a failure is replaced by -2 with a no-bank-answer
                        // text, so the listener always sees a nonzero code; for example code 3
                        // with response_code 0 arrives as -2.
                        if (response.response_code == 0) {
                            response.response_code = -2;
                            response.response_description = "Нет ответа от банка";
                        }
                        if (Events != null)
                            Events.paymentFailed(response);
                    }
                }
            }
        }).start();
    }

    public void getMonthPayments(){
        final Calendar c = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so the window is always the 30 days
        // up to now.
        c.add(Calendar.DAY_OF_YEAR, -30);

        final GetDayOrdersRequest request = new GetDayOrdersRequest();
        request.date_from = c.getTime();
        // A fresh Calendar supplies the current time as the upper bound, taken slightly after the
        // base of date_from.
        request.date_to = Calendar.getInstance().getTime();

        new Thread( new Runnable() {

            @Override
            public void run() {
                GetPaymentsResponse response = SendPostAndProcess("payments", request, GetPaymentsResponse.class);
                if (response != null){
                    if (Events != null)
                        Events.getPaymentsResult(response);
                }
            }
        }).start();
    }

    public void paymentReversal(final String order_id) {


        // Fires synchronously on the caller's thread before the request thread starts.
        if (Events != null)
            Events.OrderReversalStarted();

        final OrderReversalRequest request = new OrderReversalRequest();
        request.trans_id = order_id;

        new Thread( new Runnable() {

            @Override
            public void run() {
                // The callback reports the trans_id and response_code returned by the server, not
                // the order_id passed in.
                ReversalResponse response = SendPostAndProcess("reversal", request, ReversalResponse.class);
                if (response != null){
                    if (Events != null)
                        Events.OrderReversaled(response.trans_id, response.response_code);
                }
            }
        }).start();
    }

    /**
     * Runs the request on the caller's thread and returns null on any failure; Android forbids
     * network access on the main thread, so it has to be called from a background thread.
     */
    public SlipResponse getSlipCheque(String order_id) {
        OrderSlipRequest request = new OrderSlipRequest();
        request.trans_id = order_id;

        return SendPostAndProcess("getSlipCheque", request, SlipResponse.class);
    }

    /**
     * The p argument is sent as ice_data1 along with the serial number and card type id; the
     * result goes to GiftDataResult.
     */
    public void GiftDecode(String sn, String p, int cardTypeId) {
        final GiftDecodeRequest request = new GiftDecodeRequest();
        request.sn = sn;
        request.ice_data1 = p;
        request.device_model_id = cardTypeId;

        new Thread( new Runnable() {

            @Override
            public void run() {
                GiftDecodeResponse response = SendPostAndProcess("gift_decode", request, GiftDecodeResponse.class);
                if (response != null){
                    if (Events != null)
                        Events.GiftDataResult(response);
                }
            }
        }).start();
    }
    /**
     * If the model string begins with the manufacturer (case-sensitive) only the model is used,
     * otherwise both are joined; for example manufacturer "abc" with model "X1" gives "Abc X1",
     * and with model "abc X1" the model alone gives "Abc X1".
     */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Uppercases only the first character and leaves the rest as is; null or empty input yields an
     * empty string.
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
     * Synchronous like getSlipCheque: the caller builds the request and gets null on failure.
     */
    public CheckCardRejectStatusResponse checkCardRejectStatus(CheckCardRejectStatusRequest request) {

        return SendPostAndProcess("ic_cid_check", request, CheckCardRejectStatusResponse.class);
    }
}
