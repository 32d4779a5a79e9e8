/*
 * Holds a longitude, latitude and accuracy, each read as a long from a BaseService under field
 * keys 1, 2 and 3. Initializer lets CoordinateConverter build instances through
 * LocationModelCreator.
 */
package com.mirora.location;

import com.mirora.model.ByteMap.BaseService;
import com.mirora.model.CoordinateConverter;
import com.mirora.model.Model;

public class LocationModel extends Model {
	
	public static final double FACTOR = 1000000;

    /**
     * 经度
     */
    public static final byte FIELD_LONGITUDE = 1;
    /**
     * 纬度
     */
    public static final byte FIELD_LATITUDE = 2;
    /**
     * 精度
     */
    public static final byte FIELD_ACCURACY = 3;
    
    public static CoordinateConverter.Creator Initializer = new LocationModelCreator();
    
    private long longitude;
    private long latitude;
    private long accuracy;

    public LocationModel(BaseService service) {
    	super(service);
    	
    	// A null service still reaches the superclass, and all three fields stay 0.
    	if (service == null)
    		return;

    	longitude = service.readLong(FIELD_LONGITUDE);
    	latitude = service.readLong(FIELD_LATITUDE);
    	accuracy = service.readLong(FIELD_ACCURACY);
	}
    
    /**
     * The stored long is widened to float, so very large values lose precision.
     */
    public float getAccuracy() {
		return accuracy;
	}

	public long getLatitude() {
		return latitude;
	}
	public long getLongitude() {
		return longitude;
	}
}
