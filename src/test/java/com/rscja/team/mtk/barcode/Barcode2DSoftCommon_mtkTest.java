/*
 * Checks how Barcode2DSoftCommon_mtk keeps scanner, camera and flashlight state. The static
 * methods go through state files, while the instance methods read and write Android global
 * settings and system properties under Robolectric.
 */
package com.rscja.team.mtk.barcode;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.os.SystemProperties;
import android.provider.Settings;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Barcode2DSoftCommon_mtkTest {

	@Test
	public void scannerAndCameraStateThroughFilesAndSettings() throws Exception {
		// The directory is created first so that the write in the next step has somewhere to put
		// the file.
		new File(Barcode2DSoftCommon_mtk.ScannerStateFile).getParentFile().mkdirs();
		Barcode2DSoftCommon_mtk.writeScannerState(3);
		assertEquals("3\n", new String(Files.readAllBytes(new File(Barcode2DSoftCommon_mtk.ScannerStateFile).toPath())));
		try (FileWriter w = new FileWriter(Barcode2DSoftCommon_mtk.CameraStateFile)) {
			w.write("1\n");
		}
		assertEquals(1, Barcode2DSoftCommon_mtk.readCameraState());
		assertEquals("", Barcode2DSoftCommon_mtk.ReadMTKScanType());

		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Barcode2DSoftCommon_mtk common = new Barcode2DSoftCommon_mtk(RuntimeEnvironment.getApplication());
		// Returns -1 while rscja.Camera is unset.
		assertEquals(-1, common.readCameraStateNew());
		Settings.Global.putInt(resolver, "rscja.Camera", 2);
		assertEquals(2, common.readCameraStateNew());
		SystemProperties.set("persist.sys.rscja.flashlight", "1");
		assertEquals(1, common.readFlashlightStateNew());
		// One call updates both the rscja.Scanner global setting and the persist.sys.rscja.scan
		// property, which the next two lines check.
		common.writeScannerStateNew(4);
		assertEquals(4, Settings.Global.getInt(resolver, "rscja.Scanner", -1));
		assertEquals("4", SystemProperties.get("persist.sys.rscja.scan"));
	}
}
