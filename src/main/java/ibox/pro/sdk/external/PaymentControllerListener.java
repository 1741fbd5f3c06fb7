/*
 * Declares the callbacks an implementer receives: transaction start, finish and error notices,
 * reader, PIN, battery and auto-config events, and Mifare and NFC card results. A few methods send
 * an answer back through their return value, such as a choice among applications, approval of a
 * schedule, the reaction to a failure or timeout, and the input type to use.
 */
package ibox.pro.sdk.external;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Events of the PaymentController: payment progress and results, reader events, and the
 * questions it asks its user (schedule confirmation, application and input type choice).
 */
public interface PaymentControllerListener {

    void onTransactionStarted(String transactionID);

    void onFinished(PaymentResultContext paymentResultContext);

    void onError(PaymentController.PaymentError error, String errorMessage);

    void onReaderEvent(PaymentController.ReaderEvent event, Map<String, String> params);

    /**
     * Unlike most callbacks here, this one returns a value: an int answer to the list of apps
     * passed in.
     */
    int onSelectApplication(List<String> apps);

    /**
     * Receives the schedule as date-to-amount pairs plus their total; the boolean returned is the
     * answer.
     */
    boolean onConfirmSchedule(List<Map.Entry<Date, Double>> steps, double totalAmount);

    boolean onScheduleCreationFailed(PaymentController.PaymentError error, String errorMessage);

    boolean onCancellationTimeout();

    void onPinRequest();

    void onPinEntered();

    void onAutoConfigUpdate(double percent);

    void onAutoConfigFinished(boolean success, String config, boolean isDefault);

    void onBatteryState(double percent);

    /**
     * Gets the allowed input types and returns the one to use.
     */
    PaymentController.PaymentInputType onSelectInputType(List<PaymentController.PaymentInputType> allowedInputTypes);

    void onSwitchedToCNP();

    void onSearchMifareCard(Hashtable<String, String> cardData);

    void onVerifyMifareCard(boolean result);

    void onWriteMifareCard(boolean result);

    void onReadMifareCard(Hashtable<String, String> cardData);

    void onOperateMifareCard(Hashtable<String, String> cardData);

    void onTransferMifareData(String data);

    void onFinishMifareCard(boolean result);

    void onReturnPowerOnNFCResult(boolean result);

    void onReturnNFCApduResult(boolean result, String apdu, int apduLen);

    void onReturnPowerOffNFCResult(boolean result);
}
