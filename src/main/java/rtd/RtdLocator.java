package rtd;

import com.pridatra.rtd.Rtd;
import com.pridatra.rtd.RtdConst;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

import dif.LocDifManager;

/**
 * Starts high-precision locating: Rtd is set up from the stored RTD_PARAMS (the CORS caster's
 * host, port, mount, username, password, an optional ephemeris mount epMount and the licence
 * authCode, as the page gave them) and started; each position result reaches the callback as its
 * JSON.
 */
public class RtdLocator {
    public interface Callback {
        void onResult(String json);
    }

    public static void getLocation(Callback callback) {
        JSONObject params;
        try {
            params = new JSONObject(MMKV.defaultMMKV().decodeString("RTD_PARAMS", "{}"));
        } catch (Exception e) {
            params = new JSONObject();
        }
        String host = params.optString("host", RtdConst.corsHost);
        String port = params.optString("port", RtdConst.corsPort);
        String mount = params.optString("mount", RtdConst.corsMount);
        String username = params.optString("username", RtdConst.corsUsername);
        String password = params.optString("password", RtdConst.corsPassword);
        String epMount = params.optString("epMount", "");
        Rtd.inst()
                .authCode(params.optString("authCode", ""))
                .onResult((code, msg) -> {
                    if (code == LocDifManager.RESULT_POSITION) {
                        callback.onResult(msg);
                    }
                })
                .source(true, false, RtdConst.STA_TYPE_0_CORS)
                .cors(true, false, RtdConst.SOCKET_NTRIP, host, port, mount, username, password)
                .ep(!epMount.isEmpty(), false, RtdConst.SOCKET_NTRIP, host, port,
                        epMount.isEmpty() ? mount : epMount, username, password)
                .locDif(true, 1000, RtdConst.navSys, RtdConst.modeLoc, RtdConst.modeFix, RtdConst.modeDif)
                .start();
    }
}
