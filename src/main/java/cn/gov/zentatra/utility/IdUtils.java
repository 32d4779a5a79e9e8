package cn.gov.zentatra.utility;

import android.os.Build;

/** Describes the device, as the launch report sends it. */
public class IdUtils {
    public static String deviceDescription = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
}
