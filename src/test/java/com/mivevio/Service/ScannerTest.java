/*
 * Drives Scanner through its static serial port and GPIO. Setup gives it a Handler on the main
 * looper that collects each message's text, then calls Init and Start, and teardown calls Stop and
 * Destroy. Each test writes bytes into the port as the scan engine would and waits for the text to
 * reach the handler.
 */
package com.mivevio.Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivevio.pc700.helper.SerialPort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
	private final List<String> got = new ArrayList<>();
	private Scanner scanner;

	@Before
	public void init() {
		scanner = new Scanner();
		scanner.SetHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add((String) msg.obj);
			}
		});
		scanner.Init(RuntimeEnvironment.getApplication());
		scanner.Start();
	}

	@After
	public void destroy() {
		scanner.Stop();
		scanner.Destroy();
	}

	/**
	 * Alternates idling the main looper with 10 ms sleeps, up to 500 times, until a message
	 * arrives. If none arrives, get(0) throws and the test fails.
	 */
	private String scan(byte[] fromEngine) throws Exception {
		Scanner.serialPort.deviceWrite(fromEngine);
		for (int i = 0; i < 500 && got.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return got.get(0);
	}

	@Test
	public void initTriggerAndABarcodeFromThePortReachesTheHandler() throws Exception {
		SerialPort port = Scanner.serialPort;
		// The exact bytes the port recorded from Init and Start, in order.
		assertArrayEquals(new byte[] { 0x07, (byte) 0xC6, 0x04, 0x08, 0x00, (byte) 0xEB, 0x07, (byte) 0xFE, 0x35,
				0x04, (byte) 0xC8, 0x04, 0x00, (byte) 0xFF, 0x30 }, port.sentBytes());
		assertTrue(Scanner.scanGpio.isPowered());
		assertTrue(Scanner.scanGpio.isTriggered());

		assertEquals("6901234567892\r", scan("6901234567892\r".getBytes()));
		scanner.Stop();
		assertFalse(Scanner.scanGpio.isTriggered());
	}

	@Test
	public void aBarcodeAfterTheEngineHeaderKeepsNoPadding() throws Exception {
		// Everything before 'A' is expected to be dropped, leaving only the code and its carriage
		// return.
		byte[] framed = { 0x00, 0x00, 0x00, (byte) 0xFF, 0x00, 0x00, 'A', 'B', 'C', '\r' };
		assertEquals("ABC\r", scan(framed));
	}

	@Test
	public void eachLaterScanCarriesOnlyItsOwnCode() throws Exception {
		assertEquals("ABC\r", scan("ABC\r".getBytes()));
		got.clear();
		assertEquals("DEF\r", scan("DEF\r".getBytes()));

		// more than the 1024-byte buffer with no carriage return, then a new trigger
		byte[] noise = new byte[1000];
		Arrays.fill(noise, (byte) 'x');
		// Writes 1000 bytes and then 100 more, with a delivery pass after each. got is cleared
		// afterwards, so only the scan after the new Start is checked.
		Scanner.serialPort.deviceWrite(noise);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		Scanner.serialPort.deviceWrite(Arrays.copyOf(noise, 100));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		got.clear();
		scanner.Start();
		assertEquals("GHI\r", scan("GHI\r".getBytes()));
	}
}
