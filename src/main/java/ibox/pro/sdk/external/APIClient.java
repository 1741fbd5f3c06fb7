package ibox.pro.sdk.external;

import android.content.Context;
import android.util.Base64;

import ibox.pro.sdk.external.entities.APIAuthResult;
import ibox.pro.sdk.external.entities.APICreateLinkedCardResult;
import ibox.pro.sdk.external.entities.APIGetHistoryResult;
import ibox.pro.sdk.external.entities.APIPaymentActionResult;
import ibox.pro.sdk.external.entities.APIPrepareResult;
import ibox.pro.sdk.external.entities.APIReadLinkedCardsResult;
import ibox.pro.sdk.external.entities.APIResult;
import ibox.pro.sdk.external.entities.APITryGetPaymentStatusResult;
import ibox.pro.sdk.external.entities.AbstractEntity;
import ibox.pro.sdk.external.entities.ScheduleItem;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The iBox server API. Each request is a POST of form fields (URL-encoded or multipart, see
 * setRequestType) to a path under the base address that the "api_url" setting of the
 * "ibox.pro.sdk.external" preferences gives, with the session's credentials; the JSON answer comes
 * back as its entity. Every call returns null when there is no connection or no base address.
 */
class APIClient {

    static final String PREFERENCES = "ibox.pro.sdk.external";
    static final String BASE_URL_KEY = "api_url";
    private static final int TIMEOUT = 30000;

    private static volatile PaymentController.RequestType requestType = PaymentController.RequestType.URLENCODED;

    static void setRequestType(PaymentController.RequestType type) {
        requestType = type == null ? PaymentController.RequestType.URLENCODED : type;
    }

    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    private static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static Date parseDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return date == null ? null : format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Form value of a parameter: enums by their API value, dates in UTC, lists and maps as JSON.
     */
    private static String text(Object value) {
        if (value instanceof PaymentController.PaymentInputType) {
            return String.valueOf(((PaymentController.PaymentInputType) value).getValue());
        } else if (value instanceof PaymentController.ReverseAction) {
            return ((PaymentController.ReverseAction) value).getValue();
        } else if (value instanceof PaymentController.RegularRepeatType) {
            return ((PaymentController.RegularRepeatType) value).getValue();
        } else if (value instanceof ReaderListener.TransactionResult) {
            return String.valueOf(((ReaderListener.TransactionResult) value).getValue());
        } else if (value instanceof Date) {
            return formatDate((Date) value);
        } else if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        } else if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(text(item));
            }
            return array.toString();
        } else if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        return String.valueOf(value);
    }

    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    private static byte[] encode(Map<String, Object> params, String boundary) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        boolean first = true;
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            if (boundary == null) {
                String text = value instanceof byte[] ? Base64.encodeToString((byte[]) value, Base64.NO_WRAP) : text(value);
                body.write(((first ? "" : "&") + URLEncoder.encode(param.getKey(), "UTF-8") + "=" + URLEncoder.encode(text, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            } else {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\""
                        + (value instanceof byte[] ? "; filename=\"" + param.getKey() + "\"\r\nContent-Type: application/octet-stream" : "") + "\r\n\r\n";
                body.write(head.getBytes(StandardCharsets.UTF_8));
                body.write(value instanceof byte[] ? (byte[]) value : text(value).getBytes(StandardCharsets.UTF_8));
                body.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            first = false;
        }
        if (boundary != null) {
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        return body.toByteArray();
    }

    /**
     * Posts the parameters and returns the answer's body; null without a base address or a
     * connection.
     */
    private static byte[] post(Context context, SessionData session, String path, Map<String, Object> params) {
        String baseUrl = context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(BASE_URL_KEY, null);
        if (baseUrl == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl.replaceAll("/+$", "") + "/" + path).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (session != null && session.getEmail() != null) {
                String credentials = session.getEmail() + ":" + (session.getPassword() == null ? "" : session.getPassword());
                connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            }
            if (session != null && session.getInstance() != null) {
                connection.setRequestProperty("X-Instance", session.getInstance());
            }
            if (PaymentController.getClientProductCode() != null) {
                connection.setRequestProperty("X-Product", PaymentController.getClientProductCode());
            }
            String boundary = requestType == PaymentController.RequestType.MULTIPART ? UUID.randomUUID().toString() : null;
            connection.setRequestProperty("Content-Type", boundary == null
                    ? "application/x-www-form-urlencoded; charset=UTF-8" : "multipart/form-data; boundary=" + boundary);
            byte[] body = encode(params, boundary);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        answer.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            return answer.toByteArray();
        } catch (IOException e) {
            if (PaymentController.DEBUG) {
                e.printStackTrace();
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static <T> T call(Context context, SessionData session, String path, Map<String, Object> params, Parser<T> parser) {
        byte[] answer = post(context, session, path, params);
        if (answer == null) {
            return null;
        }
        try {
            return parser.parse(new JSONObject(new String(answer, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            if (PaymentController.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    static InputStream GetImage(Context context, SessionData session, String imageId) {
        byte[] answer = post(context, session, "image", params("ImageID", imageId));
        return answer == null || answer.length == 0 ? null : new ByteArrayInputStream(answer);
    }

    static class Account {
        static APIAuthResult AuthAccount(Context context, SessionData session) {
            return call(context, session, "account/auth", params(), APIAuthResult::new);
        }
    }

    static class Payment {

        static APIPaymentActionResult submit(Context context, SessionData session, String transactionID, String currency,
                                             String description, BigDecimal amount, BigDecimal amountCashGot, String readerType,
                                             String readerData, Integer linkedCardID, PaymentController.PaymentInputType inputType,
                                             boolean allowSwipeOverChip, String imagePath, String productCode,
                                             HashMap<String, String> productTextData, HashMap<String, String> productImageData,
                                             boolean singleStepEMV, JSONObject auxData, String acquirerCode, String receiptEmail,
                                             String receiptPhone, String extID, boolean suppressSignatureWaiting) {
            return call(context, session, "payment/submit", params("TransactionID", transactionID, "Currency", currency,
                    "Description", description, "Amount", amount, "AmountCashGot", amountCashGot, "ReaderType", readerType,
                    "ReaderData", readerData, "LinkedCardID", linkedCardID, "InputType", inputType, "AllowSwipeOverChip", allowSwipeOverChip,
                    "ImagePath", imagePath, "ProductCode", productCode, "ProductTextData", productTextData, "ProductImageData", productImageData,
                    "SingleStepEMV", singleStepEMV, "AuxData", auxData, "AcquirerCode", acquirerCode, "ReceiptEmail", receiptEmail,
                    "ReceiptPhone", receiptPhone, "ExtID", extID, "SuppressSignatureWaiting", suppressSignatureWaiting), APIPaymentActionResult::new);
        }

        static APIPaymentActionResult submitOffline(Context context, SessionData session, String transactionID, String invoice,
                                                    String currency, String description, BigDecimal amount, BigDecimal amountCashGot,
                                                    String readerType, String readerData, PaymentController.PaymentInputType inputType,
                                                    boolean allowSwipeOverChip, String imagePath, String productCode,
                                                    HashMap<String, String> productTextData, HashMap<String, String> productImageData,
                                                    boolean singleStepEMV, JSONObject auxData, String acquirerCode, String receiptEmail,
                                                    String receiptPhone, String extID, boolean suppressSignatureWaiting, Date created) {
            return call(context, session, "payment/submitOffline", params("TransactionID", transactionID, "Invoice", invoice,
                    "Currency", currency, "Description", description, "Amount", amount, "AmountCashGot", amountCashGot,
                    "ReaderType", readerType, "ReaderData", readerData, "InputType", inputType, "AllowSwipeOverChip", allowSwipeOverChip,
                    "ImagePath", imagePath, "ProductCode", productCode, "ProductTextData", productTextData, "ProductImageData", productImageData,
                    "SingleStepEMV", singleStepEMV, "AuxData", auxData, "AcquirerCode", acquirerCode, "ReceiptEmail", receiptEmail,
                    "ReceiptPhone", receiptPhone, "ExtID", extID, "SuppressSignatureWaiting", suppressSignatureWaiting, "Created", created),
                    APIPaymentActionResult::new);
        }

        static APIPaymentActionResult reSubmitByRRN(Context context, SessionData session, String rrn, String productCode,
                                                    HashMap<String, String> productTextData, HashMap<String, String> productImageData,
                                                    JSONObject auxData, String imagePath, String receiptEmail, String receiptPhone,
                                                    String extID, boolean suppressSignatureWaiting) {
            return call(context, session, "payment/resubmit", params("RRN", rrn, "ProductCode", productCode,
                    "ProductTextData", productTextData, "ProductImageData", productImageData, "AuxData", auxData, "ImagePath", imagePath,
                    "ReceiptEmail", receiptEmail, "ReceiptPhone", receiptPhone, "ExtID", extID,
                    "SuppressSignatureWaiting", suppressSignatureWaiting), APIPaymentActionResult::new);
        }

        static APIResult adjust(Context context, SessionData session, String transactionID, String comment, String oldComment, byte[] image) {
            return call(context, session, "payment/adjust", params("TransactionID", transactionID, "Comment", comment,
                    "OldComment", oldComment, "Image", image), APIResult::new);
        }

        static APIResult submitFiscal(Context context, SessionData session, String transactionID, String fiscalKey, int taxSystem,
                                      int vat, String customerPhone, String customerEmail, String customerTaxID, Date checkDate) {
            return call(context, session, "payment/fiscal", params("TransactionID", transactionID, "FiscalKey", fiscalKey,
                    "TaxSystem", taxSystem, "Vat", vat, "CustomerPhone", customerPhone, "CustomerEmail", customerEmail,
                    "CustomerTaxID", customerTaxID, "CheckDate", checkDate), APIResult::new);
        }

        static APIResult submitFiscal(Context context, SessionData session, String transactionID, String fiscalKey, int fiscalMode,
                                      int vat, int taxSystem) {
            return call(context, session, "payment/fiscal", params("TransactionID", transactionID, "FiscalKey", fiscalKey,
                    "FiscalMode", fiscalMode, "Vat", vat, "TaxSystem", taxSystem), APIResult::new);
        }

        static APIClient.APISendMessageResult emvConfirm(Context context, SessionData session, String transactionID,
                                                         ReaderListener.TransactionResult result, String batchData) {
            return call(context, session, "payment/emvConfirm", params("TransactionID", transactionID, "Result", result,
                    "BatchData", batchData), APISendMessageResult::new);
        }

        static APITryGetPaymentStatusResult tryGetPaymentStatus(Context context, SessionData session, String transactionInfo) {
            return call(context, session, "payment/status", params("TransactionID", transactionInfo), APITryGetPaymentStatusResult::new);
        }

        static APITryGetPaymentStatusResult tryGetFiscalInfo(Context context, SessionData session, String fiscalID) {
            return call(context, session, "payment/fiscalInfo", params("FiscalID", fiscalID), APITryGetPaymentStatusResult::new);
        }

        static APITryGetPaymentStatusResult fiscalize(Context context, SessionData session, String fiscalID) {
            return call(context, session, "payment/fiscalize", params("FiscalID", fiscalID), APITryGetPaymentStatusResult::new);
        }

        static APIPrepareResult prepare(Context context, SessionData session, String productCode, Map<String, String> productParams) {
            return call(context, session, "payment/prepare", params("ProductCode", productCode, "Params", productParams), APIPrepareResult::new);
        }
    }

    static class Report {

        static APIGetHistoryResult getHistory(Context context, SessionData session, int page, String filter) {
            return call(context, session, "report/history", params("Page", page, "Filter", filter), APIGetHistoryResult::new);
        }

        static APIGetHistoryResult getTransactionByID(Context context, SessionData session, String transactionID) {
            return call(context, session, "report/transaction", params("ID", transactionID), APIGetHistoryResult::new);
        }

        static APIGetHistoryResult getTransactionByInvoice(Context context, SessionData session, String invoice) {
            return call(context, session, "report/transaction", params("Invoice", invoice), APIGetHistoryResult::new);
        }

        static APIGetHistoryResult getTransactionByRRN(Context context, SessionData session, String rrn) {
            return call(context, session, "report/transaction", params("RRN", rrn), APIGetHistoryResult::new);
        }
    }

    static class Reverse {

        static APIPaymentActionResult submit(Context context, SessionData session, String transactionID, String readerType,
                                             String readerData, boolean allowSwipeOverChip, PaymentController.PaymentInputType inputType,
                                             String action, boolean partial, BigDecimal returnAmount, JSONObject auxData,
                                             String receiptEmail, String receiptPhone, String extID, boolean suppressSignatureWaiting) {
            return call(context, session, "reverse/submit", params("TransactionID", transactionID, "ReaderType", readerType,
                    "ReaderData", readerData, "AllowSwipeOverChip", allowSwipeOverChip, "InputType", inputType, "Action", action,
                    "Partial", partial, "ReturnAmount", returnAmount, "AuxData", auxData, "ReceiptEmail", receiptEmail,
                    "ReceiptPhone", receiptPhone, "ExtID", extID, "SuppressSignatureWaiting", suppressSignatureWaiting),
                    APIPaymentActionResult::new);
        }

        static APIPaymentActionResult submitCNP(Context context, SessionData session, String transactionID, boolean partial,
                                                BigDecimal returnAmount, JSONObject auxData, String receiptEmail, String receiptPhone,
                                                String extID, boolean suppressSignatureWaiting) {
            return call(context, session, "reverse/cnp", params("TransactionID", transactionID, "Partial", partial,
                    "ReturnAmount", returnAmount, "AuxData", auxData, "ReceiptEmail", receiptEmail, "ReceiptPhone", receiptPhone,
                    "ExtID", extID, "SuppressSignatureWaiting", suppressSignatureWaiting), APIPaymentActionResult::new);
        }

        static APIPaymentActionResult submitOrphan(Context context, SessionData session, String readerType, String readerData,
                                                   boolean allowSwipeOverChip, PaymentController.PaymentInputType inputType,
                                                   PaymentController.ReverseAction action, BigDecimal returnAmount, String acquirerCode,
                                                   JSONObject auxData, String receiptEmail, String receiptPhone, String extID,
                                                   boolean suppressSignatureWaiting) {
            return call(context, session, "reverse/orphan", params("ReaderType", readerType, "ReaderData", readerData,
                    "AllowSwipeOverChip", allowSwipeOverChip, "InputType", inputType, "Action", action, "ReturnAmount", returnAmount,
                    "AcquirerCode", acquirerCode, "AuxData", auxData, "ReceiptEmail", receiptEmail, "ReceiptPhone", receiptPhone,
                    "ExtID", extID, "SuppressSignatureWaiting", suppressSignatureWaiting), APIPaymentActionResult::new);
        }

        static APIResult adjust(Context context, SessionData session, String transactionID, String comment, String oldComment, byte[] image) {
            return call(context, session, "reverse/adjust", params("TransactionID", transactionID, "Comment", comment,
                    "OldComment", oldComment, "Image", image), APIResult::new);
        }
    }

    static class Schedule {

        static class Step {
            static APIScheduleStepResult get(Context context, SessionData session, PaymentController.RegularRepeatType repeatType,
                                             double amount, int month, int quarterMonth, int day, int hour, int minute,
                                             Date startDate, Date endDate, int dayOfWeek, List<Date> arbitraryDays,
                                             int repeatCount, PaymentController.RegularEndType endType) {
                return call(context, session, "schedule/steps", params("RepeatType", repeatType, "Amount", amount, "Month", month,
                        "QuarterMonth", quarterMonth, "Day", day, "Hour", hour, "Minute", minute, "StartDate", startDate,
                        "EndDate", endDate, "DayOfWeek", dayOfWeek, "ArbitraryDays", arbitraryDays, "RepeatCount", repeatCount,
                        "EndType", endType), APIScheduleStepResult::new);
            }
        }

        static APIScheduleSubmitResult submit(Context context, SessionData session, double amount, String description,
                                              PaymentController.PaymentInputType inputType, String readerType, String readerData,
                                              String receiptEmail, String receiptPhone, String imagePath,
                                              PaymentController.RegularRepeatType repeatType, int month, int quarterMonth, int day,
                                              int hour, int minute, Date startDate, Date endDate, int dayOfWeek,
                                              List<Date> arbitraryDays, int repeatCount, PaymentController.RegularEndType endType,
                                              String productCode, HashMap<String, String> productTextData,
                                              HashMap<String, String> productImageData, String extID) {
            return call(context, session, "schedule/submit", params("Amount", amount, "Description", description,
                    "InputType", inputType, "ReaderType", readerType, "ReaderData", readerData, "ReceiptEmail", receiptEmail,
                    "ReceiptPhone", receiptPhone, "ImagePath", imagePath, "RepeatType", repeatType, "Month", month,
                    "QuarterMonth", quarterMonth, "Day", day, "Hour", hour, "Minute", minute, "StartDate", startDate,
                    "EndDate", endDate, "DayOfWeek", dayOfWeek, "ArbitraryDays", arbitraryDays, "RepeatCount", repeatCount,
                    "EndType", endType, "ProductCode", productCode, "ProductTextData", productTextData,
                    "ProductImageData", productImageData, "ExtID", extID), APIScheduleSubmitResult::new);
        }

        static APIResult adjust(Context context, SessionData session, int scheduleID, byte[] image) {
            return call(context, session, "schedule/adjust", params("ScheduleID", scheduleID, "Image", image), APIResult::new);
        }
    }

    static class LinkedCard {

        static APICreateLinkedCardResult Create(Context context, SessionData session, int accountID, String readerType,
                                                String readerData, PaymentController.PaymentInputType inputType, String acquirerCode) {
            return call(context, session, "card/create", params("AccountID", accountID, "ReaderType", readerType,
                    "ReaderData", readerData, "InputType", inputType, "AcquirerCode", acquirerCode), APICreateLinkedCardResult::new);
        }

        static APIResult Delete(Context context, SessionData session, int cardID) {
            return call(context, session, "card/delete", params("CardID", cardID), APIResult::new);
        }

        static APIReadLinkedCardsResult Read(Context context, SessionData session, int accountID) {
            return call(context, session, "card/read", params("AccountID", accountID), APIReadLinkedCardsResult::new);
        }
    }

    static class Balance {
        static APIPaymentActionResult inquiry(Context context, SessionData session, Integer accountID, String readerType,
                                              String readerData, PaymentController.PaymentInputType inputType, String acquirerCode) {
            return call(context, session, "balance/inquiry", params("AccountID", accountID, "ReaderType", readerType,
                    "ReaderData", readerData, "InputType", inputType, "AcquirerCode", acquirerCode), APIPaymentActionResult::new);
        }
    }

    static class Notification {
        static APIResult sendEmail(Context context, SessionData session, String recipient, String topic, String message,
                                   Map<String, byte[]> attachment) {
            Map<String, Object> params = params("Recipient", recipient, "Topic", topic, "Message", message);
            if (attachment != null) {
                for (Map.Entry<String, byte[]> file : attachment.entrySet()) {
                    params.put("Attachment:" + file.getKey(), file.getValue());
                }
            }
            return call(context, session, "notification/email", params, APIResult::new);
        }
    }

    /**
     * Answer to an EMV confirmation; isCritical is null when the server does not say.
     */
    static class APISendMessageResult extends APIPaymentActionResult {
        APISendMessageResult(JSONObject json) throws JSONException {
            super(json);
        }

        Boolean isCritical() {
            return getJSON().has("Critical") ? getJSON().optBoolean("Critical") : null;
        }
    }

    /**
     * The steps (dates and amounts) a recurrence produces, and their total.
     */
    static class APIScheduleStepResult extends APIResult {
        APIScheduleStepResult(JSONObject json) throws JSONException {
            super(json);
        }

        List<ScheduleStep> getSteps() {
            List<ScheduleStep> steps = new ArrayList<>();
            JSONArray array = getJSON().optJSONArray("Steps");
            for (int i = 0; array != null && i < array.length(); i++) {
                steps.add(new ScheduleStep(array.optJSONObject(i)));
            }
            return steps;
        }

        double getAmount() {
            return getJSON().optDouble("Amount", 0);
        }
    }

    static class ScheduleStep extends AbstractEntity {
        ScheduleStep(JSONObject json) {
            super(json);
        }

        Date getDateTry() {
            return parseDate(getJSON().optString("DateTry", null));
        }

        double getAmount() {
            return getJSON().optDouble("Amount", 0);
        }
    }

    static class APIScheduleSubmitResult extends APIPaymentActionResult {
        APIScheduleSubmitResult(JSONObject json) throws JSONException {
            super(json);
        }

        ScheduleItem getSchedule() {
            JSONObject schedule = getJSON().optJSONObject("Schedule");
            return schedule == null ? null : new ScheduleItem(schedule);
        }
    }
}
