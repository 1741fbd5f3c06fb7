/*
 * Keeps the phone's last known position in the public fields of one shared instance.
 * updateLocation refreshes them from the newest fix among the enabled providers.
 */
package ru.elsatra.PMCore.Helpers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The last known position of the phone, sent with each payment; it stays 0, 0 until a location
 * permission is granted and a provider has a fix.
 */
public class LocationHelper {

    private static LocationHelper instance;

    public double latitude;
    public double longitude;

    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void updateLocation(Context context) {
        // Either fine or coarse permission is enough; with neither, the call returns early.
        // Context.checkSelfPermission needs API level 23.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }

        Location best = null;
        // getProviders(true) lists only enabled providers. The fix with the latest time wins, not
        // the most accurate one.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }

        // With no fix from any provider, the previous values stay, so an old position can persist.
        if (best != null) {
            latitude = best.getLatitude();
            longitude = best.getLongitude();
        }
    }
}
