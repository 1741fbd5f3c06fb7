/*
 * Binds a BasePrinterConfig into a form with AppSettings.bind and checks that the pick icon at the
 * end of the address field opens a dialog of bonded Bluetooth devices, whose chosen entry then
 * fills the field. Bonded devices come from Robolectric's Bluetooth shadows, and the form is
 * measured and laid out by hand so the field has real bounds for the touch.
 */
package rs.core.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BasePrinterConfigTest {

	/**
	 * Makes a shadow device with the given address and display name.
	 */
	private static BluetoothDevice device(String address, String name) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		return device;
	}

	@Test
	public void pickButtonListsBondedDevicesAndSetsTheChosenAddress() {
		// A LinkedHashSet keeps insertion order, so the receipt printer is expected as the second
		// dialog entry.
		Set<BluetoothDevice> bonded = new LinkedHashSet<>();
		bonded.add(device("00:11:22:33:44:55", "Label printer"));
		bonded.add(device("66:77:88:99:AA:BB", "Receipt printer"));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		AppSettings.bind(new BasePrinterConfig(), form);
		// Without this layout the field's right edge would be zero and the touch point below would
		// miss the icon.
		form.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
		form.layout(0, 0, 480, form.getMeasuredHeight());

		// The address field is expected as the second child of the form's first row.
		EditText address = (EditText) ((ViewGroup) form.getChildAt(0)).getChildAt(1);
		// Index 2 of the relative compound drawables is the end drawable.
		Drawable pick = address.getCompoundDrawablesRelative()[2];
		assertTrue(pick.getIntrinsicWidth() > 0);
		// Aims at the middle of the end icon, e.g. a right edge of 480 and a 48-pixel icon give x
		// = 456; y = 10 lies inside the field.
		float x = address.getRight() - pick.getIntrinsicWidth() / 2f;
		// Only ACTION_UP is sent, so the field must react to the release alone.
		address.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
		assertEquals(2, list.getAdapter().getCount());
		TextView second = (TextView) list.getAdapter().getView(1, null, list);
		// Each entry shows the device name and its address on two lines.
		assertEquals("Receipt printer\n66:77:88:99:AA:BB", second.getText().toString());
		list.performItemClick(second, 1, 1);
		assertEquals("66:77:88:99:AA:BB", address.getText().toString());
	}
}
