/*
 * Drives the A4 UHF reader on the shadowed device model through init, antenna selection, a success
 * notification, outputs, Wiegand lines, inputs and free. Each effect is checked by reading
 * DeviceAPI's LEDs and outputs, and the test reuses the LED polling and input-file helpers of
 * RFIDWithUHFA8Test.
 */
package com.rscja.deviceapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RFIDWithUHFA4Test {

	@Test
	public void antennasLedsOutputsOptoCouplersWiegandAndInputs() throws Exception {
		ShadowBuild.setModel(DeviceConfiguration.A8_8953_90);
		DeviceAPI device = DeviceAPI.getInstance();
		final RFIDWithUHFA4 reader = RFIDWithUHFA4.getInstance();
		assertTrue(reader.init());

		assertTrue(reader.setANT(new int[] { 0, 1, 0, 1 }));
		// Four entries come back padded with zeros to eight. LED n follows entry n-1, so entry 0 =
		// 0 leaves LED 1 off and entry 3 = 1 turns LED 4 on.
		assertArrayEquals(new int[] { 0, 1, 0, 1, 0, 0, 0, 0 }, reader.getANT());
		assertEquals(0, device.getLed(1));
		assertEquals(1, device.getLed(4));

		reader.successNotify();
		assertTrue(RFIDWithUHFA8Test.waitLed(device, 102, 1));
		assertTrue(RFIDWithUHFA8Test.waitLed(device, 102, 0));

		assertTrue(reader.output1On());
		assertTrue(reader.output3On());
		assertTrue(reader.output4On());
		assertTrue(reader.outputWgData0On());
		assertTrue(reader.outputWgData1On());
		// wgdata1 is switched on and then off, so the later call decides the false read below.
		assertTrue(reader.outputWgData1Off());
		assertTrue(device.getOutput("output3"));
		assertTrue(device.getOutput("optocoupler3"));
		assertTrue(device.getOutput("optocoupler4"));
		assertTrue(device.getOutput("wgdata0"));
		assertFalse(device.getOutput("wgdata1"));
		// The expected array is the bits of 5 read lowest first: 1, 0, 1, 0.
		RFIDWithUHFA8Test.withInputStatus("5", () -> assertArrayEquals(new int[] { 1, 0, 1, 0 }, reader.inputStatus()));

		assertTrue(reader.free());
		assertEquals(0, device.getLed(4));
	}
}
