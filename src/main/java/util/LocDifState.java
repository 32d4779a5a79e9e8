package util;

import com.blankj.utilcode.util.SPUtils;

/**
 * Whether the differential positioning task is switched on (Rtd.locDif).
 */
public class LocDifState {
    public static boolean isStarted() {
        return SPUtils.getInstance().getBoolean("dif_is_started", false);
    }
}
