/*
 * Edits a device-connection settings object held as JSON and returns it to the caller as a string.
 * onCreate takes the JSON from saved state or intent extras. createOptionsAdapter builds the
 * option rows, filling spinner choices from lists the Fptr object returns, and falls back to
 * fptr.getSettings() when no JSON arrived. Row edits land in OptionItem objects, and
 * serializeSettings copies them back into the JSON, which Back returns and onSaveInstanceState
 * keeps. Tapping the device row opens a Bluetooth, TCP or TTY screen chosen by the port value, and
 * its result updates the device address.
 */
package ru.obvonex.drivers10.fptr.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.obvonex.drivers10.fptr.Fptr;
import ru.obvonex.drivers10.fptr.IFptr;
import ru.obvonex.drivers10.fptr.R;

public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Key under which the settings JSON string arrives in the intent, is returned on Back and is
     * stored across recreation.
     */
    public static final String DEVICE_SETTINGS = "DEVICE_SETTINGS";

    /**
     * Name of the device row; serializeSettings never writes it as a key because the device
     * address is split into per-port keys instead.
     */
    private static final String LIBFPTR_SETTING_DEVICE = "Device";
    private static final int REQUEST_DEVICE_SETTINGS = 1;

    /**
     * The port and device rows are kept as fields because onItemClick, onActivityResult and
     * serializeSettings read the selected port and update the address directly.
     */
    private OptionItemSpinner optionPort;
    private OptionItemDevice optionDevice;

    private List<OptionItem> options = null;
    private OptionItemArrayAdapter optionsAdapter;
    private JSONObject settings;
    /**
     * Baud-rate choices read in createOptionsAdapter and passed as JSON text to the TTY screen.
     */
    private JSONArray baudRateList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fptr_settings_activity);

        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On first launch there is no saved state, so the intent extras are read under the same
        // DEVICE_SETTINGS key; after recreation the string from onSaveInstanceState is used.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        // If the bundle or string is missing, or the text is not valid JSON, the exception is
        // swallowed and settings stays null, so createOptionsAdapter loads the settings from fptr
        // instead.
        try {
            settings = new JSONObject(savedInstanceState.getString(DEVICE_SETTINGS));
        } catch (JSONException | NullPointerException e) {
        }

        // Must run before the adapter is built, since it creates the options list the adapter
        // shows.
        createOptionsAdapter();

        this.optionsAdapter = new OptionItemArrayAdapter(this, options);
        ((ListView) findViewById(R.id.param_list)).setAdapter(this.optionsAdapter);
        ((ListView) findViewById(R.id.param_list)).setOnItemClickListener(this);
    }

    /**
     * Builds the rows in fixed display order. Each spinner's choices come from the same three
     * steps: write the option name into parameter 65652, call utilMapping, then parse parameter
     * 65653 as a JSON array. A JSONException drops only that row. Values missing from settings
     * take the defaults given to the opt calls. The Fptr instance is destroyed once all rows are
     * built.
     */
    private void createOptionsAdapter() {
        this.options = new ArrayList<>();

        IFptr fptr = new Fptr(getApplication());

        if (this.settings == null) {
            try {
                this.settings = new JSONObject(fptr.getSettings());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            // добавим список скоростей передачи данных (для TTY)
            fptr.setParam(65652, "BaudRate");
            fptr.utilMapping();
            baudRateList = new JSONArray(fptr.getParamString(65653));
        } catch(JSONException e) {
            e.printStackTrace();
        }

        // добавляем AutoReconnect
        OptionItemCheckbox optionCheckbox = new OptionItemCheckbox("AutoReconnect", "Автоматически восстанавливать связь с ККТ", "");
        optionCheckbox.setChecked(settings.optBoolean("AutoReconnect", false));
        options.add(optionCheckbox);

        // добавляем Model
        try {
            fptr.setParam(65652, "Model");
            fptr.utilMapping();

            OptionItemSpinner optionModel = new OptionItemSpinner("Model", "Модель ККТ", "", new JSONArray(fptr.getParamString(65653)));
            optionModel.setPrompt("Выберите модель ККТ");
            optionModel.setValueAsString(settings.optString("Model"));
            options.add(optionModel);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        // добавляем AccessPassword
        OptionItemLineEdit optionAccessPassword = new OptionItemLineEdit("AccessPassword", "Пароль доступа", "Пароль доступа к ККТ");
        optionAccessPassword.setValueAsString(settings.optString("AccessPassword", "0"));
        options.add(optionAccessPassword);

        // добавляем UserPassword
        OptionItemLineEdit optionUserPassword = new OptionItemLineEdit("UserPassword", "Пароль пользователя", "Пароль пользователя по умолчанию");
        optionUserPassword.setValueAsString(settings.optString("UserPassword", "30"));
        options.add(optionUserPassword);

        // добавляем Port
        try {
            fptr.setParam(65652, "Port");
            fptr.utilMapping();

            this.optionPort = new OptionItemSpinner("Port", "Порт",
                    "Способ связи с ККТ",
                    new JSONArray(fptr.getParamString(65653)));
            this.optionPort.setPrompt("Выберите порт");
            this.optionPort.setValueAsString(settings.optString("Port", String.valueOf(1)));
            options.add(this.optionPort);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        int port = Integer.parseInt(settings.optString("Port", String.valueOf(1)));

        // добавляем Device
        this.optionDevice = new OptionItemDevice(LIBFPTR_SETTING_DEVICE, "Устройство", "");
        if (port == 3)
        {
            optionDevice.setDeviceAddr(settings.optString("MACAddress"));
        }
        else if (port == 2)
        {
            optionDevice.setDeviceAddr(settings.optString("IPAddress", "192.168.1.1") + ":"+ settings.optString("IPPort", "5555"));
        }
        else if (port == 1)
        {
            optionDevice.setDeviceAddr("");
        }
        else if (port == 0)
        {
            String addr = settings.optString("ComFile", "/dev/ttyMT1")
                    + ":"
                    + settings.optString("BaudRate", String.valueOf(115200));
            optionDevice.setDeviceAddr(addr);
        }
        options.add(optionDevice);

        // добавляем OfdChannel
        try {
            fptr.setParam(65652, "OfdChannel");
            fptr.utilMapping();

            OptionItemSpinner optionOfdChannel = new OptionItemSpinner("OfdChannel", "Канал до ОФД", "", new JSONArray(fptr.getParamString(65653)));
            optionOfdChannel.setPrompt("Выберите канал до ОФД");
            optionOfdChannel.setValueAsString(settings.optString("OfdChannel", String.valueOf(0)));
            options.add(optionOfdChannel);
        } catch(JSONException e) {
            e.printStackTrace();
        }

        // добавляем InvertCashDrawerStatus
        OptionItemCheckbox optionInvertCashDrawerStatus = new OptionItemCheckbox("InvertCashDrawerStatus", "Инвертировать состояние денежного ящика", "");
        optionInvertCashDrawerStatus.setChecked(settings.optBoolean("InvertCashDrawerStatus", false));
        options.add(optionInvertCashDrawerStatus);

        fptr.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply from the device screen is applied; a cancelled screen leaves the
        // address and settings untouched.
        if (requestCode == REQUEST_DEVICE_SETTINGS) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                // The port comes from the spinner row rather than settings, since the user may
                // have changed it after onCreate.
                int port = Integer.parseInt(this.optionPort.getValueAsString());

                if (port == 3) {
                    // When the reply has no MACAddress extra, the current address is kept.
                    this.optionDevice.setDeviceAddr(extras.getString("MACAddress", optionDevice.getDeviceAddr()));

                    try {
                        // The Bluetooth flags have no row of their own, so they go straight into
                        // settings, where serializeSettings leaves them in place.
                        settings.put("AutoEnableBluetooth", extras.getBoolean("AutoEnableBluetooth"));
                        settings.put("AutoDisableBluetooth", extras.getBoolean("AutoDisableBluetooth"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (port == 2) {
                    // Rebuilt in the "host:port" form that serializeSettings splits on ':'.
                    this.optionDevice.setDeviceAddr(extras.getString("IPAddress") + ":" + extras.getString("IPPort"));
                }
                else if (port == 0) {
                    this.optionDevice.setDeviceAddr(extras.getString("ComFile") + ":" + extras.getString("BaudRate"));
                }

                // Serializing now copies the new address into its per-port keys, so the next
                // onItemClick passes the updated values to the sub-screen; notifyDataSetChanged
                // rebinds the rows so the shown address refreshes.
                serializeSettings();
                this.optionsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back always reports RESULT_OK with the current rows serialized, so the caller receives
        // the edits without a separate save step.
        intent.putExtra(DEVICE_SETTINGS, serializeSettings());

        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        bundle.putString(DEVICE_SETTINGS, serializeSettings());

        super.onSaveInstanceState(bundle);
    }

    /**
     * Writes into the existing settings object rather than a new one, so keys with no row, such as
     * the Bluetooth flags, survive. Checkbox rows are stored as booleans and the other rows as
     * their string value under their name. The device row is expanded by the selected port: 3
     * writes MACAddress, 2 and 0 split the address, and 1 writes nothing.
     */
    private String serializeSettings()
    {
        for (int i = 0; i < options.size(); ++i)
        {
            OptionItem option = options.get(i);

            try {
                if (option.getType() == OptionItem.itemType.itDevice) {
                    OptionItemDevice optionDevice = (OptionItemDevice) option;
                    int port = Integer.parseInt(this.optionPort.getValueAsString());
                    String addr = optionDevice.getDeviceAddr();

                    switch (port) {
                        case 3:
                            settings.put("MACAddress", addr);
                            break;
                        case 2:
                            String[] tcpData = addr.split(":");
                            if (tcpData.length == 2) {
                                settings.put("IPAddress", tcpData[0]);
                                settings.put("IPPort", tcpData[1]);
                            }
                            break;
                        case 0:
                            String[] ttyData = addr.split(":");
                            if (ttyData.length == 2) {
                                settings.put("ComFile", ttyData[0]);
                                settings.put("BaudRate", ttyData[1]);
                            }
                            break;
                    }
                } else if (option.getType() == OptionItem.itemType.itCheckBox) {
                    OptionItemCheckbox strCheckBox = (OptionItemCheckbox) option;
                    boolean value = strCheckBox.isChecked();
                    settings.put(option.getName(), value);
                } else {
                    settings.put(option.getName(), option.getValueAsString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return settings.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through onBackPressed, so it returns the settings just as Back does.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        switch (options.get(position).getType())
        {
            case itDevice:
                Intent intent = null;
                // The port is read from the spinner row, so the sub-screen matches the current
                // selection even before any save.
                int port = Integer.parseInt(this.optionPort.getValueAsString());

                if (port == 3) {
                    intent = new Intent(this, BluetoothSettingsActivity.class);
                    intent.putExtra("AutoEnableBluetooth", settings.optBoolean("AutoEnableBluetooth"));
                    intent.putExtra("AutoDisableBluetooth", settings.optBoolean("AutoDisableBluetooth"));
                } else if (port == 2) {
                    intent = new Intent(this, TCPSettingsActivity.class);
                    intent.putExtra("IPAddress", settings.optString("IPAddress"));
                    intent.putExtra("IPPort", settings.optString("IPPort"));
                } else if (port == 0) {
                    intent = new Intent(this, TTYSettingsActivity.class);
                    intent.putExtra("ComFile", settings.optString("ComFile"));
                    intent.putExtra("BaudRate", settings.optString("BaudRate"));
                    intent.putExtra("BaudRateList", baudRateList.toString());
                } else return;

                startActivityForResult(intent, REQUEST_DEVICE_SETTINGS);
                break;

            case itCheckBox: {
                    final OptionItemCheckbox optionItemCheckbox = (OptionItemCheckbox) options.get(position);

                    // Only the widget is flipped here; its change listener in
                    // OptionItemArrayAdapter writes the new state into the item.
                    CompoundButton checkBox = (CompoundButton) view.findViewById(R.id.checkBox);
                    if (checkBox != null)
                        checkBox.setChecked(!optionItemCheckbox.isChecked());
                }
                break;
        }
    }
}
