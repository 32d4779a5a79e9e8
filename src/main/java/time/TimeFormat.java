package time;

/**
 * The time stamp in log file names.
 */
public class TimeFormat {
    public static final String PATTERN = "yyyy-MM-dd-HH-mm-ss";
}
