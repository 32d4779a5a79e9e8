/*
 * Relays LocationManager fixes as BDLocation on the main looper; a new start removes any earlier
 * listener first, and a provider that is off when start runs is not requested later.
 */
package baidu;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK (not available here): fixes come from Android's
 * LocationManager (GPS and network, every second) and are handed on as the SDK's location type.
 * Province and city are not known without Baidu's service, so they are empty.
 */
public class BaiduLocationClient {
    /** Receives each fix. */
    public interface Callback {
        void onLocation(BDLocation location);
    }

    /** A fix as the SDK reports it. */
    public static class BDLocation {
        private final Location location;

        BDLocation(Location location) {
            this.location = location;
        }

        public double getLatitude() {
            return location.getLatitude();
        }

        public double getLongitude() {
            return location.getLongitude();
        }

        public double getAltitude() {
            return location.getAltitude();
        }

        public float getSpeed() {
            return location.getSpeed();
        }

        public int getSatelliteNumber() {
            // Gives 0 when the fix carries no extras or no "satellites" key.
            return location.getExtras() != null ? location.getExtras().getInt("satellites", 0) : 0;
        }

        public float getRadius() {
            return location.getAccuracy();
        }

        public String getProvince() {
            return "";
        }

        public String getCity() {
            return "";
        }
    }

    private final LocationManager manager;
    private LocationListener listener;

    public BaiduLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressWarnings("MissingPermission")
    public void start(Callback callback) {
        stop();
        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocation(new BDLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
    }

    public void stop() {
        if (listener != null) {
            manager.removeUpdates(listener);
            listener = null;
        }
    }
}
