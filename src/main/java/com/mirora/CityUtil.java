/*
 * Static helpers that look up city and region data through MapDataManager, turning ids, names and
 * coordinates into city names, info objects and lists. Coordinate lookups convert a Latlon to a
 * position, resolve its city id, and then reuse the id-based methods. The name getters return an
 * empty string instead of null when an entry is missing or, for cities, not available. The list
 * and info getters pass through whatever MapDataManager returns.
 */
package com.mirora;

import com.mirora.map.MapDataManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CityUtil {

	protected static int getCityIdByLatlon(Latlon latlon){
		// latlon must be non-null, because toPosition is called on it directly.
		return MapDataManager.getCityIdByPosition(latlon.toPosition());
	}
	
	protected static String getRegionNameById(int regionId){ 
		String result = "";
		MapDataManager.RegionEntry entry = MapDataManager.getRegionEntry(regionId);
		if(entry != null){
			result = entry.getName();
		}
		return result;
	}
	
	public static HashMap getAllProvinceName() {
		return MapDataManager.getAllProvinceName();
	}
	
	public static String getCityEngName(int cityId){
		String cityName = "";
		CityInfo cityInfo = MapDataManager.getCityInfo(cityId);
		// A city that exists but fails isAvailably is treated like a missing one and yields an
		// empty string.
		if(cityInfo != null && cityInfo.isAvailably()){
			cityName = cityInfo.getEName();
		}
		return cityName;
	}
	
	public static String getCityEngNameByLatlon(Latlon latlon){
		return getCityEngName(getCityIdByLatlon(latlon));
	}

	public static CityInfo getCityInfo(int cityId){
		CityInfo cityInfo = MapDataManager.getCityInfo(cityId);
		return cityInfo;
	}
	
	public static String getCityName(int cityId){
		String cityName = "";
		CityInfo cityInfo = MapDataManager.getCityInfo(cityId);
		if(cityInfo != null && cityInfo.isAvailably()){
			cityName = cityInfo.getCName();
		}
		return cityName;
	}
	
	public static String getCityNameByLatlon(Latlon latlon){
		return getCityName(getCityIdByLatlon(latlon));
	}
	
	public static String getCityNameByRegionId(int regionID){
		String cityName = "";
		MapDataManager.RegionEntry entry = MapDataManager.getRegionEntry(regionID);
		// Region lookups need only a non-null entry; unlike the city lookups, they do no
		// availability check.
		if(entry != null){
			cityName = entry.getCityName();
		}
		return cityName;
	}
	
	public static int getCityid(String cityName){
		return MapDataManager.getCityIdByName(cityName);
	}
	
	public static ArrayList getCitylistByProvinceName(String provinceName) {
		ArrayList citylist = MapDataManager.getCityListByProvinceName(provinceName);
		return citylist;
	}
	
	public static LocalRegionDataInfo getLocalRegionDataInfo(int cityId, int adminId) {
		return MapDataManager.getLocalRegionDataInfo(cityId, adminId);
	}

	public static ArrayList getRegionIdListByCityname(String cityName){
		return MapDataManager.getRegionIdListByCityName(cityName);
	}

}
