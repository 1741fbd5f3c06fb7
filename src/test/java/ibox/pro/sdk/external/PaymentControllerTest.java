/*
 * Drives the payment SDK's PaymentController against a local IBoxServer. The tests cover
 * authentication, cash payments, reversals, history look-ups, fiscal, e-mail, image and product
 * requests, recurring payments with a card reader, linked cards and multipart requests. setUp
 * points the SDK's base URL at the server through shared preferences before getting the singleton
 * controller. It then registers the listener and credentials, enables the controller and
 * authenticates it. Asynchronous jobs report through RecordingListener and are awaited with its
 * await, while the synchronous calls return their results directly. Tests that change global
 * controller settings restore them in finally blocks.
 */
package ibox.pro.sdk.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIAuthResult;
import ibox.pro.sdk.external.entities.APIGetHistoryResult;
import ibox.pro.sdk.external.entities.APIReadLinkedCardsResult;
import ibox.pro.sdk.external.entities.APIResult;
import ibox.pro.sdk.external.entities.Purchase;
import ibox.pro.sdk.external.entities.TransactionItem;
import com.dspread.xpos.QPOSService;

import ibox.standin.IBoxServer;

import java.io.InputStream;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server jobs of the payment SDK, run through PaymentController as the app runs it, against
 * the iBox server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentControllerTest {

    private static final String EMAIL = "cashier@shop.test";
    private static final String PASSWORD = "secret";

    private IBoxServer server;
    private Context context;
    private PaymentController controller;
    /**
     * JUnit creates a new test instance for each test, so recorded results never carry over
     * between tests.
     */
    private final RecordingListener events = new RecordingListener();


    @Before
    public void setUp() throws Exception {
        server = new IBoxServer();
        // 501 is the account ID that the auth test expects back.
        server.addAccount(EMAIL, PASSWORD, 501, "ACQ1", 2, "ACQ1", 3, "ACQ1", 10);
        context = RuntimeEnvironment.getApplication();
        // The URL is stored before the controller is created and started, so its requests go to
        // the local server; commit writes it synchronously, unlike apply.
        context.getSharedPreferences(APIClient.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(APIClient.BASE_URL_KEY, server.getUrl()).commit();
        controller = PaymentController.getInstance();
        controller.onCreate(context, null);
        controller.setPaymentControllerListener(events);
        controller.setCredentials(EMAIL, PASSWORD);
        controller.enable();
        // Authenticating here means every test starts with a signed-in controller.
        controller.auth(context);
    }

    @After
    public void tearDown() {
        // The controller is a process-wide singleton, so it is disabled before the server goes
        // away.
        controller.disable();
        server.stop();
    }


    private PaymentContext cash(double amount) {
        PaymentContext payment = new PaymentContext();
        payment.setMethod(PaymentController.PaymentMethod.CASH);
        payment.setAmount(amount);
        payment.setCurrency(PaymentController.Currency.RUB);
        payment.setDescription("Order 17");
        return payment;
    }

    private TransactionItem paid(double amount) throws Exception {
        // submitCash returns its result directly instead of through the listener, so tests use it
        // to set up a paid transaction quickly.
        return controller.submitCash(context, cash(amount)).getTransactionItem();
    }

    @Test
    public void authGivesAccountWithPaymentOptionsAndWrongPasswordTheServerError() {
        APIAuthResult result = controller.auth(context);
        assertTrue(result.isValid());
        assertEquals(501, result.getAccount().getID());
        assertEquals(3, result.getAccount().getPaymentOptions().size());
        assertEquals(PaymentController.PaymentInputType.CHIP, result.getAccount().getPaymentOptions().get(1).getInputType());

        controller.setCredentials(EMAIL, "wrong");
        // The same singleton is re-authenticated with the wrong password; the result carries the
        // server's code and message instead of throwing.
        APIAuthResult refused = controller.auth(context);
        assertFalse(refused.isValid());
        assertEquals(IBoxServer.WRONG_CREDENTIALS, refused.getErrorCode());
        assertEquals("Wrong e-mail or password", refused.getErrorMessage());
    }

    @Test
    public void cashPaymentIsRecordedByTheServer() throws Exception {
        PaymentContext payment = cash(150);
        payment.setAmountCashGot(200);
        controller.startPayment(context, payment);
        events.await(controller);
        assertEquals(null, events.error);
        TransactionItem item = events.finished.getTransactionItem();
        // startPayment reports exactly one started transaction, and it is the one that finished.
        assertEquals(Collections.singletonList(item.getID()), events.started);
        assertEquals(150, item.getAmount(), 0);
        assertEquals(PaymentController.PaymentInputType.CASH, item.getInputType());
        // The change is 200 received minus 150 charged, which is 50.
        assertEquals(50, server.getTransaction(item.getID()).getDouble("Change"), 0);

        TransactionItem synchronous = paid(70.5);
        assertEquals("Success", server.getTransaction(synchronous.getID()).getString("State"));
        assertEquals(70.5, synchronous.getAmount(), 0);
    }

    @Test
    public void paymentAboveItsPurchaseLinesIsRefused() throws Exception {
        PaymentContext payment = cash(100);
        assertTrue(payment.putPurchase(Purchase.Build("Bread", 30, 2, null, null)));
        try {
            // The purchase line does not cover the amount of 100. The controller refuses by
            // throwing before any transaction exists, as the empty history below confirms.
            controller.startPayment(context, payment);
            fail("accepted");
        } catch (PaymentException expected) {
        }
        assertTrue(controller.getHistory(context, 0).getTransactions().isEmpty());
    }

    @Test
    public void reversalReturnsPartOfThePaymentThenCancelsTheRest() throws Exception {
        TransactionItem item = paid(150);
        ReversePaymentContext reverse = new ReversePaymentContext();
        reverse.setTransactionID(item.getID());
        reverse.setAction(PaymentController.ReverseAction.RETURN);
        reverse.setReturnAmount(50.0);
        reverse.setCurrency(PaymentController.Currency.RUB);
        controller.reversePayment(context, reverse);
        events.await(controller);
        assertEquals(null, events.error);
        // The finished result is the 50 returned, and the server keeps 150 - 50 = 100 as the
        // effective amount.
        assertEquals(50, events.finished.getTransactionItem().getAmount(), 0);
        assertEquals("PartiallyReversed", server.getTransaction(item.getID()).getString("State"));
        assertEquals(100, server.getTransaction(item.getID()).getDouble("AmountEff"), 0);

        // await returns at once while finished is set, so it is cleared before the second
        // reversal.
        events.finished = null;
        reverse.setAction(PaymentController.ReverseAction.CANCEL);
        // Cancelling the remaining 100 moves the transaction from PartiallyReversed to Reversed.
        reverse.setReturnAmount(100.0);
        controller.reversePayment(context, reverse);
        events.await(controller);
        assertEquals(null, events.error);
        assertEquals("Reversed", server.getTransaction(item.getID()).getString("State"));
    }

    @Test
    public void reversalOfAnUnknownTransactionGivesTheServerError() throws Exception {
        ReversePaymentContext reverse = new ReversePaymentContext();
        reverse.setTransactionID("NO-SUCH-ID");
        reverse.setAction(PaymentController.ReverseAction.CANCEL);
        reverse.setReturnAmount(10.0);
        reverse.setCurrency(PaymentController.Currency.RUB);
        controller.reversePayment(context, reverse);
        events.await(controller);
        // A server refusal comes through onError as SERVER_ERROR, with the server's message passed
        // on.
        assertEquals(PaymentController.PaymentError.SERVER_ERROR, events.error);
        assertEquals("Transaction not found", events.errorMessage);
    }

    @Test
    public void historyAndLookUpsReturnWhatWasPaid() throws Exception {
        TransactionItem item = paid(42);
        JSONObject recorded = server.getTransaction(item.getID());
        // Each test has a fresh server, so this payment is the only entry in the history.
        APIGetHistoryResult history = controller.getHistory(context, 0);
        assertEquals(item.getID(), history.getTransactions().get(0).getID());
        assertEquals(42, controller.getTransactionByID(context, item.getID()).getTransactions().get(0).getAmount(), 0);
        // The invoice is taken from the server's own record, so the look-up is checked against
        // what the server stored.
        assertEquals(item.getID(), controller.getTransactionByInvoice(context, recorded.getString("Invoice")).getTransactions().get(0).getID());
        assertEquals(item.getID(), controller.getTransactionByRRN(context, item.getRRN()).getTransactions().get(0).getID());
    }

    @Test
    public void fiscalNoticesAndProductRequestsReachTheServer() throws Exception {
        TransactionItem item = paid(30);
        APIResult fiscal = controller.submitFiscal(context, item.getID(), "KEY", 1, 20, "+70000000000", "buyer@shop.test", "7700000000", new Date());
        assertTrue(fiscal.isValid());
        // The fiscal ID from the submit response drives the next two calls, which move the entry
        // from Submitted to Fiscalized.
        String fiscalID = fiscal.getJSON().getJSONObject("Fiscal").getString("FiscalID");
        assertEquals("Submitted", controller.tryGetFiscalInfo(context, fiscalID).getJSON().getJSONObject("Fiscal").getString("State"));
        assertEquals("Fiscalized", controller.fiscalize(context, fiscalID).getJSON().getJSONObject("Fiscal").getString("State"));
        assertEquals("Success", controller.tryGetPaymentStatus(context, item.getID()).getJSON().getString("State"));

        assertTrue(controller.submitEmailNotification(context, "buyer@shop.test", "Receipt", "Thank you",
                Collections.singletonMap("receipt.txt", new byte[] {1, 2, 3})).isValid());
        // Size is 3, the length of the attached byte array.
        assertEquals(3, server.getEmails().get(0).getJSONArray("Attachments").getJSONObject(0).getInt("Size"));

        assertTrue(controller.adjust(context, item.getID(), "", "signed", new byte[] {9, 8, 7}).isValid());
        InputStream image = controller.getImage(context, item.getID());
        // The image read back starts with 9, the first byte sent with adjust.
        assertEquals(9, image.read());

        // The product has to exist on the server before prepareProduct can return its title.
        server.addProduct("PHONE", "Phone top-up");
        assertEquals("Phone top-up", controller.prepareProduct(context, "PHONE", Collections.singletonMap("Number", "123"))
                .getJSON().getJSONObject("Product").getString("Title"));
    }

    @Test
    public void recurringPaymentConfirmsTheServersStepsAndSubmitsTheSchedule() throws Exception {
        // A Bluetooth reader type is set and the controller is enabled again so the recurring
        // payment can take card input. The finally block clears the reader so the setting does not
        // stay on the shared controller.
        controller.setReaderType(context, PaymentController.ReaderType.P17, "00:11:22:33:AA:BB");
        controller.enable();
        RegularPaymentContext regular = new RegularPaymentContext();
        regular.setAmount(300);
        regular.setCurrency(PaymentController.Currency.RUB);
        regular.setDescription("Rent");
        regular.setRepeatType(PaymentController.RegularRepeatType.Monthly);
        regular.setStartDate(new Date(1767225640000L));
        regular.setHour(9);
        regular.setMinute(30);
        regular.setEndType(PaymentController.RegularEndType.BY_QUANTITY);
        regular.setRepeatCount(3);
        try {
            controller.startPayment(context, regular);
            // The swipe is injected into the Bluetooth QPOSService instance after startPayment,
            // the way the reader would report it.
            QPOSService.getInstance(QPOSService.CommunicationMode.BLUETOOTH).swipeCard("4111********1111", "B4111111111111111^CARD/TEST^2712", "4111111111111111=2712", "FFFF01");
            events.await(controller);
        } finally {
            controller.setReaderType(context, null, null);
        }
        assertEquals(null, events.error);
        // Three steps match the repeat count, and 900 is 3 × 300. The second step's date is
        // checked exactly, so any change in how Monthly steps follow the start date, hour and
        // minute shows up here.
        assertEquals(3, events.scheduleSteps.size());
        assertEquals(900, events.scheduleAmount, 0);
        assertEquals(new Date(1769938200000L), events.scheduleSteps.get(1).getKey());
        JSONObject schedule = events.finished.getScheduleItem().getJSON();
        assertEquals(3, schedule.getJSONArray("Steps").length());
        // InputType records the swipe injected above.
        assertEquals(PaymentController.PaymentInputType.SWIPE.getValue(), schedule.getInt("InputType"));
        assertEquals(1, server.getSchedules().size());
    }

    @Test
    public void linkedCardsAreReadAndRemoved() throws Exception {
        int card = server.addLinkedCard(501, "4111111111111111");
        APIReadLinkedCardsResult cards = controller.getLinkedCards(context);
        assertEquals(card, cards.getJSON().getJSONArray("LinkedCards").getJSONObject(0).getInt("ID"));
        assertTrue(controller.removeLinkedCard(context, card).isValid());
        assertEquals(0, controller.getLinkedCards(context).getJSON().getJSONArray("LinkedCards").length());
        // Removing the same card a second time gives NO_SUCH_ITEM instead of success.
        assertEquals(IBoxServer.NO_SUCH_ITEM, controller.removeLinkedCard(context, card).getErrorCode());
    }

    @Test
    public void multipartRequestsCarryTextAndImages() throws Exception {
        // The request type is static, so it is reset to URLENCODED in finally for the other tests.
        PaymentController.setRequestType(PaymentController.RequestType.MULTIPART);
        try {
            TransactionItem item = paid(12.34);
            // The comment and the image bytes contain CR, LF and two dashes, the characters that
            // mark multipart boundaries, and both must arrive intact.
            assertTrue(controller.adjust(context, item.getID(), "", "sig\r\n--line", new byte[] {13, 10, 45, 45}).isValid());
            assertEquals("sig\r\n--line", server.getTransaction(item.getID()).getString("Comment"));
            InputStream image = controller.getImage(context, item.getID());
            assertEquals(13, image.read());
            // After the first byte, 13, has been read, three of the four bytes remain.
            assertEquals(3, image.available());
        } finally {
            PaymentController.setRequestType(PaymentController.RequestType.URLENCODED);
        }
    }
}
