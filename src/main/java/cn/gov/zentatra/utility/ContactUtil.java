package cn.gov.zentatra.utility;

import android.content.Context;
import android.provider.Settings;

import com.blankj.utilcode.util.RegexUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Device id, contact checks and number display. */
public class ContactUtil {

    /** The device's Android id. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isEmail(String text) {
        return RegexUtils.isEmail(text);
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return RegexUtils.isMobileSimple(text);
    }

    /** The value rounded half up to the given number of decimals, e.g. (1.505, 2) gives "1.51". */
    public static String formatDecimal(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
