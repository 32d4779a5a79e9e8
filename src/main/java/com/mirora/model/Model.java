package com.mirora.model;

/**
 * Base of the records the engine decodes from a ByteMap.BaseService; subclasses read their fields.
 */
public class Model {

    public Model(ByteMap.BaseService service) {
    }
}
