/*
 * Runs the MTK soft decoder through open, a scan that finds a barcode, a scan that finds none, and
 * close. The value the decoder factory reports is set beforehand with present. Results arrive
 * through the decode callback, so they are collected in a thread-safe list and polled for.
 */
package com.rscja.team.mtk.barcode.barcode2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import com.rscja.cwq.decodeapi.DecoderFactory;
import com.rscja.deviceapi.entity.BarcodeEntity;
import com.rscja.team.mtk.scanner.led.ScanLedManage_mtk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CW2DSoftDecoder_mtkTest {

	private static void waitResults(List<BarcodeEntity> got, int n) throws InterruptedException {
		// Polls for up to five seconds (500 rounds of 10 ms) and returns silently; a missing
		// result then shows up as a failed get.
		for (int i = 0; i < 500 && got.size() < n; i++) Thread.sleep(10);
	}

	@Test
	public void opensScansTimesOutAndCloses() throws Exception {
		CW2DSoftDecoder_mtk decoder = CW2DSoftDecoder_mtk.getInstance();
		List<BarcodeEntity> got = new CopyOnWriteArrayList<>();
		decoder.setDecodeCallback(got::add);
		assertTrue(decoder.open(RuntimeEnvironment.getApplication()));
		assertEquals("1", SystemProperties.get("vendor.debug.feature.forceEnableIMGO"));
		decoder.setTimeOut(300);
		// The blink count is read before the scan, so the later check tests an increase of one
		// regardless of what earlier tests left.
		int blinks = ScanLedManage_mtk.getInstance().getScanLed().getBlinks();

		DecoderFactory.getInstance().getBarcodeDecoder().present("4006381333931");
		assertTrue(decoder.startScan());
		waitResults(got, 1);
		assertEquals(1, got.get(0).getResultCode());
		assertEquals("4006381333931", got.get(0).getBarcodeData());
		assertEquals(blinks + 1, ScanLedManage_mtk.getInstance().getScanLed().getBlinks());

		DecoderFactory.getInstance().getBarcodeDecoder().present(null);
		assertTrue(decoder.startScan());
		waitResults(got, 2);
		// With null presented no barcode is found, yet the callback still receives a result, with
		// code 0.
		assertEquals(0, got.get(1).getResultCode());

		decoder.close();
		assertEquals("0", SystemProperties.get("vendor.debug.feature.forceEnableIMGO"));
		assertTrue(!decoder.isOpen());
	}
}
