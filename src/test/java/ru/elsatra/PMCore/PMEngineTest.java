/*
 * Runs PMEngine's payment flows end to end against an in-process PayMeServer over HTTPS and a
 * Vi218Pinpad wired to the streams of a shadow Bluetooth socket. setUp starts the server, points
 * the SDK at it, pairs a device named READER and installs a Recorder as PMEngine.Events. Each test
 * then calls PMEngine and takes the callbacks in order from the Recorder, which waits for calls
 * made on other threads. login, pay and model supply the shared steps, and tearDown stops the
 * pinpad and server and clears Events.
 */
package ru.elsatra.PMCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import payme.PayMeServer;
import payme.Vi218Pinpad;
import ru.elsatra.PMCore.Devices.Readers.Readers;
import ru.elsatra.PMCore.Network.Rest.BaseWebService;
import ru.elsatra.PMCore.Network.Rest.Models.Requests.CheckCardRejectStatusRequest;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.CheckCardRejectStatusResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.GetPaymentsResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.LoginResponse;
import ru.elsatra.PMCore.Network.Rest.Models.Responses.PurchaseResult;
import ru.elsatra.PMCore.Network.Rest.Models.Transaction;
import ru.elsatra.PMCore.PMEngine.PMStatus;

@RunWith(RobolectricTestRunner.class)
public class PMEngineTest {

    public static final String APP = "warehouse-app";
    /**
     * The Bluetooth name of the paired pinpad; purchases and gift reads name their reader by it.
     */
    static final String READER = "Vi218-0042";

    private PayMeServer server;
    private Vi218Pinpad pinpad;
    private ShadowBluetoothSocket socket;
    private Recorder events;
    private Context context;

    /** The PayMe server stand-in on this machine, with the SDK pointed at it and the host's "BC" provider. */
    public static PayMeServer startServer() throws Exception {
        // The provider is added only when absent, because startServer runs again before every
        // test.
        if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
        PayMeServer server = new PayMeServer();
        server.addApp(APP);
        // The last argument is the user's maximum transaction amount, which the login test reads
        // back as 5000.
        server.addUser("cashier", "secret", "Петрова А.", "ООО Склад", "Москва", 10, 5000);
        server.start();
        // The default SSL context comes from PayMeServer, so the SDK's HTTPS requests accept the
        // local server's certificate.
        SSLContext.setDefault(PayMeServer.clientContext());
        // baseAddress is a private static field, hence reflection and a null target; it sends the
        // SDK's requests to the local server.
        Field base = BaseWebService.class.getDeclaredField("baseAddress");
        base.setAccessible(true);
        base.set(null, server.baseAddress());
        return server;
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
        context = RuntimeEnvironment.getApplication();

        // the pinpad is paired; the socket the SDK opens to it gets the pinpad stand-in on its streams
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(READER);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(device)));
        // The sink receives what the SDK writes to the socket, and the feeder supplies what it
        // reads, so the pinpad reads commands from one and answers into the other.
        socket = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        pinpad = new Vi218Pinpad(new byte[16], "305419896");
        pinpad.attach(socket.getOutputStreamSink(), socket.getInputStreamFeeder());

        PMEngine.init(APP, "Склад 3.0", "ru");
        // Events is static, so tearDown clears it to keep one test's callbacks from reaching the
        // next.
        PMEngine.Events = events = new Recorder();
    }

    @After
    public void tearDown() {
        PMEngine.Events = null;
        pinpad.stop();
        server.stop();
    }

    @Test
    public void loginWithPasswordAndWithToken() throws Exception {
        PMEngine.login("cashier", "secret");
        LoginResponse user = (LoginResponse) events.next("loginSuccess")[1];
        assertEquals("Петрова А.", user.user_name);
        // The delta of 0 compares the floating-point amount exactly.
        assertEquals(5000, user.limits.max_transaction, 0);
        assertSame(user, PMEngine.CurrentUser);

        // The token from the first login logs in again without the password.
        PMEngine.login(user.access_token);
        assertEquals("ООО Склад", ((LoginResponse) events.next("loginSuccess")[1]).client_name);

        PMEngine.login("cashier", "wrong");
        Object[] error = events.next("errorOccured");
        // A wrong password arrives as errorOccured with code 1 and a message.
        assertEquals(1, error[1]);
        assertEquals("Неверный логин или пароль", error[2]);
    }

    /**
     * Native graphics make the signature view really draw, so the PNG sent to the server holds the
     * stroke's pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardPaymentOnVi218WithSignature() throws Exception {
        login();
        pinpad.insert(Vi218Pinpad.Card.chip("4276380012345678", "2812", "IVANOV/IVAN"));

        PMEngine.purchase(context, model(1500));
        // next demands this exact order: connecting, connected, two processing steps, then the
        // signature request.
        events.next(PMStatus.ReaderConnecting);
        events.next(PMStatus.ReaderConnectionSuccess);
        events.next(PMStatus.ProcessingData);
        events.next(PMStatus.ProcessingData);
        events.next(PMStatus.SignatureRequired);

        PMSignatureView signature = new PMSignatureView(context);
        // The view needs a size before touches can draw into it.
        signature.layout(0, 0, 300, 100);
        // Down, move and up trace a stroke across the 300x100 area, from (20,50) through (150,20)
        // to (280,80).
        signature.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 50, 0));
        signature.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 20, 0));
        signature.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 280, 80, 0));
        // Hands the drawn view over; the purchase resumes and sends its signature with the
        // payment.
        PMEngine.continuePurchase(signature);

        events.next(PMStatus.ProcessingData);
        PurchaseResult paid = (PurchaseResult) events.next(PMStatus.PaymentSuccess)[1];
        // The same PurchaseResult object is passed to both callbacks.
        assertSame(paid, events.next("paymentDataReceived")[1]);
        // The PAN comes back masked: the first six and last four digits remain and the eight
        // between become asterisks.
        assertEquals("427638******5678", paid.pan);
        PayMeServer.Payment recorded = server.payment(paid.trans_id);
        assertEquals(1500, recorded.amount, 0);
        assertEquals("TC", pinpad.outcome());

        // the stroke reaches the server: dark pixels on the white background
        byte[] png = server.signature(recorded.signId);
        Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Pixel (0,0) is a corner the stroke never reaches, so it keeps the white background.
        assertEquals(Color.WHITE, sent.getPixel(0, 0));
        int dark = 0;
        for (int x = 0; x < sent.getWidth(); x++)
            for (int y = 0; y < sent.getHeight(); y++)
                if (Color.red(sent.getPixel(x, y)) < 128) dark++;
        assertTrue(dark > 0);
    }

    @Test
    public void purchaseOnAPinpadWithAnotherKeyEndsInTheConnectionError() throws Exception {
        login();
        // authentication fails, so the pinpad answers the serial number request with no data
        pinpad.stop();
        // Replaces setUp's pinpad on the same socket streams with one whose key differs from the
        // one that works in the other tests.
        pinpad = new Vi218Pinpad("another 3DES key".getBytes(StandardCharsets.US_ASCII), "305419896");
        pinpad.attach(socket.getOutputStreamSink(), socket.getInputStreamFeeder());

        PMEngine.purchase(context, model(1500));
        // until skips any connection status callbacks that come before the error.
        assertEquals("Не удалось подключиться к Pin-Pad'у! Проверьте настройки Bluetooth.", events.until("errorOccured")[2]);
    }

    @Test
    public void chipPaymentWhoseRepliesArriveInPieces() throws Exception {
        // the Bluetooth link hands each reply over in two parts, the second a moment later
        pinpad.stop();
        pinpad = new Vi218Pinpad(new byte[16], "305419896");
        // The pinpad writes its replies through this stream into the socket feeder.
        pinpad.attach(socket.getOutputStreamSink(), new FilterOutputStream(socket.getInputStreamFeeder()) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Each write is split at len/2, e.g. a 7-byte reply goes out as 3 bytes and then 4
                // bytes 20 ms later, so the SDK has to assemble replies from partial reads.
                out.write(b, off, len / 2);
                // Flushing pushes the first half to the reader before the pause.
                out.flush();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Reports an interrupted sleep as an IOException, the only checked exception
                    // write may throw.
                    throw new InterruptedIOException();
                }
                out.write(b, off + len / 2, len - len / 2);
            }
        });

        // pay logs in and purchases; a stored amount of 700 shows the split replies were read
        // whole.
        assertEquals(700, server.payment(pay(700)).amount, 0);
    }

    @Test
    public void magneticStripePaymentShowsTheHolderForTheSignature() throws Exception {
        login();
        pinpad.insert(Vi218Pinpad.Card.magstripe("5469380012345678", "2707", "PETROV/PETR"));

        PMEngine.purchase(context, model(300));
        // For a magnetic stripe card, the signature request carries the holder name from the card.
        assertEquals("PETROV/PETR", events.until(PMStatus.SignatureRequired)[1]);
        // Sends the PNG of an empty view that was never laid out; this overload takes image bytes
        // instead of the view.
        PMEngine.continuePurchase(new PMSignatureView(context).getPngImage());

        PurchaseResult paid = (PurchaseResult) events.until("paymentDataReceived")[1];
        // The server's record keeps the full card number, unlike the masked pan returned to the
        // app.
        assertEquals("5469380012345678", server.payment(paid.trans_id).pan);
    }

    @Test
    public void purchaseRefusesAmountOutsideLimitsAndBadContacts() throws Exception {
        login();
        // 5001 is one over the 5000 maximum and 5 draws the too-small refusal; the email has no
        // domain and the phone has only five digits.
        PMStartPurchaseModel small = model(5), large = model(5001), email = model(100), phone = model(100);
        email.email = "ivanov@";
        phone.phone = "12345";
        String[] refusals = {"Слишком малая сумма транзакции, проверьте ваши лимиты!",
                "Слишком большая сумма транзакции, проверьте ваши лимиты!", "Некорректный емейл!", "Некорректный номер телефона!"};
        PMStartPurchaseModel[] models = {small, large, email, phone};
        // Models and refusals are paired by index, and next requires the refusal to be the very
        // first callback, so validation must come before any reader connection status.
        for (int i = 0; i < models.length; i++) {
            PMEngine.purchase(context, models[i]);
            assertEquals(refusals[i], events.next("errorOccured")[2]);
        }
    }

    @Test
    public void paymentsOfTheLastThirtyDays() throws Exception {
        String id = pay(700);

        PMEngine.getPayments();
        GetPaymentsResponse payments = (GetPaymentsResponse) events.next("getPaymentsResult")[1];
        // The server is new for each test, so the one payment made here is the only one listed.
        assertEquals(1, payments.transactions.size());
        Transaction t = payments.transactions.get(0);
        assertEquals(id, t._id);
        // The amount comes back as text with two decimals.
        assertEquals("700.00", t.amount);
        assertTrue(t.can_reversal);
    }

    @Test
    public void reversalOfAPayment() throws Exception {
        String id = pay(700);

        PMEngine.paymentReversal(id);
        Object[] result = events.next("reversalPaymentResult");
        assertEquals(id, result[1]);
        // Result code 0 is reported for the reversed payment's id.
        assertEquals(0, result[2]);

        PMEngine.getPayments();
        Transaction t = ((GetPaymentsResponse) events.next("getPaymentsResult")[1]).transactions.get(0);
        // After reversal the payment is marked reversed and can't be reversed again.
        assertEquals(1, t.reversaled);
        assertFalse(t.can_reversal);
    }

    @Test
    public void slipAndCardRejectStatus() throws Exception {
        String id = pay(700);

        // The cheque is turned into a JSON tree so its fields are read by their JSON names.
        JsonObject cheque = new Gson().toJsonTree(PMEngine.getSlipCheque(id).cheque).getAsJsonObject();
        assertEquals(id, cheque.get("id").getAsString());
        assertEquals(700, cheque.get("amount").getAsDouble(), 0);
        assertEquals("Chip", cheque.get("cardType").getAsString());

        CheckCardRejectStatusRequest request = new CheckCardRejectStatusRequest();
        request.trans_id = id;
        request.apdu = "9F270100";
        // Unlike the callback-driven calls, these two calls return their results directly.
        CheckCardRejectStatusResponse status = PMEngine.checkCardRejectStatus(request);
        assertTrue(status.transaction_rejected);
        assertFalse(status.transaction_approved);
    }

    @Test
    public void giftCardDataThroughThePinpad() throws Exception {
        login();
        pinpad.insert(Vi218Pinpad.Card.magstripe("6037990000001234", "3012", "GIFT/CARD"));

        PMEngine.getGiftData(context, READER);
        events.next(PMStatus.ReaderConnecting);
        events.next(PMStatus.ReaderConnectionSuccess);
        events.next(PMStatus.ProcessingData);
        // The gift data begins with the card number, then '=' and the expiry.
        assertEquals("6037990000001234=3012101", events.next("giftDataReceived")[1]);
    }

    @Test
    public void giftCardRefusesAChipCard() throws Exception {
        login();
        pinpad.insert(Vi218Pinpad.Card.chip("4276380012345678", "2812", "IVANOV/IVAN"));

        PMEngine.getGiftData(context, READER);
        // A chip card is refused with a message asking for a magnetic stripe card.
        assertEquals("Используйте карту магнитной полосой", events.until("errorOccured")[2]);
    }

    @Test
    public void pairedReaders() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(printer).setName("Printer");
        // Reuses the reader paired in setUp, so the bonded set holds two devices.
        BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(reader, printer)));

        // Compared as sets, because bonded devices come from a HashSet with no fixed order.
        assertEquals(new HashSet<>(Arrays.asList(READER, "Printer")), new HashSet<>(PMEngine.getDevices()));
    }

    private void login() throws InterruptedException {
        PMEngine.login("cashier", "secret");
        // Waits for the login to finish before the caller starts anything that needs the user.
        events.next("loginSuccess");
    }

    /** A chip card payment below the signature limit; gives the payment's id. */
    private String pay(double amount) throws Exception {
        login();
        pinpad.insert(Vi218Pinpad.Card.chip("4276380012345678", "2812", "IVANOV/IVAN"));
        PMEngine.purchase(context, model(amount));
        // until skips the status callbacks; at these amounts no signature is requested, so the
        // purchase ends without continuePurchase.
        return ((PurchaseResult) events.until("paymentDataReceived")[1]).trans_id;
    }

    private static PMStartPurchaseModel model(double amount) {
        PMStartPurchaseModel model = new PMStartPurchaseModel();
        model.amount = amount;
        model.readerModel = Readers.Vi218;
        model.device = READER;
        model.describe = "Заказ 17";
        return model;
    }

    /** Each callback as an array: its name (or the status), then its arguments. */
    static class Recorder extends PMEngineEvents {
        /**
         * Callbacks come on the SDK's threads, so a blocking queue hands them to the test thread.
         */
        private final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        @Override public void loginSuccess(LoginResponse response) { queue.add(new Object[]{"loginSuccess", response}); }
        @Override public void errorOccured(int code, String message) { queue.add(new Object[]{"errorOccured", code, message}); }
        @Override public void reversalPaymentResult(String id, int code) { queue.add(new Object[]{"reversalPaymentResult", id, code}); }
        /**
         * Status updates are keyed by the PMStatus value itself, so next and until accept either a
         * status or a callback name.
         */
        @Override public void paymentStatusUpdated(PMStatus status, Object data) { queue.add(new Object[]{status, data}); }
        @Override public void paymentDataReceived(PurchaseResult result) { queue.add(new Object[]{"paymentDataReceived", result}); }
        @Override public void getPaymentsResult(GetPaymentsResponse payments) { queue.add(new Object[]{"getPaymentsResult", payments}); }
        @Override public void giftDataReceived(String data) { queue.add(new Object[]{"giftDataReceived", data}); }

        /** The next callback, which must be the one named. */
        Object[] next(Object name) throws InterruptedException {
            // Waits up to 10 seconds; a null means no callback came, and the failure names the one
            // awaited.
            Object[] event = queue.poll(10, TimeUnit.SECONDS);
            assertNotNull("no callback; waited for " + name, event);
            // On a mismatch, the message shows the whole event that came instead.
            assertEquals(Arrays.toString(event), name, event[0]);
            return event;
        }

        /** The first callback of that name, past any others. */
        Object[] until(Object name) throws InterruptedException {
            // Each poll waits up to 10 seconds; the loop ends only on a match or on the assertion
            // failing after a silent wait.
            while (true) {
                Object[] event = queue.poll(10, TimeUnit.SECONDS);
                assertNotNull("no callback; waited for " + name, event);
                if (name.equals(event[0])) return event;
            }
        }
    }
}
