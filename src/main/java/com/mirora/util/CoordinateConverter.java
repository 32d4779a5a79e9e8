package com.mirora.util;

public class CoordinateConverter {

    /** The engine keeps coordinates as whole millionths of a degree (LocationModel.FACTOR). */
    public static double toDegrees(long microDegrees) {
        return microDegrees / 1000000d;
    }
}
