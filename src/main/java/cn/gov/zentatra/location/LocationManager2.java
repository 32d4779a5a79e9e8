package cn.gov.zentatra.location;

import android.content.Context;

import baidu.BaiduLocationClient;

/** The older version's location source: keeps the latest fix of the location client once started. */
public class LocationManager2 {
    private static final LocationManager2 instance = new LocationManager2();

    private BaiduLocationClient client;
    private volatile BaiduLocationClient.BDLocation lastFix;

    public static LocationManager2 getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (client == null) {
            client = new BaiduLocationClient(context.getApplicationContext());
        }
    }

    public void start() {
        client.start(location -> lastFix = location);
    }
}
