package a;

/**
 * Stand-in for the native licence verifier (not available here). It always refuses: status 3,
 * "serial number check failed", with no licence number.
 */
public final class SignatureVerifier {
    public static final SignatureVerifier instance = new SignatureVerifier();

    private SignatureVerifier() {
    }

    public byte[] verify(byte[] key, byte[] deviceId, int length) {
        return new byte[]{3, 0, 0, 0, 0};
    }
}
