/*
 * Reacts to a key-code broadcast. When the action matches and the key value is one of two accepted
 * codes, it starts CaptureService once and records in MainActivity's static flags that scanning
 * has been opened.
 */
package com.mivevio.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mivevio.Service.CaptureService;
import com.mivevio.barvodeScan.MainActivity;

public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "AAA", Toast.LENGTH_LONG).show();
        if (intent.getAction().equals("com.mivevio.keycode")) {
            // A broadcast without the extra yields 0, which matches neither accepted code, so it
            // is ignored.
            int keyValue = intent.getIntExtra("keyvalue", 0);
            if (keyValue == 136 || keyValue == 135) {
                // While isScanOpen stays true, further presses do nothing, so the service is not
                // started again.
                if (!MainActivity.isScanOpen) {
                    MainActivity.isStartOpen= true;
                    Intent startService = new Intent(context, CaptureService.class);
                    startService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(startService);
                    MainActivity.isScanOpen = true;
                }
            }
        }
    }
}
