/*
 * Lets CoordinateConverter build a LocationModel from a BaseService by calling its constructor.
 */
package com.mirora.location;

import com.mirora.model.ByteMap.BaseService;
import com.mirora.model.CoordinateConverter;

class LocationModelCreator implements CoordinateConverter.Creator {

	@Override
	public LocationModel init(BaseService service) {
		return new LocationModel(service);
	}

}
