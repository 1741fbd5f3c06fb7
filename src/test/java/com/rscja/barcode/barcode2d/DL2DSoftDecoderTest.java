/*
 * Opens the DL2DSoftDecoder singleton and feeds it one decode result and then none through the
 * SoftEngine. It checks what the callback receives on the main looper, then checks that a closed
 * decoder refuses to scan.
 */
package com.rscja.barcode.barcode2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dawn.decoderapijni.SoftEngine;
import com.rscja.deviceapi.entity.BarcodeEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DL2DSoftDecoderTest {

	/** Runs the main looper until the callback has had n results, or five seconds pass. */
	static void waitResults(List<BarcodeEntity> got, int n) throws InterruptedException {
		// Returns quietly on timeout, and the get that follows then fails the test.
		for (int i = 0; i < 500 && got.size() < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void opensScansTimesOutAndCloses() throws Exception {
		DL2DSoftDecoder decoder = DL2DSoftDecoder.getInstance();
		List<BarcodeEntity> got = new ArrayList<>();
		decoder.setDecodeCallback(got::add);
		assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
		decoder.setTimeOut(1);

		// Queued before startScan, so that scan is expected to deliver this AIM id and data.
		SoftEngine.getInstance().present("]C0", "ABC-123".getBytes());
		assertTrue(decoder.startScan());
		waitResults(got, 1);
		BarcodeEntity barcode = got.get(0);
		assertEquals(1, barcode.getResultCode());
		assertEquals("ABC-123", barcode.getBarcodeData());
		assertEquals("]C0", barcode.getAimId());
		// 3 is what DlBarcodeSymbol maps "]C0" to in BarcodeSymbolTest.
		assertEquals(3, barcode.getBarcodeSymbology());
		assertEquals("CODE128", barcode.getBarcodeName());

		// Nothing to decode, so with the timeout set above the second scan is expected to end with
		// result code -2.
		SoftEngine.getInstance().present(null, null);
		assertTrue(decoder.startScan());
		waitResults(got, 2);
		assertEquals(-2, got.get(1).getResultCode());

		decoder.close();
		assertFalse(decoder.isOpen());
		assertFalse(decoder.startScan());
	}
}
