/*
 * A latitude/longitude pair that converts to Position for the map helpers. Equality allows a 1E-5
 * degree tolerance, and isValid checks the coordinate ranges.
 */
package com.mirora;

import com.mirora.map.Position;

public class Latlon {
    
    public double lat;
    
    public double lon;
    
    public Latlon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public static double distanceBetween(Latlon a, Latlon b) {
        return Position.distanceBetween(a.lat, a.lon, b.lat, b.lon);
    }

    Position toPosition() {
        return new Position(lat, lon);
    }
    
    @Override
    public boolean equals(Object o) {
        if (o instanceof Latlon) {
            Latlon anotherLatlon = (Latlon) o;
            // Example: 39.900001 and 39.900008 differ by 7E-6, so the two values count as equal.
            if (Math.abs(lat - anotherLatlon.lat) < 1E-5
                    && Math.abs(lon - anotherLatlon.lon) < 1E-5) {
                return true; 
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // equals uses a tolerance, so nearby coordinates must share one hash code.
        return 0;
    }
    
    public boolean isValid() {
        // The bounds are inclusive: a latitude of 90 is valid, but 90.1 is not.
        return Math.abs(lat) <= 90 && Math.abs(lon) <= 180; 
    }
    
    @Override 
    public String toString() {
        return "Lat:" + lat + "Lon:" + lon;
    }
}
