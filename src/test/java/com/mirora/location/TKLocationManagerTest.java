package com.mirora.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The location manager merges Android's providers: a usable GPS fix wins over the network's. */
@RunWith(RobolectricTestRunner.class)
public class TKLocationManagerTest {

    private static Location fix(String provider, double lat, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(116.39);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Android delivers the fix a minute after the last one (the manager asks for one a minute); the
     * result is the last fix the listener heard, as "provider lat".
     */
    private static String deliver(LocationManager system, List<Location> heard, Location location) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(system).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        Location last = heard.get(heard.size() - 1);
        return last.getProvider() + " " + last.getLatitude();
    }

    @Test
    public void gpsFixWinsOverNetworkAndInaccurateGpsIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        TKLocationManager manager = TKLocationManager.getInstance(app);
        List<Location> heard = new ArrayList<>();
        TKLocationListener listener = heard::add;
        manager.onCreate();
        manager.onResume(listener);

        assertEquals("network 39.9", deliver(system, heard, fix(LocationManager.NETWORK_PROVIDER, 39.90, 800)));
        // A GPS fix worse than 2000 m is not used.
        assertEquals("network 39.9", deliver(system, heard, fix(LocationManager.GPS_PROVIDER, 39.95, 3000)));
        assertEquals("gps 39.91", deliver(system, heard, fix(LocationManager.GPS_PROVIDER, 39.91, 8)));
        // A later network fix does not replace the GPS fix.
        int count = heard.size();
        assertEquals("gps 39.91", deliver(system, heard, fix(LocationManager.NETWORK_PROVIDER, 39.80, 300)));
        assertEquals(count, heard.size());

        manager.onPause(listener);
        manager.onDestroy();
        deliver(system, heard, fix(LocationManager.GPS_PROVIDER, 39.92, 5));
        assertEquals(count, heard.size());
    }
}
