package baidu;

import com.blankj.utilcode.util.Utils;

/**
 * The app's Baidu location client: getLocation starts a new one with the callback (ending the
 * previous one), stop ends it.
 */
public class BaiduLocator {
    private static BaiduLocationClient client;

    public static synchronized void getLocation(BaiduLocationClient.Callback callback) {
        stop();
        client = new BaiduLocationClient(Utils.getApp());
        client.start(callback);
    }

    public static synchronized void stop() {
        if (client != null) {
            client.stop();
        }
    }
}
