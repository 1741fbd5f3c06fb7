package ru.obvonex.drivers10.fptr.settings;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.obvonex.drivers10.fptr.R;

/**
 * Lists the paired Bluetooth devices and edits the flags AutoEnableBluetooth and
 * AutoDisableBluetooth (given as extras). Choosing a device returns its address as MACAddress
 * with the flags; back returns the flags alone. Both return RESULT_OK.
 */
public class BluetoothSettingsActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * addresses and the list rows share indexes, so a clicked position indexes this list directly.
     */
    private final List<String> addresses = new ArrayList<>();
    private CheckBox checkAutoEnable;
    private CheckBox checkAutoDisable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fptr_bluetooth_settings_activity);

        checkAutoEnable = (CheckBox) findViewById(R.id.auto_enable_bluetooth);
        checkAutoDisable = (CheckBox) findViewById(R.id.auto_disable_bluetooth);
        checkAutoEnable.setChecked(getIntent().getBooleanExtra("AutoEnableBluetooth", false));
        checkAutoDisable.setChecked(getIntent().getBooleanExtra("AutoDisableBluetooth", false));

        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth gets an empty list.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                addresses.add(device.getAddress());
                // A device with no name shows the text "null" above its address.
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }

        ListView list = (ListView) findViewById(R.id.paired_devices);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("MACAddress", addresses.get(position));
        // The flags are returned with the address, so checkbox changes are not lost when a device
        // is chosen.
        setResult(RESULT_OK, putFlags(intent));
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, which finishes the activity, or it is
        // not delivered.
        setResult(RESULT_OK, putFlags(new Intent()));

        super.onBackPressed();
    }

    private Intent putFlags(Intent intent) {
        intent.putExtra("AutoEnableBluetooth", checkAutoEnable.isChecked());
        intent.putExtra("AutoDisableBluetooth", checkAutoDisable.isChecked());
        return intent;
    }
}
