/*
 * Contract for a reader that runs as a separate app. Callers start or stop it, give it a listener
 * and settings, and then run sale, void_, refund or createLinkedCard. Each of these returns a
 * PaymentOperationResult that combines a success flag, an error text and the ID of the resulting
 * transaction.
 */
package ibox.pro.sdk.external.hardware.reader;

import ibox.pro.sdk.external.AttachCardContext;
import ibox.pro.sdk.external.PaymentContext;
import ibox.pro.sdk.external.ReversePaymentContext;

/**
 * A reader that is another app on the device: payments, reversals and card linking go to it by
 * intents, and each gives back the ID of the transaction it made.
 */
public interface IExternalAppReaderHandler {

    void start();

    void stop();

    boolean isConnected();

    void setListener(ReaderListener listener);

    boolean setSettings(ISettings settings);

    ISettings getSettings();

    PaymentOperationResult sale(PaymentContext paymentContext);

    PaymentOperationResult void_(ReversePaymentContext paymentContext);

    PaymentOperationResult refund(ReversePaymentContext paymentContext);

    PaymentOperationResult createLinkedCard(AttachCardContext attachCardContext);

    /**
     * The setters return this so calls can chain. A fresh Result is not successful and has an
     * empty error message rather than null.
     */
    class Result {
        boolean success;
        String errorMsg = "";

        public boolean isSuccess() {
            return success;
        }

        public Result setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public Result setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }
    }

    class PaymentOperationResult extends Result {
        /**
         * Null until setResultTranID is called.
         */
        String resultTranID;

        public String getResultTranID() {
            return resultTranID;
        }

        public PaymentOperationResult setResultTranID(String resultTranID) {
            this.resultTranID = resultTranID;
            return this;
        }
    }
}
