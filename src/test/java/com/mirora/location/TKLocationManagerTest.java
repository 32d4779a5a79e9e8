package com.mirora.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.MapApiServer;

/**
 * The location manager merges Android's providers and the cell scanner (a usable GPS fix wins
 * over the network's) and reports fixes to the location host.
 */
@RunWith(RobolectricTestRunner.class)
public class TKLocationManagerTest {
    private MapApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final List<Location> heard = new ArrayList<>();
    private final TKLocationListener listener = heard::add;

    @Before
    public void setUp() throws Exception {
        server = new MapApiServer();
        System.setProperty("zentatra.locationHost", server.baseUrl().replace("http://", "") + "location/tk_locate_me");
        // The manager is one per process; each test starts on a new application.
        Field instance = TKLocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The manager as a screen starts it: uploads on, the listener on every source. */
    private TKLocationManager startManager() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TKLocationManager manager = TKLocationManager.getInstance(app);
        manager.onCreate();
        manager.onResume(listener);
        return manager;
    }

    @After
    public void tearDown() {
        server.stop();
    }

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
        TKLocationManager manager = startManager();
        // A listener that wants one fix stops listening from inside its callback.
        List<Location> once = new ArrayList<>();
        manager.onResume(new TKLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                once.add(location);
                manager.onPause(this);
            }
        });

        assertEquals("network 39.9", deliver(system, heard, fix(LocationManager.NETWORK_PROVIDER, 39.90, 800)));
        // A GPS fix worse than 2000 m is not used.
        assertEquals("network 39.9", deliver(system, heard, fix(LocationManager.GPS_PROVIDER, 39.95, 3000)));
        assertEquals("gps 39.91", deliver(system, heard, fix(LocationManager.GPS_PROVIDER, 39.91, 8)));
        // A later network fix does not replace the GPS fix.
        int count = heard.size();
        assertEquals("gps 39.91", deliver(system, heard, fix(LocationManager.NETWORK_PROVIDER, 39.80, 300)));
        assertEquals(count, heard.size());

        assertEquals(1, once.size());

        manager.onPause(listener);
        manager.onDestroy();
        deliver(system, heard, fix(LocationManager.GPS_PROVIDER, 39.92, 5));
        assertEquals(count, heard.size());
    }

    /**
     * While the scanner runs, its position for the phone's cell reaches the listener; GPS fixes are
     * uploaded with flag 0, a move of 500 to 5000 m is sent as "lip", and the network fix is not
     * uploaded, since the scanner has a position.
     */
    @Test
    public void scannerPositionAndFixesReachLocationHost() throws Exception {
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(2190, 4339);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
        TKLocationManager manager = startManager();

        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Location scanned = heard.get(0);
        assertEquals("cell 39.9 116.39", scanned.getProvider() + " " + scanned.getLatitude() + " " + scanned.getLongitude());

        assertEquals("network 39.8", deliver(system, heard, fix(LocationManager.NETWORK_PROVIDER, 39.80, 300)));
        deliver(system, heard, fix(LocationManager.GPS_PROVIDER, 39.90, 8));
        deliver(system, heard, fix(LocationManager.GPS_PROVIDER, 39.91, 8));
        List<String> uploads = new ArrayList<>();
        String lip = null;
        for (int i = 0; i < 500 && (uploads.size() < 2 || lip == null); i++) {
            Thread.sleep(10);
            uploads.clear();
            for (Map<String, String> fields : server.location.received) {
                if (fields.containsKey("provider")) {
                    uploads.add(fields.get("provider") + " " + fields.get("location").replaceFirst("^[^,]*,", "") + " " + fields.get("flag"));
                }
                lip = fields.containsKey("lip") ? fields.get("lip") : lip;
            }
        }
        assertEquals(List.of("gps 116.39,39.9,8.0 0", "gps 116.39,39.91,8.0 0"), uploads);
        assertTrue(lip, lip.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,116.39,39.91,8.0"));
        manager.onPause(listener);
        manager.onDestroy();
    }
}
