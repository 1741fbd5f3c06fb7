/*
 * Connects the SDK's reader interface to an external SoftPOS payment app. Sale, void, refund and
 * card-attach calls each launch an activity in that app's package, carrying the login, access code
 * and operation data as extras, then block on a shared monitor until a broadcast reports the
 * outcome. getInstance creates one instance, and start, with a listener set, registers the
 * broadcast receiver and sets the running flag the receiver checks before it handles anything. The
 * receiver routes payment, config and attach notifications to handlers. For operations, these
 * handlers store a PaymentOperationResult and wake the waiting thread; auto-configuration does not
 * wait and reports only through listener callbacks.
 */
package ibox.pro.sdk.external.hardware.reader.external_app.softpos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;

import ibox.pro.sdk.external.AttachCardContext;
import ibox.pro.sdk.external.PaymentContext;
import ibox.pro.sdk.external.PaymentController;
import ibox.pro.sdk.external.ReversePaymentContext;
import ibox.pro.sdk.external.hardware.reader.IExternalAppReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ISettings;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;
import ibox.pro.sdk.external.hardware.reader.Utils;

import java.util.Hashtable;

import org.apache.commons.lang.StringUtils;

/**
 * Обработка SoftPOS-приемника внешним приложением
 */

public class SoftposReader implements IExternalAppReaderHandler {

    /**
     * Context captured by the first getInstance call; contexts passed to later calls are ignored.
     * It registers the receiver and launches the app's activities, and while it is null every
     * operation returns a failed result at once.
     */
    private Context mContext;

    /** Синглтон **/
    private static SoftposReader instance;

    /** Статус работы сдк **/
    private static volatile boolean mRunning = false;

    /** Подписался на сообщения softpos-приложения **/
    private volatile boolean mSubscribed = false;

    /**
     * Set only when the app's activity cannot be launched; each operation resets it to false
     * first, and the wait loop stops on it and returns a generic failed result.
     */
    private volatile boolean mOperationCancelled;

    /** Результат обработки операции sale/void/refund/attach и после проведения которых ожидается получение ID транзакции **/
    private PaymentOperationResult mOperationResult;

    /** Монитор ожидания результата платежа **/
    private final Object mOperationMonitor = new Object();

    /**
     * Receives connection, init and auto-config callbacks; while it is null, start does nothing
     * and incoming broadcasts are dropped, so a waiting operation is never given a result.
     */
    private ReaderListener mReaderListener;

    /** Широковещательный ресивер для получения событий от softpos-приложения **/
    private PaymentEventReceiver softposReceiver = new PaymentEventReceiver();

    /** Настройки **/
    private Settings mSettings;

    /**
     * Extra parameters merged into the settings inside setSettings, so they must be set before
     * setSettings to take effect.
     */
    private Hashtable<String, Object> customReaderParams;

    /**
     * Lazy double-checked creation; the class lock is taken only while no instance exists yet.
     */
    public static SoftposReader getInstance(Context context) {
        if (instance == null) {
            synchronized (SoftposReader.class) {
                if (instance == null) {
                    instance = new SoftposReader(context);
                }
            }
        }
        return instance;
    }

    private SoftposReader(Context context) {
        mContext = context;
    }

    private Context getContext() {
        return mContext;
    }

    private boolean isRunning() {
        return mRunning;
    }

    public boolean isSubscribed() {
        return mSubscribed;
    }

    /**
     * Registers the receiver once for the three notification actions; the flag stops a second call
     * from registering it twice. It is registered without a Handler, so onReceive runs on the
     * app's main thread.
     */
    public void subscribe() {
        if (!mSubscribed) {
            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction(Broadcast.ActionPayment);
            intentFilter.addAction(Broadcast.ActionConfig);
            intentFilter.addAction(Broadcast.ActionAttach);

            mContext.registerReceiver(softposReceiver, intentFilter);
            mSubscribed = true;
        }
    }

    /**
     * Unregisters only when subscribed, because unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    public void unSubscribe() {
        if (mSubscribed) {
            mContext.unregisterReceiver(softposReceiver);
            mSubscribed = false;
        }
    }

    @Override
    public void start() {
        // Without a listener nothing happens: mRunning stays false and the receiver is not
        // registered. With a context, it marks the reader running, subscribes, then reports
        // connected and an immediately successful init, in that order.
        if (mReaderListener != null) {
            if (getContext() != null) {
                mRunning = true;
                subscribe();
                mReaderListener.onConnectionChanged(true);
                mReaderListener.onStartInit();
                mReaderListener.onStopInit(true, null);
            } else {
                mReaderListener.onConnectionChanged(false);
            }
        }
    }

    @Override
    public void stop() {
        if (isSubscribed() && getContext() != null) {
            unSubscribe();
        }

        // Clearing the flag makes the receiver ignore broadcasts even if it was not unregistered.
        mRunning = false;
    }

    @Override
    public boolean isConnected() {
        // Connection is just the running flag; this does not check whether the external app is
        // present.
        return mRunning;
    }

    @Override
    public void setListener(ReaderListener listener) {
        mReaderListener = listener;
    }

    @Override
    public boolean setSettings(ISettings settings) {
        // Only the package's Settings type is accepted; any other ISettings implementation returns
        // false and leaves the current settings unchanged.
        if (settings instanceof Settings) {
            mSettings = (Settings) settings;
            // Applies the custom parameters at this moment; a later setCustomReaderParams call
            // reaches the stored settings only when setSettings runs again.
            mSettings.updateFromCustomParams(customReaderParams);
            return true;
        }
        return false;
    }

    @Override
    public ISettings getSettings() {
        return mSettings;
    }

    /** Выполнить транзакцию оплаты **/
    @Override
    public PaymentOperationResult sale(PaymentContext paymentContext) {
        // Blocks the calling thread until the app reports back, so it must not run on the main
        // thread, where the receiver's broadcasts are delivered. Holding the monitor pairs with
        // the synchronized notifyAll in the handlers; wait releases it so they can enter.
        synchronized (mOperationMonitor) {
            Context context = getContext();
            if (context != null) {

                // Clears the previous operation's state so that a stale result cannot end this
                // wait early.
                mOperationResult = null;
                mOperationCancelled = false;

                Intent intent = new Intent(Actions.Payment.Action);
                // NEW_TASK is needed because the stored context need not be an Activity, and
                // starting an activity from a non-Activity context requires it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Setting the package makes the intent explicit, so it resolves only to the app
                // with that package name.
                intent.setPackage(Actions.Package);

                // Настройки
                if (mSettings != null) {
                    intent.putExtra(Actions.Login, mSettings.getLogin());
                    intent.putExtra(Actions.AccessCode, mSettings.getAccessCode());
                }

                // Данные платежа
                if (paymentContext != null) {
                    intent.putExtra(Actions.Amount, paymentContext.getAmount());
                    // getCurrency must be non-null here, since its code is read without a check.
                    intent.putExtra(Actions.Currency, paymentContext.getCurrency().getCode());
                    intent.putExtra(Actions.Description, paymentContext.getDescription());
                    // Aux data is sent in its string form, or as an empty string when absent, so
                    // the Purchases extra is always present.
                    intent.putExtra(Actions.Purchases, (paymentContext.getAuxData() == null ? "" : paymentContext.getAuxData().toString()));
                    intent.putExtra(Actions.ReceiptEmail, paymentContext.getReceiptEmail());
                    intent.putExtra(Actions.ReceiptPhone, paymentContext.getReceiptPhone());
                    intent.putExtra(Actions.ExtID, paymentContext.getExtID());
                    intent.putExtra(Actions.SuppressSignatureWarning, paymentContext.isSuppressSignatureWaiting());

                    // Платежный продукт
                    if (StringUtils.isNotEmpty(paymentContext.getPaymentProductCode())) {
                        intent.putExtra(Actions.Payment.ProductCode, paymentContext.getPaymentProductCode());
                        if (paymentContext.getPaymentProductTextData() != null) {
                            intent.putExtra(Actions.Payment.ProductTextData, paymentContext.getPaymentProductTextData());
                        }
                        if (paymentContext.getPaymentProductImageData() != null) {
                            intent.putExtra(Actions.Payment.ProductImageData, paymentContext.getPaymentProductImageData());
                        }
                    }
                }

                // When Utils.isAccessible rejects the intent, the operation is marked cancelled so
                // the wait below is skipped, and the listener is told the reader is disconnected.
                if (Utils.isAccessible(context, intent)) {
                    context.startActivity(intent);
                } else {
                    mOperationCancelled = true;
                    if (mReaderListener != null) {
                        mReaderListener.onConnectionChanged(false);
                    }
                }

                // Ожидаем окончания платежной операции
                while (mOperationResult == null && !mOperationCancelled) {
                    try {
                        // Each wait lasts at most 30 s, after which the loop checks again. It ends
                        // only when a handler stores a result, the launch failed, or the thread is
                        // interrupted. For example, a payment confirmed 75 s in wakes the third
                        // wait through notifyAll.
                        mOperationMonitor.wait(30 * 1000);
                    } catch (InterruptedException e) {
                        // An interrupt ends the waiting; unless the launch failed, whatever result
                        // is stored at that point, possibly none, is returned.
                        break;
                    }
                }

                // Отдаём то подготовленное, что удалось получить и распарсить
                if (!mOperationCancelled) {
                    // Returns the handler's result, successful or not; only the launch-failure
                    // path falls through to the generic failure below.
                    return mOperationResult;
                }
            }
        }

        // Операция отменена или контекст недоступен
        return (PaymentOperationResult) new PaymentOperationResult()
                .setSuccess(false);
    }

    /** Отменить транзакцию оплаты / Выполнить транзакцию возврата **/
    private PaymentOperationResult reverse(ReversePaymentContext paymentContext, PaymentController.ReverseAction action) {
        // Uses the same launch-and-wait protocol as sale; void_ and refund share it and differ
        // only in the action argument.
        synchronized (mOperationMonitor) {
            Context context = getContext();
            if (context != null) {

                mOperationResult = null;
                mOperationCancelled = false;

                Intent intent = new Intent(Actions.Reverse.Action);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(Actions.Package);

                // Настройки
                if (mSettings != null) {
                    intent.putExtra(Actions.Login, mSettings.getLogin());
                    intent.putExtra(Actions.AccessCode, mSettings.getAccessCode());
                }

                // Данные платежа
                if (paymentContext != null) {
                    intent.putExtra(Actions.Reverse.TranID, paymentContext.getTransactionID());
                    // The enum constant's name is sent as the mode, e.g. CANCEL for void_ and
                    // RETURN for refund.
                    intent.putExtra(Actions.Reverse.Mode, action.name());
                    // The return amount, not the original payment amount, is sent under the shared
                    // Amount key.
                    intent.putExtra(Actions.Amount, paymentContext.getReturnAmount());
                    intent.putExtra(Actions.Currency, paymentContext.getCurrency().getCode());
                    intent.putExtra(Actions.Purchases, (paymentContext.getAuxData() == null ? "" : paymentContext.getAuxData().toString()));
                    intent.putExtra(Actions.ReceiptEmail, paymentContext.getReceiptEmail());
                    intent.putExtra(Actions.ReceiptPhone, paymentContext.getReceiptPhone());
                    intent.putExtra(Actions.ExtID, paymentContext.getExtID());
                    intent.putExtra(Actions.SuppressSignatureWarning, paymentContext.isSuppressSignatureWaiting());
                }

                if (Utils.isAccessible(context, intent)) {
                    context.startActivity(intent);
                } else {
                    mOperationCancelled = true;
                    if (mReaderListener != null) {
                        mReaderListener.onConnectionChanged(false);
                    }
                }

                // Ожидаем окончания платежной операции
                while (mOperationResult == null && !mOperationCancelled) {
                    try {
                        mOperationMonitor.wait(30 * 1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }

                // Отдаём то подготовленное, что удалось получить и распарсить
                if (!mOperationCancelled) {
                    return mOperationResult;
                }
            }
        }

        // Операция отменена или контекст недоступен
        return (PaymentOperationResult) new PaymentOperationResult()
                .setSuccess(false);
    }

    @Override
    public PaymentOperationResult void_(ReversePaymentContext paymentContext) {
        return reverse(paymentContext, PaymentController.ReverseAction.CANCEL);
    }

    @Override
    public PaymentOperationResult refund(ReversePaymentContext paymentContext) {
        return reverse(paymentContext, PaymentController.ReverseAction.RETURN);
    }

    @Override
    public PaymentOperationResult createLinkedCard(AttachCardContext attachCardContext) {
        // Uses the same protocol, but only the currency is sent. attachCardContext must be
        // non-null because it is dereferenced without a check, and the result arrives through the
        // attach broadcast.
        synchronized (mOperationMonitor) {
            Context context = getContext();
            if (context != null) {

                mOperationResult = null;
                mOperationCancelled = false;

                Intent intent = new Intent(Actions.Attach.Action);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(Actions.Package);

                // Настройки
                if (mSettings != null) {
                    intent.putExtra(Actions.Login, mSettings.getLogin());
                    intent.putExtra(Actions.AccessCode, mSettings.getAccessCode());
                }

                // Валюта
                intent.putExtra(Actions.Currency, attachCardContext.getCurrency().getCode());

                if (Utils.isAccessible(context, intent)) {
                    context.startActivity(intent);
                } else {
                    mOperationCancelled = true;
                    if (mReaderListener != null) {
                        mReaderListener.onConnectionChanged(false);
                    }
                }

                // Ожидаем окончания операции
                while (mOperationResult == null && !mOperationCancelled) {
                    try {
                        mOperationMonitor.wait(30 * 1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }

                // Отдаём то подготовленное, что удалось получить и распарсить
                if (!mOperationCancelled) {
                    return mOperationResult;
                }
            }
        }

        // Операция отменена или контекст недоступен
        return (PaymentOperationResult) new PaymentOperationResult()
                .setSuccess(false);
    }

    /** Автоматическая настройка, т.е. подключение к терминалу платежному **/
    public void startAutoConfig() {
        // Unlike the operations, this does not wait: success is reported later by the config
        // broadcast. A missing context or a rejected intent reports onAutoConfigError at once, and
        // only if a listener is set.
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(Actions.Config.Action);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(Actions.Package);

            // Настройки
            if (mSettings != null) {
                intent.putExtra(Actions.Login, mSettings.getLogin());
                intent.putExtra(Actions.AccessCode, mSettings.getAccessCode());
            }

            if (Utils.isAccessible(context, intent)) {
                context.startActivity(intent);
            } else if (mReaderListener != null){
                mReaderListener.onAutoConfigError();
            }
        } else if (mReaderListener != null){
            mReaderListener.onAutoConfigError();
        }
    }

    /**
     * Пользовательские параметры
     */
    public SoftposReader setCustomReaderParams(Hashtable<String, Object> value) {
        // Stores the reference only; setSettings decides when it is applied. Returns this so calls
        // can be chained.
        this.customReaderParams = value;
        return this;
    }

    /** Обработка уведомления о платежной операции **/
    private void onPaymentBroadcastReceived(String notification, @Nullable String data) {
        // ERROR and FINISHED each replace the pending result and wake all waiters. Any other
        // notification value is ignored and leaves the operation waiting.
        if (mReaderListener != null) {
            switch (notification) {
                case Broadcast.ERROR:
                    synchronized (mOperationMonitor) {
                        // The broadcast's data becomes the error message.
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setSuccess(false).setErrorMsg(data);
                        mOperationMonitor.notifyAll();
                    }
                    break;
                case Broadcast.FINISHED:
                    synchronized (mOperationMonitor) {
                        // Success depends only on the data carrying a transaction ID: data 12345
                        // gives success with that ID, while null or empty data gives a failed
                        // result with no ID.
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setResultTranID(data).setSuccess(StringUtils.isNotEmpty(data));
                        mOperationMonitor.notifyAll();
                    }
                    break;
            }
        }
    }

    /** Обработка уведомления об автоматической настройке **/
    private void onConfigBroadcastReceived(String notification, @Nullable String data) {
        // Config outcomes go straight to listener callbacks; no result is stored and no waiter is
        // woken.
        if (mReaderListener != null) {
            switch (notification) {
                case Broadcast.ERROR:
                    mReaderListener.onAutoConfigError();
                    break;
                case Broadcast.FINISHED:
                    // The broadcast's data is not passed on to the listener.
                    mReaderListener.onAutoConfigFinished("", false);
                    break;
            }
        }
    }

    /** Обработка уведомления о привязке карты **/
    private void onAttachBroadcastReceived(String notification, @Nullable String data) {
        // Mirrors the payment handler, so an attach call waits on the same monitor and result
        // field as payments.
        if (mReaderListener != null) {
            switch (notification) {
                case Broadcast.ERROR:
                    synchronized (mOperationMonitor) {
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setSuccess(false).setErrorMsg(data);
                        mOperationMonitor.notifyAll();
                    }
                    break;
                case Broadcast.FINISHED:
                    synchronized (mOperationMonitor) {
                        // As with payments, a non-empty data value counts as success and is kept
                        // as the transaction ID.
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setResultTranID(data).setSuccess(StringUtils.isNotEmpty(data));
                        mOperationMonitor.notifyAll();
                    }
                    break;
            }
        }
    }

    // --------------------------------------------------------------------------------------------
    //                                      Class Receiver
    // --------------------------------------------------------------------------------------------

    /** Широковещательный ресивер для получения событий от softpos-приложения **/
    private class PaymentEventReceiver extends BroadcastReceiver {
        /**
         * Broadcasts are dropped unless the controller's reader type is SOFTPOS and start has set
         * the running flag, so a leftover registration has no effect while another reader is in
         * use. Each broadcast needs a non-empty action and notification; the data extra may be
         * null.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Обрабатываем события, только если выбран этот тип приемника и он запущен
            if (PaymentController.getInstance().getReaderType() == PaymentController.ReaderType.SOFTPOS && isRunning()) {
                if (StringUtils.isNotEmpty(intent.getAction())) {
                    String notification = intent.getStringExtra(Broadcast.Notification);
                    if (StringUtils.isNotEmpty(notification)) {
                        String data = intent.getStringExtra(Broadcast.Data);
                        // An action other than the three registered ones matches no branch and is
                        // ignored.
                        if (intent.getAction().equals(Broadcast.ActionPayment)) {
                            onPaymentBroadcastReceived(notification, data);
                        } else if (intent.getAction().equals(Broadcast.ActionConfig)) {
                            onConfigBroadcastReceived(notification, data);
                        } else if (intent.getAction().equals(Broadcast.ActionAttach)) {
                            onAttachBroadcastReceived(notification, data);
                        }
                    }
               }
            }
        }
    }

    // --------------------------------------------------------------------------------------------
    //                                      Class Broadcast
    // --------------------------------------------------------------------------------------------

    /** Настройки широковещательной рассылки событий от SoftPOS-приложения **/
    static class Broadcast {

        /**
         * Extra keys the app puts on its notification broadcasts; ERROR and FINISHED are the only
         * notification values the handlers act on.
         */
        static final String Notification = "Notification";
        private static final String ERROR = "ERROR";
        private static final String FINISHED = "FINISHED";
        private static final String STARTED = "STARTED";
        private static final String READER_EVENT = "READER_EVENT";

        static final String Data = "Data";

        /** Действие при оплате **/
        public static final String ActionPayment = "com.tap2go.softpos.payment.NOTIFICATION";

        /** Действие при автоматической настройке платежного терминала **/
        public static final String ActionConfig = "com.tap2go.softpos.config.NOTIFICATION";

        /** Действие при добавлении связки **/
        public static final String ActionAttach = "com.tap2go.softpos.attach.NOTIFICATION";

    }

    // --------------------------------------------------------------------------------------------
    //                                      Class Actions
    // --------------------------------------------------------------------------------------------

    /** Настройки рассылки действий для SoftPOS-приложения **/
    private static class Actions {

        /** Пакет SoftPOS-приложения: логин и код доступа уходят только ему **/
        static final String Package = "com.tap2go.softpos";

        /** Логин **/
        static final String Login = "Login";

        /** Код доступа **/
        static final String AccessCode = "AccessCode";

        /** Валюта платежа **/
        static final String Currency = "Currency";

        /** Сумма заказа **/
        static final String Amount = "Amount";

        /** Описание заказа / платежа **/
        static final String Description = "Description";

        /** Сообщение об ошибке **/
        static final String ErrorMessage = "ErrorMessage";

        /** Дополнительный ID **/
        static final String ExtID = "ExtID";

        /**
         * Carries the context's isSuppressSignatureWaiting flag for sale and reverse requests.
         */
        static final String SuppressSignatureWarning = "SuppressSignatureWarning";

        /**
         * Holds the aux data string, which is empty when the context has none.
         */
        static final String Purchases = "Purchases";

        static final String ReceiptEmail = "ReceiptEmail";

        static final String ReceiptPhone = "ReceiptPhone";

        /**
         * Настройки для платежей
         */
        static class Payment {
            /** Действие при оплате **/
            static final String Action = "com.tap2go.softpos.acceptpayment";
            /** Данные продукта */
            static final String ProductImageData = "ProductImageData";
            /**
             * Text and image product data are sent only together with a non-empty ProductCode.
             */
            static final String ProductTextData = "ProductTextData";
            static final String ProductCode = "ProductCode";
        }

        /**
         * Настройки для возврата платежей
         */
        static class Reverse {
            /** Действие при отмене платежа / возврате платежа **/
            static final String Action = "com.tap2go.softpos.reversepayment";
            /** ID транзакции, которая отменяется или возвращается **/
            static final String TranID = "TranID";
            /**
             * Holds a ReverseAction name, which tells the app whether to cancel or return the
             * transaction.
             */
            static final String Mode = "Mode";
        }

        /**
         * Настройки для автоматической настройки
         */
        static class Config {
            /** Действие при автоматической настройке платежного терминала **/
            static final String Action = "com.tap2go.softpos.config";
        }

        /** Настройки привязки карт**/
        static class Attach {
            /** Действие при добавлении связки **/
            public static final String Action = "com.tap2go.softpos.attach.new";
        }

    }

}
