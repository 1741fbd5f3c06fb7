/*
 * Drives BTReader over a Robolectric Bluetooth device whose RFCOMM socket is wired to a FakeSled,
 * covering connecting, inventory, split frames and refused calls. The class-level @Config installs
 * ShadowSledDevice, so when BTReader asks the bonded device for an insecure socket, the shadow
 * builds Robolectric's socket and attaches the sled to both of its streams. setUp grants
 * permissions, enables the adapter and bonds one device at ADDR before getting the reader. Every
 * message the reader posts to the main looper is copied into messages, which waitFor polls. The
 * static sled and ackJoined fields are how each test reaches the shadow, so setUp resets both
 * before any connect.
 */
package co.kr.veldazo.sled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLooper;

import sledstandin.FakeSled;

/** The Bluetooth sled through BTReader, on the sled stand-in behind Robolectric's Bluetooth socket. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BTReaderTest.ShadowSledDevice.class)
public class BTReaderTest {
	/**
	 * Used both as the bonded device's address and as the BT_Connect argument, and the connect
	 * message's Bundle must echo it back.
	 */
	private static final String ADDR = "00:11:22:33:44:55";
	/**
	 * Static because Robolectric creates the shadow itself; the shadow reads this field when the
	 * socket is made, so it must be set before BT_Connect.
	 */
	static FakeSled sled;
	/** When set, the sled's first frame (its ACK) reaches the reader in one read with the frame after it. */
	static boolean ackJoined;

	/**
	 * Holds back the first write and sends it only together with the second, so the reader gets
	 * both frames in one chunk; every later write passes straight through. For example, writes of
	 * 6 and 10 bytes reach the host as one 16-byte write.
	 */
	static class FirstTwoFramesJoined extends FilterOutputStream {
		/**
		 * A copy, because the caller may reuse its buffer once write returns.
		 */
		private byte[] held;
		private boolean joined;

		FirstTwoFramesJoined(OutputStream out) {
			super(out);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			if (joined) {
				out.write(b, off, len);
			} else if (held == null) {
				held = Arrays.copyOfRange(b, off, off + len);
			} else {
				joined = true;
				// copyOf pads the held bytes out to the joined length, and the second frame is
				// then copied in after them.
				byte[] both = Arrays.copyOf(held, held.length + len);
				System.arraycopy(b, off, both, held.length, len);
				out.write(both, 0, both.length);
			}
		}
	}

	/** The insecure RFCOMM socket is the shadow socket of the secure one, with the sled at its far end. */
	@Implements(BluetoothDevice.class)
	public static class ShadowSledDevice extends ShadowBluetoothDevice {
		@Implementation
		protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			BluetoothSocket socket = createRfcommSocketToServiceRecord(uuid);
			ShadowBluetoothSocket shadow = Shadow.extract(socket);
			// The feeder is what the host side reads, so the sled's replies go there; the sink
			// collects what the reader writes.
			OutputStream toHost = shadow.getInputStreamFeeder();
			sled.attachBluetooth(shadow.getOutputStreamSink(), ackJoined ? new FirstTwoFramesJoined(toHost) : toHost);
			return socket;
		}
	}

	private final List<Message> messages = new ArrayList<>();
	private BTReader reader;
	private BluetoothDevice device;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted up front so the reader's connect and scan calls are not stopped by permission
		// checks.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
		sled = new FakeSled();
		ackJoined = false;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		device = adapter.getRemoteDevice(ADDR);
		shadowOf(device).setName("RFR900-SLED");
		shadowOf(device).setCreatedBond(true);
		shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
		// Makes the adapter report exactly this one device, which BT_GetPairedDevices must return.
		shadowOf(adapter).setBondedDevices(Collections.singleton(device));
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied with Message.obtain because the looper recycles the original once
				// handleMessage returns.
				messages.add(Message.obtain(msg));
			}
		};
		reader = BTReader.getReader(app, handler);
	}

	@After
	public void tearDown() {
		// The reader is closed first, and only then is the sled detached from the socket streams.
		reader.SD_Close();
		sled.detach();
	}

	/**
	 * Each round idles the main looper so posted messages get handled, then removes and returns
	 * the first match. It tries about 300 rounds with a 10 ms sleep between them. Because a match
	 * is removed, a second wait for the same pair needs a new message.
	 */
	private Message waitFor(int what, int arg1) {
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper();
			for (Message m : messages) {
				if (m.what == what && m.arg1 == arg1) {
					// The return comes right after the removal, so the loop never goes on over the
					// changed list.
					messages.remove(m);
					return m;
				}
			}
			ByteUtils.sleep(10);
		}
		throw new AssertionError("no message " + what + "/" + arg1 + " in " + messages);
	}

	@Test
	public void connectsToThePairedSledAndDisconnects() {
		assertTrue(reader.SD_Open());
		assertTrue(reader.BT_Enable());
		assertTrue(reader.BT_IsEnabled());
		assertEquals(Collections.singleton(device), reader.BT_GetPairedDevices());
		assertTrue(reader.BT_StartScan());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		assertTrue(reader.BT_StopScan());

		// BT_Connect returns 0 at once; the link itself is reported later by the message with what
		// 3 and arg1 60, whose Bundle carries the address.
		assertEquals(0, reader.BT_Connect(ADDR));
		Bundle connected = (Bundle) waitFor(3, 60).obj;
		assertEquals(ADDR, connected.getString("addr"));
		assertEquals(2, reader.BT_GetConnectState());
		assertEquals("RFR900-SLED", reader.BT_GetConnectedDeviceName());
		assertEquals(ADDR, reader.BT_GetConnectedDeviceAddr());
		// Pauses so the queries below run only after the post-connect exchange with the sled.
		ByteUtils.sleep(300);
		assertEquals("RFR900-20170512", reader.SD_GetVersion());
		assertEquals(80, reader.SD_GetBatteryStatus());
		sled.field.add(new FakeSled.Tag("E20000172211014418900001", "E2801100", "00000000", "00000000"));
		assertEquals(0, reader.RF_PerformInventory(false, false, false));
		// Each tag comes as "3000" followed by the EPC, with ";rssi:" and the value added; the
		// arg1 6 message waited for next follows the end of the run.
		assertEquals("3000E20000172211014418900001;rssi:-55.0", waitFor(0, 5).obj);
		waitFor(0, 6);

		assertEquals(0, reader.BT_Disconnect());
		waitFor(3, 61);
		assertEquals(0, reader.BT_GetConnectState());
		// Unpairing is checked against the shadow device's bond state.
		assertTrue(reader.BT_UnpairDevice(ADDR));
		assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
	}

	@Test
	public void aSledAckAndTheFrameAfterItInOneReadAreBothHandled() {
		// Must be set before connecting, because the shadow reads it when it creates the socket.
		ackJoined = true;
		assertTrue(reader.SD_Open());
		assertEquals(0, reader.BT_Connect(ADDR));
		waitFor(3, 60);
		ByteUtils.sleep(300);
		// This answer can only come back if the reader handled both the ACK and the frame that
		// arrived in the same read.
		assertEquals("RFR900-20170512", reader.SD_GetVersion());
	}

	@Test
	public void refusedCallsLeaveTheSledAsItWas() {
		// A sticky battery broadcast with level 3 puts the handset battery low for the calls
		// below.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 3));
		// nothing is open: a barcode call on a low handset battery and the region check still answer
		assertEquals(-12, reader.BC_SetTriggerState(true));
		assertFalse(reader.RF_checkRegionISO("US"));

		// With this serial number the reader takes region 12 but refuses region 1, as the asserts
		// below show.
		sled.serialNumber = "RFR900N00001234";
		assertTrue(reader.SD_Open());
		assertEquals(0, reader.BT_Connect(ADDR));
		waitFor(3, 60);
		ByteUtils.sleep(300);
		assertEquals(0, reader.RF_SetRegion(12));
		waitFor(0, 22);
		assertEquals(-1, reader.RF_SetRegion(1));
		// Region 12 caps the power, so a request of 30 reads back as 5.
		assertEquals(0, reader.RF_SetRadioPowerState(30));
		assertEquals(5, reader.RF_GetRadioPowerState());
		// a locating mask too long for its offset fails, and the radio gets its settings back
		assertEquals(4, reader.RF_GetSingulationControl());
		// The mask is 62 hex digits long; the call fails with -1, and singulation control reads 4
		// both before and after.
		assertEquals(-1, reader.RF_PerformInventoryForLocating("300833B2DDD9014000000002300833B2DDD9014000000002300833B2DDD901"));
		assertEquals(4, reader.RF_GetSingulationControl());
	}
}
