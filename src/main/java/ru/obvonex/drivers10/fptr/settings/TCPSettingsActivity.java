package ru.obvonex.drivers10.fptr.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import ru.obvonex.drivers10.fptr.R;

/**
 * Edits the printer's TCP/IP address and port, given as the extras IPAddress and IPPort; back
 * returns them under the same extras with RESULT_OK.
 */
public class TCPSettingsActivity extends Activity {
    private EditText editAddress;
    private EditText editPort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fptr_tcp_settings_activity);

        editAddress = (EditText) findViewById(R.id.ip_address);
        editPort = (EditText) findViewById(R.id.ip_port);
        editAddress.setText(getIntent().getStringExtra("IPAddress"));
        // IPPort must come as a string extra; an int extra reads as null here and leaves the field
        // empty.
        editPort.setText(getIntent().getStringExtra("IPPort"));
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("IPAddress", editAddress.getText().toString());
        intent.putExtra("IPPort", editPort.getText().toString());
        // The text goes back as typed, without checks. The result is set before
        // super.onBackPressed finishes the activity.
        setResult(RESULT_OK, intent);

        super.onBackPressed();
    }
}
