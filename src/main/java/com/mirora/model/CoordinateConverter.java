package com.mirora.model;

public class CoordinateConverter {

    /** Makes a record of one type from the data read. */
    public interface Creator {
        Model init(ByteMap.BaseService service);
    }
}
