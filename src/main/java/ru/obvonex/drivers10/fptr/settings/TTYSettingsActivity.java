package ru.obvonex.drivers10.fptr.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONException;

import ru.obvonex.drivers10.fptr.R;

/**
 * Edits the serial device file (extra ComFile) and baud rate (extra BaudRate, chosen from the
 * driver's list in the extra BaudRateList); back returns ComFile and BaudRate with RESULT_OK.
 */
public class TTYSettingsActivity extends Activity {
    private EditText editComFile;
    private Spinner spinnerBaudRate;
    private OptionItemSpinner baudRates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fptr_tty_settings_activity);

        JSONArray baudRateList;
        try {
            // Unparsable list text gives an empty array, so the screen opens with no choices
            // instead of failing.
            baudRateList = new JSONArray(getIntent().getStringExtra("BaudRateList"));
        } catch (JSONException e) {
            baudRateList = new JSONArray();
        }
        baudRates = new OptionItemSpinner("BaudRate", "", "", baudRateList);
        // Selected before the adapter is built so the spinner opens on the current rate. An
        // unknown rate gives -1.
        baudRates.setValueAsString(getIntent().getStringExtra("BaudRate"));

        editComFile = (EditText) findViewById(R.id.com_file);
        editComFile.setText(getIntent().getStringExtra("ComFile"));

        spinnerBaudRate = (Spinner) findViewById(R.id.baud_rate);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, baudRates.getNames());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBaudRate.setAdapter(adapter);
        spinnerBaudRate.setSelection(baudRates.getSelectedItem());
    }

    @Override
    public void onBackPressed() {
        // With no choices, the position is INVALID_POSITION (-1), which makes BaudRate empty.
        baudRates.setSelectedItem(spinnerBaudRate.getSelectedItemPosition());

        Intent intent = new Intent();
        intent.putExtra("ComFile", editComFile.getText().toString());
        intent.putExtra("BaudRate", baudRates.getValueAsString());
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }
}
