package geo;

/**
 * Whether the phone's GNSS clock has given a valid GPS time (set from the measurements' clock).
 */
public class GpsTimeUtil {
    private static volatile boolean valid;

    public static boolean isValid() {
        return valid;
    }

    public static void setValid(boolean isValid) {
        valid = isValid;
    }
}
