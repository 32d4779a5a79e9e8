/*
 * Holds the parameters of a place search, such as region, keyword, category, paging and area, and
 * encodes the search area as text. The point setters write "POINT(lon lat)" and a radius.
 * setRectBounds writes "RECT(lon lat,lon lat)" and leaves radius unchanged.
 */
package cn.gov.zentatra.model;

import android.content.Context;

import com.mirora.Latlon;

public class DataQuery {
	public Context context;
	public String province;
	public String city;
	public String district;
	public int radius = 0;
	public int pageIndex = 0;
	public int totalCount;
	public String keyword;
	public String category;
	public PoiInfo source;
	public String geometry;
	public boolean cacheEnabled = false;
	public boolean exactMatch = false;
	public static String tableName = "f_poi";

	public DataQuery(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Copies the region, category, geometry, radius, source and pageIndex. keyword, totalCount,
	 * cacheEnabled and exactMatch keep their defaults.
	 */
	public DataQuery(DataQuery obj) {
		this.context = obj.context;
		this.province = obj.province;
		this.city = obj.city;
		this.district = obj.district;
		this.category = obj.category;
		this.geometry = obj.geometry;
		this.radius = obj.radius;
		this.source = obj.source;
		this.pageIndex = obj.pageIndex;
	}

	public void setSourceItem(PoiInfo item, int radius) {
		if (item == null || item.location == null)
			return;
		this.source = item;
		this.setPointCenter(item.location, radius);
	}

	public void setPointCenter(Latlon center, int radius) {
		// Longitude comes first. For example, lon 116.4 and lat 39.9 give "POINT(116.4 39.9)".
		this.geometry = "POINT(" + center.lon + " " + center.lat + ")";
		this.radius = radius;
	}

	public void setRectBounds(Latlon southwest, Latlon northeast) {
		this.geometry = "RECT(" + southwest.lon + " " + southwest.lat + ","
				+ northeast.lon + " " + northeast.lat + ")";
	}
}
