package com.belnozo.RFIDLibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import dlrfid.FakeDLRFIDReader;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

@RunWith(RobolectricTestRunner.class)
public class DLRFIDReaderTest {

	/**
	 * Flag values ORed into the short options argument of the inventory calls.
	 */
	private static final int RSSI = DLRFIDLogicalSource.InventoryFlag.RSSI.getValue();
	private static final int TID = DLRFIDLogicalSource.InventoryFlag.TID_READING.getValue();

	private FakeDLRFIDReader device;
	private DLRFIDReader reader;
	private DLRFIDLogicalSource source;
	private FakeDLRFIDReader.Tag tag1, tag2;

	@Before
	public void connect() throws Exception {
		device = new FakeDLRFIDReader();
		tag1 = device.addTag("300833B2DDD9014000000001", "E2801105200070AB");
		tag2 = device.addTag("300833B2DDD9014000000002", "E2801105200070AC");
		// Makes tag2's RSSI differ from tag1's, so reports can be told apart by it.
		tag2.rssi = -48;
		reader = new DLRFIDReader();
		// listen() gives the bound port, and the reader takes a "host:port" string.
		reader.Connect(DLRFIDPort.DLRFID_TCP, "127.0.0.1:" + device.listen());
		source = reader.GetSource("Source_0");
	}

	@After
	public void disconnect() throws Exception {
		reader.Disconnect();
		device.close();
	}

	/**
	 * Runs a fresh inventory on each call and returns the reader's DLRFIDTag whose id bytes equal
	 * the device tag's EPC.
	 */
	private DLRFIDTag tagOf(FakeDLRFIDReader.Tag t) throws DLRFIDException {
		for (DLRFIDTag seen : source.InventoryTag())
			if (java.util.Arrays.equals(seen.GetId(), t.epc()))
				return seen;
		throw new AssertionError("tag not in the field");
	}

	/**
	 * fail throws an AssertionError, which the catch does not take, so a call that succeeds fails
	 * the test.
	 */
	private static void assertFails(String text, Call call) {
		try {
			call.run();
			fail("no DLRFIDException");
		} catch (DLRFIDException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(text));
		}
	}

	/**
	 * Needed because Runnable cannot throw the checked DLRFIDException.
	 */
	interface Call {
		void run() throws DLRFIDException;
	}

	@Test
	public void connectsByTcpAndBluetoothAndRefusesWhatDoesNotAnswer() throws Exception {
		assertEquals("DLR-1.4.2", reader.GetFirmwareRelease());

		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC")
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		ShadowBluetoothSocket shadow = Shadow.extract(socket);
		// The device reads what the reader writes to the sink and answers through the feeder.
		device.serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
		DLRFIDReader bt = new DLRFIDReader();
		bt.Connect(socket);
		// Changed after connecting, so getting the new value shows the release is queried over
		// Bluetooth at call time.
		device.firmware = "DLR-1.5.0";
		assertEquals("DLR-1.5.0", bt.GetFirmwareRelease());
		bt.Disconnect();

		int closed;
		// Binding port 0 and closing it at once yields a free port with nothing listening, so the
		// connect fails with "Reader Not Ready".
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		assertFails("Reader Not Ready", () -> new DLRFIDReader().Connect(DLRFIDPort.DLRFID_TCP, "127.0.0.1:" + closed));
	}

	@Test(timeout = 20000)
	public void aBluetoothReaderWhoseReplyIsCutShortStillConnectsAndCloses() throws Exception {
		BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CD")
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		ShadowBluetoothSocket shadow = Shadow.extract(socket);
		// five bytes of a ten-byte header, then nothing
		shadow.getInputStreamFeeder().write(new byte[] { 0x00, 0x01, 0x00, 0x00, 0x00 });
		// Connect and Disconnect must both return; the 20 s timeout fails the test if either
		// blocks on the bytes that never come.
		DLRFIDReader bt = new DLRFIDReader();
		bt.Connect(socket);
		bt.Disconnect();
	}

	@Test
	public void refusesAPortOutOfRange() {
		// 70000 is above the largest TCP port, 65535.
		assertFails("Invalid TCP Port", () -> new DLRFIDReader().Connect(DLRFIDPort.DLRFID_TCP, "127.0.0.1:70000"));
	}

	@Test
	public void readsAndChangesTheReaderSettings() throws Exception {
		DLRFIDReaderInfo info = reader.GetReaderInfo();
		assertEquals("DLR-UHF", info.GetModel());
		assertEquals("0815", info.GetSerialNumber());

		reader.SetPower(250);
		assertEquals(250, reader.GetPower());
		// 250 is accepted and 400 is refused.
		assertFails("Power value out of range", () -> reader.SetPower(400));
		reader.SetProtocol(DLRFIDProtocol.DLRFID_EPC_C1G2);
		assertSame(DLRFIDProtocol.DLRFID_EPC_C1G2, reader.GetProtocol());
		reader.SetBitRate(DLRFIDBitRate.PR_ASK_M4_TX40RX250);
		assertSame(DLRFIDBitRate.PR_ASK_M4_TX40RX250, reader.GetBitRate());
		reader.SetRFRegulation(DLRFIDRFRegulations.FCC_US);
		assertEquals(DLRFIDRFRegulations.FCC_US.getshortValue(), reader.GetRFRegulation().getshortValue());
		reader.SetRFChannel((short) 7);
		assertEquals(7, reader.GetRFChannel());
		reader.SetLBTMode((short) 1);
		assertEquals(1, reader.GetLBTMode());
		reader.SetIO(5);
		assertEquals(5, reader.GetIO());
		reader.SetDateTime("2026-12-13 17:00:00");
		// The date string reaches the device unchanged.
		assertEquals("2026-12-13 17:00:00", device.dateTime);

		device.adminPassword = 1234;
		// A wrong admin password fails with "Bad Parameter"; loggedIn becomes true only after the
		// right one.
		assertFails("Bad Parameter", () -> reader.DoLogin(999));
		reader.DoLogin(1234);
		assertTrue(device.loggedIn);
	}

	@Test
	public void configuresSourcesAndReadPoints() throws Exception {
		assertEquals(4, reader.GetSources().length);
		source.AddReadPoint("Ant2");
		assertTrue(source.isReadPointPresent("Ant2"));
		source.RemoveReadPoint("Ant2");
		assertFalse(source.isReadPointPresent("Ant2"));
		// Ant2 can be added and removed, while Ant9 is refused.
		assertFails("Bad ReadPoint", () -> source.AddReadPoint("Ant9"));

		source.SetReadCycle(3);
		assertEquals(3, source.GetReadCycle());
		source.SetQ_EPC_C1G2(4);
		assertEquals(4, source.GetQ_EPC_C1G2());
		// Q 4 is accepted and 16 refused.
		assertFails("Invalid parameter", () -> source.SetQ_EPC_C1G2(16));
		source.SetSession_EPC_C1G2(DLRFIDLogicalSourceConstants.EPC_C1G2_SESSION_S2);
		assertSame(DLRFIDLogicalSourceConstants.EPC_C1G2_SESSION_S2, source.GetSession_EPC_C1G2());
		source.SetTarget_EPC_C1G2(DLRFIDLogicalSourceConstants.EPC_C1G2_TARGET_B);
		assertSame(DLRFIDLogicalSourceConstants.EPC_C1G2_TARGET_B, source.GetTarget_EPC_C1G2());
		source.SetSelected_EPC_C1G2(DLRFIDLogicalSourceConstants.EPC_C1G2_SELECTED_YES);
		assertSame(DLRFIDLogicalSourceConstants.EPC_C1G2_SELECTED_YES, source.GetSelected_EPC_C1G2());
	}

	@Test
	public void inventoriesTheTagsInTheField() throws Exception {
		// An empty mask of length 0 takes every tag, and the RSSI and TID flags fill both fields;
		// results come back in the order the tags were added.
		DLRFIDTag[] tags = source.InventoryTag(new byte[0], (short) 0, (short) 0, (short) (RSSI | TID));
		assertEquals(2, tags.length);
		assertArrayEquals(tag1.epc(), tags[0].GetId());
		assertEquals(-48, tags[1].GetRSSI());
		assertArrayEquals(tag2.bank[2], tags[1].GetTID());

		// a mask on the last EPC byte picks one tag
		tags = source.InventoryTag(new byte[] {2}, (short) 8, (short) 88, (short) 0);
		assertEquals(1, tags.length);
		assertArrayEquals(tag2.epc(), tags[0].GetId());

		device.field.clear();
		// An empty field yields null, not an empty array.
		assertNull(source.InventoryTag());
	}

	@Test
	public void reportsEventInventoryToListenersUntilAborted() throws Exception {
		final List<DLRFIDNotify> seen = new ArrayList<DLRFIDNotify>();
		reader.addDLRFIDEventListener(new DLRFIDEventListener() {
			public void DLRFIDTagNotify(DLRFIDEvent event) {
				// Synchronized because the listener runs on the reader's thread while the test
				// thread reads the list.
				synchronized (seen) {
					if (event != null)
						seen.addAll(event.getData());
				}
			}
		});
		int options = DLRFIDLogicalSource.InventoryFlag.FRAMED.getValue() | DLRFIDLogicalSource.InventoryFlag.CONTINUOS.getValue()
				| RSSI | DLRFIDLogicalSource.InventoryFlag.PC.getValue();
		assertTrue(source.EventInventoryTag(new byte[0], (short) 0, (short) 0, (short) options));
		// Polls up to 100 × 50 ms = 5 s until two reports have arrived.
		for (int i = 0; i < 100 && seen.size() < 2; i++)
			Thread.sleep(50);
		// Aborted before the asserts so the inventory stops before the reader is used again.
		reader.InventoryAbort();

		synchronized (seen) {
			assertTrue(seen.size() >= 2);
			assertArrayEquals(tag1.epc(), seen.get(0).getTagID());
			assertEquals("Source_0", seen.get(0).getTagSource());
			assertEquals(-48, seen.get(1).getRSSI());
			// PC bytes 0x30, 0x00, which are the "3000" PC word.
			assertArrayEquals(new byte[] {0x30, 0}, seen.get(1).GetPC());
		}
		// after the abort the reader serves commands again
		assertEquals(2, source.InventoryTag().length);
	}

	@Test(timeout = 20000)
	public void anEventInventoryWhoseListenerFailsOrIsInterruptedEnds() throws Exception {
		int options = DLRFIDLogicalSource.InventoryFlag.FRAMED.getValue() | DLRFIDLogicalSource.InventoryFlag.CONTINUOS.getValue();
		final java.util.concurrent.CountDownLatch notified = new java.util.concurrent.CountDownLatch(1);
		DLRFIDEventListener failing = new DLRFIDEventListener() {
			public void DLRFIDTagNotify(DLRFIDEvent event) {
				notified.countDown();
				throw new IllegalStateException("the app's handler failed");
			}
		};
		reader.addDLRFIDEventListener(failing);
		// The listener throws on every event; the test needs the abort and the next inventory to
		// still work despite that.
		assertTrue(source.EventInventoryTag(new byte[0], (short) 0, (short) 0, (short) options));
		assertTrue(notified.await(5, java.util.concurrent.TimeUnit.SECONDS));
		reader.InventoryAbort();
		reader.removeDLRFIDEventListener(failing);

		// a listener interrupted (as Disconnect does after its wait) stops and frees the next inventory
		assertTrue(source.EventInventoryTag(new byte[0], (short) 0, (short) 0, (short) options));
		// Finds the listener thread by its name, interrupts it and expects it to end within 5 s.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("ThreadInventoryListener") && t.isAlive()) {
				t.interrupt();
				t.join(5000);
				assertFalse(t.isAlive());
			}
		reader.InventoryAbort();
	}

	@Test
	public void refusesEventInventoryWithInconsistentOptions() throws Exception {
		int framed = DLRFIDLogicalSource.InventoryFlag.FRAMED.getValue();
		int continuous = DLRFIDLogicalSource.InventoryFlag.CONTINUOS.getValue();
		int buffered = DLRFIDLogicalSource.InventoryFlag.EVENT_TRIGGER.getValue();
		// Continuous alone and framed with event trigger are refused, and framed with continuous
		// starts. A second identical start is refused while the first is still running.
		assertFalse(source.EventInventoryTag(new byte[0], (short) 0, (short) 0, (short) continuous));
		assertFalse(source.EventInventoryTag(new byte[0], (short) 0, (short) 0, (short) (framed | buffered)));
		assertTrue(source.EventInventoryTag(new byte[0], (short) 0, (short) 0, (short) (framed | continuous)));
		assertFalse(source.EventInventoryTag(new byte[0], (short) 0, (short) 0, (short) (framed | continuous)));
		reader.InventoryAbort();
	}

	@Test
	public void keepsBufferedReadsUntilCleared() throws Exception {
		// Two inventories of two tags leave four buffered entries, with the latest read last and
		// read point "Ant0".
		source.InventoryTag();
		source.InventoryTag();
		assertEquals(4, source.GetBufferSize());
		DLRFIDTag[] buffered = source.GetBufferedData();
		assertEquals(4, buffered.length);
		assertArrayEquals(tag2.epc(), buffered[3].GetId());
		assertEquals("Ant0", buffered[3].GetReadPoint());
		source.ClearBuffer();
		assertEquals(0, source.GetBufferSize());
		assertEquals(0, source.GetBufferedData().length);
	}

	@Test
	public void readsWritesLocksAndKillsTagMemory() throws Exception {
		DLRFIDTag tag = tagOf(tag1);
		short user = 3;
		// Bank 3 is the user bank, written and read as 4 bytes from offset 0.
		source.WriteTagData_EPC_C1G2(tag, user, (short) 0, (short) 4, new byte[] {1, 2, 3, 4});
		assertArrayEquals(new byte[] {1, 2, 3, 4}, source.ReadTagData_EPC_C1G2(tag, user, (short) 0, (short) 4));
		source.BlockWriteTagData(tag, (short) 4, (short) 0, new byte[] {9, 8});
		assertArrayEquals(new byte[] {9, 8}, source.ReadTagData_EPC_C1G2(tag, user, (short) 4, (short) 2));

		// an access password, then a write lock on the user bank: only that password writes
		source.WriteTagData_EPC_C1G2(tag, (short) 0, (short) 4, (short) 4, new byte[] {0, 0, 0x12, 0x34});
		// The mask works out to (1 << 11) | (1 << 1) = 2050.
		source.LockTag_EPC_C1G2(tag, (1 << 11) | (1 << 1), 0x1234);
		assertFails("Tag Locked", () -> source.WriteTagData_EPC_C1G2(tag, user, (short) 0, (short) 2, new byte[] {7, 7}, 0x9999));
		source.WriteTagData_EPC_C1G2(tag, user, (short) 0, (short) 2, new byte[] {7, 7}, 0x1234);
		// Only the first two bytes change, and bytes 3 and 4 stay from the earlier write.
		assertArrayEquals(new byte[] {7, 7, 3, 4}, source.ReadTagData_EPC_C1G2(tag, user, (short) 0, (short) 4));

		// The value 0x21 lands in tag1.nsi on the device.
		source.ProgramID_EPC_C1G2(tag, (short) 0x21, 0x1234);
		assertEquals(0x21, tag1.nsi);

		source.WriteTagData_EPC_C1G2(tag, (short) 0, (short) 0, (short) 4, new byte[] {0, 0, 0x0B, (byte) 0xAD}, 0x1234);
		// A wrong kill password fails with "Kill Tag Error"; the right one, 0x0BAD, removes tag1
		// and leaves one tag.
		assertFails("Kill Tag Error", () -> source.KillTag_EPC_C1G2(tag, 0x1111));
		source.KillTag_EPC_C1G2(tag, 0x0BAD);
		assertEquals(1, source.InventoryTag().length);
	}

	@Test
	public void passesTheAccessPasswordOfASelectorLock() throws Exception {
		// Sets the low byte of bank 0 bytes 4 to 7, so the tag's access password becomes 0x55.
		tag1.bank[0][7] = 0x55;
		source.LockTag_EPC_C1G2((short) 1, (short) 0, (short) 0, tag1.epc(), (1 << 11) | (1 << 1), 0x55);
		assertTrue(tag1.locked[4]);
	}

	@Test
	public void queryAckAnswersWithATagOfTheField() throws Exception {
		// The query succeeds, and the ack returns the first tag's EPC.
		assertTrue(source.Query_EPC_C1G2());
		assertArrayEquals(tag1.epc(), source.QueryAck_EPC_C1G2());
	}

	@Test
	public void parsesChipSpecificRepliesIntoTheirValues() throws Exception {
		// The chip name is set on the device tag before the call, so the device answers with that
		// chip's reply layout.
		tag1.chip = "Hitachi";
		HitachiSysInfo info = source.Hitachi_GetSystemInfo(tagOf(tag1), 0);
		assertEquals(4, info.GetBlockSize());
		assertEquals(8, info.GetNumBlocks());
		assertEquals(0x13, info.GetICRef());

		tag2.chip = "EM4325";
		EM4325TagData em = source.EM4325_GetSensorData(tagOf(tag2), true, false);
		assertArrayEquals(new byte[] {0, 0, 86, 0}, em.GetSensorData());
		assertArrayEquals(java.util.Arrays.copyOf(tag2.bank[2], 8), em.GetUID());

		tag2.chip = "SL900A";
		IDSTagData ids = source.SL900A_GetSensorValue(tagOf(tag2), (byte) 0);
		assertFalse(ids.getADError());
		// (215 + 400) × 4 / 10 = 246 in integer arithmetic.
		assertEquals((215 + 400) * 4 / 10, ids.getSensorValue());
		// The access password 0x55 is set before starting the log.
		tag2.bank[0][7] = 0x55;
		source.SL900A_StartLog(tagOf(tag2), 1700000000);
		assertTrue(tag2.logging);

		tag1.chip = "NXP";
		source.NXP_ChangeEAS(tagOf(tag1), true, 0);
		assertTrue(tag1.eas);

		tag1.chip = "Fujitsu";
		DLRFIDTag fujitsu = tagOf(tag1);
		// The lock change on block 5 reads back as {0, 1}, and reading with password 0x9999 fails
		// with "Tag Locked".
		source.Fujitsu_ChgBlockLock(fujitsu, (byte) 1, 5, 0);
		assertArrayEquals(new byte[] {0, 1}, source.Fujitsu_ReadBlockLock(fujitsu, (byte) 5));
		assertFails("Tag Locked", () -> source.Fujitsu_ReadBlockLock(fujitsu, (byte) 5, 0x9999));
	}

	/**
	 * The deprecation warning is suppressed for the trigger and channel calls used below.
	 */
	@SuppressWarnings("deprecation")
	@Test
	public void createsListsAndRemovesTriggersAndChannels() throws Exception {
		DLRFIDTrigger t1 = reader.CreateTrigger("T1", 500);
		reader.CreateTrigger("T2", 200, 3);
		// The device records the trigger as "Timer:500".
		assertEquals("Timer:500", device.triggers.get("T1"));
		assertFails("Trigger name exist", () -> reader.CreateTrigger("T1", 100));
		assertEquals(2, reader.GetAllocatedTriggers().length);
		reader.RemoveTrigger(t1);
		DLRFIDTrigger[] left = reader.GetAllocatedTriggers();
		assertEquals(1, left.length);
		assertEquals("T2", left[0].GetName());
		// A removed trigger object is invalid, so even GetName fails.
		assertFails("Invalid Object", () -> t1.GetName());

		DLRFIDChannel c = reader.CreateChannel("C1", "127.0.0.1", 4000);
		c.AddSource(source);
		assertTrue(c.IsSourcePresent(source));
		assertEquals("C1", reader.GetAllocatedChannels()[0].GetName());
		// After the inventory the channel holds one report per tag, tag2 second, with status
		// TAG_GLIMPSED.
		source.InventoryTag();
		DLRFIDNotify[] reports = reader.GetChannelData(c);
		assertEquals(2, reports.length);
		assertArrayEquals(tag2.epc(), reports[1].getTagID());
		assertSame(DLRFIDTagEventType.TAG_GLIMPSED, reports[1].getStatus());
		reader.RemoveChannel(c);
		assertEquals(0, reader.GetAllocatedChannels().length);
	}
}
