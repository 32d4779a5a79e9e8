/*
 * Turns each location fix into a map position and city, and records the result in the shared
 * static fields lastLocation, currentCity and state of ActivityHelper. The state field tracks
 * locating: startLocating sets it to 1, and onLocationChanged either starts locating again or sets
 * it to 2 or 3, depending on whether a city was found. After every fix, the callback is posted to
 * the activity's UI thread.
 */
package com.mirora.location;

import android.app.Activity;
import android.location.Location;

import com.mirora.CityInfo;
import com.mirora.task.LocationTask;
import com.mirora.common.ActivityHelper;
import com.mirora.map.GeoPoint;
import com.mirora.map.CityLocator;

/**
 * @ClassName: MyLocationListener 
 * @Description: 聚合定位的监听
 */
public class MyLocationListener implements TKLocationListener {	
	
	private Activity activity;
	private Runnable callback;
	
	public MyLocationListener(Activity activity, Runnable callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	/**
	 * The network check runs on the new thread, so state becomes 1 even when the task never
	 * starts.
	 */
	void startLocating(Activity mapEngineActivity) {
		final LocationTask locationTask = new LocationTask(mapEngineActivity);
		new Thread(new Runnable() {

			@Override
			public void run() {

				if (locationTask != null && ActivityHelper.isConnect(locationTask.getContext())) {
					locationTask.startLocatting();
				}
			}
		}).start();
		ActivityHelper.state = 1;
	}

	@Override
	public void onLocationChanged(Location location) {

		if (location != null) {
			GeoPoint rawPosition = new GeoPoint(location.getLatitude(), location.getLongitude());
			// A null result means the fix could not be mapped, so both shared fields are cleared.
			GeoPoint position = CityLocator.getInstance().toMapPosition(rawPosition);
			if (position == null) {
				ActivityHelper.lastLocation = null;
				ActivityHelper.currentCity = null;
			} else {
				position.setAccuracy(location.getAccuracy());
				position.setProvider(location.getProvider());
				position.setAltitude(location.getAltitude());
				position.setSpeed(location.getSpeed());
				int cityId = CityLocator.getCityId(position);
				CityInfo currentCity = ActivityHelper.currentCity;
				// Within the same city, the existing CityInfo is only moved, so its level stays as
				// it was.
				if (currentCity != null && currentCity.getId() == cityId) {
					// 仍在当前城市，只更新位置
					currentCity.setPosition(position);
					ActivityHelper.lastLocation = location;
				} else {
					CityInfo cityInfo = CityLocator.getCityInfo(cityId);
					// For a city that is not available, the raw fix is kept but there is no
					// current city.
					if (cityInfo.isAvailably()) {
						cityInfo.setPosition(position);
						cityInfo.setLevel(15);
						ActivityHelper.lastLocation = location;
						ActivityHelper.currentCity = cityInfo;
					} else {
						ActivityHelper.lastLocation = location;
						ActivityHelper.currentCity = null;
					}
				}
			}
		} else {
			ActivityHelper.lastLocation = null;
			ActivityHelper.currentCity = null;
		}
		
		// 根据定位结果更新定位状态
		if (ActivityHelper.state == 0) {
			if (ActivityHelper.currentCity != null) {
				startLocating(activity);
			} else {
				ActivityHelper.state = 2;
			}
		} else if (ActivityHelper.state == 2) {
			if (ActivityHelper.currentCity != null) {
				startLocating(activity);
			} else {
				ActivityHelper.state = 2;
			}
		} else if (ActivityHelper.currentCity == null) {
			ActivityHelper.state = 3;
		}
		// The callback runs on every fix, whatever the outcome, but only when both the activity
		// and the callback are set.
		if (activity != null) {
        	if (callback != null) {
        		activity.runOnUiThread(callback);
        	}
        }
	}

}
