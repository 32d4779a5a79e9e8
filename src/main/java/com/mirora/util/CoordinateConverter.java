package com.mirora.util;

import com.mirora.location.LocationModel;

public class CoordinateConverter {

    /** The engine keeps coordinates as whole millionths of a degree (LocationModel.FACTOR). */
    public static double toDegrees(long microDegrees) {
        return microDegrees / LocationModel.FACTOR;
    }
}
