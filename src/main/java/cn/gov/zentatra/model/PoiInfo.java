package cn.gov.zentatra.model;

import com.mirora.Latlon;

/**
 * A place found by a search; a query centred on it uses its location.
 */
public class PoiInfo {
    public Latlon location;
}
