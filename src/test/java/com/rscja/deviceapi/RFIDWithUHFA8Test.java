/*
 * Exercises the A8 UHF reader on a shadowed device model. It also holds two helpers that the A4
 * test shares: a poll for an LED state that changes asynchronously, and a wrapper that writes the
 * input status file the reader reads. The test walks through init, antennas, a success
 * notification, outputs, inputs and free, reading each effect back through DeviceAPI.
 */
package com.rscja.deviceapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RFIDWithUHFA8Test {

	/** Waits until the LED or buzzer reads the given state; false after two seconds. */
	static boolean waitLed(DeviceAPI device, int led, int state) throws InterruptedException {
		// Sleeps 1 ms per round for up to 2000 rounds. A change slower than about two seconds
		// makes the final check return false instead of hanging the test.
		for (int i = 0; i < 2000 && device.getLed(led) != state; i++) Thread.sleep(1);
		return device.getLed(led) == state;
	}

	/** The reader's input status line, at the path the code reads it (relative, as on the device). */
	static void withInputStatus(String value, Runnable check) throws Exception {
		File file = new File("sys/devices/platform/soc/soc:msmgpio_ctrl/optoc_status");
		file.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(file)) {
			w.write(value + "\n");
		}
		try {
			check.run();
		} finally {
			// Deletes the file, then each parent up the relative path. File.delete leaves a
			// non-empty directory in place, and the loop ends when getParentFile of sys returns
			// null.
			for (File f = file; f != null; f = f.getParentFile()) f.delete();
		}
	}

	@Test
	public void antennasLedsBuzzerOutputsAndInputs() throws Exception {
		ShadowBuild.setModel(DeviceConfiguration.A8_8953_90);
		DeviceAPI device = DeviceAPI.getInstance();
		final RFIDWithUHFA8 reader = RFIDWithUHFA8.getInstance();
		assertTrue(reader.init());
		assertEquals(1, device.getLed(101));

		assertTrue(reader.setANT(new int[] { 1, 0, 1 }));
		assertArrayEquals(new int[] { 1, 0, 1, 0, 0, 0, 0, 0 }, reader.getANT());
		assertEquals(1, device.getLed(1));
		assertEquals(0, device.getLed(2));
		assertEquals(1, device.getLed(3));

		reader.successNotify();
		assertTrue(waitLed(device, 102, 1));
		assertTrue(waitLed(device, 102, 0));

		assertTrue(reader.output3On());
		assertTrue(device.getOutput("output3"));
		assertTrue(reader.output4On());
		assertTrue(reader.output4Off());
		assertEquals(false, device.getOutput("output4"));
		withInputStatus("2", () -> assertArrayEquals(new int[] { 0, 1 }, reader.inputStatus()));

		assertTrue(reader.free());
		assertEquals(0, device.getLed(1));
		assertEquals(0, device.getLed(101));
	}
}
