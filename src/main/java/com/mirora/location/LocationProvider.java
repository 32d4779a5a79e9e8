package com.mirora.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The newest fix the phone has, taken from Android's providers on each refresh.
 */
public class LocationProvider {
    private static LocationProvider instance;

    private final LocationManager locationManager;
    private Location lastLocation;

    private LocationProvider(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LocationProvider(context.getApplicationContext());
        }
        return instance;
    }

    /** Keeps the newest last-known fix of any provider; without location permission, the old one. */
    public void refresh() {
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            }
        } catch (SecurityException e) {
            // Not allowed to read locations: nothing new to keep.
        }
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
