package com.belnozo.RFIDLibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import dlrfid.FakeDLRFIDReader;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DLRFIDReceiverTest {
	private final List<DLRFIDNotify> seen = new ArrayList<DLRFIDNotify>();
	private int port;
	private DLRFIDReceiver receiver;

	@Before
	public void startReceiver() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		receiver = new DLRFIDReceiver(port);
		receiver.addDLRFIDEventListener(new DLRFIDEventListener() {
			public void DLRFIDTagNotify(DLRFIDEvent event) {
				synchronized (seen) {
					seen.addAll(event.getData());
				}
			}
		});
	}

	private void firstPush(FakeDLRFIDReader device, int event) throws Exception {
		for (int i = 0; ; i++) {
			try {
				device.pushReport(port, "Source_0", event);
				return;
			} catch (java.net.ConnectException e) {
				// the receiver's server thread is still opening its port
				if (i == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	private void waitForTags(int count) throws InterruptedException {
		for (int i = 0; i < 100 && seen.size() < count; i++)
			Thread.sleep(50);
	}

	@Test
	public void passesEachReportPushedByTheReaderToItsListeners() throws Exception {
		FakeDLRFIDReader device = new FakeDLRFIDReader();
		FakeDLRFIDReader.Tag tag = device.addTag("300833B2DDD9014000000007", "E2801105200070AD");
		firstPush(device, 1);
		device.pushReport(port, "Source_0", 4);
		waitForTags(2);
		receiver.KillServer();
		device.close();

		synchronized (seen) {
			assertEquals(2, seen.size());
			assertArrayEquals(tag.epc(), seen.get(0).getTagID());
			assertEquals("Source_0", seen.get(0).getTagSource());
			assertSame(DLRFIDTagEventType.TAG_GLIMPSED, seen.get(0).getStatus());
			assertArrayEquals(tag.epc(), seen.get(1).getTagID());
			assertSame(DLRFIDTagEventType.TAG_LOST, seen.get(1).getStatus());
		}
	}

	@Test
	public void servesAReaderThatReconnectsAfterClosing() throws Exception {
		FakeDLRFIDReader first = new FakeDLRFIDReader();
		first.addTag("300833B2DDD9014000000007", "E2801105200070AD");
		firstPush(first, 1);
		waitForTags(1);
		first.close();
		FakeDLRFIDReader second = new FakeDLRFIDReader();
		second.addTag("300833B2DDD9014000000008", "E2801105200070AE");
		second.pushReport(port, "Source_0", 4);
		waitForTags(2);
		receiver.KillServer();
		second.close();

		synchronized (seen) {
			assertEquals(2, seen.size());
			assertSame(DLRFIDTagEventType.TAG_LOST, seen.get(1).getStatus());
		}
	}
}
