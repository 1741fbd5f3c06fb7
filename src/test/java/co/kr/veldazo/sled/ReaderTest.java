/*
 * Drives Reader over a serial port with a FakeSled plugged into it. The tests cover opening,
 * waking and connecting, inventory, tag memory access, RF and sled settings, firmware gates, the
 * sled scanner, sled events, battery limits, firmware update and the handset barcode path. setUp
 * plugs a new sled into SerProtocol.PORT before getting the reader, and tearDown closes the reader
 * and unplugs the port. Most calls return a code at once while their results arrive later as
 * messages on a main-looper Handler, so a test pairs each call with a waitFor on the message's
 * what and arg1.
 */
package co.kr.veldazo.sled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android_serialport_api.SerialPort;

import com.bluebird.payment.barcode.BarcodeRemoteServiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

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
	private Handler handler;

	@Before
	public void setUp() {
		sled = new FakeSled();
		// The sled is plugged in before getReader and SD_Open, so opening the port reaches this
		// test's own sled.
		SerialPort.plug(SerProtocol.PORT, sled);
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied because the looper recycles the message after handleMessage.
				messages.add(Message.obtain(msg));
			}
		};
		// Built on the application context; the handset barcode test replaces it with a reader on
		// a wrapped context.
		reader = Reader.getReader(RuntimeEnvironment.getApplication(), handler);
	}

	@After
	public void tearDown() {
		reader.SD_Close();
		// Plugging null empties the port again for the next test.
		SerialPort.plug(SerProtocol.PORT, null);
	}

	/** Takes the first message of that kind, waiting for it up to 3 s. */
	private Message waitFor(int what, int arg1) {
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper();
			for (Message m : messages) {
				if (m.what == what && m.arg1 == arg1) {
					// The return follows the removal at once, so the loop never iterates over the
					// changed list.
					messages.remove(m);
					return m;
				}
			}
			ByteUtils.sleep(10);
		}
		throw new AssertionError("no message " + what + "/" + arg1 + " in " + messages);
	}

	/**
	 * SD_Open must succeed before SD_Connect, and both are asserted, so a test stops at the first
	 * step that fails.
	 */
	private void connect() {
		assertTrue(reader.SD_Open());
		assertEquals(0, reader.SD_Connect());
	}

	@Test
	public void opensWakesConnectsAndCloses() {
		assertTrue(reader.SD_Open());
		assertEquals(0, reader.SD_GetConnectState());
		assertEquals(0, reader.SD_Wakeup());
		// Moves the main looper 900 ms ahead so delayed wake-up work runs before the wait for
		// 1/47.
		ShadowLooper.idleMainLooper(900, java.util.concurrent.TimeUnit.MILLISECONDS);
		waitFor(1, 47);
		assertTrue(sled.awake);
		assertEquals(0, reader.SD_Connect());
		assertEquals(1, reader.SD_GetConnectState());
		// A second SD_Connect on a sled that is already connected returns -10.
		assertEquals(-10, reader.SD_Connect());
		assertEquals("RFR900-20170512", reader.SD_GetVersion());
		assertEquals("RFR900W00001234", reader.SD_GetSerialNumber());
		assertEquals(0, reader.SD_Disconnect());
		assertEquals(0, reader.SD_GetConnectState());
		assertTrue(reader.SD_Close());
	}

	@Test
	public void inventoryReportsTheTagsInTheFieldUntilStopped() {
		sled.field.add(new FakeSled.Tag("E20000172211014418900001", "E2801100", "00000000", "00000000"));
		sled.field.add(new FakeSled.Tag("300833B2DDD9014000000002", "E2801100", "00000000", "00000000"));
		connect();
		// With RSSI tracking off, tag reports are just "3000" plus the EPC, without the ";rssi:"
		// suffix the Bluetooth test sees.
		assertEquals(0, reader.RF_SetRssiTrackingState(SDConsts.RFRssi.OFF));
		// This inventory keeps reporting until RF_StopInventory, so the same tags come back again
		// and again.
		assertEquals(0, reader.RF_PerformInventory(true, false, false));
		List<String> seen = new ArrayList<>();
		while (seen.size() < 2) {
			String tag = (String) waitFor(0, 5).obj;
			// Repeats are dropped; the loop ends once both distinct tags have been seen.
			if (!seen.contains(tag)) {
				seen.add(tag);
			}
		}
		assertTrue(seen.contains("3000E20000172211014418900001"));
		assertTrue(seen.contains("3000300833B2DDD9014000000002"));
		assertEquals(0, reader.RF_StopInventory());
		waitFor(0, 6);
		// Drops leftover reports from the continuous run so the waits below match only new
		// messages.
		messages.clear();

		assertEquals(2, reader.RF_GetRegion());
		// The third flag adds ":pha:" and ":freq:" fields to each tag report.
		assertEquals(0, reader.RF_PerformInventoryWithPhaseFreq(false, false, true));
		String withPhase = (String) waitFor(0, 5).obj;
		assertTrue(withPhase, withPhase.matches("3000\\p{XDigit}{24}:pha:\\d+:freq:\\d+"));
		waitFor(0, 6);
		// the frequency (kHz) is one of the channels of the region the sled holds
		double mhz = Integer.parseInt(withPhase.substring(withPhase.lastIndexOf(':') + 1)) / 1000.0;
		assertTrue(withPhase, Arrays.asList(reader.RF_GetEnableChannels()).contains(String.format(Locale.US, "%.2f", mhz)));
		messages.clear();

		// The mask is the second tag's EPC, and the located report uses arg1 17 with a ";loc:"
		// suffix.
		assertEquals(0, reader.RF_PerformInventoryForLocating("300833B2DDD9014000000002"));
		String located = (String) waitFor(0, 17).obj;
		assertTrue(located, located.startsWith("3000300833B2DDD9014000000002;loc:"));
		waitFor(0, 6);
		// The locating run has already ended, so stopping finds nothing running and returns -11.
		assertEquals(-11, reader.RF_StopInventory());
	}

	@Test
	public void inventoryIsRefusedOnLowSledBattery() {
		// A sled battery of 7 is low enough for the reader to refuse to start inventory with -12.
		sled.battery = 7;
		connect();
		assertEquals(-12, reader.RF_PerformInventory(true, false, false));
	}

	@Test
	public void tagAccessReadsWritesLocksAndKills() {
		// The third and fourth arguments work as the access and kill passwords below: reads pass
		// "12345678" and the kill uses "87654321".
		FakeSled.Tag tag = new FakeSled.Tag("E20000172211014418900001", "E2801100200012345678", "12345678", "87654321");
		sled.field.add(tag);
		connect();
		// Bank 2, word 0, two 16-bit words gives 8 hex digits: "E2801100", the start of the TID.
		// The call returns 0 while the result code comes in arg2 of the 0/7 message.
		assertEquals(0, reader.RF_READ(2, 0, 2, "12345678", false));
		Message read = waitFor(0, 7);
		assertEquals(0, read.arg2);
		assertEquals("E2801100", read.obj);

		assertEquals(0, reader.RF_WRITE(3, 0, "ABCD1234", "12345678", false));
		assertEquals(0, waitFor(0, 8).arg2);
		// Puts "5555" at word 2, so a 3-word read from word 0 gives "ABCD1234" followed by "5555".
		assertEquals(0, reader.RF_BlockWrite(3, 2, "5555", "12345678"));
		assertEquals(0, waitFor(0, 12).arg2);
		assertEquals(0, reader.RF_READ(3, 0, 3, "12345678", false));
		assertEquals("ABCD12345555", waitFor(0, 7).obj);
		// Erasing one word at offset 0 leaves tag.banks[3][0] at zero.
		assertEquals(0, reader.RF_BlockErase(3, 0, 1, "12345678"));
		assertEquals(0, waitFor(0, 14).arg2);
		assertEquals(0, tag.banks[3][0]);

		// Writing 5 words of ID also rewrites the PC: tag.epc() becomes "2800" plus the 20 new hex
		// digits, and 0x2800 >> 11 = 5 is the word count held in the PC's top bits.
		assertEquals(0, reader.RF_WriteTagID(5, "11112222333344445555", "12345678", false));
		assertEquals(0, waitFor(0, 11).arg2);
		assertEquals("280011112222333344445555", tag.epc());

		// A wrong password still gets 0 from the call; the refusal comes back as INVALID_PASSWORD
		// in arg2.
		assertEquals(0, reader.RF_READ(2, 0, 2, "11111111", false));
		assertEquals(SDConsts.RFResult.INVALID_PASSWORD, waitFor(0, 7).arg2);

		// From here on the tag's access password is "CAFEBABE", which the lock and later writes
		// use.
		assertEquals(0, reader.RF_WriteAccessPassword("CAFEBABE", "12345678", false));
		assertEquals(0, waitFor(0, 9).arg2);
		assertEquals(0, reader.RF_LOCK("0003", "0002", "CAFEBABE", false));
		assertEquals(0, waitFor(0, 15).arg2);
		// the user bank is write-locked: a write without the access password is refused, with it goes through
		assertEquals(0, reader.RF_WRITE(3, 0, "1111", "00000000", false));
		assertEquals(SDConsts.RFResult.MEMORY_LOCKED, waitFor(0, 8).arg2);
		assertEquals(0, reader.RF_WRITE(3, 0, "1111", "CAFEBABE", false));
		assertEquals(0, waitFor(0, 8).arg2);
		assertEquals(0, reader.RF_BlockPermalock(3, 1, 1, "CAFEBABE"));
		assertEquals(0, waitFor(0, 13).arg2);
		// A kill with the right kill and access passwords removes the tag from the sled's field.
		assertEquals(0, reader.RF_KILL("87654321", "CAFEBABE", false));
		assertEquals(0, waitFor(0, 16).arg2);
		assertTrue(sled.field.isEmpty());
	}

	@Test
	public void rfSettingsKeepTheRegionLockAndItsPowerCap() {
		// With this serial number region 12 is accepted and region 1 refused.
		sled.serialNumber = "RFR900N00001234";
		// the port is not open yet: the region check answers no
		assertFalse(reader.RF_checkRegionISO("US"));
		connect();
		assertEquals(0, reader.RF_SetRegion(12));
		assertEquals(0, waitFor(0, 22).arg2);
		assertEquals(12, reader.RF_GetRegion());
		// Region 12 caps power at 5, so 30 reads back as 5.
		assertEquals(0, reader.RF_SetRadioPowerState(30));
		assertEquals(5, reader.RF_GetRadioPowerState());
		assertEquals(-1, reader.RF_SetRegion(1));
		assertEquals(12, reader.RF_GetRegion());
		// the refused region left region 12's cap
		assertEquals(0, reader.RF_SetRadioPowerState(30));
		assertEquals(5, reader.RF_GetRadioPowerState());

		// "US" maps to region 2, which lifts the cap: 27 is then kept as asked.
		assertEquals(0, reader.RF_SetRegionISO("US"));
		assertEquals(0, waitFor(0, 22).arg2);
		assertEquals(2, reader.RF_GetRegion());
		assertEquals(0, reader.RF_SetRadioPowerState(27));
		assertEquals(27, reader.RF_GetRadioPowerState());
		// a locating mask too long for its offset fails, and the radio gets its settings back
		assertEquals(-1, reader.RF_PerformInventoryForLocating("300833B2DDD9014000000002300833B2DDD9014000000002300833B2DDD901"));
		assertEquals(27, reader.RF_GetRadioPowerState());
		String[] all = reader.RF_GetDefaultChannels();
		// Region 2 offers 50 default channels.
		assertEquals(50, all.length);
		// Enables the first and fourth channels; the getter returns them in the same order.
		assertEquals(0, reader.RF_SetEnableChannels(2, new String[] { all[0], all[3] }));
		assertEquals(0, waitFor(0, 22).arg2);
		assertEquals(java.util.Arrays.asList(all[0], all[3]), java.util.Arrays.asList(reader.RF_GetEnableChannels()));

		assertEquals(0, reader.RF_SetSession(2));
		assertEquals(2, reader.RF_GetSession());
		assertEquals(0, reader.RF_SetToggle(0));
		assertEquals(0, reader.RF_GetToggle());
		SelectionCriterias sc = new SelectionCriterias();
		// The same 16-bit "3000" criterion is refused with -5 at offset 62 and accepted at offset
		// 0.
		assertEquals(-5, sc.makeCriteria(1, "3000", 62, 16, 0));
		assertEquals(0, sc.makeCriteria(1, "3000", 0, 16, 0));
		assertEquals(0, reader.RF_SetSelection(sc));
		assertEquals(sc, reader.RF_GetSelection());
		// Its return value is not checked; only the getter below is.
		reader.RF_SetSingulationControl(5, 3, 10);
		assertEquals(5, reader.RF_GetSingulationControl());
		// The factory reset puts back toggle 1, session 0, power 30, singulation 4 and the
		// ASSERTED selection flag, as the asserts below check.
		assertEquals(0, reader.RF_ResetConfigToFactoryDefaults());
		assertEquals(1, reader.RF_GetToggle());
		assertEquals(0, reader.RF_GetSession());
		assertEquals(30, reader.RF_GetRadioPowerState());
		assertEquals(4, reader.RF_GetSingulationControl());
		assertEquals(15, reader.RF_GetMaxSingulationControl());
		assertEquals(SDConsts.RFSelectionFlag.ASSERTED, reader.RF_GetSelectionFlag());
	}

	@Test
	public void sledSettingsAndInformation() {
		// Each setter is followed by its getter, so a value the sled drops or misreports fails the
		// test right there.
		connect();
		assertEquals(0, reader.SD_SetBuzzerLevel(2));
		assertEquals(2, reader.SD_GetBuzzerLevel());
		assertEquals(0, reader.SD_SetAutoSleepTimeout(3));
		assertEquals(3, reader.SD_GetAutoSleepTimeout());
		assertEquals(0, reader.SD_SetModeKeyEnable(0));
		assertEquals(0, reader.SD_GetModeKeyEnableState());
		assertEquals(0, reader.SD_SetTriggerKeyEnable(0));
		assertEquals(0, reader.SD_GetTriggerKeyEnableState());
		assertEquals(0, reader.SD_SetBatteryNotiInterval(10));
		assertEquals(10, reader.SD_GetBatteryNotiInterval());
		assertEquals(0, reader.SD_SetBuzzerEnable(0));
		assertEquals(0, reader.SD_GetBuzzerState());
		assertEquals(0, reader.SD_SetTriggerMode(1));
		assertEquals(1, reader.SD_GetTriggerMode());
		assertEquals(80, reader.SD_GetBatteryStatus());
		// Changed on the sled after connecting, so the charge query must read the sled's current
		// state.
		sled.charging = 1;
		assertEquals(1, reader.SD_GetChargeState());
		assertEquals("RFRBOOT20160701", reader.SD_GetBootLoaderVersion());
		// The configuration reset brings buzzer level and trigger mode back to 1 and 0.
		assertEquals(0, reader.SD_ResetConfiguration());
		assertEquals(1, reader.SD_GetBuzzerLevel());
		assertEquals(0, reader.SD_GetTriggerMode());
		// With 9 in sled.failing, SD_GetSerialNumber answers "Error" instead of a serial number.
		sled.failing.add(9);
		assertEquals("Error", reader.SD_GetSerialNumber());
	}

	@Test
	public void olderSledFirmwareKeepsItsGates() {
		// Under this older version string the reader answers "Not Supported API", -36 and "-36"
		// for the three calls below.
		sled.version = "RFR900-20160601";
		connect();
		assertEquals("Not Supported API", reader.SD_GetBootLoaderVersion());
		assertEquals(-36, reader.SD_ResetConfiguration());
		assertEquals("-36", reader.SB_GetRevision());
	}

	@Test
	public void sledScannerReadsABarcodeWithItsSymbology() {
		// Scan results come back as the barcode text, ";sym:" and the symbology number.
		sled.barcode = "8801234567890";
		sled.symbology = 11;
		connect();
		// Trigger mode 1 is set before the scanner is enabled and started.
		assertEquals(0, reader.SD_SetTriggerMode(1));
		assertEquals(0, reader.SB_EnableBarcodeScanner(true));
		assertEquals(0, reader.SB_EnableAim(true));
		assertEquals(0, reader.SB_EnableIllumination(true));
		assertTrue(sled.scannerEnabled && sled.aim && sled.illumination);
		assertEquals(0, reader.SB_StartScan(true));
		assertEquals("8801234567890;sym:11", waitFor(4, 88).obj);
		// Param 34 takes 2 but not 3, and param 61490 takes 2 but not 1; each refusal returns -3.
		assertEquals(0, reader.SB_SetParamValue(34, 2));
		assertEquals(2, reader.SB_GetParamValue(34));
		assertEquals(0, reader.SB_SetParamValue(61490, 2));
		assertEquals(2, reader.SB_GetParamValue(61490));
		assertEquals(-3, reader.SB_SetParamValue(61490, 1));
		assertEquals(-3, reader.SB_SetParamValue(34, 3));
		assertEquals("SE4710-PAABLS00-001", reader.SB_GetRevision());
	}

	@Test
	public void sledEventsReachTheCallersHandler() {
		// Each change on the sled side posts its own what/arg1 pair, with the new battery level or
		// mode in arg2.
		connect();
		sled.pressKey(0);
		waitFor(1, 41);
		sled.releaseKey(0);
		waitFor(1, 42);
		sled.setBattery(50);
		assertEquals(50, waitFor(1, 43).arg2);
		sled.setMode(1);
		assertEquals(1, waitFor(1, 45).arg2);
		sled.pressKey(1);
		waitFor(2, 81);
		// A detach broadcast from the system side reaches the handler as 1/51.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.bluebird.android.sled.action.SLED_DETACHED"));
		waitFor(1, 51);
	}

	@Test
	public void lowSledBatteryStopsARunningInventory() {
		sled.field.add(new FakeSled.Tag("E20000172211014418900001", "E2801100", "00000000", "00000000"));
		connect();
		assertEquals(0, reader.RF_PerformInventory(true, false, false));
		waitFor(0, 5);
		// Dropping the sled battery to 6 mid-run ends the inventory, with -12 in arg2 of the 0/6
		// message.
		sled.setBattery(6);
		assertEquals(-12, waitFor(0, 6).arg2);
	}

	@Test
	public void sledFirmwareUpdateReportsProgressThenDone() throws Exception {
		// The image is 1000 data bytes followed by a 15-character version string, and only the
		// 1000 data bytes must reach the sled.
		java.io.File image = java.io.File.createTempFile("sled", ".bin");
		image.deleteOnExit();
		byte[] data = new byte[1000];
		for (int i = 0; i < data.length; i++) {
			// The cast wraps, so for example i = 9 gives 279, stored as 23.
			data[i] = (byte) (i * 31);
		}
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
			out.write(data);
			out.write("RFR900-20180101".getBytes());
		}
		connect();
		// Without charging the update is refused with -14; once sled.charging is 1 it starts.
		assertEquals(-14, reader.SD_SmartUpdateSLEDFirmware(image.getPath()));
		sled.charging = 1;
		assertEquals(0, reader.SD_SmartUpdateSLEDFirmware(image.getPath()));
		waitFor(1, 48);
		// Progress reaches 100 in arg2 of 1/49, and then 1/50 carries 0.
		assertEquals(100, waitFor(1, 49).arg2);
		assertEquals(0, waitFor(1, 50).arg2);
		assertEquals(1, sled.firmwareUpdates);
		assertTrue(java.util.Arrays.equals(data, sled.firmware.toByteArray()));
	}

	@Test
	public void handsetBarcodeGoesThroughTheTerminalService() {
		Application app = RuntimeEnvironment.getApplication();
		// Handed out by the wrapped context under the name "barcodeRemoteService", while any other
		// name goes to the application.
		BarcodeRemoteServiceManager service = new BarcodeRemoteServiceManager();
		Context terminal = new ContextWrapper(app) {
			@Override
			public Object getSystemService(String name) {
				return "barcodeRemoteService".equals(name) ? service : super.getSystemService(name);
			}
		};
		// the terminal's barcode service: it accepts an open and decodes while the trigger is held
		IntentFilter filter = new IntentFilter("kr.co.bluebird.android.bbapi.action.BARCODE_OPEN");
		filter.addAction("kr.co.bluebird.android.bbapi.action.BARCODE_SET_TRIGGER");
		// The receiver answers an open with a success broadcast carrying handle 7. It answers a
		// trigger intent whose EXTRA_INT_DATA2 is 1 with decoded bytes and symbology 5.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().endsWith("BARCODE_OPEN")) {
					app.sendBroadcast(new Intent("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_REQUEST_SUCCESS")
							.putExtra("EXTRA_INT_DATA3", 100).putExtra("EXTRA_HANDLE", 7));
				} else if (intent.getIntExtra("EXTRA_INT_DATA2", 0) == 1) {
					app.sendBroadcast(new Intent("kr.co.bluebird.android.bbapi.action.BARCODE_CALLBACK_DECODING_DATA")
							.putExtra("EXTRA_BARCODE_DECODING_DATA", "4006381333931".getBytes()).putExtra("EXTRA_INT_DATA2", 5));
				}
			}
		}, filter);
		// A sticky battery level of 50 lets the handset battery check pass.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
		// Assigned to the reader field so that tearDown closes this reader too.
		reader = Reader.getReader(terminal, handler);
		connect();
		assertEquals(0, reader.SD_SetTriggerMode(1));
		assertEquals(0, reader.BC_SetTriggerState(true));
		waitFor(2, 81);
		assertEquals("4006381333931;sym:5", waitFor(2, 80).obj);
		assertEquals(0, reader.BC_SetTriggerState(false));
		waitFor(2, 82);
		assertEquals(0, reader.BC_SetBarcodeTriggerMode(1));
		assertEquals(1, reader.BC_GetBarcodeTriggerMode());
		assertEquals(0, reader.BC_SetBarcodeMultiScanNumber(3));
		assertEquals(3, reader.BC_GetBarcodeMultiScanNumber());

		// Resuming before any pause returns ALREADY_RESUME.
		assertEquals(SDConsts.BCResult.ALREADY_RESUME, reader.BC_ResumeBarcode());
		assertEquals(0, reader.BC_PauseBarcode());
		assertEquals(1, reader.BC_GetBarcodeState());
		int[] resumed = { 1 };
		// The array holds the result because a lambda can only capture effectively final
		// variables. It starts at 1, so reading 0 after the looper idles shows the callback ran
		// with success.
		reader.BC_ResumeBarcode(result -> resumed[0] = result);
		ShadowLooper.idleMainLooper();
		assertEquals(0, resumed[0]);
		assertEquals(0, reader.BC_GetBarcodeState());

		// Battery level 3 refuses the trigger with -12 and leaves the barcode state at 1. After
		// SD_Close the trigger is still refused with -12.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3));
		assertEquals(-12, reader.BC_SetTriggerState(true));
		assertEquals(1, reader.BC_GetBarcodeState());
		reader.SD_Close();
		assertEquals(-12, reader.BC_SetTriggerState(true));
	}
}
