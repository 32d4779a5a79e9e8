package baidu;

import com.blankj.utilcode.util.Utils;

/**
 * The app's one Baidu location client: getLocation starts it with the callback, stop ends it.
 */
public class BaiduLocator {
    private static BaiduLocationClient client;

    public static synchronized void getLocation(BaiduLocationClient.Callback callback) {
        if (client == null) {
            client = new BaiduLocationClient(Utils.getApp());
        }
        client.start(callback);
    }

    public static synchronized void stop() {
        if (client != null) {
            client.stop();
        }
    }
}
