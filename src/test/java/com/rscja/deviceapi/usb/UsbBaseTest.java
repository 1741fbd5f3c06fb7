/*
 * Checks the USB lookup in UsbBase using a minimal subclass. Two devices are registered on
 * Robolectric's shadow UsbManager, then listing, lookup by vendor and product ID, and null
 * handling are verified. The subclass's init finds its device through the base's getUsbDevice, so
 * the test shows that the lookup picks the matching device out of several.
 */
package com.rscja.deviceapi.usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.rscja.deviceapi.interfaces.ConnectionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsbBaseTest {

	/** A USB transport as a reader SDK gives it: it connects to the device the base finds. */
	static class UsbReader extends UsbBase {
		private UsbDevice device;

		/**
		 * write reports -1 until init or connect has stored a device, and otherwise returns the
		 * full length of the data.
		 */
		@Override public int write(byte[] data) { return device == null ? -1 : data.length; }
		@Override public void init(Context context) { device = getUsbDevice(context, 0x1234, 0x5678); }
		@Override public UsbDeviceConnection getConnection() { return null; }
		@Override public int connect(UsbDevice mDevice) { device = mDevice; return 0; }
		@Override public UsbDevice getDevice() { return device; }
	}

	private static UsbDevice device(String name, int vendorId, int productId) {
		// Builds a device whose serial reader answers S1 for any package; only the name and the
		// IDs differ between the devices built here.
		return new UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "maker", "reader", "1.0",
				new UsbConfiguration[0], "S1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
					@Override public String getSerial(String packageName) { return "S1"; }
				});
	}

	@Test
	public void listsDevicesAndFindsOneByVendorAndProduct() {
		Context context = RuntimeEnvironment.getApplication();
		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		UsbDevice keyboard = device("/dev/bus/usb/001/002", 0x0001, 0x0002);
		UsbDevice reader = device("/dev/bus/usb/001/003", 0x1234, 0x5678);
		shadowOf(manager).addOrUpdateUsbDevice(keyboard, true);
		shadowOf(manager).addOrUpdateUsbDevice(reader, true);

		UsbReader transport = new UsbReader();
		assertEquals(ConnectionStatus.DISCONNECTED, transport.getConnectionStatus());
		assertEquals(2, transport.listUsbDevices(context).size());
		transport.init(context);
		// The keyboard is registered too, so the reader has to be chosen by its IDs rather than by
		// being the only device.
		assertSame(reader, transport.getDevice());
		// A matching vendor with a different product ID gives null, so both IDs must match.
		assertNull(transport.getUsbDevice(context, 0x1234, 0x9999));
		assertNull(transport.listUsbDevices(null));
	}
}
