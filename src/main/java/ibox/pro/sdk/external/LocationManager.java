/*
 * Keeps one best recent device location for the SDK. One shared instance registers itself with
 * every platform location provider in start. Each reported fix is reduced to latitude, longitude
 * and accuracy, then stored if it is the first fix, if it is more accurate, or if the stored one
 * is stale. The optional listener is told only when the stored fix changes. getCurrentLocation
 * gives the stored fix only while it is under five minutes old. Call stop to unregister from the
 * providers.
 */
package ibox.pro.sdk.external;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.os.Bundle;

import java.util.Date;

class LocationManager implements LocationListener {

    interface LocationChangedListener {
        void onLocationChanged(Location location);
    }

    /**
     * 5 * 60 * 1000 = 300000 ms, or five minutes.
     */
    private static final int EXPIRATION_TIME = 5 * 60 * 1000;

    private android.location.LocationManager manager;
    private LocationChangedListener mLocationChangedListener;

    /**
     * Copies only the three values out of the platform Location, so the stored fix holds no
     * reference to the platform object.
     */
    static class Location { // Класс - пустышка для возврата координат
        private double Latitude;
        private double Longitude;
        private double Accuracy;

        @SuppressLint("unused")
        public void setLatitude(double latitude) {
            Latitude = latitude;
        }

        public double getLatitude() {
            return Latitude;
        }

        @SuppressLint("unused")
        public void setLongitude(double longitude) {
            Longitude = longitude;
        }

        public double getLongitude() {
            return Longitude;
        }

        @SuppressLint("unused")
        public void setAccuracy(double accuracy) {
            Accuracy = accuracy;
        }

        public double getAccuracy() {
            return Accuracy;
        }

        public Location(double latitude, double longitude, double accuracy) {
            this.Latitude = latitude;
            this.Longitude = longitude;
            this.Accuracy = accuracy;
        }

    }

    private static LocationManager instance;

    /**
     * The instance is created lazily on first call and then shared by every caller.
     */
    static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }

        return instance;
    }

    private LocationManager() {

    }

    private Location mLocation; // Последняя полученная геолокация
    /**
     * Starting at the epoch makes the stored fix count as expired, so getCurrentLocation returns
     * null until the first fix arrives.
     */
    private Date mLocationUpdated = new Date(0); // Дата последнего обновления

    /**
     * Example: the stored fix has a 20 m accuracy and is 2 minutes old, and a 35 m fix arrives, so
     * it is ignored; if the stored fix were 6 minutes old, the 35 m fix would replace it.
     */
    @Override
    public void onLocationChanged(android.location.Location loc) {
        if (loc == null) {
            return;
        }

        if (mLocation != null) {
            // A smaller accuracy radius replaces the stored fix; once the stored fix has expired,
            // any later fix replaces it and renews its time.
            if (loc.getAccuracy() < mLocation.getAccuracy()
                    || mLocationUpdated.getTime() + EXPIRATION_TIME < new Date().getTime()) {// Если новая геолокация точнее старой
                mLocation = new Location(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy()); // Установить новую геолокация
                mLocationUpdated = new Date(); // Установить новую дату

                if (mLocationChangedListener != null) {
                    mLocationChangedListener.onLocationChanged(mLocation);
                }
            }
        } else {
            // With no stored fix, the first one is taken whatever its accuracy.
            mLocation = new Location(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy()); // Установить новую геолокация
            mLocationUpdated = new Date(); // Установить новую дату
            if (mLocationChangedListener != null) {
                mLocationChangedListener.onLocationChanged(mLocation);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @SuppressLint("unused")
    public void setLocationDelegate(LocationChangedListener locationChangedListener) {
        this.mLocationChangedListener = locationChangedListener;
    }

    @SuppressLint("unused")
    public void start(Context context) {
        // A minimum time of 0 and a minimum distance of 0 ask each provider for every update it
        // produces.
        manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            manager.requestLocationUpdates(provider, 0, 0, this);
        }
    }

    @SuppressLint("unused")
    public void stop() {
        // Calling stop before start does nothing, because manager is still null.
        if (manager != null) {
            manager.removeUpdates(this);
        }
    }

    /**
     * Example: with the last fix stored at time t, a call at t+299999 ms or at exactly t+300000 ms
     * returns the fix, and a call at t+300001 ms returns null.
     */
    public Location getCurrentLocation() {
        Date expiresAt = new Date(mLocationUpdated.getTime() + EXPIRATION_TIME);
        if (expiresAt.getTime() < new Date().getTime()) {
            return null;
        }

        return mLocation;
    }
}
