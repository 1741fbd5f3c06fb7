/*
 * Runs card payments, reader commands, returns and settlement through PaymentController against a
 * local iBox test server, with the QPOS reader object, a TTK terminal on a local port or the
 * SoftPOS app's intents as the reader. Each test picks a reader with useReader, starts an
 * operation, plays the card or app side, then blocks in events.await until the listener records a
 * finished result or an error. The server then shows what the controller sent. The controller and
 * the QPOS reader are shared instances, so setUp and tearDown reset the state that would otherwise
 * carry from one test to the next.
 */
package ibox.pro.sdk.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dspread.xpos.QPOSService;

import ibox.pro.sdk.external.entities.TransactionItem;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;
import ibox.pro.sdk.external.entities.SettlementResult;
import ibox.standin.IBoxServer;
import ibox.standin.TtkTerminal;

import java.util.Arrays;
import java.util.Collections;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The card-reader jobs of the payment SDK, run through PaymentController as the app runs it: the
 * QPOS reader stand-in, the TTK terminal stand-in and the SoftPOS app's intents, against the iBox
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentControllerCardReaderTest {

    private static final String EMAIL = "cashier@shop.test";
    private static final String PASSWORD = "secret";
    private static final String QPOS_ADDRESS = "00:11:22:33:AA:BB";

    /**
     * A fresh server per test, so accounts and transactions never carry over between tests.
     */
    private IBoxServer server;
    private Context context;
    private PaymentController controller;
    /**
     * getInstance hands back the reader the controller talks to, so the test drives the card side
     * through this field.
     */
    private final QPOSService qpos = QPOSService.getInstance(QPOSService.CommunicationMode.BLUETOOTH);
    /**
     * Collects the listener callbacks: the finished result or error, started transaction IDs,
     * reader events, Mifare results, APDU answers and the NFC power state.
     */
    private final RecordingListener events = new RecordingListener();


    @Before
    public void setUp() throws Exception {
        server = new IBoxServer();
        // Account 501 is the ID the SoftPOS test later passes when it records operations on the
        // server.
        server.addAccount(EMAIL, PASSWORD, 501, "ACQ1", 2, "ACQ1", 3, "ACQ1", 10);
        context = RuntimeEnvironment.getApplication();
        // The API client reads its base URL from these preferences, so it must point at the local
        // server before onCreate and auth run.
        context.getSharedPreferences(APIClient.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(APIClient.BASE_URL_KEY, server.getUrl()).commit();
        controller = PaymentController.getInstance();
        controller.onCreate(context, null);
        controller.setPaymentControllerListener(events);
        controller.setCredentials(EMAIL, PASSWORD);
        controller.auth(context);
        // With repeats off, a failed operation reports its error once, so tests can assert on the
        // first error.
        controller.setRepeatOnError(false);
    }

    @After
    public void tearDown() {
        // The reader instance outlives the test, so a card left in it would be read by the next
        // test's payment.
        qpos.removeCard();
        controller.disable();
        // Clearing the reader type lets the next test's setReaderType start from no reader.
        controller.setReaderType(context, null, null);
        server.stop();
    }

    private void useReader(PaymentController.ReaderType type, String address) {
        // The reader type and address are set before enable, which brings up that reader.
        controller.setReaderType(context, type, address);
        controller.enable();
    }


    /**
     * Only the outcome and started IDs are reset, so the next await waits for a new result. Reader
     * events, Mifare results and APDU answers keep growing across the test.
     */
    private void clearEvents() {
        events.finished = null;
        events.error = null;
        events.started.clear();
    }

    /**
     * A RUB card payment for the given amount, which is reported back unchanged in the tests
     * below.
     */
    private static PaymentContext card(double amount) {
        PaymentContext payment = new PaymentContext();
        payment.setMethod(PaymentController.PaymentMethod.CARD);
        payment.setAmount(amount);
        payment.setCurrency(PaymentController.Currency.RUB);
        payment.setDescription("Order 18");
        return payment;
    }

    private void swipe() {
        // The masked PAN, two track images and a key serial number of a magnetic-stripe card
        // ending 3320.
        qpos.swipeCard("4149********3320", "B4149000000013320^CARD/TEST^2712", "4149000000013320=2712", "FFFF9876543210E00001");
    }

    @Test
    public void chipPaymentIsProcessedOnlineAndApproved() throws Exception {
        useReader(PaymentController.ReaderType.P17, QPOS_ADDRESS);
        controller.startPayment(context, card(250.5));
        qpos.insertCard("5555555555554444", "2712", "1234");
        qpos.enterPin("1234");
        events.await(controller);
        assertNull(events.error);
        TransactionItem item = events.finished.getTransactionItem();
        // The chip payment starts exactly one transaction, the one it finishes with.
        assertEquals(Collections.singletonList(item.getID()), events.started);
        assertTrue(events.readerEvents.contains(PaymentController.ReaderEvent.EMV_TRANSACTION_STARTED));
        JSONObject recorded = server.getTransaction(item.getID());
        // the single-step EMV confirmation goes to the server on its own thread after the result is reported
        for (long end = System.currentTimeMillis() + 5000; !recorded.has("EMVResult") && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(250.5, recorded.getDouble("Amount"), 0);
        assertEquals(PaymentController.PaymentInputType.CHIP.getValue(), recorded.getInt("InputType"));
        assertEquals("****4444", recorded.getString("PanMasked"));
        assertEquals(String.valueOf(ReaderListener.TransactionResult.APPROVED.getValue()), recorded.getString("EMVResult"));
        // The batch data holds tag 5A with the PAN and tag 9F02 with 250.5 in minor units,
        // 000000025050.
        assertTrue(recorded.getString("BatchData").matches("5A085555555555554444.*9F0206000000025050.*8A023030"));
    }

    @Test
    public void declinedChipCardAndCancelledTradeGiveErrors() throws Exception {
        useReader(PaymentController.ReaderType.P17, QPOS_ADDRESS);
        controller.startPayment(context, card(40));
        qpos.insertCard("5555555555554444", "2712", "1234");
        // The card's PIN is 1234, so 9999 makes the reader decline.
        qpos.enterPin("9999");
        events.await(controller);
        assertEquals(PaymentController.PaymentError.EMV_DECLINED, events.error);

        clearEvents();
        controller.startPayment(context, card(40));
        qpos.insertCard("5555555555554444", "2712", "1234");
        qpos.pressCancel();
        events.await(controller);
        assertEquals(PaymentController.PaymentError.EMV_CANCEL, events.error);
        // Neither the declined nor the cancelled attempt leaves a transaction in the history.
        assertTrue(controller.getHistory(context, 0).getTransactions().isEmpty());
    }

    @Test
    public void swipePaymentAsksForTheSignatureThatIsThenSent() throws Exception {
        useReader(PaymentController.ReaderType.P17, QPOS_ADDRESS);
        controller.startPayment(context, card(99));
        swipe();
        events.await(controller);
        assertNull(events.error);
        // A swiped card gives no PIN, so the result asks for a signature.
        assertTrue(events.finished.isRequiresSignature());
        TransactionItem item = events.finished.getTransactionItem();
        assertEquals("****3320", server.getTransaction(item.getID()).getString("PanMasked"));
        assertTrue(controller.adjust(context, item.getID(), "", "signed", new byte[] {5, 6}).isValid());
        // The first byte of the stored image is the first byte of the signature sent with adjust.
        assertEquals(5, controller.getImage(context, item.getID()).read());
    }

    @Test
    public void balanceInquiryAndLinkingACardReadTheSwipedCard() throws Exception {
        useReader(PaymentController.ReaderType.P17, QPOS_ADDRESS);
        controller.startPayment(context, card(120));
        swipe();
        events.await(controller);

        clearEvents();
        // Each further operation on the same reader is preceded by enable here.
        controller.enable();
        controller.balanceInquiry(context, PaymentController.Currency.RUB);
        swipe();
        events.await(controller);
        assertNull(events.error);
        // The balance reported for the swiped card equals the 120 paid with it above.
        assertEquals(120, events.finished.getTransactionItem().getAmount(), 0);

        clearEvents();
        controller.enable();
        controller.addLinkedCard(context, PaymentController.Currency.RUB, "ACQ1");
        swipe();
        events.await(controller);
        assertNull(events.error);
        JSONObject linked = controller.getLinkedCards(context).getJSON().getJSONArray("LinkedCards").getJSONObject(0);
        assertEquals("****3320", linked.getString("PanMasked"));
        assertEquals("ACQ1", linked.getString("AcquirerCode"));
    }

    @Test
    public void deferredChipPaymentIsSubmittedLaterAndOnlyOnP17() throws Exception {
        useReader(PaymentController.ReaderType.P17, QPOS_ADDRESS);
        PaymentContext payment = card(75);
        payment.setDeferred(true);
        controller.startPayment(context, payment);
        qpos.insertCard("5555555555554444", "2712", "1234");
        qpos.enterPin("1234");
        events.await(controller);
        assertNull(events.error);
        String deferred = events.finished.getDeferredData();
        assertNotNull(deferred);
        // A deferred payment only returns data. Nothing reaches the history until submitDeferred
        // sends it.
        assertTrue(controller.getHistory(context, 0).getTransactions().isEmpty());

        TransactionItem item = controller.submitDeferred(context, deferred).getTransactionItem();
        assertEquals(75, item.getAmount(), 0);
        assertEquals("****4444", server.getTransaction(item.getID()).getString("PanMasked"));

        // The same deferred context is refused once the reader is TTK, before any connection to
        // the address is made.
        controller.setReaderType(context, PaymentController.ReaderType.TTK, "127.0.0.1:1");
        try {
            controller.startPayment(context, payment);
            fail("accepted");
        } catch (PaymentException expected) {
            assertEquals("Deferred authorisation for P17 only", expected.getMessage());
        }
    }

    /** Runs the main looper until the reader has given this many Mifare results and APDU answers. */
    private void awaitReader(int mifareResults, int apduAnswers) throws InterruptedException {
        // Reader results are posted to the main looper, so it is idled each round until both
        // counts are reached or five seconds pass.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (events.mifare.size() >= mifareResults && events.apdus.size() >= apduAnswers) {
                return;
            }
        }
        fail("no reader result");
    }

    @Test
    public void readerServiceCallsReachTheQposReader() throws Exception {
        useReader(PaymentController.ReaderType.P17, QPOS_ADDRESS);
        // The buzzer count is taken as a baseline because the reader instance keeps it across
        // tests.
        int beeps = qpos.getBuzzerCount();
        controller.readerBeep(2);
        qpos.holdMifareCard("04A1B2C3", "FFFFFFFFFFFF", "A0A1A2A3A4A5");
        controller.doMifareCard("01", 10);
        controller.setMifareBlockaddr("05");
        controller.setMifareKeyValue("A0A1A2A3A4A5");
        controller.doMifareCard("02", 10);
        controller.setMifareLen(6);
        controller.doMifareCard("04000000640102", 10);
        controller.doMifareCard("05FFFFFFE7", 10);
        controller.doMifareCard("03", 10);
        controller.doMifareCard("06", 10);
        // The contactless card answers only this one APDU; any other command gets 6A82, as the
        // second send below shows.
        qpos.holdContactlessCard(Collections.singletonMap("00A4040007A0000000031010", "6F07840507A00000039000"));
        controller.powerOnNFC(1, 10);
        controller.sendApduByNFC("00A4040007A0000000031010", 5);
        controller.sendApduByNFC("00B2010C00", 5);
        // Waits for the six Mifare results and two APDU answers that the calls above produce.
        awaitReader(6, 2);
        assertEquals(beeps + 2, qpos.getBuzzerCount());
        assertEquals("04A1B2C3", events.mifare.get(0).get("uid"));
        assertEquals("0000004B0102", events.mifare.get(4).get("data"));
        assertEquals("finished", controller.getMifareStatusMsg());
        assertEquals(Boolean.TRUE, events.nfcPowered);
        // The unmapped second APDU gets the 6A82 answer.
        assertEquals(Arrays.asList("6F07840507A00000039000", "6A82"), events.apdus);
    }

    @Test
    public void ttkPaymentReturnAndSettlementRunOnTheTerminalAndASilentTerminalFails() throws Exception {
        // The terminal listens on its own local port and reports its operations to the same
        // server.
        TtkTerminal terminal = new TtkTerminal(server);
        try {
            useReader(PaymentController.ReaderType.TTK, "127.0.0.1:" + terminal.getPort());
            controller.startPayment(context, card(300));
            events.await(controller);
            assertNull(events.error);
            TransactionItem item = events.finished.getTransactionItem();
            assertEquals(300, item.getAmount(), 0);
            // The RRN the terminal returns is the one the server recorded for the transaction.
            assertEquals(item.getRRN(), server.getTransaction(item.getID()).getString("RRN"));

            clearEvents();
            controller.enable();
            ReversePaymentContext reverse = new ReversePaymentContext();
            reverse.setTransactionID(item.getID());
            reverse.setAction(PaymentController.ReverseAction.RETURN);
            reverse.setReturnAmount(100.0);
            reverse.setCurrency(PaymentController.Currency.RUB);
            controller.reversePayment(context, reverse);
            events.await(controller);
            assertNull(events.error);
            assertEquals(100, events.finished.getTransactionItem().getAmount(), 0);
            // Returning 100 of the 300 leaves an effective amount of 300 - 100 = 200.
            assertEquals(200, server.getTransaction(item.getID()).getDouble("AmountEff"), 0);

            SettlementResult settlement = controller.settlement();
            assertTrue(settlement.isSuccess());
            // Settlement totals the remaining 200 in minor units, 200 * 100 = 20000.
            assertEquals(20000, terminal.getLastSettlementTotal());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails. The payment
            // after it then finds no terminal.
            terminal.stop();
        }
        clearEvents();
        controller.enable();
        controller.startPayment(context, card(10));
        events.await(controller);
        // With the terminal gone, the payment fails with TTK_FAILED and the message for a terminal
        // that does not answer.
        assertEquals(PaymentController.PaymentError.TTK_FAILED, events.error);
        assertEquals("no answer from the terminal", events.errorMessage);
    }

    /** The SoftPOS app as the test plays it: the next intent started for it, once it has come. */
    private Intent nextAppIntent() throws InterruptedException {
        // Idles the main looper and checks for a started activity every 20 ms, for up to 20
        // seconds.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        throw new AssertionError("the app was not started");
    }

    /** The app's result broadcast: the operation finished with the transaction it recorded. */
    private void appFinished(String transactionID) {
        // The controller takes the FINISHED notification and the transaction ID in Data as the end
        // of the app's operation.
        context.sendBroadcast(new Intent("com.tap2go.softpos.payment.NOTIFICATION")
                .putExtra("Notification", "FINISHED").putExtra("Data", transactionID));
    }

    @Test
    public void softposPaymentAndRefundRunThroughTheAppsIntentsAndBroadcast() throws Exception {
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        // Registers an activity with a default-category filter for each action, so the
        // controller's intents resolve to the SoftPOS package.
        for (String action : new String[] {"com.tap2go.softpos.acceptpayment", "com.tap2go.softpos.reversepayment"}) {
            ComponentName activity = new ComponentName("com.tap2go.softpos", action + ".Activity");
            packages.addActivityIfNotPresent(activity);
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addIntentFilterForActivity(activity, filter);
        }
        useReader(PaymentController.ReaderType.SOFTPOS, null);
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("AccessCode", "4321");
        // The custom reader parameters reach the app as extras, as the AccessCode check below
        // shows.
        controller.setCustomReaderParams(params);
        PaymentContext payment = card(500);
        payment.setPaymentProductCode("PHONE");
        HashMap<String, String> image = new HashMap<>();
        image.put("Logo", "iVBORw0KGgo=");
        payment.setPaymentProductImageData(image);
        controller.startPayment(context, payment);

        Intent sale = nextAppIntent();
        assertEquals("com.tap2go.softpos.acceptpayment", sale.getAction());
        // the login and access code go to the SoftPOS app alone, not to any app with the action
        assertEquals("com.tap2go.softpos", sale.getPackage());
        assertEquals(EMAIL, sale.getStringExtra("Login"));
        assertEquals("4321", sale.getStringExtra("AccessCode"));
        // The product image map is passed to the app as a serializable extra.
        assertEquals(image, sale.getSerializableExtra("ProductImageData"));
        // Records the sale on the server as the app would, for the amount the intent carried, then
        // reports its ID back.
        JSONObject paid = server.recordTerminalOperation(501, "Payment", BigDecimal.valueOf(sale.getDoubleExtra("Amount", 0)), "RUB", "800000000001", null);
        appFinished(paid.getString("ID"));
        events.await(controller);
        assertNull(events.error);
        assertEquals(paid.getString("ID"), events.finished.getTransactionItem().getID());

        clearEvents();
        controller.enable();
        ReversePaymentContext reverse = new ReversePaymentContext();
        reverse.setTransactionID(paid.getString("ID"));
        reverse.setAction(PaymentController.ReverseAction.RETURN);
        reverse.setReturnAmount(200.0);
        reverse.setCurrency(PaymentController.Currency.RUB);
        controller.reversePayment(context, reverse);
        Intent refund = nextAppIntent();
        assertEquals(paid.getString("ID"), refund.getStringExtra("TranID"));
        assertEquals("RETURN", refund.getStringExtra("Mode"));
        // The return names the sale's RRN as the one it reverses.
        JSONObject returned = server.recordTerminalOperation(501, "Return", BigDecimal.valueOf(refund.getDoubleExtra("Amount", 0)), "RUB", "800000000002", "800000000001");
        appFinished(returned.getString("ID"));
        events.await(controller);
        assertNull(events.error);
        assertEquals(200, events.finished.getTransactionItem().getAmount(), 0);
        // 500 - 200 = 300 remains on the original payment.
        assertEquals(300, server.getTransaction(paid.getString("ID")).getDouble("AmountEff"), 0);
    }
}
