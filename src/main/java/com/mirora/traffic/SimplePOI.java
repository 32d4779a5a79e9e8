/*
 * Holds a named point with a position and source-type code, plus a null-tolerant check for shared
 * position.
 */
package com.mirora.traffic;

import com.mirora.Latlon;

public class SimplePOI {
    
    public static final int SOURCE_TYPE_NORMAL_POI = 0;
    public static final int SOURCE_TYPE_MY_LOCATION = 1;
    public static final int SOURCE_TYPE_MAP_CENTER = 2;
    public static final int SOURCE_TYPE_SUBWAY = 15;
    public static final int SOURCE_TYPE_MAP_POI = 16;
    public static final int SOURCE_TYPE_CLICKED_SELECT_POINT = 12;
    
    public String name;
    public Latlon latlon = new Latlon(361d, 361d);
    public int sourceType;
    
    public static boolean isPositionEqual(SimplePOI a, SimplePOI b) {
        // True only when both points and a's position are non-null and equal b's position; any of
        // those nulls yields false instead of throwing.
        return (a == null || b == null || a.latlon == null || !a.latlon.equals(b.latlon)) == false;
    }
}
