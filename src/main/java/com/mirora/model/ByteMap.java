package com.mirora.model;

/**
 * A record read from the engine's byte-keyed data: each field has a one-byte key.
 */
public class ByteMap {

    public interface BaseService {
        long readLong(byte field);
    }
}
