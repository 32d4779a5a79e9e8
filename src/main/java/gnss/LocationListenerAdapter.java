/*
 * Implements each GnssListener callback with an empty body, so every event delivered to it is
 * dropped. Its equality rule makes all instances interchangeable in any collection that checks for
 * duplicates.
 */
package gnss;

import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.Location;
import android.os.Bundle;

/**
 * A GnssListener that ignores every event; the service registers it to keep GnssManager's
 * listener list non-empty. All adapters are equal, so the service adds only one.
 */
public class LocationListenerAdapter implements GnssListener {
    /**
     * Equality depends on the type alone, so any two adapters are equal. A contains or remove
     * check treats a new adapter as the one already registered.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof LocationListenerAdapter;
    }

    /**
     * The hash comes from the class object, so all instances share one hash, which keeps it
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return LocationListenerAdapter.class.hashCode();
    }

    @Override
    public void onGnssStatusChanged(int status) {
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
    }

    @Override
    public void onGnssStopped(int reason) {
    }

    @Override
    public void onProviderStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onNavigationMessage(GnssNavigationMessage message) {
    }

    @Override
    public void onFirstFix(long ttffMillis) {
    }

    @Override
    public void onSatelliteStatus(GnssStatus status) {
    }

    @Override
    public void onMeasurements(GnssMeasurementsEvent measurementsEvent) {
    }

    @Override
    public void onProviderStateChanged(String provider, boolean enabled) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }
}
