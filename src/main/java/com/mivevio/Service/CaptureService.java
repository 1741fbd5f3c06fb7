package com.mivevio.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs the serial scanner while capture is on: it opens the engine when created and triggers a scan on each start.
 */
public class CaptureService extends Service {
    private Scanner scanner;

    @Override
    public void onCreate() {
        super.onCreate();
        scanner = new Scanner();
        scanner.Init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scanner.Start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        scanner.Stop();
        scanner.Destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
