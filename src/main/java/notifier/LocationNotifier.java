package notifier;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.just.agentweb.AgentWeb;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

/**
 * Pushes the user's position to the page: the page's onLocationResult(json) gets the RTD result
 * while it is fresh (at most 5 s old), else the Baidu one. While bound it pushes once a second,
 * and at once when a new RTD result arrives.
 */
public class LocationNotifier {
    static final long FRESH_MILLIS = 5000;
    private static final long PERIOD_MILLIS = 1000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static AgentWeb boundWeb;

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            notifyLocation();
            handler.postDelayed(this, PERIOD_MILLIS);
        }
    };

    public static synchronized void bind(AgentWeb agentWeb) {
        boundWeb = agentWeb;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, PERIOD_MILLIS);
    }

    public static synchronized void unbind() {
        boundWeb = null;
        handler.removeCallbacks(tick);
    }

    public static void notifyLocation() {
        AgentWeb agentWeb;
        synchronized (LocationNotifier.class) {
            agentWeb = boundWeb;
        }
        String json = currentLocation();
        if (agentWeb == null || TextUtils.isEmpty(json)) {
            return;
        }
        WebView webView = agentWeb.getWebCreator().getWebView();
        String script = "javascript:onLocationResult(" + JSONObject.quote(json) + ")";
        webView.post(() -> webView.evaluateJavascript(script, null));
    }

    static String currentLocation() {
        MMKV mmkv = MMKV.defaultMMKV();
        String rtd = mmkv.decodeString("LOCATION_RESULT_RTD", "");
        if (!TextUtils.isEmpty(rtd)) {
            try {
                if (System.currentTimeMillis() - new JSONObject(rtd).optLong("time") <= FRESH_MILLIS) {
                    return rtd;
                }
            } catch (Exception ignored) {
            }
        }
        return mmkv.decodeString("LOCATION_RESULT_BD", "");
    }
}
