/*
 * Carries one fix from either source to the page as eleven final fields, set once by the
 * constructor, so a result never changes after it is built.
 */
package cn.gov.zentatra.bean;

/**
 * A position as the page gets it. source: 0 Baidu, 1 RTD; posType: the RTD solution type
 * (2 differential, 6/7 RTK), -1 for Baidu.
 */
public class LocationResult {
    private final double longitude;
    private final double latitude;
    private final double altitude;
    private final float speed;
    private final int satellites;
    private final float accuracy;
    private final long time;
    private final String province;
    private final String city;
    private final int source;
    private final int posType;

    /**
     * For a Baidu fix pass source 0 with posType -1; for an RTD fix pass source 1 with the RTD
     * solution type.
     */
    public LocationResult(double longitude, double latitude, double altitude, float speed, int satellites,
            float accuracy, long time, String province, String city, int source, int posType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.speed = speed;
        this.satellites = satellites;
        this.accuracy = accuracy;
        this.time = time;
        this.province = province;
        this.city = city;
        this.source = source;
        this.posType = posType;
    }
}
