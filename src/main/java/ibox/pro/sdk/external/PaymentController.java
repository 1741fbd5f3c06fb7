/*
 * Runs card, cash, reverse, linked-card and balance operations against the payment server and the
 * attached card reader, all through one shared controller. Public entry points check their input,
 * build an operation with OperationFactory and start a PaymentWorker thread; simple queries call
 * APIClient directly with the shared mSessionData. ReaderHelper owns whichever reader handler is
 * active (a direct reader, a TTK client or an external app) and turns its callbacks into worker
 * notifications. During online processing it blocks the reader thread until the worker supplies
 * the server's answer. Results, errors and reader events reach the client listener as messages
 * posted to PaymentHandler. A new worker first interrupts and joins the previous one, and
 * mIsPaymentInProgress blocks new operations while one is running.
 */
package ibox.pro.sdk.external;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import ibox.pro.sdk.external.entities.APIAuthResult;
import ibox.pro.sdk.external.entities.APICreateLinkedCardResult;
import ibox.pro.sdk.external.entities.APIGetHistoryResult;
import ibox.pro.sdk.external.entities.APIPaymentActionResult;
import ibox.pro.sdk.external.entities.APIPrepareResult;
import ibox.pro.sdk.external.entities.APIReadLinkedCardsResult;
import ibox.pro.sdk.external.entities.APIResult;
import ibox.pro.sdk.external.entities.APITryGetPaymentStatusResult;
import ibox.pro.sdk.external.entities.Account;
import ibox.pro.sdk.external.entities.Configuration;
import ibox.pro.sdk.external.entities.LinkedCard;
import ibox.pro.sdk.external.entities.Purchase;
import ibox.pro.sdk.external.entities.SettlementResult;
import ibox.pro.sdk.external.entities.TransactionItem;
import ibox.pro.sdk.external.hardware.reader.IExternalAppReaderHandler;
import ibox.pro.sdk.external.hardware.reader.IReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ITtkReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;
import ibox.pro.sdk.external.hardware.reader.Utils;
import ibox.pro.sdk.external.hardware.reader.external_app.softpos.SoftposReader;
import ibox.pro.sdk.external.hardware.reader.qpos.QPOSHandler;
import ibox.pro.sdk.external.hardware.reader.qpos.QPOSMiniHandler;
import ibox.pro.sdk.external.hardware.reader.ttk.Settings;
import ibox.pro.sdk.external.hardware.reader.ttk.TtkClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.commons.lang.SerializationException;
import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class PaymentController
 * <p>
 * Class allows to process payments
 */


public class PaymentController {

    /**
     * Written to the log by the private constructor, so each process logs the SDK version once,
     * when the singleton is first built.
     */
    public static final String VERSIONCODE = "1.8.9-light";

    /**
     * When true, exceptions caught throughout the controller and its inner classes print stack
     * traces; when false they are dropped silently. The field is public and not final, so client
     * code can change it at runtime.
     */
    public static boolean DEBUG = true;

    private static String LogTag = "sdk.external";

    /**
     * Bound to the main looper; setReaderHandler posts reader switching through it when called
     * from another thread, so handler construction and teardown always run on the main thread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Static, so it is shared by every caller in the process; onSaveInstanceState stores it and
     * onCreate restores it.
     */
    private static String ProductCode;

    /**
     * Final, so onCreate restores saved state into it with assignFrom instead of replacing it;
     * every APIClient call and every settings push to TTK or the external app reads credentials
     * and the account from here.
     */
    private final SessionData mSessionData;
    /**
     * Created once in the constructor and never replaced, so the many null checks on it only
     * matter before construction finishes.
     */
    private ReaderHelper mReaderHelper;

    private PaymentHandler mPaymentHandler;

    /**
     * Set by each operation-starting method and passed to the worker; onDestroy clears it, but a
     * worker that is already running keeps its own copy.
     */
    private Context mAppContext; //!< The Context in which transaction is started
    /**
     * The worker that is currently running, or null. PaymentWorker.run sets it and clears it in
     * its finally block, and reader callbacks forward card events only while it is set.
     */
    private PaymentWorker mPaymentWorker;

    /**
     * The operation being processed; reset() clears it. Card callbacks in ReaderHelper read it to
     * decide whether swipe, chip or NFC input is acceptable.
     */
    private AbstractOperation mOperation;

    /**
     * Raised once a card has been read or an external operation begins, and cleared by run's
     * finally block, interrupt() and the autoconfig callbacks. While it is raised, card callbacks
     * are ignored and only CONNECTED and DISCONNECTED reader events reach the listener.
     */
    private volatile boolean mIsPaymentInProgress; //!< Flag that payment is in progress

    /**
     * processChip reads this flag: when true it finishes through finishSingleStep, which reports
     * the submit result without waiting for the EMV confirmation; when false it waits for the
     * confirmation in finishEMV.
     */
    private volatile boolean mSingleStepEMV = true; //!< Flag for EMV processing in single step (default = true)
    /**
     * When true, handleEMVError, finishEMV and handleOperationResult call retry() after reporting
     * a failure, which starts a fresh worker for the same operation.
     */
    private volatile boolean mRepeatOnError = true; //!< Flag for payment retry on error recover
    /**
     * Holds the limit in minor units, unscaled. setPaymentData scales it by the currency exponent
     * before comparing it with the amount; for example 100000 with exponent 2 becomes 1000.00.
     */
    private BigDecimal mNfcLimitUnscaled = null; //!< NFC limit amount

    /**
     * Only startAutoConfig assigns this, and reset() does not clear it, so once autoconfig has run
     * isServiceOperation keeps returning true.
     */
    private ReaderServiceOperation mReaderServiceOperation;

    /**
     * Passing this string (in any letter case) as the reader address selects USB mode for readers
     * that support it; for other reader types setReaderHandler replaces it with an empty address.
     */
    public static final String USB_MODE_KEY = "usb_mode";
    private String mReaderConfig;
    /**
     * Also holds the TTK endpoint as "host[:port]", which applyTtkSettings parses before each TTK
     * operation.
     */
    private String mBtReaderAddress; //!< Bluetooth address of the connected reader

    /**
     * processChip increments this after every chip or NFC attempt, whether it succeeded or failed.
     * initPaymentSession and handlePaymentFinish set it back to zero. Once it reaches
     * MAX_EMV_RETRIES, swipe is allowed over chip and reverses may fall back to swipe.
     */
    private int mEmvRetriesCount; //!< Count of EMV fail retries

    /**
     * startPayment rejects card amounts at or above this value; with Double.MAX_VALUE only that
     * value and positive infinity are caught.
     */
    private static final double MAX_READER_AMOUNT = Double.MAX_VALUE;

    /**
     * Public and mutable; compared with mEmvRetriesCount in run() and prepareReverse().
     */
    public static int MAX_EMV_RETRIES = 3;
    /**
     * Milliseconds that retry() sleeps after sending EJECT_CARD for chip and NFC attempts, before
     * the next worker starts.
     */
    private static final int EMV_RETRY_TIMEOUT = 5000;

    /**
     * handleOperationResult polls the server in a background task and waits at most this many
     * seconds for a settled transaction before giving up.
     */
    public static int CONNECTION_LOST_TIMEOUT = 30; //!< fully resubmit request data (by transaction ID) by timeout (in seconds, if 0 - uses CONNECTION_LOST_RETRIES)
    public static int CONNECTION_LOST_RETRIES = 3; //!< Retry count for resubmit request data (by transaction ID) on connection lost (only if CONNECTION_LOST_TIMEOUT = 0)

    /**
     * Number of decimal places that purchase quantities are rounded to (half up) in the
     * purchase-total check of startPayment.
     */
    private static final int QUANTITY_SCALE = 3;

    /**
     * A server error code on a reverse operation with this value lets the listener's
     * onCancellationTimeout turn the cancel into a return and retry.
     */
    private static final int CANCELLATION_TIMEOUT_ERROR = 5021;

    private static final Pattern ipPattern = Pattern.compile("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$");

    private static final int READER_RESPONSE_TIMEOUT = 30000;

    private static final boolean PARAM_SUPRESS_EMV_ERROR = false;
    /**
     * Key bytes applied cyclically by serializeToHex and deserializeFromHex; both must use the
     * same bytes, or deferred data produced earlier can no longer be read back.
     */
    private static final byte[] MAGIC = "shemhamforash".getBytes();

    /**
     * Private so that callers go through getInstance; builds the session, reader helper and
     * message handler exactly once.
     */
    private PaymentController() {
        Log.i(LogTag, "PaymentController created. Version: " + VERSIONCODE);
        mSessionData = new SessionData();
        mReaderHelper = new ReaderHelper();
        mPaymentHandler = new PaymentHandler();
    }

    /**
     * Payment error severity types
     */
    public enum PaymentError {
        CONNECTION_ERROR, //!< No connection exception from API
        SERVER_ERROR, //!< Server error from API
        TRANSACTION_NULL_OR_EMPTY, //!< Server error from API
        TTK_FAILED, //!< Operation by TTK failed with an error. See error message for details.
        EXT_APP_FAILED, //!< Operation by External App failed with an error. See error message for details.

        NO_SUCH_TRANSACTION, //!< No transaction with requested ID to apply operation
        INVALID_INPUT_TYPE, //!< Invalid payment input type for the operation (e.g. tried to void transaction with CNP input type)
        INVALID_AMOUNT, //!< Invalid amount for the operation
        EMV_ERROR, //!< Error occured when trying to perform card operation
        EMV_TERMINATED, //!< EMV operation termianted on card for some reason
        EMV_DECLINED, //!< EMV operation declined on card
        EMV_CANCEL, //!< EMV is cancelled by user
        EMV_CARD_ERROR, //!< EMC cards error - removed too earle and other
        EMV_CARD_BLOCKED, //!< Card blocked by user or bank
        EMV_DEVICE_ERROR, //!< Device error
        EMV_CARD_NOT_SUPPORTED, //!< EMV operation is aborted because card is not supported
        EMV_ZERO_TRAN_EMV, //!< EMV Tran Zero operation terminated

        EMV_NOT_ALLOWED, //!< EMV operation not allowed
        NFC_NOT_ALLOWED, //!< NFC operation not allowed
        NFC_LIMIT_EXCEEDED, //!< NFC limit exceeded for tap transactions

        SWIPE_NOT_ALLOWED, //!< BAD SWIPE operation not allowed
        RESUBMIT_FAILED //!< Resubmit fail by connection lost

    }

    /**
     * Set request mode to API backend: multyform or urlencoded
     *
     * @param requestType Request type: multyform or urlencoded
     */
    /*! Set request mode to API backend: multyform or urlencoded*/
    public static void setRequestType(RequestType requestType) {
        APIClient.setRequestType(requestType);
    }

    /**
     * Interrupt all current processes.
     */
    /*! Interrupt all current processes*/
    private void interrupt() {
        // Interrupts the worker thread and wakes every thread waiting on the reader helper's two
        // monitors. A reader thread parked in onProcessOnline then returns whatever
        // processOnlineResult holds; the reader is finalized last.
        if (mPaymentWorker != null) {
            mPaymentWorker.interrupt();
        }
        if (mReaderHelper != null) {
            synchronized (mReaderHelper.lock) {
                mReaderHelper.lock.notifyAll();
            }
            synchronized (mReaderHelper.selectAppLock) {
                mReaderHelper.selectAppLock.notifyAll();
            }
            if (mReaderHelper.readerHandler != null) {
                mReaderHelper.readerHandler.finalizeTransaction();
            }
        }
        // Cleared here as well, because a worker stopped in the middle of a wait may not reach its
        // own finally block before new calls test the flag.
        mIsPaymentInProgress = false;
    }

    /**
     * Reset current operation objects.
     */
    /*! Reset current operation objects*/
    private void reset() {
        // Clears only the operation and cached reader config; the retry count, the service
        // operation and the reader handler stay as they are.
        mOperation = null;
        if (mReaderHelper != null) {
            mReaderHelper.configData = null;
        }
    }

    private static PaymentController instance;

    /**
     * Get instance to PaymentController
     *
     * @return Instance
     */
    /*! Get instance to PaymentController*/
    public static PaymentController getInstance() {
        // Lazy singleton: the second null check inside the class lock stops two callers that race
        // past the first check from both constructing a controller.
        if (instance == null) {
            synchronized (PaymentController.class) {
                if (instance == null) {
                    instance = new PaymentController();
                }
            }
        }
        return instance;
    }


    /**
     * Set product code which uses to request linked cards of another product.
     *
     * @param productCode Product code
     */
    public static void setClientProductCode(String productCode) {
        ProductCode = productCode;
    }

    /**
     * Get product code which uses to request linked cards of another product.
     *
     * @return Product code
     */
    public static String getClientProductCode() {
        return ProductCode;
    }

    /**
     * Called from creating activity.
     *
     * @param context Application context
     * @param bundle  Bundle for restoring state
     * @throws IllegalStateException Session data corrupted
     */
    /*! Called from creating activity.*/
    public void onCreate(Context context, Bundle bundle) throws IllegalStateException {

        // Restores in this order: session, reader config, reader handler, flags, product code and
        // NFC limit; the reader needs mReaderConfig already set, because it is passed to
        // setReaderHandler.
        if (bundle != null) {
            SessionData sData = (SessionData) bundle.getSerializable(SaveKey.SESSION);
            if (sData != null) {
                mSessionData.assignFrom(sData);
            }
            mReaderConfig = bundle.getString(SaveKey.CONFIG);
            String reader = bundle.getString(SaveKey.READER);
            if (reader != null) {
                // valueOf throws IllegalArgumentException if the saved name no longer matches a
                // ReaderType constant.
                ReaderType readertype = ReaderType.valueOf(reader);
                String address = bundle.getString(SaveKey.ADDRESS);
                mReaderHelper.setReaderHandler(context, readertype, address, mReaderConfig);
            } else {
                // With no saved reader, passing null stops and detaches any existing handler and
                // leaves none installed.
                mReaderHelper.setReaderHandler(context, null, null, null);
            }
            // Bundle.getBoolean returns false for a missing key, so a bundle without these keys
            // switches both flags off instead of keeping their default of true.
            mSingleStepEMV = bundle.getBoolean(SaveKey.SINGLESTEP);
            mRepeatOnError = bundle.getBoolean(SaveKey.REPEAT_ON_ERROR);
            PaymentController.setClientProductCode(bundle.getString(SaveKey.PRODUCTCODE));
            mNfcLimitUnscaled = (BigDecimal) bundle.getSerializable(SaveKey.NFC_LIMIT);

        }
        // The cast relies on setReaderHandler installing a SoftposReader whenever the type is
        // SOFTPOS; subscribe is balanced by unSubscribe in onDestroy.
        if (mReaderHelper.readerType == ReaderType.SOFTPOS) {
            SoftposReader softposReader = (SoftposReader) mReaderHelper.extAppReaderHandler;
            softposReader.subscribe();
        }
    }

    /**
     * Called from saving activity state.
     *
     * @param bundle Bundle for saving state
     */
    /*! Called from saving activity state.*/
    public void onSaveInstanceState(Bundle bundle) {
        // Writes the same keys that onCreate reads; the reader is stored by enum name so that
        // valueOf can rebuild it.
        bundle.putSerializable(SaveKey.SESSION, mSessionData);
        bundle.putString(SaveKey.READER, mReaderHelper.readerType == null ? null : mReaderHelper.readerType.name());
        bundle.putString(SaveKey.ADDRESS, mBtReaderAddress);
        bundle.putString(SaveKey.CONFIG, mReaderConfig);
        bundle.putBoolean(SaveKey.SINGLESTEP, mSingleStepEMV);
        bundle.putBoolean(SaveKey.REPEAT_ON_ERROR, mRepeatOnError);
        bundle.putString(SaveKey.PRODUCTCODE, PaymentController.getClientProductCode());
        bundle.putSerializable(SaveKey.NFC_LIMIT, mNfcLimitUnscaled);
    }

    /**
     * Called from destroying activity.
     */
    /*! Called from destroying activity.*/
    public void onDestroy() {
        // Unsubscribes the external app before stopping the handlers, mirroring the order in
        // onCreate.
        if (mReaderHelper.readerType == ReaderType.SOFTPOS) {
            SoftposReader softposReader = (SoftposReader) mReaderHelper.extAppReaderHandler;
            softposReader.unSubscribe();
        }
        mReaderHelper.stop();
        // Later API calls from the client still work, since they take their own Context argument.
        mAppContext = null;
    }

    /**
     * Initializes payment session (resets count of EMV retries).
     *
     * @throws IllegalStateException When called in the middle of payment process.
     */
    /*! Initializes payment session.*/
    public void initPaymentSession() throws IllegalStateException {
        // Refuses while a payment runs, because the running worker reads the retry count to choose
        // between swipe fallback and chip.
        if (mIsPaymentInProgress) {
            throw new IllegalStateException("payment is already in progress");
        }
        mEmvRetriesCount = 0;
    }

    /**
     * Called from resuming activity.
     */
    /*! Called from resuming activity.*/
    public void enable() {
        // A disconnected reader is started, which attaches the listener and connects it; a
        // connected one is only resumed.
        if (!mReaderHelper.isConnected()) {
            mReaderHelper.start();
        } else {
            mReaderHelper.resume();
        }
    }

    /**
     * Called from pausing activity.
     */
    /*! Called from pausing activity.*/
    public void disable() {
        // Pauses the reader first, then interrupt() stops the worker and finalizes any reader
        // transaction.
        mReaderHelper.pause();
        interrupt();
    }

    /**
     * Check if reader is connected.
     *
     * @return Reader connected status.
     */
    public boolean isConnected() {
        return mReaderHelper != null && mReaderHelper.isConnected();
    }

    /**
     * Get list of bonded bluetooth devices.
     *
     * @param context Application context
     * @return List of bluetooth devices. Empty if bluetooth unavailable.
     */
    /*! Get list of bonded bluetooth devices.*/
    public ArrayList<BluetoothDevice> getBluetoothDevices(Context context) {
        // Any exception while reading bonded devices, such as a SecurityException when Bluetooth
        // permission is missing, gives an empty list instead of propagating.
        try {
            if (BluetoothAdapter.getDefaultAdapter() != null &&
                    BluetoothAdapter.getDefaultAdapter().getBondedDevices() != null) {
                return new ArrayList<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
            }
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Set monitor to receive events about transactions processes.
     *
     * @param controllerListener Monitor to receive events about transactions processes.
     * @see PaymentControllerListener
     */
    /*! Set monitor to receive events about transactions processes.*/
    public void setPaymentControllerListener(PaymentControllerListener controllerListener) {
        // The listener is kept in PaymentHandler; the controller also calls it synchronously from
        // worker threads for schedule confirmation, input-type choice, application choice and
        // cancellation timeout.
        mPaymentHandler.setListener(controllerListener);
    }

    /**
     * Sets controller credentials - email and password.
     *
     * @param email    User ID (email)
     * @param password User password
     */
    /*! Sets controller credentials*/
    public void setCredentials(String email, String password) {
        // Starts from a cleared session, so any earlier auth result is dropped and auth() must run
        // again before account-dependent calls.
        mSessionData.clear();
        mSessionData.setEmail(email);
        mSessionData.setPassword(password);
        mSessionData.setProcessing(null, false);
    }

    /**
     * Sets device type of end point card reader.
     *
     * @param context    Application context
     * @param readerType Reader type
     * @param address    MAC Address for wireless device
     * @throws IllegalStateException When called in the middle of payment process.
     */
    /*! Sets device type of end point card reader.*/
    public void setReaderType(Context context, ReaderType readerType, String address) throws IllegalStateException {
        setReaderType(context, readerType, address, null);
    }


    /**
     * Sets device type of end point card reader with inner device configuration.
     *
     * @param context    Application context
     * @param readerType Reader type
     * @param address    MAC Address for wireless device
     * @param config     Inner device configuration
     * @throws IllegalStateException When called in the middle of payment process.
     */
    /*! Sets device type of end point card reader with inner device configuration.*/
    public void setReaderType(Context context, ReaderType readerType, String address, String config) throws IllegalStateException {
        // Reader switching is refused mid-payment, because the worker and reader callbacks use the
        // current handler.
        if (mIsPaymentInProgress) {
            throw new IllegalStateException("payment is already in progress");
        }
        mReaderConfig = config;
        mReaderHelper.setReaderHandler(context, readerType, address, config);
    }

    /**
     * Returns device type of end point card reader.
     *
     * @return Reader type
     * @see ReaderType
     */
    /*! Returns device type of end point card reader.*/
    public ReaderType getReaderType() {
        // Returns null when no handler of any kind is installed, even if the readerType field
        // still holds a value.
        if (mReaderHelper == null || (mReaderHelper.readerHandler == null && !mReaderHelper.isTTK() && !mReaderHelper.isExtApp())) {
            return null;
        }
        return mReaderHelper.readerType;
    }

    /**
     * Sets flag for immediate complete EMV_TRANSACTION_STARTED if approved - works for some of readers.
     * Default state - true.
     *
     * @param singleStepEMV The enableness state of flag.
     */
    /*! Sets flag for immediate complete EMV going.*/
    public void setSingleStepEMV(boolean singleStepEMV) {
        mSingleStepEMV = singleStepEMV;
    }

    /**
     * Returns state of EMV-operation enableness.
     *
     * @return The enableness state of flag.
     */
    /*! Returns state of EMV-operation enableness.*/
    public boolean isSingleStepEMV() {
        return mSingleStepEMV;
    }

    /**
     * Sets flag of retrying performing payment if server returned error.
     * Default state - true.
     *
     * @param repeatOnError The enableness state of operation retrying.
     */
    /*! Sets srategy of retrying performing payment if server returned error.*/
    public void setRepeatOnError(boolean repeatOnError) {
        mRepeatOnError = repeatOnError;
    }

    /**
     * Return state of operation retrying enableness for server errors.
     *
     * @return The enableness state of operation retrying.
     */
    /*! Return state of operation retrying enableness for server errors.*/
    public boolean isRepeatOnError() {
        return mRepeatOnError;
    }

    /**
     * Sets Near Field Communication limit.
     *
     * @param nfcLimit NFC limit in cents. Null to disable limitation.
     */
    /*! Sets Near Field Communication limit.*/
    public void setNfcLimit(Long nfcLimit) throws IllegalArgumentException {
        // Zero passes this check; setPaymentData then turns NFC off for every amount, since a 0.00
        // limit is never above the amount.
        if (nfcLimit != null && nfcLimit < 0) {
            throw new IllegalArgumentException("NFC limit must be positive");
        }
        mNfcLimitUnscaled = nfcLimit == null ? null : new BigDecimal(nfcLimit);
    }

    /**
     * Returns Near Field Communication limit.
     *
     * @return NFC limit in cents. Null if limitation is disabled.
     */
    /*! Returns Near Field Communication limit.*/
    public Long getNfcLimit() {
        // Drops any fraction; the value is always whole here, because setNfcLimit builds it from a
        // Long.
        return mNfcLimitUnscaled == null ? null : mNfcLimitUnscaled.toBigInteger().longValue();
    }

    /**
     * Starts payment operation.
     *
     * @param context Application context
     * @param data    Payment data
     * @throws PaymentException Invalid input data or operation is not allowed
     */
    /*! Starts payment operation */
    public void startPayment(Context context, PaymentContext data) throws PaymentException {

        // Checks run in this order: busy, basic fields, method, deferred-reader rule, card amount
        // ceiling, then the purchase breakdown.
        if (isPaymentInProgress()) {
            throw new PaymentException("payment is already in progress");
        }

        if (data == null ||
                data.getAmount() <= 0 ||
                data.getCurrency() == null) {
            throw new PaymentException("invalid input data");
        }

        if (data.getMethod() == null) {
            throw new PaymentException("payment method not defined");
        }

        // Deferred (offline) authorisation is only accepted when the active reader type is P17.
        if (data.isDeferred() && getReaderType() != ReaderType.P17) {
            throw new PaymentException("Deferred authorisation for P17 only");
        }

        if (data.getMethod() == PaymentMethod.CARD) {
            if (data.getAmount() >= MAX_READER_AMOUNT) {
                throw new PaymentException("invalid input data");
            }
        }

        // Sums the listed purchases, each a price times quantity or a title amount, and rejects
        // the payment if the total is larger. Example with exponent 2: price 10.005 becomes 10.01,
        // times quantity 2.000 gives 20.02; a second purchase with title amount 15 gives 15.00;
        // the sum is 35.02, so a total of 40.00 fails and 35.00 passes.
        if (data.getAuxData() != null && data.getAuxData().has("Purchases")) {
            try {
                BigDecimal totalPrice = data.getAmountBig();
                BigDecimal checkSum = BigDecimal.ZERO;
                JSONArray purchases = data.getAuxData().getJSONArray("Purchases");
                if (purchases != null && purchases.length() > 0) {
                    for (int i = 0; i < purchases.length(); i++) {
                        Purchase purchase = new Purchase(purchases.getJSONObject(i));
                        BigDecimal purchaseSum = purchase.getTitleAmount() == null ?
                                BigDecimal.valueOf(purchase.getPrice()).setScale(data.getCurrency().getE(),
                                        BigDecimal.ROUND_HALF_UP).
                                        multiply(BigDecimal.valueOf(purchase.getQuantity()).setScale(QUANTITY_SCALE, BigDecimal.ROUND_HALF_UP)) :
                                BigDecimal.valueOf(purchase.getTitleAmount().doubleValue()).setScale(data.getCurrency().getE(), BigDecimal.ROUND_HALF_UP);
                        checkSum = checkSum.add(purchaseSum).setScale(data.getCurrency().getE(), BigDecimal.ROUND_HALF_UP);
                    }
                    // Only a total above the sum is rejected; a total equal to or below it is
                    // accepted.
                    if (totalPrice.compareTo(checkSum) > 0) {
                        throw new PaymentException("invalid payment data");
                    }
                }
            } catch (Exception e) {
                // Also catches the PaymentException thrown just above, so every failure here
                // reaches the caller as "Invalid payment data".
                throw new PaymentException("Invalid payment data", e);
            }
        }

        // The worker registers itself in mPaymentWorker only when run() begins, after interrupting
        // and joining any earlier worker.
        reset();
        mAppContext = context;
        mOperation = OperationFactory.getOperation(mSessionData, data);
        new PaymentWorker(mAppContext, mOperation).start();

    }


    /**
     * Reverse payment - cancel or return.
     * Note! Canceling works only withing one day.
     * Note! User's email/cell number can be obtained from prior transaction information.
     *
     * @param context           Application context
     * @param transaction2cancel Transaction ID to operate with
     * @param action            Action to perform
     * @param returnAmount      Amount for return. Applicable only for Return action.
     * @param currency          Operation currency
     * @param receiptPhone      Payer's iPhone for notification
     * @param receiptEmail      Payer's e-mail for notification
     * @throws PaymentException Prior transaction isn't found or transaction amount is exhausted.
     */
    /*! Reverse payment - cancel or return */
    @Deprecated
    public void reversePayment(Context context, String transaction2cancel, ReverseAction action, Double returnAmount,
                               Currency currency, String receiptPhone, String receiptEmail) throws PaymentException {
        // Delegates with null aux data; the overload below packs the arguments into a
        // ReversePaymentContext.
        reversePayment(context, transaction2cancel, action, returnAmount, currency, null, receiptPhone, receiptEmail);
    }

    /**
     * Reverse payment - cancel or return.
     * Note! Canceling works only withing one day.
     * Note! User's email/cell number can be obtained from prior transaction information.
     *
     * @param context           Application context
     * @param transactionID     Transaction ID to operate with
     * @param action            Action to perform
     * @param returnAmount      Amount for return. Applicable only for Return action.
     * @param currency          Operation currency
     * @param auxData           Operation aux data
     * @param receiptPhone      Payer's iPhone for notification
     * @param receiptEmail      Payer's e-mail for notification
     * @throws PaymentException Prior transaction isn't found or transaction amount is exhausted.
     */
    /*! Reverse payment - cancel or return*/
    @Deprecated
    public void reversePayment(Context context, String transactionID, ReverseAction action, Double returnAmount,
                               Currency currency, JSONObject auxData, String receiptPhone, String receiptEmail) throws PaymentException {
        ReversePaymentContext data = new ReversePaymentContext();
        data.setTransactionID(transactionID);
        data.setAction(action);
        data.setReturnAmount(returnAmount);
        data.setCurrency(currency);
        data.setAuxData(auxData);
        data.setReceiptPhone(receiptPhone);
        data.setReceiptEmail(receiptEmail);

        reversePayment(context, data);
    }

    /**
     * Reverse payment - cancel or return.
     * Note! Canceling works only withing one day.
     * Note! User's email/cell number can be obtained from prior transaction information.
     *
     * @param context Application context
     * @param data    Reverse operation data
     * @throws PaymentException Prior transaction isn't found or transaction amount is exhausted.
     */
    /*! Reverse payment - cancel or return*/
    public void reversePayment(Context context, ReversePaymentContext data) throws PaymentException {

        // Only the action and return amount are required; the currency and transaction ID may be
        // null.
        if (isPaymentInProgress()) {
            throw new PaymentException("payment is already in progress");
        }

        if (data == null ||
                data.getAction() == null ||
                data.getReturnAmount() == null) {
            throw new PaymentException("invalid input data");
        }

        if (data.getReturnAmount() <= 0) {
            throw new PaymentException("invalid amount");
        }

        reset();
        mAppContext = context;
        // The cast assumes OperationFactory returns a ReverseOperation for a
        // ReversePaymentContext; any other type would throw ClassCastException here.
        mOperation = (ReverseOperation) OperationFactory.getOperation(mSessionData, data);
        // Without a transaction ID, a local transaction is built from the account's payment
        // options, so prepareReverse skips the server lookup; if building fails the value is null
        // and prepareReverse looks the transaction up instead.
        if (data.getTransactionID() == null) {
            TransactionItem tran2cancel = GetOrphanReverseTransaction(data);
            ((ReverseOperation) mOperation).setTran2cancel(tran2cancel);
        }


        // Clears processOnlineResult left from the previous card operation before the worker
        // starts.
        mReaderHelper.reset();

        new PaymentWorker(mAppContext, mOperation).start();

    }


    /**
     * Adjust prior payment order - add additional description (comments).
     *
     * @param context       Application context
     * @param transactionID Transaction ID for manipulating comment
     * @param oldComment    Existing comment
     * @param comment       Adding comment
     * @param image         Result photo
     * @return API result
     */
    /*! Adjust prior payment order*/
    public APIResult adjust(Context context, String transactionID, String oldComment, String comment, byte[] image) {
        // APIClient receives comment before oldComment, the reverse of this method's parameter
        // order.
        return APIClient.Payment.adjust(context, mSessionData, transactionID, comment, oldComment, image);
    }

    /**
     * Adjust prior schedule.
     *
     * @param context    Application context
     * @param scheduleID ID of schedule
     * @param image      Additional schedule image
     * @return APIResult with status OK or Error
     */
    /*! Adjust prior schedule*/
    public APIResult adjust(Context context, int scheduleID, byte[] image) {
        return APIClient.Schedule.adjust(context, mSessionData, scheduleID, image);
    }


    /**
     * Adjust prior payment order - add additional description (comments).
     *
     * @param context       Application context
     * @param transactionID Reverse Transaction ID for manipulating comment
     * @param oldComment    Existing comment
     * @param comment       Adding comment
     * @param image         Result photo
     * @return API result
     */
    /*! Adjust prior payment order*/
    public APIResult adjustReverse(Context context, String transactionID, String oldComment, String comment, byte[] image) {
        return APIClient.Reverse.adjust(context, mSessionData, transactionID, comment, oldComment, image);
    }

    /**
     * Get transaction history.
     *
     * @param context    Application context
     * @param pageNumber Start at zero page number for this view
     * @return API result containig array of requested transaction items
     */
    /*! Get transaction history*/
    public APIGetHistoryResult getHistory(Context context, int pageNumber) {
        // Passes null as the last argument, so no extra filter is applied to the page.
        return APIClient.Report.getHistory(context, mSessionData, pageNumber, null);
    }


    /**
     * Get transaction details
     *
     * @param context         Application context
     * @param transactionInfo Transaction ID
     * @return API result containig array of requested transaction items
     */
    /*! Get transaction details*/
    public APIGetHistoryResult getTransactionByID(Context context, String transactionInfo) {

        return APIClient.Report.getTransactionByID(context, mSessionData, transactionInfo);
    }

    /**
     * Get transaction by invoice.
     *
     * @param context         Application context
     * @param transactionInfo Invoice
     * @return API result containig array of requested transaction items
     */
    /*! Get transaction by invoice*/
    public APIGetHistoryResult getTransactionByInvoice(Context context, String transactionInfo) {

        return APIClient.Report.getTransactionByInvoice(context, mSessionData, transactionInfo);
    }

    /**
     * Get transaction by RRN for external (from TTK) transactions
     *
     * @param context         Application context
     * @param transactionInfo RRN
     * @return API result containig array of requested transaction items
     */
    /*! Get transaction by RRN*/
    public APIGetHistoryResult getTransactionByRRN(Context context, String transactionInfo) {

        return APIClient.Report.getTransactionByRRN(context, mSessionData, transactionInfo);
    }

    /**
     * Submit fiscal data transaction and cache result
     *
     * @param context       Application context
     * @param transactionID transaction ID
     * @param fiscalKey     Key for getting fiscal data async
     * @param taxSystem     fiscal tax system
     * @param vat           VAT
     * @param customerPhone Customer phone for sending fiscal check
     * @param customerEmail Customer email for sending fiscal check
     * @param customerTaxID Customer TAX number for fiscal operation
     * @param checkDate     Check date and time for fiscal operation
     * @return APIResult with error/valid attributes. See fiscal data by tryGetFiscalInfo() method.
     */
    public APIResult submitFiscal(Context context, String transactionID, String fiscalKey, int taxSystem, int vat,
                                  String customerPhone, String customerEmail, String customerTaxID, Date checkDate) {

        return APIClient.Payment.submitFiscal(context, mSessionData, transactionID, fiscalKey, taxSystem, vat, customerPhone, customerEmail, customerTaxID, checkDate);
    }

    /**
     * Submit fiscal data transaction and cache result
     *
     * @param context       Application context
     * @param transactionID transaction ID
     * @param fiscalKey     Key for getting fiscal data async
     * @param taxSystem     fiscal tax system
     * @param vat           VAT
     * @param fiscalMode    fiscal mode
     * @return APIResult with error/valid attributes. See fiscal data by tryGetFiscalInfo() method.
     */
    public APIResult submitFiscal(Context context, String transactionID, String fiscalKey, int taxSystem, int vat, int fiscalMode) {

        // The argument order differs from the other overload: fiscalMode goes in the place where
        // taxSystem sits there, and taxSystem goes last.
        return APIClient.Payment.submitFiscal(context, mSessionData, transactionID, fiscalKey, fiscalMode, vat, taxSystem);
    }

    /**
     * Send email notification.
     *
     * @param context    Application context
     * @param recipient  recipient's email
     * @param topic      email topic
     * @param message    email body
     * @param attachment Map with attachment name(with extension) and byte array of file
     * @return APIResult with error/valid attributes
     */
    /*! Send e-mail notification */
    public APIResult submitEmailNotification(Context context, String recipient, String topic, String message, Map<String, byte[]> attachment) {

        return APIClient.Notification.sendEmail(context, mSessionData, recipient, topic, message, attachment);
    }

    /**
     * Open session for user by email/password.
     *
     * @param context Application context
     * @return Result of autorization operation
     */
    /*! Open session for user by email/password*/
    public APIAuthResult auth(Context context) {

        // The result is stored even when it is null or invalid, so later account lookups then fall
        // back to account ID 0.
        APIAuthResult result = APIClient.Account.AuthAccount(context, mSessionData);
        if (mSessionData != null) {
            mSessionData.setAuthResult(result);
        }
        // A TTK client receives a forced settings push with the new credentials and account ID; a
        // bad stored address makes applyTtkSettings throw IllegalArgumentException out of auth.
        if (mReaderHelper != null && mReaderHelper.isTTK()) {
            mReaderHelper.applyTtkSettings(mBtReaderAddress, true);
        }
        if (mReaderHelper != null && mReaderHelper.isExtApp()) {
            mReaderHelper.applyExtAppSettings();
        }
        return result;
    }

    /**
     * Submit cash payment.
     *
     * @param paymentData Input data for payment operation.
     * @param context     Application context
     * @throws ProcessingException Connection error, server error or invalid response.
     */
    /*! Submit cash payment*/
    public PaymentResultContext submitCash(Context context, PaymentContext paymentData) throws ProcessingException {
        // The transaction ID is generated locally, upper-cased, and written back into paymentData
        // before submitting, so the caller can read it even if the call fails.
        String transactionID = UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH);
        paymentData.setTransactionID(transactionID);
        APIPaymentActionResult result = APIClient.Payment.submit(context, mSessionData,
                transactionID,
                paymentData.getCurrency().name(), paymentData.getDescription(),
                paymentData.getAmountBig(), paymentData.getAmountCashGotBig(), null, null,
                null, PaymentInputType.CASH, false,
                paymentData.getImagePath(), paymentData.getPaymentProductCode(), paymentData.getPaymentProductTextData(),
                paymentData.getPaymentProductImageData(), false, paymentData.getAuxData(), paymentData.getAcquirerCode(),
                paymentData.getReceiptEmail(), paymentData.getReceiptPhone(), paymentData.getExtID(),
                paymentData.isSuppressSignatureWaiting());
        // Failures are sorted into three cases: no response (connection), a server error with its
        // code, and a response that lacks a transaction ID.
        if (result == null) {
            throw new ProcessingException("Connection error");
        }
        if (!result.isValid()) {
            throw new ProcessingException(result.getErrorCode(), result.getErrorMessage());
        }

        if (result.getTransaction() == null || !StringUtils.isNotEmpty(result.getTransaction().getID())) {
            throw new ProcessingException("Data error");
        }

        TransactionItem item = result.getTransaction();
        PaymentResultContext paymentResult = new PaymentResultContext();
        paymentResult.setTransactionItem(item);
        paymentResult.setRequiresSignature(item.getSignatureRequired());
        paymentResult.setTerminalName(item.getTerminalName());
        return paymentResult;
    }

    /**
     * Check payment status after failed operation.
     *
     * @param context  Application context
     * @param tranInfo Transaction ID, RRN or invoice
     * @return API result containig array of requested transaction items
     */
    /*! Check payment status after failed operation*/
    public APITryGetPaymentStatusResult tryGetPaymentStatus(Context context, String tranInfo) {

        return APIClient.Payment.tryGetPaymentStatus(context, mSessionData, tranInfo);
    }

    /**
     * Check fiscalization status after fiscalize() call or failed submission.
     *
     * @param context Application context
     * @param fiskeId ID returning by fiscalize() call or asked transaction ID
     * @return API result containig array of requested transaction items
     */
    public APITryGetPaymentStatusResult tryGetFiscalInfo(Context context, String fiskeId) {

        return APIClient.Payment.tryGetFiscalInfo(context, mSessionData, fiskeId);
    }

    /**
     * Submit for asynchronous fiscalisation (plan).
     *
     * @param context  Application context
     * @param fiscalId ID returning by fiscalize() call or asked transaction ID
     * @return API result containig array of requested transaction items
     */
    public APITryGetPaymentStatusResult fiscalize(Context context, String fiscalId) {

        return APIClient.Payment.fiscalize(context, mSessionData, fiscalId);
    }


    /**
     * Get payment product data.
     *
     * @param context     Application context
     * @param productCode Identifier of product
     * @return Product data or failure result
     */
    /*! Get payment product data*/
    public APIPrepareResult prepareProduct(Context context, String productCode, Map<String, String> params) {

        return APIClient.Payment.prepare(context, mSessionData, productCode, params);
    }

    /**
     * Process deferred operation
     *
     * @param context      Application context
     * @param deferredData Data set for deferred operation
     * @return Result content of the payment
     * @throws PaymentException Incorrect input
     * @throws ProcessingException Connection error, server error or invalid response.
     */
    /*! Process deferred operation*/
    public PaymentResultContext submitDeferred(Context context, String deferredData) throws PaymentException, ProcessingException {

        // Deferred data is either a JSON string, for a PaymentContext, or a directly serialized
        // context object, for an AttachCardContext, as written by handleOperationResult; a JSON
        // string whose CLASS names PaymentContext is rebuilt into that object.
        try {
            Object deferred = deserializeFromHex(deferredData);
            if (deferred instanceof String) {
                try {
                    JSONObject obj = new JSONObject((String) deferred);
                    if (obj.has("CLASS") && Class.forName(obj.getString("CLASS")).equals(PaymentContext.class)) {
                        PaymentContext paymentData = new PaymentContext();
                        paymentData.fromJSON((String) deferred);
                        deferred = paymentData;
                    }
                } catch (Exception e) {
                }
            }

            APIPaymentActionResult result;
            if (deferred instanceof PaymentContext) {
                PaymentContext paymentData = (PaymentContext) deferred;
                // Sends the saved reader data as an offline submission; the reader type is always
                // P17, matching the check in startPayment.
                result = APIClient.Payment.submitOffline(context, mSessionData,
                        paymentData.getTransactionID(), paymentData.getDeferredInvoice(),
                        paymentData.getCurrency().name(), paymentData.getDescription(),
                        paymentData.getAmountBig(), paymentData.getAmountCashGotBig(),
                        ReaderType.P17.getType(), paymentData.getReaderData(), paymentData.getInputType(), true,
                        paymentData.getImagePath(), paymentData.getPaymentProductCode(), paymentData.getPaymentProductTextData(),
                        paymentData.getPaymentProductImageData(), true, paymentData.getAuxData(), paymentData.getAcquirerCode(),
                        paymentData.getReceiptEmail(), paymentData.getReceiptPhone(), paymentData.getExtID(),
                        paymentData.isSuppressSignatureWaiting(), paymentData.getCreated());
            } else if (deferred instanceof AttachCardContext) {
                AttachCardContext cardData = (AttachCardContext) deferred;
                // Falls back to account ID 0 when no auth result with an account is present.
                int account = mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null ?
                        mSessionData.getAuthResult().getAccount().getID() : 0;
                result = APIClient.LinkedCard.Create(context, mSessionData, account,
                        ReaderType.P17.getType(), cardData.getReaderData(), cardData.getInputType(), cardData.getAcquirerCode());
            } else {
                throw new PaymentException("invalid data");
            }

            if (result == null) {
                throw new ProcessingException("Connection error");
            }
            if (!result.isValid()) {
                throw new ProcessingException(result.getErrorCode(), result.getErrorMessage());
            }

            if (deferred instanceof PaymentContext) {
                TransactionItem item = result.getTransaction();
                PaymentResultContext paymentResult = new PaymentResultContext();
                paymentResult.setTransactionItem(item);
                if (item != null) {
                    paymentResult.setRequiresSignature(item.getSignatureRequired());
                    paymentResult.setTerminalName(item.getTerminalName());
                    paymentResult.setEmvData(item.getEMVData());
                }
                return paymentResult;
            } else {
                // Only an AttachCardContext reaches here, and APIClient.LinkedCard.Create is
                // expected to return an APICreateLinkedCardResult.
                APICreateLinkedCardResult createResult = (APICreateLinkedCardResult) result;
                PaymentResultContext createCardResult = new PaymentResultContext();
                if (createResult.getCreatedCards() != null && createResult.getCreatedCards().size() > 0) {
                    createCardResult.setAttachedCard((LinkedCard) createResult.getCreatedCards().get(0));
                }
                return createCardResult;
            }

        } catch (IllegalArgumentException | ClassCastException ignored) {
        }
        // Reached only after one of the exceptions above was caught; every normal path returns or
        // throws earlier.
        throw new PaymentException("Invalid data");
    }

    /**
     * Attach new card for regular payment schedule.
     *
     * @param context  Application context
     * @param currency Operation currency
     */
    @Deprecated
    public void addLinkedCard(Context context, Currency currency) throws PaymentException {
        addLinkedCard(context, currency, null);
    }

    /**
     * Attach new card for regular payment schedule.
     *
     * @param context  Application context
     * @param currency Operation currency
     */
    @Deprecated
    public void addLinkedCard(Context context, Currency currency, String acquirerCode) throws PaymentException {
        addLinkedCard(context, new AttachCardContext().setCurrency(currency).setAcquirerCode(acquirerCode));
    }

    /**
     * Attach new card for regular payment schedule.
     *
     * @param context  Application context
     * @param cardData Data of attaching card.
     */
    public void addLinkedCard(Context context, AttachCardContext cardData) throws PaymentException {

        if (isPaymentInProgress()) {
            throw new PaymentException("payment is already in progress");
        }

        // Same rule as in startPayment: deferred card attachment requires the P17 reader.
        if (cardData.isDeferred() && getReaderType() != ReaderType.P17) {
            throw new PaymentException("Deferred authorisation for P17 only");
        }

        reset();
        mAppContext = context;
        mOperation = OperationFactory.getOperation(mSessionData, cardData);
        new PaymentWorker(mAppContext, mOperation).start();
    }

    /**
     * Remove card from regular payment schedule.
     *
     * @param context    Application context
     * @param cardNumber Card ID
     * @return API result with error code if error occurs
     */
    public APIResult removeLinkedCard(Context context, int cardNumber) {

        return APIClient.LinkedCard.Delete(context, mSessionData, cardNumber);
    }

    /**
     * Get list of linked cards.
     *
     * @param context Application context
     * @return API result containig list of linked cards
     */
    public APIReadLinkedCardsResult getLinkedCards(Context context) {

        // Uses account ID 0 when not authenticated, as in submitDeferred.
        int account = mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null ?
                mSessionData.getAuthResult().getAccount().getID() : 0;
        return APIClient.LinkedCard.Read(context, mSessionData, account);
    }


    /**
     * Get image by ID
     *
     * @param context Application context
     * @param imageId Image ID
     * @return Stream of requested image
     */
    public InputStream getImage(Context context, String imageId) {

        return APIClient.GetImage(context, mSessionData, imageId);
    }

    /**
     * Get info about card balance.
     *
     * @param context  Application context
     * @param currency Operation currency
     */
    @Deprecated
    public void balanceInquiry(Context context, Currency currency) throws PaymentException {
        balanceInquiry(context, currency, null);
    }

    /**
     * Get info about card balance.
     *
     * @param context  Application context
     * @param currency Operation currency
     */
    /*! Get info about card balance*/
    public void balanceInquiry(Context context, Currency currency, String acquirerCode) throws PaymentException {
        if (isPaymentInProgress()) {
            throw new PaymentException("payment is already in progress");
        }
        reset();
        mAppContext = context;
        BalanceInquiryContext inquiryContext = new BalanceInquiryContext().setCurrency(currency).setAcquirerCode(acquirerCode);
        mOperation = OperationFactory.getOperation(mSessionData, inquiryContext);
        new PaymentWorker(mAppContext, mOperation).start();
    }


    /**
     * Send settlement with device. Applicable only for TTK.
     *
     * @return SettlementResult with error/valid attributes
     */
    /*! Send settlement with device. Applicable only for TTK.*/
    public SettlementResult settlement() {
        // Only a TTK reader can settle; for any other reader the fresh SettlementResult is
        // returned unchanged.
        SettlementResult result = new SettlementResult();
        if (mReaderHelper != null && mReaderHelper.isTTK()) {
            String posId = String.valueOf(mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null ? mSessionData.getAuthResult().getAccount().getID() : 0);
            // ttkSettlement makes up to three attempts; if all return null, the result keeps its
            // defaults.
            ITtkReaderHandler.Result ttkResult = mReaderHelper.ttkSettlement(posId);
            if (ttkResult != null) {
                result.setSuccess(ttkResult.isSuccess());
                result.setErrorMessage(ttkResult.getErrorMsg());
            }
        }
        return result;
    }

    /**
     * Do autoconfiguration.
     *
     * @throws IllegalStateException Payment is in progress
     */
    /*! Do autoconfiguration.*/
    public void startAutoConfig() throws IllegalStateException {
        // Marks the service operation before starting; the outcome arrives asynchronously as
        // AUTOCONFIG_FINISHED through onAutoConfigFinished or onAutoConfigError.
        if (mIsPaymentInProgress) {
            throw new IllegalStateException("payment is already in progress");
        }
        reset();
        mReaderServiceOperation = ReaderServiceOperation.AUTOCONFIG;
        mReaderHelper.autoConfig();
    }

    /**
     * Set custom reader params.
     *
     * @param conf Custom params data
     * @throws IllegalStateException Payment is in progress
     */
    /*! Set custom reader params.*/
    public void setCustomReaderParams(Hashtable<String, Object> conf) throws IllegalStateException {
        if (mIsPaymentInProgress) {
            throw new IllegalStateException("payment is already in progress");
        }
        reset();
        // Forwarded to the direct reader and to a SoftposReader, whichever exists.
        mReaderHelper.setCustomReaderParams(conf);
    }

    /**
     * Beep sound on the device. Applicable only for P17.
     *
     * @param mode Beep mode
     */
    /*! Beep sound on the device. Applicable only for P17.*/
    public void readerBeep(int mode) {
        if (mReaderHelper != null) {
            mReaderHelper.beep(mode);
        }
    }

    /**
     * Set block address for IO with Mifare card.
     *
     * @param blockaddr Address of block in hex format.
     */
    public void setMifareBlockaddr(String blockaddr) {
        // Each of these card IO pass-throughs does nothing without a direct reader handler, so TTK
        // and external-app readers ignore them; their results come back asynchronously through
        // ReaderHelper callbacks and PaymentHandler messages.
        if (mReaderHelper != null && mReaderHelper.readerHandler != null) {
            mReaderHelper.readerHandler.setMifareBlockaddr(blockaddr);
        }
    }

    /**
     * Set key value for IO with Mifare card.
     *
     * @param valueKey Key value in hex format.
     */
    public void setMifareKeyValue(String valueKey) {
        if (mReaderHelper != null && mReaderHelper.readerHandler != null) {
            mReaderHelper.readerHandler.setMifareKeyValue(valueKey);
        }
    }

    /**
     * Set length data for IO with Mifare card.
     *
     * @param inlen Data length.
     */
    public void setMifareLen(int inlen) {
        if (mReaderHelper != null && mReaderHelper.readerHandler != null) {
            mReaderHelper.readerHandler.setMifareLen(inlen);
        }
    }

    /**
     * Executing IO with Mifare card.
     *
     * @param data    Data hex string.
     * @param opencmd Operation command.
     */
    public void doMifareCard(String data, int opencmd) {
        if (mReaderHelper != null && mReaderHelper.readerHandler != null) {
            mReaderHelper.readerHandler.doMifareCard(data, opencmd);
        }
    }

    /**
     * Retreive the last NFC operation status message.
     *
     * @return Last status message.
     */
    public String getMifareStatusMsg() {
        // Returns null when no direct reader handler is installed.
        if (mReaderHelper != null && mReaderHelper.readerHandler != null) {
            return mReaderHelper.readerHandler.getMifareStatusMsg();
        }
        return null;
    }

    /**
     * Open and activate power supply of NFC (for Mifare operations).
     *
     * @param cardmode reader slot index.
     * @param cardtype card type.
     */
    public void powerOnNFC(int cardmode, int cardtype) {
        if (mReaderHelper != null && mReaderHelper.readerHandler != null) {
            mReaderHelper.readerHandler.powerOnNFC(cardmode, cardtype);
        }
    }

    /**
     * Close and deactivate power supply of NFC (for Mifare operations).
     *
     * @param cardmode reader slot index.
     */
    public void powerOffNFC(int cardmode) {
        if (mReaderHelper != null && mReaderHelper.readerHandler != null) {
            mReaderHelper.readerHandler.powerOffNFC(cardmode);
        }
    }

    /**
     * Execute NFC command (for Mifare operations).
     *
     * @param APDU    command line hex string.
     * @param APDUlen command line length
     */
    public void sendApduByNFC(String APDU, int APDUlen) {
        if (mReaderHelper != null && mReaderHelper.readerHandler != null) {
            mReaderHelper.readerHandler.sendApduByNFC(APDU, APDUlen);
        }
    }

    public boolean isPaymentInProgress() {
        return mIsPaymentInProgress;
    }

    /**
     * These predicates classify mOperation by its runtime class and are all false when it is null,
     * as after reset(); isDeferred below dereferences it and so needs a current operation.
     */
    private boolean isPayment() {
        return mOperation instanceof PaymentOperation;
    }

    private boolean isRegularPayment() {
        return mOperation instanceof ScheduleOperation;
    }

    private boolean isPaymentReverse() {
        return mOperation instanceof ReverseOperation;
    }

    private boolean isAttach() {
        return mOperation instanceof AttachCardOperation;
    }

    private boolean isBalanceInquiry() {
        return mOperation instanceof BalanceOperation;
    }

    private boolean isServiceOperation() {
        return mReaderServiceOperation != null;
    }

    private boolean isDeferred() {
        return mOperation.isDeferred();
    }

    /**
     * Raises the busy flag before notifying, so card callbacks arriving after this point are
     * ignored.
     */
    private void handleTransactionStarted(String transactionID) {
        mIsPaymentInProgress = true;
        mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.STARTED, transactionID));
    }

    /**
     * The error travels as its ordinal in a Bundle and PaymentHandler rebuilds it with values().
     * The reader transaction is finalized before posting; the return value is the result of
     * sendMessage, not of the listener.
     */
    private boolean handleError(PaymentError error, String errorMessage) {
        Message message = mPaymentHandler.obtainMessage(PaymentHandler.ERROR);
        Bundle bundle = new Bundle();
        bundle.putInt(PaymentHandler.ErrorOrdinal, error.ordinal());
        bundle.putString(PaymentHandler.ErrorMessage, errorMessage);
        message.setData(bundle);
        if (mReaderHelper != null && mReaderHelper.readerHandler != null) {
            mReaderHelper.readerHandler.finalizeTransaction();
        }
        return mPaymentHandler.sendMessage(message);
    }

    /**
     * Joins the server message with every validation message. Example: "Declined" plus validations
     * "Bad amount" and "Bad card" gives "Declined;Bad amount;Bad card;". A null result is reported
     * as CONNECTION_ERROR and returns null.
     */
    private String handleServerError(APIResult result) {
        if (result == null) {
            handleError(PaymentError.CONNECTION_ERROR, null);
            return null;
        }
        StringBuilder errorMessage = new StringBuilder(result.getErrorMessage());
        if (result.getValidation() != null && result.getValidation().size() > 0) {
            errorMessage.append(";");
            for (APIResult.Validation validation : result.getValidation()) {
                errorMessage.append(validation.getMessage());
                errorMessage.append(";");
            }
        }
        handleError(PaymentError.SERVER_ERROR, errorMessage.toString());
        return errorMessage.toString();
    }

    private void handleReaderEvent(ReaderEvent event) {
        handleReaderEvent(event, null);
    }

    private void handleReaderEvent(ReaderEvent event, Map<String, String> params) {
        // While a payment runs, only connection changes reach the listener; init, swipe and other
        // events are dropped.
        if (!isPaymentInProgress() || event == ReaderEvent.CONNECTED || event == ReaderEvent.DISCONNECTED) {
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, event.ordinal(), 0, params);
            mPaymentHandler.sendMessage(message);
        }
    }

    /**
     * Clears the operation, resets the retry count and pauses the reader before posting FINISHED,
     * so the reader stops reporting events once the result is delivered.
     */
    private boolean handlePaymentFinish(PaymentResultContext paymentResult) {
        reset();
        mEmvRetriesCount = 0;
        mReaderHelper.pause();
        Message message = mPaymentHandler.obtainMessage(PaymentHandler.FINISHED);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PaymentHandler.PaymentResult, paymentResult);
        message.setData(bundle);
        if (mReaderHelper != null && mReaderHelper.readerHandler != null) {
            mReaderHelper.readerHandler.finalizeTransaction();
        }
        return mPaymentHandler.sendMessage(message);
    }

    /**
     * Called synchronously on the worker thread; the listener's return value tells prepareSchedule
     * whether to retry.
     */
    private boolean handleScheduleCreationFailed(PaymentError error, String errorMessage) {
        return mPaymentHandler.mListener != null && mPaymentHandler.mListener.onScheduleCreationFailed(error, errorMessage);
    }

    private boolean handleConfirmSchedule(List<Map.Entry<Date, Double>> steps, double amount) {
        if (mPaymentHandler.mListener == null) {
            return false;
        }
        return mPaymentHandler.mListener.onConfirmSchedule(steps, amount);
    }

    /**
     * An application whose name starts with "mir" in any letter case is chosen without asking: for
     * ["App A", "MIR debit"] the result is 1. With no such name and no listener the first
     * application, index 0, is used.
     */
    private int handleSelectApplication(List<String> appNames) {
        // an application whose name starts with "mir" is selected without asking the listener
        int index = 0;
        for (String appName : appNames) {
            if (appName.toLowerCase().startsWith("mir")) {
                return index;
            }
            index++;
        }
        if (mPaymentHandler.mListener == null) {
            return 0;
        }
        return mPaymentHandler.mListener.onSelectApplication(appNames);
    }

    private boolean handleCancellationTimeout() {
        if (mPaymentHandler.mListener == null) {
            return false;
        }
        return mPaymentHandler.mListener.onCancellationTimeout();
    }

    /**
     * With no listener nothing is posted, so the reader transaction is not finalized either.
     */
    private boolean handleTtkFailed(ITtkReaderHandler.PaymentOperationResult result) {
        if (mPaymentHandler.mListener == null) {
            return false;
        }
        return handleError(PaymentError.TTK_FAILED, result == null ? null : result.getErrorMsg());
    }

    private boolean handleExtAppFailed(IExternalAppReaderHandler.PaymentOperationResult result) {
        if (mPaymentHandler.mListener == null) {
            return false;
        }
        return handleError(PaymentError.EXT_APP_FAILED, result == null ? null : result.getErrorMsg());
    }

    /*! Serializes object, XORs it with MAGIC and encodes to lowercase hex*/
    private String serializeToHex(Serializable object) {
        // Java-serializes the object and XORs byte i with MAGIC[i % MAGIC.length], so the key
        // repeats once its bytes run out. The hex text has its spaces stripped and is lower-cased,
        // giving one contiguous string for PaymentResultContext.setDeferredData.
        byte[] data = SerializationUtils.serialize(object);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ MAGIC[i % MAGIC.length]);
        }
        return Utils.byteArrayToHexString(data).replaceAll(" ", "").toLowerCase(Locale.ENGLISH);
    }

    /*! Reverse of serializeToHex*/
    private Object deserializeFromHex(String hex) {
        // Applies the same XOR loop; XOR is its own inverse, so this undoes serializeToHex
        // exactly.
        byte[] data = Utils.hexStringToByteArray(hex);
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ MAGIC[i % MAGIC.length]);
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new ByteArrayInputStream(data)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Every class named in the stream, including nested field and array types,
                    // must pass isDeferredDataClass; any other class stops reading with
                    // InvalidClassException, which is rethrown as SerializationException.
                    if (!isDeferredDataClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "unexpected class in deferred data");
                    }
                    return super.resolveClass(desc);
                }
            };
            return in.readObject();
        } catch (ClassNotFoundException | IOException e) {
            throw new SerializationException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /*! Checks that a class belongs to the JDK or to this SDK, as produced by serializeToHex*/
    private static boolean isDeferredDataClass(String name) {
        // Strips array markers from JVM class names. Example: "[Ljava.lang.String;" becomes
        // "java.lang.String" and passes; "[B" leaves the single letter "B", a primitive array, and
        // passes at once. Otherwise the name must start with "java." or with this class's package
        // prefix, which also covers its subpackages.
        String className = name;
        boolean isArray = false;
        while (className.startsWith("[")) {
            className = className.substring(1);
            isArray = true;
        }
        if (isArray) {
            if (className.length() == 1) {
                return true;
            }
            if (className.startsWith("L") && className.endsWith(";")) {
                className = className.substring(1, className.length() - 1);
            }
        }
        String ownName = PaymentController.class.getName();
        String ownPackage = ownName.substring(0, ownName.lastIndexOf('.') + 1);
        return className.startsWith("java.") || className.startsWith(ownPackage);
    }

    /*! Builds transaction to reverse when no transaction ID is given, with input types allowed by account payment options*/
    private final TransactionItem GetOrphanReverseTransaction(ReversePaymentContext data) {
        // Builds a local transaction with an empty ID, the return amount, the aux data and the
        // matching Can flag, then adds the input types the account can reverse with; any exception
        // gives null.
        try {
            JSONObject transaction = new JSONObject();
            transaction.put("ID", "");
            transaction.put("Amount", data.getReturnAmount());
            if (data.getAuxData() != null) {
                transaction.put("AuxData", data.getAuxData());
            }
            if (data.getAction() == ReverseAction.CANCEL) {
                transaction.put("CanCancel", true);
            } else if (data.getAction() == ReverseAction.RETURN) {
                transaction.put("CanReturn", true);
            }
            if (mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null) {
                Account account = mSessionData.getAuthResult().getAccount();
                HashSet<PaymentInputType> inputTypes = new HashSet<>();
                for (Account.PaymentOption option : account.getPaymentOptions()) {
                    // When an acquirer code is given, only payment options with that code are
                    // considered.
                    if (data.getAcquirerCode() != null && !data.getAcquirerCode().equals(option.getCode())) {
                        continue;
                    }
                    // NFC options are always kept; when the context requests NFC, only NFC is
                    // kept; otherwise SWIPE and CHIP are kept too. Example: options CHIP, NFC and
                    // MANUAL give {CHIP, NFC} without the NFC request and {NFC} with it.
                    if (option.getInputType() != PaymentInputType.NFC && (data.getNFC()
                            || option.getInputType() != PaymentInputType.SWIPE
                            && option.getInputType() != PaymentInputType.CHIP)) {
                        continue;
                    }
                    inputTypes.add(option.getInputType());
                }
                JSONArray inputTypesArray = new JSONArray();
                for (PaymentInputType type : inputTypes) {
                    inputTypesArray.put(type.getValue());
                }
                // The types are written as their numeric values, the form TransactionItem reads
                // from server data.
                transaction.put("ReverseCPInputTypes", inputTypesArray);
            }
            return new TransactionItem(transaction);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Bridges the active reader handler to the controller: it installs and switches handlers,
     * pushes per-operation settings to the reader, and turns reader callbacks into worker
     * notifications or PaymentHandler messages.
     */
    private class ReaderHelper implements ReaderListener {

        private ConfigData configData;

        private class ConfigData {
            String readerInjectId;
            String host;
            Hashtable<String, String> keysData;
            Hashtable<String, Object> configData;
        }

        /**
         * After setReaderHandler with a non-null type, exactly one of the three handler fields
         * below is set, chosen by the switch; with a null type all three are null.
         */
        private ReaderType readerType;
        private IReaderHandler readerHandler;
        private ITtkReaderHandler ttkReaderHandler;
        private IExternalAppReaderHandler extAppReaderHandler;
        private Configuration configuration;

        /**
         * Gates onEMVInserted and onNFCDetected. It follows the connection state, is cleared by
         * startEMV so that the transaction the worker starts is not reported as a new card, and
         * run() and processChip's finally block set it true again.
         */
        private boolean startEMVonInsert = true;

        /**
         * Monitor for the online hand-off: onProcessOnline waits on it, and processChip stores
         * processOnlineResult and notifies it.
         */
        private final Object lock = new Object();
        private String processOnlineResult;

        /**
         * Monitor for the thread that asks the listener to choose a card application.
         */
        private final Object selectAppLock = new Object();

        /**
         * @hide
         */
        public ReaderHelper() {
            // If the default configuration cannot be parsed, configuration stays null and
            // setReaderHandler skips the device configuration lookup.
            try {
                configuration = Configuration.getDefault();
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Synchronized so that two switches cannot interleave; the caller blocks until the switch
         * has run on the main thread.
         */
        private synchronized void setReaderHandler(final Context context, final ReaderType readerType, final String deviceAddress, final String config) {

            final Object initMonitor = new Object();
            final Runnable init = new Runnable() {
                @Override
                public void run() {

                    // The same type with the same non-null address keeps the current handler; a
                    // null address always rebuilds it.
                    if (ReaderHelper.this.readerType == readerType && (deviceAddress != null && deviceAddress.equals(mBtReaderAddress))) {
                        if (ReaderHelper.this.readerType.isTTK()) {
                            mBtReaderAddress = deviceAddress;
                        }
                        return;
                    }
                    // Old handlers lose their listener before being stopped, so their final
                    // callbacks do not reach the controller.
                    if (ReaderHelper.this.readerHandler != null) {
                        ReaderHelper.this.readerHandler.setListener(null);
                        ReaderHelper.this.readerHandler.stop();
                    }
                    if (ReaderHelper.this.ttkReaderHandler != null) {
                        ReaderHelper.this.ttkReaderHandler.setListener(null);
                        ReaderHelper.this.ttkReaderHandler.stop();
                    }
                    if (ReaderHelper.this.extAppReaderHandler != null) {
                        ReaderHelper.this.extAppReaderHandler.setListener(null);
                        ReaderHelper.this.extAppReaderHandler.stop();
                    }

                    if (config == null && ReaderHelper.this.configuration != null) {
                        ReaderHelper.this.configuration.getConfiguration(Build.MANUFACTURER, Build.MODEL);
                    }

                    ReaderHelper.this.readerType = readerType;
                    ReaderHelper.this.readerHandler = null;
                    ReaderHelper.this.ttkReaderHandler = null;
                    ReaderHelper.this.extAppReaderHandler = null;

                    mBtReaderAddress = deviceAddress;
                    // For a reader without USB support, the USB key is turned into an empty
                    // address: TTK given "usb_mode" ends up with "".
                    if (readerType != null && !readerType.isUsbSupported() &&
                            mBtReaderAddress != null && mBtReaderAddress.equalsIgnoreCase(USB_MODE_KEY)) {
                        mBtReaderAddress = "";
                    }

                    if (readerType != null) {
                        switch (readerType) {

                            case TTK:
                                ReaderHelper.this.ttkReaderHandler = TtkClient.getInstance(context, ReaderHelper.this);
                                break;
                            case P17:
                                // The last argument selects USB mode when the address equals the
                                // USB key in any letter case.
                                ReaderHelper.this.readerHandler = new QPOSMiniHandler(context, mBtReaderAddress,
                                        ReaderHelper.this, mBtReaderAddress != null && mBtReaderAddress.equalsIgnoreCase(USB_MODE_KEY));
                                break;
                            case SOFTPOS:
                                ReaderHelper.this.extAppReaderHandler = SoftposReader.getInstance(context);
                                break;
                        }
                    } else {
                        ReaderHelper.this.readerHandler = null;
                    }

                }
            };

            Looper mainLooper = Looper.getMainLooper();
            // Already on the main thread, the switch runs inline; posting and waiting there would
            // never finish, because the posted task could not run until this method returned.
            if (mainLooper == Looper.myLooper()) {
                init.run();
            } else {
                // The caller holds initMonitor while posting and then waits, which releases it;
                // the posted task can enter its synchronized block only after that, so its
                // notifyAll cannot be missed.
                synchronized (initMonitor) {
                    try {
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (initMonitor) {
                                    try {
                                        init.run();
                                    } catch (Exception e) {
                                        if (DEBUG) {
                                            e.printStackTrace();
                                        }
                                    } finally {
                                        // Notifies in finally, so a failing switch still wakes the
                                        // caller; the exception itself is printed and dropped.
                                        initMonitor.notifyAll();
                                    }
                                }
                            }
                        });
                        initMonitor.wait();
                    } catch (Exception e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * @hide
         */
        public void setReaderHandler(Context context, ReaderType readerType, int reader, String config) {
            // Picks a bonded Bluetooth device by list position for wireless types; an index
            // outside the list throws IndexOutOfBoundsException, and a null type does nothing.
            if (readerType != null) {
                ArrayList<BluetoothDevice> list = getBluetoothDevices(context);
                String address = readerType.isWireless() ? list.get(reader).getAddress() : null;
                setReaderHandler(context, readerType, address, config);
            }
        }

        /**
         * @hide
         */
        public boolean isTTK() {
            // Decided by which handler is installed, not by the readerType field.
            return ttkReaderHandler != null;
        }

        /**
         * @hide
         */
        public boolean isExtApp() {
            return extAppReaderHandler != null;
        }

        /**
         * @hide
         */
        public boolean applyTtkSettings(String readerAddress) {
            return applyTtkSettings(readerAddress, false);
        }

        /**
         * @hide
         */
        public boolean applyTtkSettings(String readerAddress, boolean forceUpdate) {
            String email = mSessionData == null ? "" : mSessionData.getEmail();
            String pass = mSessionData == null ? "" : mSessionData.getPassword();
            int posID = mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null ? mSessionData.getAuthResult().getAccount().getID() : 0;
            Settings settings = new Settings().setEmail(email).setPassword(pass).setPosID(String.valueOf(posID));

            int port = settings.getPort();
            String ip = settings.getHost();

            if (readerAddress != null && readerAddress.trim().length() > 0) {
                String[] parts = readerAddress.split(":", 2);
                if (parts.length > 0) {
                    if (!ipPattern.matcher(parts[0]).matches()) {
                        throw new IllegalArgumentException("invalid host address");
                    }
                    ip = parts[0];
                    try {
                        if (parts.length > 1) {
                            port = Integer.parseInt(parts[1]);
                        }
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("invalid port");
                    }
                    // Ports above 65535 are rejected after parsing; a non-numeric port fails in
                    // the catch above.
                    if (port > 65535) {
                        throw new IllegalArgumentException("invalid port");
                    }
                } else {
                    throw new IllegalArgumentException("invalid address");
                }
            }
            settings.setHost(ip);
            settings.setPort(port);

            // Settings are pushed only when they differ from the client's current ones or an
            // update is forced; when nothing needs pushing the method reports success. Requires a
            // TTK handler, because ttkReaderHandler is dereferenced.
            boolean needUpdate = !settings.equals(ttkReaderHandler.getSettings()) || forceUpdate;
            return (!needUpdate || ttkReaderHandler.setSettings(settings));
        }

        /**
         * @hide
         */
        public boolean applyExtAppSettings() {
            boolean result = false;
            if (readerType == ReaderType.SOFTPOS) {
                // The login is the email, or "email:instance" when the session holds an instance
                // value.
                String login = mSessionData == null ? "" :
                        (mSessionData.getInstance() == null ? mSessionData.getEmail() : mSessionData.getEmail() + ":" + mSessionData.getInstance());
                ibox.pro.sdk.external.hardware.reader.external_app.softpos.Settings settings =
                        new ibox.pro.sdk.external.hardware.reader.external_app.softpos.Settings().setLogin(login);
                // Only SOFTPOS is handled; every other reader type returns false, so the extApp
                // operations below return null for them.
                result = extAppReaderHandler.setSettings(settings);
            }
            return result;
        }

        /**
         * @hide
         */
        public boolean isConnected() {
            // External app first, then TTK, then the direct reader; at most one is installed, so
            // the order only fixes which field is read.
            if (isExtApp()) {
                return extAppReaderHandler.isConnected();
            } else if (isTTK()) {
                return ttkReaderHandler.isConnected();
            }
            return readerHandler != null && readerHandler.isConnected();
        }

        /**
         * @hide
         */
        public void setPaymentData(AbstractOperation operation) {

            // The whole method does nothing for an external-app reader, since it has neither a
            // direct handler nor a TTK client.
            if (readerHandler != null || isTTK()) {

                if (readerHandler != null) {
                    boolean acceptEMV = operation.acceptEMV();
                    boolean acceptNFC = operation.acceptNFC();
                    boolean acceptSwipe = operation.acceptSwipe();

                    if (!isTTK() && !isExtApp()) {
                        String acquirerCode = operation.getAcquirerCode();
                        // Each accept flag is narrowed to the input types the chosen acquirer
                        // offers. Example: an acquirer with only CHIP and SWIPE options turns NFC
                        // off. If the account is missing, the exception is printed and the flags
                        // stay as the operation set them.
                        if (acquirerCode != null && acquirerCode.length() > 0 &&
                                mSessionData != null && mSessionData.getAuthResult() != null) {
                            try {
                                List<Account.PaymentOption> option = mSessionData.getAuthResult().getAccount().getPaymentOptions();
                                if (option != null) {
                                    Set<PaymentInputType> availableInputTypes = new HashSet<>();

                                    for (Account.PaymentOption acquirer : option) {
                                        if (acquirer.getCode().equals(acquirerCode)) {
                                            availableInputTypes.add(acquirer.getInputType());
                                        }
                                    }
                                    acceptNFC &= availableInputTypes.contains(PaymentInputType.NFC);
                                    acceptEMV &= availableInputTypes.contains(PaymentInputType.CHIP);
                                    acceptSwipe &= availableInputTypes.contains(PaymentInputType.SWIPE);
                                }
                            } catch (Exception e) {
                                if (DEBUG) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    readerHandler.setAcceptEMV(acceptEMV);
                    readerHandler.setAcceptNFC(acceptNFC);
                    readerHandler.setAcceptSwipe(acceptSwipe);
                }

                if (operation != null) {
                    double amount = operation.getAmount();
                    // Without a currency, two decimal places are assumed and the currency code and
                    // name are null.
                    int ppoint = operation.getCurrency() == null ? 2 : operation.getCurrency().getE();
                    String code = operation.getCurrency() == null ? null : String.valueOf(operation.getCurrency().getCode());
                    String currency = operation.getCurrency() == null ? null : operation.getCurrency().name();
                    int paramsByte = operation.getERN();
                    String desc = operation.getDescription();
                    // The RRN is taken only for reverse operations, judged from mOperation rather
                    // than from the parameter, and passed to TTK so it can find the original
                    // transaction.
                    String RRN = isPaymentReverse() ? ((ReverseOperation) operation).getTran2Cancel().getRRN() : null;

                    if (!isExtApp()) {
                        if (isTTK()) {
                            String posID = String.valueOf(mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null ? mSessionData.getAuthResult().getAccount().getID() : 0);
                            // TTK receives the amount truncated to the currency exponent: 12.345
                            // with exponent 2 is sent as 12.34.
                            ttkReaderHandler.setTransactionData(posID, paramsByte, RRN, BigDecimal.valueOf(amount).setScale(ppoint, BigDecimal.ROUND_DOWN), code, desc);
                        } else {
                            // NFC is turned off when the scaled limit is at or below the amount.
                            // With limit 100000 and exponent 2, 1000.00 disables NFC while 999.99
                            // keeps it, so taps are allowed only strictly below the limit.
                            if (mNfcLimitUnscaled != null &&
                                    mNfcLimitUnscaled.setScale(ppoint, BigDecimal.ROUND_HALF_UP).
                                            scaleByPowerOfTen(ppoint * (-1)).
                                            compareTo(BigDecimal.valueOf(amount).setScale(ppoint, BigDecimal.ROUND_HALF_UP)) <= 0) {
                                readerHandler.setAcceptNFC(false);
                            }

                            readerHandler.setAmount(operation.getChipTransactionType(), amount, code, ppoint);
                            readerHandler.setCurrencyName(currency);
                        }
                    }
                }
            }
        }

        /**
         * @hide
         */
        public void reset() {
            // Drops the previous online response so that a new onProcessOnline cannot return a
            // stale one.
            processOnlineResult = null;
        }

        /**
         * @hide
         */
        public void start() {
            // An already connected TTK client gets a synthetic onStopInit(true), so the listener
            // still receives INIT_SUCCESSFULLY.
            if (readerHandler != null) {
                readerHandler.setListener(this);
                readerHandler.start();
            } else if (ttkReaderHandler != null) {
                ttkReaderHandler.setListener(this);
                if (ttkReaderHandler.isConnected()) {
                    onStopInit(true, null);
                } else {
                    ttkReaderHandler.start();
                }
            } else if (extAppReaderHandler != null) {
                extAppReaderHandler.setListener(this);
                extAppReaderHandler.start();
            }
        }

        /**
         * @hide
         */
        public void stop() {
            if (readerHandler != null) {
                readerHandler.stop();
            }
            if (isTTK()) {
                ttkReaderHandler.stop();
            }
            if (isExtApp()) {
                extAppReaderHandler.stop();
            }
        }

        /**
         * @hide
         */
        public void resume() {
            if (readerHandler != null) {
                readerHandler.setListener(this);
                readerHandler.resume();
            } else if (isTTK()) {
                ttkReaderHandler.setListener(this);
                if (ttkReaderHandler.isConnected()) {
                    onStopInit(true, null);
                } else {
                    ttkReaderHandler.start();
                }
            } else if (isExtApp()) {
                extAppReaderHandler.setListener(this);
                extAppReaderHandler.start();
            }
        }

        /**
         * @hide
         */
        public void pause() {
            // TTK and external-app readers are not paused; only their listener is detached, so
            // their events are lost until start or resume attaches it again.
            if (readerHandler != null) {
                readerHandler.pause();
            } else if (isTTK()) {
                ttkReaderHandler.setListener(null);
            } else if (isExtApp()) {
                extAppReaderHandler.setListener(null);
            }
        }

        /**
         * @hide
         */
        public ITtkReaderHandler.PaymentOperationResult ttkSale() {
            // Pushes settings before each TTK operation; returns null when the reader is not TTK
            // or the push fails, and a bad address throws IllegalArgumentException.
            if (isTTK() && applyTtkSettings(mBtReaderAddress)) {
                return ttkReaderHandler.sale();
            }
            return null;
        }

        /**
         * @hide
         */
        public ITtkReaderHandler.PaymentOperationResult ttkVoid() {
            if (isTTK() && applyTtkSettings(mBtReaderAddress)) {
                return ttkReaderHandler.void_();
            }
            return null;
        }

        /**
         * @hide
         */
        public ITtkReaderHandler.PaymentOperationResult ttkRefund() {
            if (isTTK() && applyTtkSettings(mBtReaderAddress)) {
                return ttkReaderHandler.refund();
            }
            return null;
        }

        /**
         * @hide
         */
        public ITtkReaderHandler.Result ttkSettlement(String botID) {
            // Up to three attempts while the result is null, with three seconds between them: two
            // null answers followed by a success take about six seconds. Interruption or a failed
            // settings push stops early.
            ITtkReaderHandler.Result result = null;
            int attempt = 0;
            while (result == null && attempt++ < 3) {
                if (isTTK() && applyTtkSettings(mBtReaderAddress)) {
                    result = ttkReaderHandler.settlement(botID);
                    if (result == null) {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            return result;

        }

        /**
         * @hide
         */
        public IExternalAppReaderHandler.PaymentOperationResult extAppSale(PaymentContext context) {
            // Pushes the login before each call; null means the reader is not an external app or
            // the settings were rejected, and processExtApp reports that as EXT_APP_FAILED.
            if (isExtApp() && applyExtAppSettings()) {
                return extAppReaderHandler.sale(context);
            }
            return null;
        }

        /**
         * @hide
         */
        public IExternalAppReaderHandler.PaymentOperationResult extAppVoid(ReversePaymentContext context) {
            if (isExtApp() && applyExtAppSettings()) {
                return extAppReaderHandler.void_(context);
            }
            return null;
        }

        /**
         * @hide
         */
        public IExternalAppReaderHandler.PaymentOperationResult extAppRefund(ReversePaymentContext context) {
            if (isExtApp() && applyExtAppSettings()) {
                return extAppReaderHandler.refund(context);
            }
            return null;
        }

        /**
         * @hide
         */
        public IExternalAppReaderHandler.PaymentOperationResult extAppCreateLinkedCard(AttachCardContext context) {
            if (isExtApp() && applyExtAppSettings()) {
                return extAppReaderHandler.createLinkedCard(context);
            }
            return null;
        }


        /**
         * @hide
         */
        public void beep(int mode) {
            // Only handlers that are QPOSHandler instances can beep; any other reader ignores the
            // call.
            if (readerHandler != null && readerHandler instanceof QPOSHandler) {
                ((QPOSHandler) readerHandler).beep(mode);
            }
        }


        @Override
        public void onConnectionChanged(boolean connected) {
            // A disconnect interrupts the running operation before the event is posted; CONNECTED
            // and DISCONNECTED are posted even during a payment.
            if (!connected) {
                interrupt();
            }
            handleReaderEvent(connected ? PaymentController.ReaderEvent.CONNECTED : PaymentController.ReaderEvent.DISCONNECTED);
            startEMVonInsert = connected;
        }

        @Override
        public void onCardSwiped(String data) {
            // Card events count only while the worker waits for a card; after the busy flag is
            // raised, a second card is ignored.
            if (isPaymentInProgress()) {
                return;
            }
            // A swipe the operation refuses is reported as SWIPE_NOT_ALLOWED and the worker keeps
            // waiting.
            if (!mOperation.acceptSwipe()) {
                handleError(PaymentError.SWIPE_NOT_ALLOWED, null);
                return;
            }
            handleReaderEvent(PaymentController.ReaderEvent.SWIPE_CARD);
            if (mPaymentWorker != null) {
                mPaymentWorker.notifyCardSwiped(data);
            }
        }

        @Override
        public void onEMVInserted() {
            if (isPaymentInProgress()) {
                return;
            }

            if (!mOperation.acceptEMV()) {
                handleError(PaymentError.EMV_NOT_ALLOWED, null);
                return;
            }
            // The worker is notified only when the reader can detect a chip and no EMV transaction
            // has already been started by startEMV.
            if (readerHandler.canDetectChip() && startEMVonInsert) {
                if (mPaymentWorker != null) {
                    handleReaderEvent(PaymentController.ReaderEvent.EMV_TRANSACTION_STARTED);
                    mPaymentWorker.notifyCardInserted();
                }
            }
        }

        @Override
        public void onNFCDetected() {
            if (isPaymentInProgress()) {
                return;
            }
            if (!mOperation.acceptNFC()) {
                handleError(PaymentError.NFC_NOT_ALLOWED, null);
                return;
            }
            if (startEMVonInsert) {
                if (mPaymentWorker != null) {
                    handleReaderEvent(PaymentController.ReaderEvent.NFC_TRANSACTION_STARTED);
                    mPaymentWorker.notifyCardTapped();
                }
            }
        }


        @Override
        public void onEMVFinished(ReaderListener.TransactionResult result, String transactionData) {
            // Wakes processChip, which waits for either reader data or this result.
            if (mPaymentWorker != null) {
                mPaymentWorker.notifyEmvFinished(result, transactionData);
            }
        }

        @Override
        public int onSelectApplication(final List<String> appNames) {
            // A single application gets index 0 without asking. For several, the listener runs on
            // a separate "SelectAppThread" while the reader thread waits; it keeps waiting until a
            // result is set, and interruption sets -1.
            int res = 0;
            if (appNames.size() > 1) {
                synchronized (selectAppLock) {
                    class ResultWrapper {
                        Integer result = null;
                    }
                    final ResultWrapper resultWrapper = new ResultWrapper();
                    final Thread selectAppThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (selectAppLock) {
                                // Can only enter after the reader thread's wait has released
                                // selectAppLock, so this notifyAll always finds it waiting.
                                resultWrapper.result = handleSelectApplication(appNames);
                                selectAppLock.notifyAll();
                            }
                        }
                    }, "SelectAppThread");
                    selectAppThread.start();
                    while (resultWrapper.result == null) {
                        try {
                            selectAppLock.wait();
                        } catch (InterruptedException e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                            resultWrapper.result = -1;
                        }
                    }
                    res = resultWrapper.result != null ? resultWrapper.result : -1;
                }
            }
            return res;
        }

        @Override
        public void onBatteryStatus(int value) {
            // The integer level is boxed as a Double because PaymentHandler casts the message
            // object to Double.
            mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.CHARGE_LEVEL, new Double(value)));
        }

        @Override
        public void onError() {
            if (mReaderServiceOperation != null) {
                mReaderServiceOperation.ordinal();
            }
        }

        @Override
        public void onPinRequest() {
            if (mPaymentHandler != null) {
                mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.PIN_REQUEST));
            }
        }

        @Override
        public void onEvent(ReaderListener.ReaderEvent event) {
            if (mPaymentHandler != null) {
                // Only bad swipe, low battery and card timeout are passed on; other reader events
                // are dropped.
                if (event == ReaderListener.ReaderEvent.BAD_SWIPE) {
                    mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.BAD_SWIPE.ordinal(), 0));
                } else if (event == ReaderListener.ReaderEvent.LOW_BATTERY) {
                    mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.LOW_BATTERY.ordinal(), 0));
                } else if (event == ReaderListener.ReaderEvent.CARD_TIMEOUT) {
                    mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.CARD_TIMEOUT.ordinal(), 0));
                }
            }
        }

        @Override
        public void onPinEntered(String result) {
            if (mPaymentHandler != null) {
                mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.PIN_ENTERED));
            }
        }

        @Override
        public void onPinPadPressed(ReaderListener.PinPadKeyCode keyCode) {
            // Cancel ends the reader transaction and reports PAYMENT_CANCELED; other keys are
            // ignored. This needs a direct reader handler.
            if (keyCode == ReaderListener.PinPadKeyCode.KEY_CANCEL) {
                mReaderHelper.readerHandler.finalizeTransaction();
                mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.PAYMENT_CANCELED.ordinal(), 0));
            }
        }

        @Override
        public void onPinTimeout() {
            mReaderHelper.readerHandler.finalizeTransaction();
            mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.PIN_TIMEOUT.ordinal(), 0));
        }

        @Override
        public String onProcessOnline(String data) {
            // Reader-thread side of the online hand-off: stores the card data, wakes processChip,
            // then waits on lock for the server's answer. lock is taken first, so the worker's
            // notify on it can only happen after this thread waits; interruption returns null.
            synchronized (lock) {
                synchronized (mPaymentWorker.paymentLock) {
                    mPaymentWorker.setReaderData(data);
                    mPaymentWorker.paymentLock.notifyAll();
                    if (mPaymentWorker.operation.getInputType() == PaymentInputType.NFC) {
                        mPaymentWorker.paymentLock.notifyAll();
                    }
                }
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
            return processOnlineResult;
        }

        @Override
        public void onStartInit() {
            // Init progress is reported only between payments.
            if (!isPaymentInProgress()) {
                handleReaderEvent(PaymentController.ReaderEvent.START_INIT);
            }
        }

        @Override
        public void onStopInit(boolean result, Map<String, String> params) {
            if (!isPaymentInProgress()) {
                handleReaderEvent(result ? PaymentController.ReaderEvent.INIT_SUCCESSFULLY : PaymentController.ReaderEvent.INIT_FAILED, params);
            }
        }

        @Override
        public void onWaitingForCard() {
            if (!isPaymentInProgress()) {
                mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.WAITING_FOR_CARD.ordinal(), 0));
            }
        }

        @Override
        public void onWaitingForCardCanceled() {
            mReaderHelper.readerHandler.finalizeTransaction();
            mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.READER_EVENT, PaymentController.ReaderEvent.PAYMENT_CANCELED.ordinal(), 0));
        }


        /**
         * @hide
         */
        public void startEMV(IReaderHandler.ChipTransactionType type, double amount, String currency, int exponent) {
            // Clears startEMVonInsert so that the chip event raised by this started transaction
            // does not notify the worker a second time.
            startEMVonInsert = false;
            if (readerHandler != null) {
                readerHandler.startEMVTransaction(type, amount, currency, exponent);
            }
        }

        /**
         * @hide
         */
        public void requestInsertCard() {
            if (readerHandler != null) {
                readerHandler.requestInsertCard();
            }
        }

        /**
         * @hide
         */
        public void autoConfig() {
            // Without a handler able to autoconfigure, failure is reported at once through
            // onAutoConfigError.
            if (readerHandler != null) {
                readerHandler.startAutoConfig();
            } else if (extAppReaderHandler instanceof SoftposReader && mReaderHelper.applyExtAppSettings()) {
                ((SoftposReader) extAppReaderHandler).startAutoConfig();
            } else {
                onAutoConfigError();
            }
        }

        @Override
        public void onAutoConfigProgress(double percentage) {
            mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.AUTOCONFIG_PROGRESS, new Double(percentage)));
        }

        @Override
        public void onAutoConfigFinished(String data, boolean isDefaultConfig) {
            // Clears the busy flag and reports success with the config data and whether it is the
            // default configuration.
            mIsPaymentInProgress = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean(PaymentHandler.AutoconfigSuccess, true);
            bundle.putString(PaymentHandler.AutoconfigString, data);
            bundle.putBoolean(PaymentHandler.AutoconfigDefault, isDefaultConfig);
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.AUTOCONFIG_FINISHED);
            message.setData(bundle);
            mPaymentHandler.sendMessage(message);
        }

        @Override
        public void onAutoConfigError() {
            mIsPaymentInProgress = false;
            Bundle bundle = new Bundle();
            bundle.putBoolean(PaymentHandler.AutoconfigSuccess, false);
            bundle.putString(PaymentHandler.AutoconfigString, null);
            bundle.putBoolean(PaymentHandler.AutoconfigDefault, false);
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.AUTOCONFIG_FINISHED);
            message.setData(bundle);
            mPaymentHandler.sendMessage(message);
        }

        /**
         * @hide
         */
        public void setCustomReaderParams(Hashtable<String, Object> conf) {
            if (readerHandler != null) {
                readerHandler.setCustomReaderParams(conf);
            }
            if (extAppReaderHandler != null && extAppReaderHandler instanceof SoftposReader) {
                ((SoftposReader) extAppReaderHandler).setCustomReaderParams(conf);
            }
        }

        @Override
        public void onSearchMifareCardResult(Hashtable<String, String> cardInfo) {
            // Results go out as message objects; PaymentHandler casts them back to Hashtable,
            // String or boolean by message type.
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.SEARCHMIFARECARD);
            message.obj = cardInfo;
            mPaymentHandler.sendMessage(message);
        }

        @Override
        public void onVerifyMifareCardResult(boolean result) {
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.VERIFYMIFARECARD);
            message.obj = result;
            mPaymentHandler.sendMessage(message);
        }

        @Override
        public void onWriteMifareCardResult(boolean result) {
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.WRITEMIFARECARD);
            message.obj = result;
            mPaymentHandler.sendMessage(message);
        }

        @Override
        public void onReadMifareCardResult(Hashtable<String, String> cardInfo) {
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.READMIFARECARD);
            message.obj = cardInfo;
            mPaymentHandler.sendMessage(message);
        }

        @Override
        public void onOperateMifareCardResult(Hashtable<String, String> cardInfo) {
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.OPERATEMIFARECARD);
            message.obj = cardInfo;
            mPaymentHandler.sendMessage(message);
        }

        @Override
        public void onTransferMifareData(String apduResponse) {
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.TRANSFERMIFAREDATA);
            message.obj = apduResponse;
            mPaymentHandler.sendMessage(message);
        }

        @Override
        public void onFinishMifareCardResult(boolean result) {
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.FINISHMIFARECARD);
            message.obj = result;
            mPaymentHandler.sendMessage(message);
        }

        @Override
        public void onReturnPowerOnNFCResult(boolean opason) {
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.POWERONNFC);
            message.obj = opason;
            mPaymentHandler.sendMessage(message);
        }

        @Override
        public void onReturnNFCApduResult(boolean opason, String apdu, int apduLen) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(PaymentHandler.NFCresult, opason);
            bundle.putString(PaymentHandler.NFCapdu, apdu);
            bundle.putInt(PaymentHandler.NFCapdulen, apduLen);
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.APDUNFC);
            message.setData(bundle);
            mPaymentHandler.sendMessage(message);
        }

        @Override
        public void onReturnPowerOffNFCResult(boolean opason) {
            Message message = mPaymentHandler.obtainMessage(PaymentHandler.POWEROFFNFC);
            message.obj = opason;
            mPaymentHandler.sendMessage(message);
        }

        @Override
        public void onHashPanReceived(String hashPan) {
            // The hashed PAN is kept only for deferred operations, which return it in the result
            // for later submission.
            if (isDeferred()) {
                mOperation.setHashPan(hashPan);
            }
        }
    }

    /**
     * Runs one attempt of one operation: waits for the card, submits online, confirms EMV and
     * reports the outcome. retry() starts a new worker with the same operation, so per-attempt
     * fields start empty each time.
     */
    private class PaymentWorker extends Thread {

        /**
         * Guards card notifications and operation input; reader callbacks notify it, and run and
         * processChip wait on it.
         */
        private final Object paymentLock = new Object();
        private final AbstractOperation operation;
        private final Context appContext;
        /**
         * The reader's final EMV outcome; null until onEMVFinished arrives.
         */
        private ReaderListener.TransactionResult trResult;
        /**
         * The server's answer to the online submission in processOnline; stays null when no online
         * phase took place.
         */
        private APIPaymentActionResult emvSubmitResult;
        /**
         * Transaction data reported by the reader with its EMV result and sent along with the EMV
         * confirmation.
         */
        private String batchData;

        public PaymentWorker(Context appContext, AbstractOperation operation) {
            super();
            setName("PaymentWorker");
            this.appContext = appContext;
            this.operation = operation;
        }

        public void setReaderData(String data) {
            operation.setReaderData(data);
        }

        public void setInputType(PaymentInputType inputType) {
            operation.setInputType(inputType);
        }

        /**
         * A valid result passes. An invalid one passes when it is marked non-critical and its code
         * is not -1, or, with no critical flag, when its code is one of a fixed list. Example:
         * non-critical with code 42 passes; critical fails.
         */
        private boolean isEMVConfirmValid(APIClient.APISendMessageResult result) {
            if (result == null) {
                return false;
            }
            if (!result.isValid()) {
                if (result.isCritical() != null) {
                    return !result.isCritical() && result.getErrorCode() != -1;
                } else {
                    return result.getErrorCode() == 0 || result.getErrorCode() == 5028 || result.getErrorCode() == 5006 || result.getErrorCode() == 5000;
                }
            }
            return true;
        }

        /**
         * Maps the reader's EMV outcome to a PaymentError; a missing outcome and unlisted outcomes
         * give EMV_ERROR. The retry afterwards runs on this worker thread, including its pause.
         */
        private void handleEMVError() {
            if (trResult == null) {
                handleError(PaymentError.EMV_ERROR, null);
            } else {
                switch (trResult) {
                    case ZERO_TRAN_EMV:
                        handleError(PaymentError.EMV_ZERO_TRAN_EMV, null);
                        break;
                    case TERMINATED:
                        handleError(PaymentError.EMV_TERMINATED, null);
                        break;
                    case DECLINED:
                    case CONDITION_NOT_SATISFIED:
                        handleError(PaymentError.EMV_DECLINED, null);
                        break;
                    case CANCEL:
                        handleError(PaymentError.EMV_CANCEL, null);
                        break;
                    case CAPK_FAIL:
                    case NOT_ICC:
                    case MISSING_MANDATORY_DATA:
                    case INVALID_ICC_DATA:
                    case NO_EMV_APPS:
                        handleError(PaymentError.EMV_CARD_ERROR, null);
                        break;
                    case CARD_BLOCKED:
                    case APPLICATION_BLOCKED:
                        handleError(PaymentError.EMV_CARD_BLOCKED, null);
                        break;
                    case DEVICE_ERROR:
                        handleError(PaymentError.EMV_DEVICE_ERROR, null);
                        break;
                    case CARD_NOT_SUPPORTED:
                        handleError(PaymentError.EMV_CARD_NOT_SUPPORTED, null);
                        break;
                    case EMV_NOT_ALLOWED:
                        handleError(PaymentError.EMV_NOT_ALLOWED, null);
                        break;
                    case NFC_LIMIT_EXCEEDED:
                        handleError(PaymentError.NFC_LIMIT_EXCEEDED, null);
                        break;
                    default:
                        handleError(PaymentError.EMV_ERROR, null);
                        break;
                }
            }
            if (isRepeatOnError()) {
                retry();
            }
        }

        public void notifyEmvFinished(ReaderListener.TransactionResult result, String transactionData) {
            synchronized (paymentLock) {
                // When the input type is still unknown and the card was not approved, the attempt
                // is recorded as CHIP.
                if (operation.getInputType() == null) {
                    if (result != ReaderListener.TransactionResult.APPROVED) {
                        setInputType(PaymentInputType.CHIP);
                    }
                }
                trResult = result;
                batchData = transactionData;
                paymentLock.notifyAll();
            }
        }

        public void notifyCardSwiped(String data) {
            synchronized (paymentLock) {
                // Stores the type and data before waking the worker, so run() sees both when its
                // wait returns.
                setInputType(PaymentInputType.SWIPE);
                setReaderData(data);
                paymentLock.notifyAll();
            }
        }

        public void notifyCardInserted() {
            synchronized (paymentLock) {
                setInputType(PaymentInputType.CHIP);
                paymentLock.notifyAll();
            }
        }

        public void notifyCardTapped() {
            synchronized (paymentLock) {
                setInputType(PaymentInputType.NFC);
                paymentLock.notifyAll();
            }
        }

        /**
         * Asks the server for the planned steps and has the listener confirm them. On connection
         * or server failure the listener decides whether to retry; those paths return false even
         * when a retry starts, which ends this worker.
         */
        private boolean prepareSchedule() {
            ScheduleOperation operationSchedule = (ScheduleOperation) operation;
            APIClient.APIScheduleStepResult result = operationSchedule.requestSteps(appContext);
            if (result == null) {
                if (handleScheduleCreationFailed(PaymentError.CONNECTION_ERROR, null)) {
                    retry();
                }
            } else if (!result.isValid()) {
                String error = handleServerError(result);
                if (handleScheduleCreationFailed(PaymentError.SERVER_ERROR, error)) {
                    retry();
                }
            } else {
                List<APIClient.ScheduleStep> stepList = result.getSteps();
                List<Map.Entry<Date, Double>> scheduleSteps = new ArrayList<>(stepList.size());
                for (int i = 0; i < stepList.size(); i++) {
                    scheduleSteps.add(new AbstractMap.SimpleEntry<>(stepList.get(i).getDateTry(), Double.valueOf(stepList.get(i).getAmount())));
                }
                // The confirmation is stored on the operation before being returned.
                operationSchedule.setStepsConfirmed(handleConfirmSchedule(scheduleSteps, result.getAmount()));
                return operationSchedule.isStepsConfirmed();
            }
            return false;
        }


        /**
         * Finds the original transaction, checks the amount and settles the input type. A server
         * lookup must return exactly one transaction; anything else ends as NO_SUCH_TRANSACTION.
         */
        private boolean prepareReverse() {
            ReverseOperation reverseOperation = (ReverseOperation) operation;
            if (reverseOperation.getTran2Cancel() == null) {
                APIGetHistoryResult getHistoryResult = APIClient.Report.getTransactionByID(appContext, mSessionData, reverseOperation.getTransactionID());
                if (getHistoryResult != null && getHistoryResult.isValid()) {
                    if (getHistoryResult.getTransactions() != null && getHistoryResult.getTransactions().size() == 1) {
                        reverseOperation.setTran2cancel((TransactionItem) getHistoryResult.getTransactions().get(0));
                    }
                } else {
                    handleServerError(getHistoryResult);
                    return false;
                }
            }
            TransactionItem tran2Cancel = reverseOperation.getTran2Cancel();
            if (tran2Cancel != null) {
                // Reversing more than the transaction's effective amount is refused as
                // INVALID_AMOUNT.
                if (reverseOperation.getAmount() > tran2Cancel.getAmountEff()) {
                    handleError(PaymentError.INVALID_AMOUNT, "");
                    return false;
                }
                HashSet<PaymentInputType> allowedInputTypes = reverseOperation.getAllowedInputTypes();
                // Chip and NFC are removed when the reader cannot handle them.
                if (mReaderHelper.readerHandler != null && !mReaderHelper.readerHandler.isEMVSupported()) {
                    allowedInputTypes.remove(PaymentInputType.CHIP);
                }
                if (mReaderHelper.readerHandler != null && !mReaderHelper.readerHandler.isNFCSupported()) {
                    allowedInputTypes.remove(PaymentInputType.NFC);
                }
                // Swipe becomes a fallback when the original allowed chip or NFC reversal, and
                // either the EMV retries are used up or no other type is left. Example: a chip
                // transaction after three failed chip attempts adds SWIPE.
                boolean fallbackRequired = (tran2Cancel.getCancelReturnTypes() != null &&
                        (tran2Cancel.getCancelReturnTypes().contains(PaymentInputType.CHIP) ||
                        tran2Cancel.getCancelReturnTypes().contains(PaymentInputType.NFC)) &&
                        (mEmvRetriesCount >= MAX_EMV_RETRIES || allowedInputTypes.isEmpty()));
                if (fallbackRequired && !allowedInputTypes.contains(PaymentInputType.SWIPE)) {
                    if (!getReaderType().isMultiInputSupported()) {
                        setInputType(null);
                    }
                    allowedInputTypes.add(PaymentInputType.SWIPE);
                }
                // An empty set fails unless the reverse is card-not-present.
                if (allowedInputTypes.size() == 0 && !reverseOperation.isCNP()) {
                    handleError(PaymentError.INVALID_INPUT_TYPE, null);
                    return false;
                }
                // A single type is preset; several go to the listener, which must return one of
                // them. With no listener the type stays unset and the card decides.
                if (allowedInputTypes.size() == 1 && !reverseOperation.onlyCardInputAllowed()) {
                    setInputType(allowedInputTypes.iterator().next());
                } else if (allowedInputTypes.size() > 1 && !reverseOperation.onlyCardInputAllowed()) {
                    if (mPaymentHandler.mListener != null) {
                        PaymentInputType selectedInputType = mPaymentHandler.mListener.onSelectInputType(new ArrayList<>(allowedInputTypes));
                        if (selectedInputType != null && allowedInputTypes.contains(selectedInputType)) {
                            setInputType(selectedInputType);
                        } else {
                            handleError(PaymentError.INVALID_INPUT_TYPE, null);
                            return false;
                        }
                    }
                }
            } else {
                handleError(PaymentError.NO_SUCH_TRANSACTION, "");
                return false;
            }
            return true;
        }

        @Override
        public void run() {

            // Stops the previous worker and waits for it to finish before registering, so two
            // workers never wait for card events at once.
            PaymentController.this.interrupt();
            if (mPaymentWorker != null) {
                try {
                    mPaymentWorker.join();
                } catch (InterruptedException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            mPaymentWorker = this;

            try {
                // Schedules are prepared once; the prepared flag lets a retry skip preparation.
                // Reverses are prepared on every attempt.
                if ((isRegularPayment() && !((ScheduleOperation) operation).isPrepared() && !prepareSchedule()) ||
                        (isPaymentReverse() && !prepareReverse())) {
                    return;
                }

                if (operation.requireReader()) {
                    // TTK and external apps run the whole card dialogue themselves, so the busy
                    // flag is raised at once and no card wait happens here.
                    if (mReaderHelper.isTTK()) {
                        mIsPaymentInProgress = true;
                        mReaderHelper.setPaymentData(operation);
                        processTtk();
                        return;
                    } else if (mReaderHelper.isExtApp()) {
                        mIsPaymentInProgress = true;
                        mReaderHelper.setPaymentData(operation);
                        processExtApp();
                        return;
                    }
                    synchronized (paymentLock) {
                        try {
                            // After MAX_EMV_RETRIES chip attempts the operation accepts swipe even
                            // for chip cards.
                            operation.setAllowSwipeOwerChip(mEmvRetriesCount >= MAX_EMV_RETRIES);
                            mReaderHelper.reset();
                            mReaderHelper.startEMVonInsert = true;
                            mReaderHelper.setPaymentData(operation);
                            // paymentLock is held from here until wait releases it; card
                            // notifications need it, so none can slip in between the request and
                            // the wait.
                            mReaderHelper.requestInsertCard();
                            if (trResult == null) {
                                paymentLock.wait();
                            }

                        } catch (InterruptedException e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                }
                mIsPaymentInProgress = true;

                if (!isPaymentReverse()) {
                    // Each attempt gets a fresh ID; reverse operations keep the ID they were
                    // created with.
                    operation.setTransactionID(UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH));
                }


                // Chip and NFC go through the online EMV exchange; swipe, manual and
                // card-not-present operations are submitted directly.
                if (operation.getInputType() == PaymentInputType.NFC ||
                        operation.getInputType() == PaymentInputType.CHIP) {
                    processChip();
                } else {
                    handleTransactionStarted(operation.getTransactionID());
                    // For a card-not-present reverse the listener is told that the operation
                    // switched away from the card.
                    if (isPaymentReverse() && (((ReverseOperation)operation).isCNP())) {
                        mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.SWITCH_TO_CNP));
                    }
                    handleOperationResult(operation.submit(mAppContext));
                }
            } finally {
                // Runs on every exit, including early returns, so an interrupted or failed attempt
                // never leaves the controller busy.
                mIsPaymentInProgress = false;
                mPaymentWorker = null;
            }

        }

        /**
         * Starts the chip transaction if needed and waits for card data or a final result. If data
         * comes first, it submits online and hands the answer to the reader thread, then waits for
         * the final result. The finish follows the single-step setting.
         */
        private void processChip() {

            boolean interrupted = false;
            IReaderHandler.ChipTransactionType chipTransactionType = operation.getChipTransactionType();

            try {
                if (trResult == null) {
                    synchronized (paymentLock) {
                        try {
                            if (operation.getInputType() == PaymentInputType.CHIP) {
                                mReaderHelper.startEMV(chipTransactionType, operation.getAmount(), String.valueOf(operation.getCurrency().getCode()), operation.getCurrency().getE());
                            }
                            // NFC needs no start call; the tap already began the reader
                            // transaction.
                            while (operation.getReaderData() == null && trResult == null) {
                                paymentLock.wait();
                            }
                        } catch (InterruptedException e) {
                            if (DEBUG) {
                                e.printStackTrace();
                            }
                            interrupted = true;
                        }
                    }
                    if (!interrupted && operation.getReaderData() != null && trResult == null) {
                        synchronized (paymentLock) {
                            // Holding lock while storing the answer keeps onProcessOnline from
                            // reading it before it is set.
                            synchronized (mReaderHelper.lock) {
                                mReaderHelper.processOnlineResult = processOnline();
                                mReaderHelper.lock.notifyAll();
                            }
                            try {
                                paymentLock.wait();
                            } catch (InterruptedException e) {
                                if (DEBUG) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                if (!isDeferred()) {
                    // Linked cards, schedules and reverses always take the single-step path
                    // whatever the flag says.
                    boolean requireConfirm = isSingleStepEMV() || isAttach() || isRegularPayment() || isPaymentReverse();
                    if (requireConfirm) {
                        finishSingleStep();
                    } else {
                        finishEMV();
                    }
                } else {
                    // Deferred operations skip confirmation; handleOperationResult builds their
                    // offline data instead.
                    handleOperationResult(null);
                }
            } finally {
                // Counts every attempt, successful or not, and re-arms card detection.
                mEmvRetriesCount++;
                mReaderHelper.startEMVonInsert = true;
            }
        }

        private String processOnline() {
            handleTransactionStarted(operation.getTransactionID());
            if (isDeferred()) {
                // Deferred operations return a fixed response to the reader without contacting the
                // server.
                return "8A023030";
            }
            emvSubmitResult = operation.submit(mAppContext);
            // A failed submission returns null to the reader, and the card then ends the
            // transaction itself.
            if (emvSubmitResult == null || !emvSubmitResult.isValid()) {
                return null;

            }
            String returnStr = emvSubmitResult.getProcessingResult();
            if (emvSubmitResult.getTransaction() != null) {
                TransactionItem tranItem = emvSubmitResult.getTransaction();
                // Later calls, including emvConfirm, use the ID the server assigned.
                operation.setTransactionID(tranItem.getID());
            }
            return returnStr;
        }

        private APIClient.APISendMessageResult emvConfirm() {
            APIClient.APISendMessageResult confirmResult = null;
            int retry = 0;
            // Up to three tries while there is no response or the code is -1, one second apart;
            // interruption returns what was last received.
            while ((confirmResult == null || confirmResult.getErrorCode() == -1) && retry++ < 3) {
                confirmResult = APIClient.Payment.emvConfirm(mAppContext, mSessionData, operation.getTransactionID(), trResult, batchData);
                if (confirmResult == null || confirmResult.getErrorCode() == -1) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            return confirmResult;
        }


        /**
         * Confirms first, then decides: a failed submission without card data is an EMV error,
         * while one with data reports the submit result. A card outcome other than APPROVED after
         * a good submission reports the confirmation's error.
         */
        private void finishEMV() {
            APIClient.APISendMessageResult confirmResult = emvConfirm();
            if (emvSubmitResult == null || !emvSubmitResult.isValid()) {
                if (operation.getReaderData() == null) {
                    handleEMVError();
                } else {
                    handleOperationResult(emvSubmitResult);
                }
            } else {
                if (trResult != ReaderListener.TransactionResult.APPROVED) {
                    if (confirmResult != null) {
                        handleServerError(confirmResult);
                        if (isRepeatOnError()) {
                            retry();
                        }
                    } else {
                        handleEMVError();
                    }
                } else {
                    handleOperationResult(confirmResult);
                }
            }
        }

        /**
         * Confirmation runs in the background and is not awaited; the outcome is taken from the
         * submit result. An error is raised only when there is neither a submit result nor card
         * data.
         */
        private void finishSingleStep() {

            Thread confirmATPThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    emvConfirm();
                }
            }, "SingleStepFinalizeThread");

            confirmATPThread.start();
            if (emvSubmitResult == null && operation.getReaderData() == null) {
                handleEMVError();
            } else {
                handleOperationResult(emvSubmitResult);
            }
        }


        private void processTtk() {

            // Only payments and reverses can run through TTK; any other operation ends as
            // TTK_FAILED with no message.
            if (isPayment() || isPaymentReverse()) {

                mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.STARTED));

                ITtkReaderHandler.PaymentOperationResult result;
                if (isPaymentReverse()) {
                    if (((ReverseOperation) operation).getAction() == ReverseAction.CANCEL) {
                        result = mReaderHelper.ttkVoid();
                    } else {
                        result = mReaderHelper.ttkRefund();
                    }
                } else {
                    result = mReaderHelper.ttkSale();
                }
                // Success requires a non-blank RRN; it is saved as the external ID and the server
                // submission is then checked against it.
                if (result != null && result.isSuccess() && (result.getRrn() != null && result.getRrn().trim().length() > 0)) {
                    operation.setExtOperationID(result.getRrn());
                    handleOperationResult(operation.submit(appContext));
                } else {
                    handleTtkFailed(result);
                }
            } else {
                handleTtkFailed(null);
            }
        }

        private void processExtApp() {
            // Linked cards are created by the external app alone, with no server submission here.
            if (isAttach()) {
                IExternalAppReaderHandler.PaymentOperationResult result = mReaderHelper.extAppCreateLinkedCard((AttachCardContext) operation.getOperationContext());
                if (result != null && result.isSuccess()) {
                    handleOperationResult(APICreateLinkedCardResult.FromExtApp(result));
                } else {
                    handleExtAppFailed(result);
                }
                return;
            }
            if (isPayment() || isPaymentReverse()) {
                mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentHandler.STARTED));
                IExternalAppReaderHandler.PaymentOperationResult result;
                if (isPaymentReverse()) {
                    if (((ReverseOperation) operation).getAction() == ReverseAction.CANCEL) {
                        result = mReaderHelper.extAppVoid((ReversePaymentContext) operation.getOperationContext());
                    } else {
                        result = mReaderHelper.extAppRefund((ReversePaymentContext) operation.getOperationContext());
                    }
                } else {
                    result = mReaderHelper.extAppSale((PaymentContext) operation.getOperationContext());
                }
                // Success requires a non-empty result ID, which handleOperationResult later
                // compares with the server transaction's ID.
                if (result != null && result.isSuccess() && StringUtils.isNotEmpty(result.getResultTranID())) {
                    operation.setExtOperationID(result.getResultTranID());
                    handleOperationResult(operation.submit(appContext));
                } else {
                    handleExtAppFailed(result);
                }
            } else {
                handleExtAppFailed(null);
            }
        }

        /**
         * Deferred operations are packed into offline data. Otherwise a missing payment response
         * is recovered by polling, the result is checked and either finished, retried or reported
         * as an error.
         */
        private void handleOperationResult(APIPaymentActionResult result) {
            if (isDeferred()) {
                PaymentResultContext paymentResult = new PaymentResultContext()
                        .setCardHash(operation.getHashPan())
                        .setTranId(operation.getTransactionID());
                Serializable deferredContext = null;
                // A PaymentContext is stored as JSON with an invoice number built from the account
                // and creation time; other contexts, or JSON failures, fall back to serializing
                // the context object.
                if (operation.getOperationContext() instanceof PaymentContext) {
                    try {
                        PaymentContext paymentContext = (PaymentContext) operation.getOperationContext();
                        Date created = paymentContext.getCreated();
                        int account = mSessionData != null && mSessionData.getAuthResult() != null && mSessionData.getAuthResult().getAccount() != null ?
                                mSessionData.getAuthResult().getAccount().getID() : 0;
                        if (created != null && account > 0) {
                            paymentContext.setDeferredInvoice(InvoiceBuilder.build(account, created));
                        }
                        JSONObject jsonObject = paymentContext.toJSON();
                        if (jsonObject != null) {
                            deferredContext = jsonObject.toString();
                        }
                    } catch (JSONException ignored) {
                    }
                }
                paymentResult.setDeferredData(serializeToHex(deferredContext == null ? operation.getOperationContext() : deferredContext));
                handlePaymentFinish(paymentResult);
            } else {
                final ReaderType readerType = getReaderType();
                final boolean isExternalOperation = operation.requireReader() && (readerType.isTTK() || readerType.isExternalApp());
                // Lost payment responses are recovered by looking the transaction up again, by the
                // external ID for TTK and external apps and by the local ID otherwise.
                if (result == null && isPayment()) {
                    String tranID = isExternalOperation ? operation.getExtOperationID() : operation.getTransactionID();
                    if (!StringUtils.isEmpty(tranID)) {
                        if (CONNECTION_LOST_TIMEOUT > 0) {
                            FutureTask<APIGetHistoryResult> resubmetCall = null;
                            ExecutorService service = null;
                            try {
                                // Polls every 500 ms until the server shows no transaction still
                                // in process. With a 30 s limit that is at most about 60 polls; on
                                // timeout the exception is caught and the task is cancelled below.
                                Callable<APIGetHistoryResult> callback = new Callable<APIGetHistoryResult>() {
                                    APIGetHistoryResult result = null;

                                    @Override
                                    public APIGetHistoryResult call() throws Exception {
                                        do {
                                            if (isExternalOperation && readerType.isTTK()) {
                                                result = APIClient.Report.getTransactionByRRN(appContext, mSessionData, operation.getExtOperationID());
                                            } else {
                                                result = APIClient.Report.getTransactionByID(appContext, mSessionData, isExternalOperation ? operation.getExtOperationID() : operation.getTransactionID());
                                            }
                                            if (result != null && (result.getInProcessTransactions() == null || result.getInProcessTransactions().size() == 0)) {
                                                break;
                                            } else {
                                                Thread.sleep(500);
                                            }
                                        } while (true);
                                        return result;
                                    }
                                };

                                resubmetCall = new FutureTask<>(callback);
                                service = Executors.newFixedThreadPool(1);
                                service.execute(resubmetCall);
                                APIGetHistoryResult resubmitResult = resubmetCall.get(CONNECTION_LOST_TIMEOUT, TimeUnit.SECONDS);
                                if (resubmitResult != null) {
                                    result = APIPaymentActionResult.FromGetHistory(resubmitResult);
                                }
                            } catch (Exception ex) {
                                if (DEBUG) {
                                    ex.printStackTrace();
                                }
                            } finally {
                                if (resubmetCall != null && !resubmetCall.isDone()) {
                                    resubmetCall.cancel(true);
                                }
                                if (service != null) {
                                    service.shutdown();
                                }
                            }
                        } else if (CONNECTION_LOST_RETRIES > 0) {
                            // Immediate lookups by transaction ID; the first non-null answer stops
                            // the loop.
                            for (int retries = 0; retries < CONNECTION_LOST_RETRIES; retries++) {
                                APIGetHistoryResult getHistoryResult = APIClient.Report.getTransactionByID(appContext, mSessionData, operation.getTransactionID());
                                if (getHistoryResult != null) {
                                    result = APIPaymentActionResult.FromGetHistory(getHistoryResult);
                                    break;
                                }
                            }
                        }
                        // The server was reached but returned no transaction; this is reported and
                        // ends without retrying.
                        if (result != null && result.getTransaction() == null) {
                            if (isExternalOperation) {
                                handleError(PaymentError.RESUBMIT_FAILED, operation.getExtOperationID());
                            } else {
                                handleError(PaymentError.CONNECTION_ERROR, null);
                            }
                            return;
                        }
                    }
                }

                boolean requestValid = result != null && result.isValid();
                // EMV confirmation results, passed in by finishEMV, are judged by
                // isEMVConfirmValid; all others need isValid.
                if (result instanceof APIClient.APISendMessageResult
                        ? isEMVConfirmValid((APIClient.APISendMessageResult) result) : requestValid) {

                    PaymentResultContext paymentResult = new PaymentResultContext();
                    // Linked cards report the first created card; schedules report their schedule
                    // and always need a signature.
                    if (isAttach()) {
                        APICreateLinkedCardResult createResult = (APICreateLinkedCardResult) result;
                        if (createResult.getCreatedCards() != null && createResult.getCreatedCards().size() > 0) {
                            paymentResult.setAttachedCard((LinkedCard) createResult.getCreatedCards().get(0));
                        }
                    } else if (isRegularPayment()) {
                        paymentResult.setScheduleItem(((APIClient.APIScheduleSubmitResult) result).getSchedule());
                        paymentResult.setRequiresSignature(true);
                    } else {
                        TransactionItem item = result.getTransaction();

                        if (item == null || StringUtils.isEmpty(item.getID())) {
                            handleError(PaymentError.TRANSACTION_NULL_OR_EMPTY, null);
                            return;
                        }
                        // External operations must match the server transaction: the RRN for TTK,
                        // the transaction ID for external apps; a mismatch is
                        // TRANSACTION_NULL_OR_EMPTY.
                        if (operation.getExtOperationID() != null) {
                            String itemRef = mReaderHelper.isTTK() ? item.getRRN() : mReaderHelper.isExtApp() ? item.getID() : null;
                            if (!operation.getExtOperationID().equals(itemRef)) {
                                handleError(PaymentError.TRANSACTION_NULL_OR_EMPTY, null);
                                return;
                            }
                        }

                        paymentResult.setTransactionItem(item);
                        paymentResult.setEmvData(item.getEMVData());
                        paymentResult.setTerminalName(item.getTerminalName());
                        paymentResult.setRequiresSignature(item.getSignatureRequired());
                    }
                    handlePaymentFinish(paymentResult);
                } else if (isPaymentReverse() && result != null && result.getErrorCode() == CANCELLATION_TIMEOUT_ERROR && handleCancellationTimeout()) {
                    ((ReverseOperation) operation).setAction(ReverseAction.RETURN);
                    retry();
                } else {
                    if (isExternalOperation) {
                        handleError(PaymentError.RESUBMIT_FAILED, operation.getExtOperationID());
                    } else {
                        handleServerError(result);
                    }
                    // Automatic retries apply only to swipe, chip and NFC input.
                    if (isRepeatOnError() && (operation.getInputType() == PaymentInputType.SWIPE ||
                            operation.getInputType() == PaymentInputType.CHIP ||
                            operation.getInputType() == PaymentInputType.NFC)) {
                        retry();
                    }
                }
            }
        }

	
        /**
         * For chip and NFC, tells the listener to eject the card and waits EMV_RETRY_TIMEOUT
         * first; an interrupt during the wait drops the retry.
         */
        private void retry() {
            if (operation.getInputType() == PaymentInputType.CHIP ||
                    operation.getInputType() == PaymentInputType.NFC) {
                mPaymentHandler.sendMessage(mPaymentHandler.obtainMessage(PaymentController.PaymentHandler.READER_EVENT,
                        ReaderEvent.EJECT_CARD.ordinal(), 0));
                try {
                    Thread.sleep(EMV_RETRY_TIMEOUT);
                } catch (InterruptedException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
            operation.prepareRetry();
            new PaymentWorker(appContext, operation).start();
        }
    }

    /**
     * Delivers worker and reader events to the listener on the looper of the thread that created
     * the controller, through the no-argument Handler constructor. Messages are dropped when no
     * listener is set, and message types with no branch below are ignored.
     */
    private static class PaymentHandler extends Handler {

        public static final String ErrorOrdinal = "errorOrdinal";
        public static final String ErrorMessage = "errorMessage";
        public static final String PaymentResult = "paymentResult";
        public static final String NFCresult = "NFCresult";
        public static final String AutoconfigString = "autoconfigString";
        public static final String AutoconfigDefault = "autoconfigDefault";
        public static final String AutoconfigSuccess = "autoconfigSuccess";
        public static final String NFCapdu = "NFCapdu";
        public static final String NFCapdulen = "NFCapdulen";

        public static final int ERROR = 1;
        public static final int READER_EVENT = 2;
        public static final int FINISHED = 3;
        public static final int STARTED = 4;


        public static final int PIN_REQUEST = 5;
        public static final int PIN_ENTERED = 6;
        public static final int AUTOCONFIG_PROGRESS = 7;
        public static final int AUTOCONFIG_FINISHED = 8;
        public static final int CHARGE_LEVEL = 9;
        public static final int SWITCH_TO_CNP = 10;
        public static final int INJECTION_FINISHED = 11;
        public static final int EMV_CONFIG_FINISHED = 12;
        public static final int CAPK_CONFIG_FINISHED = 13;
        public static final int BARCODE_SCANNED = 14;
        public static final int CONFIG_FINISHED = 15;
        public static final int SEARCHMIFARECARD = 50;
        public static final int VERIFYMIFARECARD = 51;
        public static final int WRITEMIFARECARD = 52;
        public static final int READMIFARECARD = 53;
        public static final int OPERATEMIFARECARD = 54;
        public static final int TRANSFERMIFAREDATA = 55;
        public static final int FINISHMIFARECARD = 56;
        public static final int POWERONNFC = 57;
        public static final int POWEROFFNFC = 58;
        public static final int APDUNFC = 59;
        /**
         * The controller reads this field directly for synchronous listener calls made on worker
         * threads.
         */
        private PaymentControllerListener mListener;


        public void setListener(PaymentControllerListener listener) {
            mListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mListener != null) {
                if (msg.what == ERROR) {
                    Bundle bundle = msg.getData();
                    // Rebuilds the enum from the ordinal sent by handleError.
                    PaymentError error = PaymentError.values()[bundle.getInt(ErrorOrdinal)];
                    String errorMessage = bundle.getString(ErrorMessage);
                    mListener.onError(error, errorMessage);
                } else if (msg.what == READER_EVENT) {
                    ReaderEvent event = ReaderEvent.values()[msg.arg1];
                    // The map is null for most reader events; only init results carry parameters.
                    Map<String, String> param = (Map<String, String>) msg.obj;
                    mListener.onReaderEvent(event, param);
                } else if (msg.what == FINISHED) {
                    Bundle bundle = msg.getData();
                    PaymentResultContext resultContext = (PaymentResultContext) bundle.getSerializable(PaymentResult);
                    mListener.onFinished(resultContext);
                } else if (msg.what == STARTED) {
                    mListener.onTransactionStarted((String) msg.obj);
                } else if (msg.what == PIN_REQUEST) {
                    mListener.onPinRequest();
                } else if (msg.what == PIN_ENTERED) {
                    mListener.onPinEntered();
                } else if (msg.what == AUTOCONFIG_PROGRESS) {
                    Double progress = (Double) msg.obj;
                    mListener.onAutoConfigUpdate(progress);
                } else if (msg.what == AUTOCONFIG_FINISHED) {
                    Bundle bundle = msg.getData();
                    String autoconfigString = bundle.getString(AutoconfigString);
                    boolean autoconfigDefault = bundle.getBoolean(AutoconfigDefault);
                    boolean autoconfigSuccess = bundle.getBoolean(AutoconfigSuccess);
                    mListener.onAutoConfigFinished(autoconfigSuccess, autoconfigString, autoconfigDefault);
                } else if (msg.what == CHARGE_LEVEL) {
                    Double level = (Double) msg.obj;
                    mListener.onBatteryState(level);
                } else if (msg.what == SWITCH_TO_CNP) {
                    mListener.onSwitchedToCNP();
                } else if (msg.what == SEARCHMIFARECARD) {
                    Hashtable<String, String> cardInfo = (Hashtable<String, String>) msg.obj;
                    mListener.onSearchMifareCard(cardInfo);
                } else if (msg.what == VERIFYMIFARECARD) {
                    // The boxed Boolean put into msg.obj by ReaderHelper is unboxed here.
                    boolean result = (boolean) msg.obj;
                    mListener.onVerifyMifareCard(result);
                } else if (msg.what == WRITEMIFARECARD) {
                    boolean result = (boolean) msg.obj;
                    mListener.onWriteMifareCard(result);
                } else if (msg.what == READMIFARECARD) {
                    Hashtable<String, String> cardInfo = (Hashtable<String, String>) msg.obj;
                    mListener.onReadMifareCard(cardInfo);
                } else if (msg.what == OPERATEMIFARECARD) {
                    Hashtable<String, String> resultInfo = (Hashtable<String, String>) msg.obj;
                    mListener.onOperateMifareCard(resultInfo);
                } else if (msg.what == TRANSFERMIFAREDATA) {
                    String result = (String) msg.obj;
                    mListener.onTransferMifareData(result);
                } else if (msg.what == FINISHMIFARECARD) {
                    boolean result = (boolean) msg.obj;
                    mListener.onFinishMifareCard(result);
                } else if (msg.what == POWERONNFC) {
                    boolean opason = (boolean) msg.obj;
                    mListener.onReturnPowerOnNFCResult(opason);
                } else if (msg.what == POWEROFFNFC) {
                    boolean opason = (boolean) msg.obj;
                    mListener.onReturnPowerOffNFCResult(opason);
                } else if (msg.what == APDUNFC) {
                    Bundle bundle = msg.getData();
                    boolean result = bundle.getBoolean(NFCresult);
                    String apdu = bundle.getString(NFCapdu);
                    int apdulen = bundle.getInt(NFCapdulen);
                    mListener.onReturnNFCApduResult(result, apdu, apdulen);
                }
            }
        }
    }

    /**
     * startAutoConfig assigns AUTOCONFIG; the other constants are not assigned anywhere in the
     * controller.
     */
    private enum ReaderServiceOperation {
        AUTOCONFIG,
        INJECT_KEYS,
        @Deprecated
        CONFIG_EMV,
        @Deprecated
        CONFIG_CAPK,
        CONFIG
    }

    /**
     * Currency enum.
     */
    public enum Currency {
        /**
         * Each constant carries a numeric code, sent to the reader as a string, and an exponent
         * giving the number of decimal places used when rounding amounts and scaling the NFC
         * limit.
         */
        AED(784, 2),
        AFN(971, 2),
        ALL(8, 2),
        AMD(51, 2),
        ANG(532, 2),
        AOA(973, 2),
        ARS(32, 2),
        AUD(36, 2),
        AWG(533, 2),
        AZN(944, 2),
        BAM(977, 2),
        BBD(52, 2),
        BDT(50, 2),
        BGN(975, 2),
        BHD(48, 3),
        BIF(108, 0),
        BMD(60, 2),
        BND(96, 2),
        BOB(68, 2),
        BRL(986, 2),
        BSD(44, 2),
        BTN(64, 2),
        BWP(72, 2),
        BYR(974, 0),
        BZD(84, 2),
        CAD(124, 2),
        CDF(976, 2),
        CHF(756, 2),
        CLP(152, 0),
        CNY(156, 2),
        COP(170, 2),
        CRC(188, 2),
        CUP(192, 2),
        CVE(132, 2),
        CZK(203, 2),
        DJF(262, 0),
        DKK(208, 2),
        DOP(214, 2),
        DZD(12, 2),
        EGP(818, 2),
        ERN(232, 2),
        ETB(230, 2),
        EUR(978, 2),
        FJD(242, 2),
        FKP(238, 2),
        GBP(826, 2),
        GEL(981, 2),
        GHC(936, 2),
        GIP(292, 2),
        GMD(270, 2),
        GNF(324, 2),
        GTQ(320, 2),
        GYD(328, 2),
        HKD(344, 0),
        HNL(340, 2),
        HRK(191, 2),
        HTG(332, 2),
        HUF(348, 2),
        IDH(360, 2),
        IDR(360, 2),
        ILS(376, 2),
        INR(356, 2),
        IQD(368, 2),
        IRR(364, 2),
        ISK(352, 2),
        JMD(388, 3),
        JOD(400, 2),
        JPY(392, 0),
        KES(404, 2),
        KGS(417, 3),
        KHR(116, 0),
        KMF(174, 2),
        KPW(408, 2),
        KRW(410, 2),
        KWD(414, 0),
        KYD(136, 2),
        KZT(398, 0),
        LAK(418, 3),
        LBP(422, 2),
        LKR(144, 2),
        LRD(430, 2),
        LSL(426, 2),
        LTL(440, 2),
        LVL(428, 2),
        LYD(434, 2),
        MAD(504, 2),
        MDL(498, 3),
        MGA(969, 2),
        MKD(807, 2),
        MMK(104, 2),
        MNT(496, 2),
        MOP(446, 2),
        MRO(478, 2),
        MUR(480, 2),
        MVR(462, 2),
        MWK(454, 2),
        MXN(484, 2),
        MXV(979, 2),
        MYR(458, 2),
        MZN(943, 2),
        NAD(516, 2),
        NGN(566, 2),
        NIO(558, 2),
        NOK(578, 2),
        NPR(524, 2),
        NZD(554, 2),
        OMR(512, 2),
        PAB(590, 2),
        PEN(604, 2),
        PGK(598, 3),
        PHP(608, 2),
        PKR(586, 2),
        PLN(985, 2),
        PYG(600, 2),
        QAR(634, 2),
        RON(946, 2),
        RUB(643, 2),
        RWF(646, 2),
        SAR(682, 2),
        SBD(90, 2),
        SCR(690, 0),
        SEK(752, 2),
        SGD(702, 2),
        SHP(654, 2),
        SLL(694, 2),
        SOS(706, 2),
        SRD(968, 2),
        STD(678, 2),
        SVC(222, 2),
        SYP(760, 2),
        THB(764, 2),
        TJS(972, 2),
        TMT(934, 2),
        TND(788, 2),
        TOP(776, 2),
        TRY(4217, 2),
        TTD(780, 3),
        TWD(901, 2),
        TZS(834, 2),
        UAH(980, 2),
        UGX(800, 2),
        USD(840, 2),
        UYU(858, 2),
        UZS(860, 2),
        VND(704, 0),
        VUV(548, 2),
        WST(882, 2),
        XAF(950, 0),
        XCD(951, 0),
        XOF(952, 0),
        XPF(953, 0),
        YER(886, 0),
        ZMK(894, 2),
        ZWD(932, 2);

        private int code;
        private int exponent;

        Currency(int code, int exponent) {
            this.code = code;
            this.exponent = exponent;
        }

        public int getCode() {
            return code;
        }

        public int getE() {
            return exponent;
        }
    }

    /**
     * Operation type enum.
     *
     * @hide
     */
    public enum ReverseAction {

        /**
         * The string value is the server-side name of the action.
         */
        CANCEL("Cancel"),
        RETURN("Return");

        private String value;

        ReverseAction(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Plan End enum.
     *
     * @hide
     */
    public enum RegularEndType {
        BY_QUANTITY,
        AT_DAY
    }

    /**
     * Repeat enum.
     *
     * @hide
     */
    public enum RegularRepeatType {

        /**
         * The string values are the server-side names of the repeat types.
         */
        Never("delayedOnce"),
        Weekly("weekly"),
        Monthly("monthly"),
        Quarterly("quarterly"),
        Annual("annual"),
        ArbitraryDates("arbitraryDates");

        private String value;

        RegularRepeatType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Type of reader device.
     */
    public enum ReaderType {
        /**
         * Arguments: display name, type string sent to the server as the reader type, wireless
         * flag (used by the index overload of setReaderHandler to pick a Bluetooth address), NFC
         * support and USB support.
         */
        P17("CHIP&PIN NFC (P17)", "DSPREAD_QPOSMINI", true, true, true),
        TTK("TTK", "AZUR_KS8223", false, true, false),
        SOFTPOS("SOFTPOS", "com.tap2go.softpos", false, true, false);

        private String name;
        private String type;
        private boolean isWireless;
        private boolean nfcSupported;
        private boolean usbSupported;

        ReaderType(String name, String type, boolean isWireless, boolean nfcSupported, boolean usbSupported) {
            this.name = name;
            this.type = type;
            this.isWireless = isWireless;
            this.nfcSupported = nfcSupported;
            this.usbSupported = usbSupported;
        }

        String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public boolean isWireless() {
            return isWireless;
        }

        public boolean isNfcSupported() {
            return nfcSupported;
        }

        public boolean isUsbSupported() {
            return usbSupported;
        }

        public boolean isTTK() {
            return this == TTK;
        }

        public boolean isExternalApp() { return this == SOFTPOS; }

        /**
         * This and isMultiInputSupported return the same value for every constant.
         */
        public boolean isConfigSupported() {
            return false;
        }

        public boolean isMultiInputSupported() {
            return true;
        }

    }

    /**
     * Input type of payment form.
     */
    public enum PaymentInputType {
        /**
         * The numeric values are the server's codes; GetOrphanReverseTransaction writes them and
         * fromValue reads them back.
         */
        MANUAL(1),
        SWIPE(2),
        CHIP(3),
        NFC(4),
        OUTER_CARD(7),
        PREPAID(8),
        CREDIT(9),
        CASH(10),
        OTHER(30);

        private int value;

        PaymentInputType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unknown values, such as 5, give null.
         */
        public static PaymentInputType fromValue(int value) {
            switch (value) {
                case 1:
                    return MANUAL;
                case 2:
                    return SWIPE;
                case 3:
                    return CHIP;
                case 4:
                    return NFC;
                case 7:
                    return OUTER_CARD;
                case 8:
                    return PREPAID;
                case 9:
                    return CREDIT;
                case 10:
                    return CASH;
                case 30:
                    return OTHER;
                default:
                    return null;
            }
        }
    }

    /**
     * Method of payment.
     */
    public enum PaymentMethod {
        CARD, //!< Card (swipe, chip, nfc or manual).
        CREDIT, //!< Credit.
        CASH, //!< Cash.
        OTHER, //!< Other.
        LINKED_CARD, //!< Payment by linked card.
        OUTER_CARD, // Payment by card was linked by anothor product.
        PREPAID; //!< Payment by prepaid card.

        /**
         * Swipe, chip, NFC and manual map to CARD; the other five constants share names with
         * PaymentMethod constants, so valueOf finds a match for each of them.
         */
        static PaymentMethod FromInputType(PaymentInputType type) {
            if (type == PaymentInputType.SWIPE ||
                    type == PaymentInputType.CHIP ||
                    type == PaymentInputType.NFC ||
                    type == PaymentInputType.MANUAL) {
                return PaymentMethod.CARD;
            } else {
                return valueOf(type.toString());
            }
        }
    }

    /**
     * Result of printing operation.
     *
     * @hide
     */
    public enum PrintResult {
        SUCCESS,
        NO_PAPER,
        WRONG_CMD,
        OVERHEAT,
        TIMEOUT,
        PRINTER_ERROR
    }

    /**
     * Events occurring on reader.
     */
    public enum ReaderEvent {
        /**
         * PaymentHandler rebuilds events from their ordinals with values(), so both ends always
         * use the same constant order.
         */
        CONNECTED,
        DISCONNECTED,
        START_INIT,
        INIT_SUCCESSFULLY,
        INIT_FAILED,
        EJECT_CARD_TIMEOUT,
        SWIPE_CARD,
        EMV_TRANSACTION_STARTED,
        NFC_TRANSACTION_STARTED,
        WAITING_FOR_CARD,
        PAYMENT_CANCELED,
        EJECT_CARD,
        BAD_SWIPE,
        LOW_BATTERY,
        CARD_TIMEOUT,
        PIN_TIMEOUT
    }

    /**
     * HTTP request type.
     */
    public enum RequestType {
        MULTIPART,
        URLENCODED
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; a key changed on one side only would
     * lose that value on restore.
     */
    private static class SaveKey {
        private static final String SESSION = "ibox.pro.sdk.external.PaymentController.session";
        private static final String ADDRESS = "ibox.pro.sdk.external.PaymentController.address";
        private static final String READER = "ibox.pro.sdk.external.PaymentController.reader";
        private static final String CONFIG = "ibox.pro.sdk.external.PaymentController.config";
        private static final String REPEAT_ON_ERROR = "ibox.pro.sdk.external.PaymentController.repeat_on_error";
        private static final String SINGLESTEP = "ibox.pro.sdk.external.PaymentController.singlestep";
        private static final String PRODUCTCODE = "ibox.pro.sdk.external.PaymentController.productcode";
        private static final String NFC_LIMIT = "ibox.pro.sdk.external.PaymentController.nfc_limit";
    }


    /**
     * Builds a 12-character invoice for deferred payments: seven characters encode seconds since a
     * fixed UTC origin, five encode the account ID, all in base 32 over the baseChars alphabet.
     */
    private static class InvoiceBuilder {

        /**
         * 32 characters, so each character holds one base-32 digit.
         */
        private static final String baseChars = "ABCDEFGHKLMNOPQRSTUVXYZ123456789";

        private static final Calendar m_dtOrigin;

        static {
            // clear() zeroes the time fields first, so the origin falls exactly at midnight UTC.
            m_dtOrigin = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            m_dtOrigin.clear();
            m_dtOrigin.set(2012, Calendar.FEBRUARY, 1);
        }

        /**
         * Writes val in base 32, most significant digit first, then left-pads with the zero
         * character 'A' and keeps the last digits characters. Example: numToString(33, 3) builds
         * "BB" and returns "ABB"; zero gives "A" before padding. Higher digits beyond the width
         * are cut off.
         */
        private static String numToString(long val, int digits) {
            int bnum = baseChars.length();
            String ret = "";
            do {
                ret = baseChars.charAt((int) (val % bnum)) + ret;
                val /= bnum;
            } while (val > 0);
            char[] pad = new char[digits];
            Arrays.fill(pad, baseChars.charAt(0));
            String padStr = new String(pad);
            ret = padStr + ret;
            ret = ret.substring(ret.length() - digits, ret.length());
            return ret;
        }

        public static String build(int institutionID, Date dateTime) {
            // Seconds since the origin; dateTime must be at or after the origin for every digit to
            // be found.
            long dtSecs = (dateTime.getTime() - m_dtOrigin.getTimeInMillis()) / 1000L;
            String invoiceString = numToString(dtSecs, 7);

            // Only the account ID modulo 32, XORed with 5, is encoded: account 37 gives 0 and
            // "AAAAA", account 10 gives 15 and "AAAAR".
            long term = institutionID % baseChars.length();
            long mask = 0x05;
            long terminalString = (mask ^ term);

            invoiceString = invoiceString + numToString(terminalString, 5);

            return invoiceString;
        }
    }

}
