/*
 * Checks that RFIDLogger passes per-module reader log switches into the reader's Config and keeps
 * its own ON/OFF setting for each log name.
 */
package com.zebra.rfid.api3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RFIDLoggerTest {

	@Test
	public void setsAndReadsTheReadersLogConfig() throws Exception {
		RFIDReader reader = new RFIDReader();
		RFIDLogger logger = RFIDLogger.getLogger("test");
		logger.setRFIDReader(reader);
		logger.setRfidReaderLog("TRANSPORT", true);
		logger.setRfidReaderLog("INVENTORY", false);
		// Each default is the opposite of the stored value, so a pass shows the stored value was
		// read rather than the default.
		assertTrue(reader.Config.getreaderlog("TRANSPORT", false));
		assertFalse(reader.Config.getreaderlog("INVENTORY", true));

		assertEquals("OFF", logger.getLogConfig("API"));
		logger.setLogConfig("API", true);
		assertEquals("ON", logger.getLogConfig("API"));
	}
}
