package nmea;

import android.location.Location;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The GGA sentence sent to the casters. A received GGA with a position is kept as it is; an empty
 * one (or one without a fix) is built from the last location, or from the default location
 * (sp_default_lat/lon) when there is none. Every sentence ends in CRLF.
 */
public class GgaFormatter {
    public static String format(String gga, Location location) {
        if (!TextUtils.isEmpty(gga)) {
            String[] fields = gga.split(",");
            if (fields.length > 6 && !TextUtils.isEmpty(fields[2]) && !"0".equals(fields[6])) {
                return gga.endsWith("\r\n") ? gga : gga.trim() + "\r\n";
            }
        }
        double lat;
        double lon;
        double alt = 0;
        int sats = 0;
        if (location != null) {
            lat = location.getLatitude();
            lon = location.getLongitude();
            alt = location.getAltitude();
            sats = location.getExtras() != null ? location.getExtras().getInt("satellites", 0) : 0;
        } else {
            lat = Double.parseDouble(SPUtils.getInstance().getString("sp_default_lat", "0"));
            lon = Double.parseDouble(SPUtils.getInstance().getString("sp_default_lon", "0"));
        }
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        String body = String.format(Locale.US, "GPGGA,%02d%02d%02d.00,%s,%s,%s,%s,1,%02d,1.0,%.3f,M,0.000,M,,",
                utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE), utc.get(Calendar.SECOND),
                degreesMinutes(Math.abs(lat), 2), lat < 0 ? "S" : "N",
                degreesMinutes(Math.abs(lon), 3), lon < 0 ? "W" : "E", sats, alt);
        int checksum = 0;
        for (char c : body.toCharArray()) {
            checksum ^= c;
        }
        return String.format(Locale.US, "$%s*%02X\r\n", body, checksum);
    }

    private static String degreesMinutes(double degrees, int width) {
        int whole = (int) degrees;
        double minutes = (degrees - whole) * 60;
        return String.format(Locale.US, "%0" + width + "d%010.7f", whole, minutes);
    }
}
