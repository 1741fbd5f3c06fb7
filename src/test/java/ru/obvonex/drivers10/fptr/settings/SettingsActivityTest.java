/*
 * Starts SettingsActivity with a JSON string in the DEVICE_SETTINGS extra, reads and changes its
 * rows through the param_list ListView, and checks the JSON handed back on leaving. Rows are taken
 * by position, which the tall-screen qualifier keeps equal to the child index because all rows
 * fit. The device row starts a sub-screen for result; openDevice builds that sub-screen from the
 * recorded intent and returnFrom delivers its result, so edits made there can be checked on the
 * main screen. The tests also cover defaults for missing or malformed JSON and the Port codes
 * used: 0 with a device file and baud rate, 1 for USB, 2 for TCP/IP and 3 for Bluetooth.
 */
package ru.obvonex.drivers10.fptr.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import ru.obvonex.drivers10.fptr.R;

/** The settings screen as the app starts it: DEVICE_SETTINGS in, the edited JSON back on leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsActivityTest {
    // rows, in the order the screen adds them
    private static final int AUTO_RECONNECT = 0, MODEL = 1, ACCESS_PASSWORD = 2, USER_PASSWORD = 3, PORT = 4,
            DEVICE = 5, OFD_CHANNEL = 6, INVERT_CASH_DRAWER = 7;

    /**
     * Port "2" is expected to show as TCP/IP and OfdChannel "1" as USB through a PC; LogLevel has
     * no row but must still come back.
     */
    private static final String TCP = "{\"Port\":\"2\",\"Model\":\"500\",\"IPAddress\":\"127.0.0.1\",\"IPPort\":\"5555\","
            + "\"AccessPassword\":\"7\",\"UserPassword\":\"1\",\"AutoReconnect\":false,\"OfdChannel\":\"1\","
            + "\"InvertCashDrawerStatus\":false,\"LogLevel\":\"3\"}";

    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        // setup takes the activity through create, start and resume so its list is built.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static SettingsActivity open(String settings) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        // A null leaves the extra out, to test the screen with no settings at all.
        if (settings != null)
            intent.putExtra(SettingsActivity.DEVICE_SETTINGS, settings);
        return (SettingsActivity) open(SettingsActivity.class, intent);
    }

    private static View row(Activity screen, int position) {
        // Runs pending main-thread work so the list has laid out its rows before one is taken by
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) screen.findViewById(R.id.param_list)).getChildAt(position);
    }

    private static String text(Activity screen, int position, int id) {
        View view = row(screen, position).findViewById(id);
        // Choice rows are read from the spinner's selected item, all others from the text view.
        return view instanceof Spinner ? (String) ((Spinner) view).getSelectedItem() : ((TextView) view).getText().toString();
    }

    private static boolean checked(Activity screen, int position) {
        return ((CheckBox) row(screen, position).findViewById(R.id.checkBox)).isChecked();
    }

    private static void click(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.param_list);
        // Passing the row view lets the list's click listener work on the real row.
        list.performItemClick(row(screen, position), position, position);
    }

    private static JSONObject back(Activity screen) throws Exception {
        // onBackPressed is expected to set RESULT_OK with the JSON and to finish, which is checked
        // before parsing.
        screen.onBackPressed();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(screen.isFinishing());
        return new JSONObject(shadow.getResultIntent().getStringExtra(SettingsActivity.DEVICE_SETTINGS));
    }

    /** Clicks the device row, runs the sub-screen it starts through edit, and hands its result back. */
    private static Activity openDevice(SettingsActivity screen) {
        click(screen, DEVICE);
        // The device row starts a sub-screen for result; the shadow records its intent instead of
        // launching it.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        return open(classOf(started), started);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The started intent names its screen by component class name, which is loaded to
            // build that activity.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static void returnFrom(SettingsActivity screen, Activity device) {
        ShadowActivity shadow = shadowOf(device);
        // Passing the sub-screen's own intent lets the shadow match the result to the request the
        // device row made.
        shadowOf(screen).receiveResult(device.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void edit(EditText edit, String value) {
        edit.requestFocus();
        edit.setText(value);
        // The done action is how the screen is expected to commit the typed value.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void editsTcpSettingsAndReturnsThemOnBack() throws Exception {
        SettingsActivity screen = open(TCP);
        assertEquals("TCP/IP", text(screen, PORT, R.id.spinner));
        assertEquals("127.0.0.1:5555", text(screen, DEVICE, R.id.textDeviceAddr));
        assertEquals("7", text(screen, ACCESS_PASSWORD, R.id.edit));
        assertEquals("USB (через ПК)", text(screen, OFD_CHANNEL, R.id.spinner));

        edit((EditText) row(screen, ACCESS_PASSWORD).findViewById(R.id.edit), "1234");
        // Clicking the row turns the check box from off to on.
        click(screen, AUTO_RECONNECT);
        assertTrue(checked(screen, AUTO_RECONNECT));

        JSONObject result = back(screen);
        assertEquals("1234", result.getString("AccessPassword"));
        assertTrue(result.getBoolean("AutoReconnect"));
        // Values not touched here, including LogLevel, come back as they went in.
        assertEquals("2", result.getString("Port"));
        assertEquals("127.0.0.1", result.getString("IPAddress"));
        assertEquals("5555", result.getString("IPPort"));
        assertEquals("1", result.getString("UserPassword"));
        assertEquals("3", result.getString("LogLevel"));
    }

    @Test
    public void aPasswordTypedAndLeftWithBackIsReturned() throws Exception {
        SettingsActivity screen = open(TCP);
        EditText edit = (EditText) row(screen, ACCESS_PASSWORD).findViewById(R.id.edit);
        edit.requestFocus();
        // Unlike edit, no done action is sent; the typed value must still be saved on leaving with
        // back.
        edit.setText("1234");
        assertEquals("1234", back(screen).getString("AccessPassword"));
    }

    @Test
    public void homeReturnsTheSettingsLikeBack() throws Exception {
        SettingsActivity screen = open(TCP);
        // The home action must end the screen with the same result that back gives.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("127.0.0.1", new JSONObject(shadowOf(screen).getResultIntent()
                .getStringExtra(SettingsActivity.DEVICE_SETTINGS)).getString("IPAddress"));
    }

    /**
     * Values expected when the settings give nothing usable: auto reconnect on, passwords 0 and
     * 30, USB, no device address, no OFD channel and drawer status not inverted.
     */
    private static void assertDefaults(SettingsActivity screen) {
        assertTrue(checked(screen, AUTO_RECONNECT));
        assertEquals("Автоматически", text(screen, MODEL, R.id.spinner));
        assertEquals("0", text(screen, ACCESS_PASSWORD, R.id.edit));
        assertEquals("30", text(screen, USER_PASSWORD, R.id.edit));
        assertEquals("USB", text(screen, PORT, R.id.spinner));
        assertEquals("", text(screen, DEVICE, R.id.textDeviceAddr));
        assertEquals("Нет", text(screen, OFD_CHANNEL, R.id.spinner));
        assertFalse(checked(screen, INVERT_CASH_DRAWER));
    }

    @Test
    public void withoutSettingsShowsTheDriverDefaults() {
        assertDefaults(open(null));
    }

    @Test
    public void malformedSettingsFallBackToTheDefaults() {
        // The JSON stops mid-object, so it fails to parse and every row shows its default.
        assertDefaults(open("{\"Port\":\"2\","));
    }

    @Test
    public void settingsWithoutPortOpenOnUsb() throws Exception {
        SettingsActivity screen = open("{}");
        assertEquals("USB", text(screen, PORT, R.id.spinner));
        // USB is both shown and saved, as Port "1".
        assertEquals("1", back(screen).getString("Port"));
    }

    @Test
    public void tcpDeviceScreenEditsAddressAndPort() throws Exception {
        SettingsActivity screen = open(TCP);
        Activity tcp = openDevice(screen);
        EditText address = (EditText) tcp.findViewById(R.id.ip_address);
        EditText port = (EditText) tcp.findViewById(R.id.ip_port);
        assertEquals("127.0.0.1", address.getText().toString());
        assertEquals("5555", port.getText().toString());
        // Only the port changes; the sub-screen's back press returns both address and port.
        port.setText("5556");
        tcp.onBackPressed();
        returnFrom(screen, tcp);
        // The device row shows address and port joined by a colon.
        assertEquals("127.0.0.1:5556", text(screen, DEVICE, R.id.textDeviceAddr));

        // opened again, the device screen shows the edited port
        tcp = openDevice(screen);
        // The sub-screen's intent carries the current values, so opening it again shows 5556.
        assertEquals("5556", ((EditText) tcp.findViewById(R.id.ip_port)).getText().toString());

        JSONObject result = back(screen);
        assertEquals("127.0.0.1", result.getString("IPAddress"));
        assertEquals("5556", result.getString("IPPort"));
    }

    @Test
    public void serialDeviceScreenEditsDeviceFileAndBaudRate() throws Exception {
        SettingsActivity screen = open("{\"Port\":\"0\",\"ComFile\":\"/dev/ttyS1\",\"BaudRate\":\"9600\"}");
        // For a serial port, the row shows the device file and baud rate joined by a colon.
        assertEquals("/dev/ttyS1:9600", text(screen, DEVICE, R.id.textDeviceAddr));
        Activity tty = openDevice(screen);
        EditText comFile = (EditText) tty.findViewById(R.id.com_file);
        Spinner baudRate = (Spinner) tty.findViewById(R.id.baud_rate);
        assertEquals("/dev/ttyS1", comFile.getText().toString());
        assertEquals("9600", baudRate.getSelectedItem());
        comFile.setText("/dev/ttyS2");
        // The last baud rate in the spinner is expected to be 115200.
        baudRate.setSelection(baudRate.getCount() - 1);
        tty.onBackPressed();
        returnFrom(screen, tty);
        assertEquals("/dev/ttyS2:115200", text(screen, DEVICE, R.id.textDeviceAddr));

        JSONObject result = back(screen);
        assertEquals("/dev/ttyS2", result.getString("ComFile"));
        assertEquals("115200", result.getString("BaudRate"));
    }

    @Test
    public void bluetoothDeviceScreenPicksAPairedDeviceAndFlags() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        shadowOf(printer).setName("printer");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        SettingsActivity screen = open("{\"Port\":\"3\",\"MACAddress\":\"00:11:22:33:44:55\",\"AutoEnableBluetooth\":true}");
        assertEquals("00:11:22:33:44:55", text(screen, DEVICE, R.id.textDeviceAddr));
        Activity bluetooth = openDevice(screen);
        CheckBox autoEnable = (CheckBox) bluetooth.findViewById(R.id.auto_enable_bluetooth);
        CheckBox autoDisable = (CheckBox) bluetooth.findViewById(R.id.auto_disable_bluetooth);
        // AutoEnableBluetooth set in the input checks the first box; the second stays off by
        // default.
        assertTrue(autoEnable.isChecked());
        assertFalse(autoDisable.isChecked());
        autoDisable.setChecked(true);
        ListView devices = (ListView) bluetooth.findViewById(R.id.paired_devices);
        // Lets the paired-device list fill before its first row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a device is expected to end the sub-screen with its result, so no back press is
        // needed here.
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        returnFrom(screen, bluetooth);
        assertEquals("AA:BB:CC:DD:EE:FF", text(screen, DEVICE, R.id.textDeviceAddr));

        JSONObject result = back(screen);
        assertEquals("AA:BB:CC:DD:EE:FF", result.getString("MACAddress"));
        assertTrue(result.getBoolean("AutoEnableBluetooth"));
        // Both flags come back: the one carried in and the one set on the sub-screen.
        assertTrue(result.getBoolean("AutoDisableBluetooth"));
    }

    @Test
    public void usbDeviceRowOpensNothing() {
        SettingsActivity screen = open("{\"Port\":\"1\"}");
        click(screen, DEVICE);
        // With USB, the device row starts no sub-screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
