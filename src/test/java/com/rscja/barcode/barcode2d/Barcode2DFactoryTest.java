/*
 * Checks which decoder Barcode2DFactory returns for the scan head Barcode2DSHardwareInfo reports.
 * The probe result is forced through its private static field and the SDK level through
 * Robolectric, and both are undone after each test.
 */
package com.rscja.barcode.barcode2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Build;

import com.zebra.adc.decoder.Barcode2DSHardwareInfo;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Barcode2DFactoryTest {

	/** The scan head the probe found (the probe reads the device's sysfs and proc files). */
	private static void headFound(String maker) throws Exception {
		// The field is static, so set takes null as the target.
		Field f = Barcode2DSHardwareInfo.class.getDeclaredField("currentManufactor");
		f.setAccessible(true);
		f.set(null, maker);
	}

	@After
	public void reset() throws Exception {
		// Both are process-wide static state, so they are reset for the next test.
		KeyboardAssistantDecoder.setEnabled(false);
		headFound("");
	}

	@Test
	public void picksTheDecoderOfTheScanHeadFound() throws Exception {
		Barcode2DFactory factory = Barcode2DFactory.getInstance();
		headFound(Barcode2DSHardwareInfo.MANUFACTOR_NEWLAND);
		assertSame(DL2DSoftDecoder.getInstance(), factory.getBarcodeDecoder());
		headFound(Barcode2DSHardwareInfo.MANUFACTOR_ZEBRA);
		assertSame(ZebraBarcodeDecoder.getInstance(), factory.getBarcodeDecoder());

		// no scan head on this machine: the probe finds none and the last choice stays
		headFound("");
		assertSame(ZebraBarcodeDecoder.getInstance(), factory.getBarcodeDecoder());
		assertEquals(Barcode2DSHardwareInfo.unknown, Barcode2DSHardwareInfo.getCurrentHardwareManufactor());

		// Once enabled, the keyboard-assistant decoder is chosen over the scan head's own decoder.
		KeyboardAssistantDecoder.setEnabled(true);
		assertSame(KeyboardAssistantDecoder.getInstance(), factory.getBarcodeDecoder());
	}

	@Test
	public void anAndroid9HeadWithoutItsNameFilesIsTakenForZebra() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		// Changed by reflection and restored in finally, so a failed assertion cannot leave SDK 28
		// in place for later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
		try {
			// With SDK 28 and no head recorded, both the decoder and the recorded maker are
			// expected to be Zebra.
			assertSame(ZebraBarcodeDecoder.getInstance(), Barcode2DFactory.getInstance().getBarcodeDecoder());
			assertEquals(Barcode2DSHardwareInfo.MANUFACTOR_ZEBRA, Barcode2DSHardwareInfo.getCurrentHardwareManufactor());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}
}
