/*
 * Turns on LogUtility's debug and file logging, writes one info entry and one error entry, and
 * checks that both reach logcat under a prefixed tag and reach the log file in a temporary folder.
 */
package com.rscja.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogUtilityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void off() {
		// Both switches are static, so they are reset after each test to keep logging off
		// elsewhere.
		LogUtility.setDebug(false);
		LogUtility.setWriteLog(false);
	}

	@Test
	public void logsToLogcatAndToAFile() throws Exception {
		LogUtility.setDebug(true);
		LogUtility.setWriteLog(true, tmp.getRoot().getPath() + "/logs", "api.txt");
		LogUtility.myLogInfo("Scanner", "opened");
		LogUtility.myLogErr("Scanner", "no head");

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CW_API_Scanner");
		assertEquals(2, logs.size());
		// The logcat tag gets CW_API_ in front, and the message has the form tag==>text.
		assertEquals("Scanner==>opened", logs.get(0).msg);
		List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "logs/api.txt").toPath());
		assertEquals(2, lines.size());
		assertTrue(lines.get(1).endsWith("   Scanner==>no head"));
	}
}
