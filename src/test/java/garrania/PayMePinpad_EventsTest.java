/*
 * Installs PayMePinpad_Events as PMEngine's static event sink against a local PayMeServer. It
 * checks two callbacks: one raised on the engine's own thread and one raised on the caller's
 * thread. Setup starts the server and initialises the engine. Teardown restores the default
 * uncaught-exception handler, clears the sink and stops the server, because all three are
 * process-wide.
 */
package garrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payme.PayMeServer;
import ru.elsatra.PMCore.PMEngine;
import ru.elsatra.PMCore.PMEngineTest;
import ru.elsatra.PMCore.PMStartPurchaseModel;

/**
 * The wrapper as PMEngine.Events: each callback it binds reaches its native n_* call, the boundary
 * to the managed host, which the plain JVM cannot cross (UnsatisfiedLinkError there).
 */
@RunWith(RobolectricTestRunner.class)
public class PayMePinpad_EventsTest {

    private PayMeServer server;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        server = PMEngineTest.startServer();
        PMEngine.init(PMEngineTest.APP, "Склад 3.0", "ru");
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        PMEngine.Events = null;
        server.stop();
    }

    @Test
    public void receivesEngineCallbacksUpToTheHost() throws Exception {
        BlockingQueue<Throwable> uncaught = new LinkedBlockingQueue<>();
        // The login callback fails on a thread the test does not own, so its error is caught
        // through the default handler and queued.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        PMEngine.Events = new PayMePinpad_Events();

        // from the engine's network thread
        PMEngine.login("cashier", "secret");
        // Waits up to ten seconds; null here would mean the callback never fired.
        Throwable login = uncaught.poll(10, TimeUnit.SECONDS);
        assertNotNull(login);
        assertEquals(UnsatisfiedLinkError.class, login.getClass());
        // Frame 0 is the native call and frame 1 is the wrapper method, so the wrapper hands over
        // directly with no layer in between.
        assertEquals("n_loginSuccess", login.getStackTrace()[0].getMethodName());
        assertEquals("loginSuccess", login.getStackTrace()[1].getMethodName());

        // on the caller's thread: a refused purchase model
        PMStartPurchaseModel model = new PMStartPurchaseModel();
        model.amount = 1;
        UnsatisfiedLinkError error = assertThrows(UnsatisfiedLinkError.class,
                () -> PMEngine.purchase(RuntimeEnvironment.getApplication(), model));
        assertEquals("n_errorOccured", error.getStackTrace()[0].getMethodName());
        assertEquals("errorOccured", error.getStackTrace()[1].getMethodName());
    }
}
