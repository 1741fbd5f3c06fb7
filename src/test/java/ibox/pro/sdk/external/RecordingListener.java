/*
 * Implements PaymentControllerListener for the tests. Each callback stores what it receives in a
 * field that the tests read afterwards. The callbacks that must answer the controller return fixed
 * choices: they confirm schedules, take the first application and the first input type, and return
 * false from onScheduleCreationFailed and onCancellationTimeout. await idles Robolectric's main
 * looper so that posted work runs, and stops once a result has been recorded and the controller is
 * idle.
 */
package ibox.pro.sdk.external;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The app's side of PaymentController in the tests: records what the controller reports, confirms
 * schedules and picks the first input type.
 */
class RecordingListener implements PaymentControllerListener {
    final List<String> started = new ArrayList<>();
    final List<PaymentController.ReaderEvent> readerEvents = new ArrayList<>();
    /**
     * Set by onFinished. A test clears it before a second await, because await returns as soon as
     * it is non-null.
     */
    PaymentResultContext finished;
    PaymentController.PaymentError error;
    String errorMessage;
    List<Map.Entry<Date, Double>> scheduleSteps;
    double scheduleAmount;
    final List<Hashtable<String, String>> mifare = new ArrayList<>();
    Boolean nfcPowered;
    /** Each APDU's answer; null where it was refused. */
    final List<String> apdus = new ArrayList<>();

    /** Runs the main looper until the operation has finished or failed and the controller is free. */
    void await(PaymentController controller) throws InterruptedException {
        // Checks for up to 20 seconds, idling the main looper every 20 ms; fail is reached only if
        // no result arrives in that time.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            // A result alone is not enough: the controller must also report no payment in
            // progress, so the next call in a test finds it free.
            if ((finished != null || error != null) && !controller.isPaymentInProgress()) {
                return;
            }
        }
        fail("no result");
    }

    public void onTransactionStarted(String transactionID) { started.add(transactionID); }
    public void onFinished(PaymentResultContext result) { finished = result; }
    public void onError(PaymentController.PaymentError error, String message) { this.error = error; errorMessage = message; }
    public void onReaderEvent(PaymentController.ReaderEvent event, Map<String, String> params) { readerEvents.add(event); }
    public int onSelectApplication(List<String> apps) { return 0; }
    public boolean onConfirmSchedule(List<Map.Entry<Date, Double>> steps, double amount) { scheduleSteps = steps; scheduleAmount = amount; return true; }
    /**
     * Records the error so that await ends on it, and returns false.
     */
    public boolean onScheduleCreationFailed(PaymentController.PaymentError error, String message) { this.error = error; return false; }
    public boolean onCancellationTimeout() { return false; }
    public void onPinRequest() { }
    public void onPinEntered() { }
    public void onAutoConfigUpdate(double percent) { }
    public void onAutoConfigFinished(boolean success, String config, boolean isDefault) { }
    public void onBatteryState(double percent) { }
    /**
     * Throws if the list is empty.
     */
    public PaymentController.PaymentInputType onSelectInputType(List<PaymentController.PaymentInputType> types) { return types.get(0); }
    public void onSwitchedToCNP() { }
    public void onSearchMifareCard(Hashtable<String, String> data) { mifare.add(data); }
    public void onVerifyMifareCard(boolean result) { }
    public void onWriteMifareCard(boolean result) { }
    public void onReadMifareCard(Hashtable<String, String> data) { }
    public void onOperateMifareCard(Hashtable<String, String> data) { }
    public void onTransferMifareData(String data) { }
    public void onFinishMifareCard(boolean result) { }
    public void onReturnPowerOnNFCResult(boolean result) { nfcPowered = result; }
    /**
     * A refused APDU is stored as null, so the list keeps one entry per answer, in order.
     */
    public void onReturnNFCApduResult(boolean result, String apdu, int length) { apdus.add(result ? apdu : null); }
    /**
     * nfcPowered becomes false when power-off succeeds.
     */
    public void onReturnPowerOffNFCResult(boolean result) { nfcPowered = !result; }
}
