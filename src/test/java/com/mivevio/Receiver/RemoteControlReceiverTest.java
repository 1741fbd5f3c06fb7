/*
 * Sends key broadcasts to the application under Robolectric and checks that the receiver shows the
 * toast text and starts CaptureService exactly once.
 */
package com.mivevio.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivevio.Service.CaptureService;
import com.mivevio.barvodeScan.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlReceiverTest {

	@Test
	public void scanKeyStartsTheCaptureServiceOnce() {
		Application app = RuntimeEnvironment.getApplication();
		// A static flag keeps its value between tests in the same JVM, so it is reset before the
		// broadcasts.
		MainActivity.isScanOpen = false;
		Intent key = new Intent("com.mivevio.keycode").putExtra("keyvalue", 135);
		app.sendBroadcast(new Intent("com.mivevio.keycode").putExtra("keyvalue", 20));
		app.sendBroadcast(key);
		app.sendBroadcast(key);
		// Broadcasts are delivered on the main looper, so it is run until idle before anything is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("AAA", ShadowToast.getTextOfLatestToast());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CaptureService.class.getName(), started.getComponent().getClassName());
		// One broadcast with value 20 and two with value 135 must together leave only one started
		// service.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
