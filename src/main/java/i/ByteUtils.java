package i;

/**
 * Bytes of an int, most significant first.
 */
public class ByteUtils {
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
