/*
 * Exercises the Module singleton on a model whose configuration selects an extended UART.
 * DeviceAPI serves as the other end of that UART and as the record of GPIO and power state. The
 * second test checks the UHF power-on path, which goes through a broadcast and a system setting.
 */
package com.rscja.deviceapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ModuleTest {

	@Test
	public void extendedUartSendsReceivesDrivesGpioAndFrees() throws Exception {
		ShadowBuild.setModel(DeviceConfiguration.A8_8953_90);
		DeviceAPI device = DeviceAPI.getInstance();
		Module module = Module.getInstance();

		// With the model set above, init(10) is expected to open /dev/ttyHSL2.
		assertTrue(module.init(10));
		assertEquals("/dev/ttyHSL2", device.getOpenUart());
		assertTrue(module.send(new byte[] { 1, 2, 3 }));
		assertArrayEquals(new byte[] { 1, 2, 3 }, device.uartDeviceRead());
		device.uartDeviceWrite(new byte[] { 9, 8 });
		assertArrayEquals(new byte[] { 9, 8 }, module.receive());
		// The reply is queued before sendAndReceive, so it is already waiting when the call reads,
		// and the count of 2 comes back.
		device.uartDeviceWrite(new byte[] { 0x55, 0x66 });
		byte[] reply = new byte[8];
		assertEquals(2, module.sendAndReceive(new byte[] { 0x10 }, reply));
		assertArrayEquals(new byte[] { 0x10 }, device.uartDeviceRead());
		assertEquals(0x66, reply[1]);

		module.ioctl_gpio(5, true);
		assertEquals(1, device.getGpioLevel(5));
		assertTrue(module.powerOn(1));
		assertTrue(device.isModulePowered(1));
		assertTrue(module.powerOff(1));
		assertFalse(device.isModulePowered(1));

		assertTrue(module.free());
		// After free, sending is expected to fail instead of reaching the UART.
		assertFalse(module.send(new byte[] { 1 }));
	}

	@Test
	public void uhfPowerOnAsksThePowerServiceAndReadsItsStatus() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// the terminal's power service: it powers the UHF module and publishes the status setting
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Only an intent aimed at that package is answered, so the status is set only if
				// powerOn targets it.
				if ("com.rscja.p80.customized".equals(intent.getPackage()))
					Settings.System.putString(c.getContentResolver(), "com.rscja.uhf_power_status", "1");
			}
		}, new IntentFilter("com.rscja.action.UHF_POWER_ON"));
		final Module module = Module.getInstance();
		final AtomicBoolean result = new AtomicBoolean();
		// The broadcast powerOn sends is delivered only while the main looper runs. So powerOn
		// runs on its own thread while this thread keeps idling the looper, polling with join(10)
		// until the caller ends.
		Thread caller = new Thread(() -> result.set(module.powerOn(context, 3)));
		caller.start();
		while (caller.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			caller.join(10);
		}
		assertTrue(result.get());
		// Module 1 is expected to get false even though the status setting now reads 1.
		assertFalse(module.powerOn(context, 1));
	}
}
