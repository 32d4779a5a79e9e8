package com.fty.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the native RTCM/licence library (JNI, not available here). passToNative frames the
 * phone's encoded epoch as one RTCM3 message (0xD3, 10-bit length, payload, CRC-24Q); GetSoftID
 * derives the device's software id as the SHA-256 of its device id.
 */
public final class RtcmUtil {
    private RtcmUtil() {
    }

    public static byte[] passToNative(byte[] message, int length, int type) {
        int size = Math.min(length, 1023);
        byte[] frame = new byte[size + 6];
        frame[0] = (byte) 0xD3;
        frame[1] = (byte) ((size >> 8) & 0x03);
        frame[2] = (byte) size;
        System.arraycopy(message, 0, frame, 3, size);
        int crc = crc24q(frame, size + 3);
        frame[size + 3] = (byte) (crc >> 16);
        frame[size + 4] = (byte) (crc >> 8);
        frame[size + 5] = (byte) crc;
        return frame;
    }

    public static byte[] GetSoftID(byte[] deviceId, int length) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(deviceId, 0, length);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-24Q of RTCM3 over the first length bytes. */
    public static int crc24q(byte[] data, int length) {
        int crc = 0;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 16;
            for (int bit = 0; bit < 8; bit++) {
                crc <<= 1;
                if ((crc & 0x1000000) != 0) {
                    crc ^= 0x1864CFB;
                }
            }
        }
        return crc & 0xFFFFFF;
    }
}
