/*
 * Tracks one city's map-data download: the city, its total and downloaded sizes, a state code and
 * a list of child DownloadCity entries. Progress is available as a one-decimal string from
 * getDownloadPercent and as a fraction from getPercent. equals and hashCode both depend only on
 * cityInfo, so two entries for the same city match whatever their progress. Instances are passed
 * as Parcelables, with fields written and read in the same order and children included
 * recursively.
 */
package com.mirora;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mirora.config.AppConfig;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DownloadCity implements Parcelable {

	public static class Token {
		public String key;
		public String name;
	}

	public static final int STATE_WAITING = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_STOPPED = 2;
	public static final int STATE_COMPLETED = 3;
	
	/**
	 * 可以升级的状态
	 */
	public static final int STATE_CAN_BE_UPGRADE = 4;
	
	/** 是否认为下载接近完成的标准 */
	public static final float PERCENT_COMPLETE = 0.98F;
	
	public CityInfo cityInfo;
	public int totalSize = 0;
	public int downloadedSize = 0;
	public ArrayList childList = new ArrayList();
	/**
	 * Defaults to STATE_STOPPED, which the single-argument constructor also uses.
	 */
	public int state = STATE_STOPPED;
	
	public boolean isStatsed = false;
	
	/**
	 * 加入下载队列的顺序
	 */
	public int addOrder = 1;
	
	public DownloadCity(CityInfo cityInfo) {
		this(cityInfo, STATE_STOPPED);
	}

	public DownloadCity(CityInfo cityInfo, int state) {
		this.cityInfo = cityInfo;
		this.state = state;
	}
	
	
	@Override
	public DownloadCity clone() {
		
		// Deep copy: cityInfo and each child are cloned, but isStatsed and addOrder are not copied
		// and keep their defaults in the clone.
		DownloadCity cloneDownloadCity = new DownloadCity(cityInfo.clone());
		cloneDownloadCity.totalSize = this.totalSize;
		cloneDownloadCity.downloadedSize = this.downloadedSize;
		cloneDownloadCity.state = this.state;
		if(this.childList != null){
			ArrayList newChildList = new ArrayList();
			for (int i = 0, size = childList.size(); i<size; i++) {
				newChildList.add(((DownloadCity) childList.get(i)).clone());
			}
			cloneDownloadCity.childList =newChildList; 
		}
		return cloneDownloadCity;	
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		
		if (obj instanceof DownloadCity) {
			CityInfo otherCityInfo = ((DownloadCity) obj).cityInfo;
			if ((cityInfo != null   && cityInfo.equals(otherCityInfo)) ||
					(cityInfo == null && otherCityInfo == null)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获得下载百分比
	 * */
	public String getDownloadPercent(){
		// The result is truncated, not rounded. For example, 512 of 1024 gives "50.0", and 1000 of
		// 1001 gives 99.90009… cut to "99.9". Equal sizes, or a downloaded size above the total,
		// give "100"; a size below 1 on either side gives "0".
		if(downloadedSize >= 1 && totalSize >= 1){
			float downloadpercent = downloadedSize * 100f / totalSize;
			if(downloadedSize < totalSize && !(downloadpercent>100) ){
				if(downloadpercent < 0){
					return"0";
				}else if(downloadpercent > 0 && downloadpercent < 100.1){
					// Float.toString switches to exponent form for small values (for example
					// 1.0E-4). BigDecimal.toPlainString turns that into 0.00010, so cutting one
					// place after the decimal point still works.
					String temp = new BigDecimal(Float.toString(downloadpercent)).toPlainString();
					temp = temp.substring(0, temp.indexOf(".")+2);
					return temp;
				}else{
					return"0";
				}	
			}else{
				return"100";
			}
		}else{
			return"0";
		}
		
	}

	/**
	 * 获取已下载百分比
	 */
	public float getPercent() {
		// Returns 0 when either size is zero or negative; otherwise it returns the plain ratio,
		// for example 256 of 1024 gives 0.25.
		if (downloadedSize > 0 && totalSize > 0) {
			return (float)downloadedSize / (float)totalSize;
		}
		return 0;
	}
	
	public String getTotalSizeTip() {
		// Divides by 1024*1024, raises anything below 0.1 to 0.1, and keeps one decimal by
		// truncation. For example, 1572864 gives "1.5" and 10000 gives "0.1".
		float size = (totalSize * 1.0f / (1024*1024)); 
		if (size < 0.1f) {
			size = 0.1f;
		}
		String temp = Float.toString(size);
		temp = temp.substring(0, temp.indexOf(".")+2);
		return temp;
	}
	
	@Override
	public int hashCode() {
		// Requires a non-null cityInfo; objects that are equal share an equal cityInfo and
		// therefore hash the same.
		return cityInfo.hashCode();
	}
	
	public boolean isInDownloadCityList(Context context){
		if(cityInfo != null && !TextUtils.isEmpty(cityInfo.getCName())){
			String downloadedCitys = AppConfig.getString(context, "map_download_citys_v2", "");
			// The check is a plain substring search of the stored string, so any stored text that
			// contains this city's getCName value counts as a match.
			if(!TextUtils.isEmpty(downloadedCitys) && downloadedCitys.indexOf(cityInfo.getCName())>= 0){
				return true;
			}
			return false;
		}else{
			return false;
		}		
	}

	private DownloadCity(Parcel parcel){
		cityInfo = parcel.readParcelable(CityInfo.class.getClassLoader());
		totalSize = parcel.readInt();
		downloadedSize = parcel.readInt();
		state = parcel.readInt();
		// The read order must match writeToParcel: cityInfo, then totalSize, downloadedSize and
		// state, then the child array.
		Parcelable[] parcelableArray = parcel.readParcelableArray(DownloadCity.class.getClassLoader());
		for(Parcelable parcelable : parcelableArray){
			childList.add((DownloadCity)parcelable);
		}
	}

	@Override
	public void writeToParcel(Parcel parcel, int parcelableFlags) {
		parcel.writeParcelable(cityInfo, parcelableFlags);
		parcel.writeInt(totalSize);
		parcel.writeInt(downloadedSize);
		parcel.writeInt(state);
		DownloadCity[] downloadCityArray = new DownloadCity[childList.size()];
		// Every element of childList must be a DownloadCity, or toArray throws an
		// ArrayStoreException.
		downloadCityArray = (DownloadCity[]) childList.toArray(downloadCityArray);
		parcel.writeParcelableArray(downloadCityArray, parcelableFlags);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public DownloadCity createFromParcel(Parcel in) {
			return new DownloadCity(in);
		}

		public DownloadCity[] newArray(int size) {
			return new DownloadCity[size];
		}
	};

}
