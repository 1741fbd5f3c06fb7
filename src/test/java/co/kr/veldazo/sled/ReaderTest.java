package co.kr.veldazo.sled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android_serialport_api.SerialPort;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import sledstandin.FakeSled;

/** The serial sled through Reader, on the sled stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	private FakeSled sled;
	private final List<Message> messages = new ArrayList<>();
	private Reader reader;

	@Before
	public void setUp() {
		sled = new FakeSled();
		SerialPort.plug(SerProtocol.PORT, sled);
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
		reader = Reader.getReader(RuntimeEnvironment.getApplication(), handler);
	}

	@After
	public void tearDown() {
		reader.SD_Close();
		SerialPort.plug(SerProtocol.PORT, null);
	}

	private Message waitFor(int what, int arg1) {
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper();
			for (Message m : messages) {
				if (m.what == what && m.arg1 == arg1) {
					return m;
				}
			}
			ByteUtils.sleep(10);
		}
		throw new AssertionError("no message " + what + "/" + arg1 + " in " + messages);
	}

	@Test
	public void opensWakesConnectsAndCloses() {
		assertTrue(reader.SD_Open());
		assertEquals(0, reader.SD_GetConnectState());
		assertEquals(0, reader.SD_Wakeup());
		ShadowLooper.idleMainLooper(900, java.util.concurrent.TimeUnit.MILLISECONDS);
		waitFor(1, 47);
		assertTrue(sled.awake);
		assertEquals(0, reader.SD_Connect());
		assertEquals(1, reader.SD_GetConnectState());
		assertEquals(-10, reader.SD_Connect());
		assertEquals("RFR900-20170512", reader.SD_GetVersion());
		assertEquals("RFR900W00001234", reader.SD_GetSerialNumber());
		assertEquals(0, reader.SD_Disconnect());
		assertEquals(0, reader.SD_GetConnectState());
		assertTrue(reader.SD_Close());
	}
}
