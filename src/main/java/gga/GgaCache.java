package gga;

/**
 * The GGA sentence of the differential solution, sent to the casters instead of the phone's own
 * while count is above zero.
 */
public class GgaCache {
    public static volatile int count;
    public static volatile String sentence;
}
