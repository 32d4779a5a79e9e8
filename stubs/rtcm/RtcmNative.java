package rtcm;

/**
 * Stand-in for the native RTCM encoder's handle (JNI, not available here): the lock that keeps
 * calls into the encoder from overlapping.
 */
public final class RtcmNative {
    public static final RtcmNative instance = new RtcmNative();

    private RtcmNative() {
    }
}
