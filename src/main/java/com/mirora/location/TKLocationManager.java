/*
 * Merges three position sources into one location for registered TKLocationListeners: Android GPS
 * fixes, Android network fixes, and LocationScanner fixes that MiroraLocationListener first runs
 * through a speed-and-confidence filter. Each callback stores its source's latest fix in
 * gpsLocation, networkLocation or miroraLocation and then calls selectLocation, which picks under
 * lock and notifies listeners. onCreate and onDestroy reference-count the upload and statistics
 * services. onResume and onPause reference-count provider subscriptions and scanner runs and
 * maintain the listener list; each resource starts at its first user and stops at its last. The
 * manager is a lazily created singleton.
 */
package com.mirora.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.mirora.common.AppConfig;
import com.mirora.common.DisplayHolder;
import com.mirora.common.LocationUpload;
import com.mirora.map.Position;
import com.mirora.model.CellInfo;
import com.mirora.model.LocationProvider;
import com.mirora.model.LocationRequest;
import com.mirora.service.LocationScanner;
import com.mirora.service.LocationService;

import java.util.ArrayList;
import java.util.Calendar;

public class TKLocationManager {

	final static String TAG = "TKLocationManager";
	/**
	 * While true, selectLocation returns at once, so listeners hear nothing, though the callbacks
	 * still store and upload fixes.
	 */
	public static boolean UnallowedLocation = false;

	/**
	 * Pairs an Android Location with the cell's lac and cid and a time; the filter stores
	 * System.currentTimeMillis() there, network fixes carry -1, and the one-argument constructor
	 * gives time 0.
	 */
	public static class TKLocation {

		public Location location;
		int                 lac = -1;
		int                 cid = -1;
		public long               time = 0;

		public TKLocation(Location location) {
			this(location,-1,-1,0);
		}

		public TKLocation(Location location,int lac,int ci,long time) {
			this.location = location;
			this.lac = lac;
			this.cid = ci;
			this.time = time;
		}

		@Override
		public String toString() {
			return "TKLocation[lac=" + lac + ", cid=" + cid + ", time=" + time + ", location=" + location
					+ "]";
		}

	}

	/**
	 * Android系统的定位服务
	 *
	 */
	public class AndroidLocationListener implements LocationListener {

		/**
		 * One class serves both the GPS and the network registration and tells them apart by
		 * provider name; fixes from any other provider are ignored. The lac and cid are read from
		 * AppConfig on every call.
		 */
		@Override
		public void onLocationChanged(Location location) {
			if (location == null) {
				return;
			}
			CellInfo cellInfo = AppConfig.getCellInfo();
			int lac = cellInfo.lac;
			int cid = cellInfo.cid;
			
			// Network的定位结果
			if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
				// The network fix is kept without a time stamp; in selectLocation a stored GPS fix
				// still wins over it.
				networkLocation = new TKLocation(location
						,lac
						,cid
						,-1);
				selectLocation(NETWORK_SOURCE);

				TKLocation miroraLocation = TKLocationManager.this.miroraLocation;
				// The network fix is uploaded only while the scanner has no result or its result
				// carries the provider name "error".
				if (miroraLocation != null && !(miroraLocation.location.getProvider().equals("error"))) {
					return;
				}
				
				TKLocationManager.this.networkLocationUpload.update(location, 0);
				
				return;
			}
			
			// GPS的定位结果，只接受精度在可用范围内的
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER) && location.getAccuracy() < locationOption.gpsAvailablyAccuracy) {
            	
            	// 与上次位置相距500至5000米时上报
            	boolean isChanged = false;
            	// Only GPS fixes with accuracy under gpsAvailablyAccuracy (2000 by default) reach
            	// this point. lastGpsLocation is the reference point: a first fix, or one more
            	// than 5000 m away, just replaces it; a fix 500 to 5000 m away is reported and
            	// becomes the new reference; nearer fixes change nothing. For example, a fix 800 m
            	// off is reported, and a fix 6000 m off resets silently.
            	if (lastGpsLocation == null || (lastGpsLocation.distanceTo(location)) > 5000) {
            		lastGpsLocation = location;
            	} else if ((lastGpsLocation.distanceTo(location)) > 500) {
            		isChanged = true;
            	}
            	
            	if (isChanged) {
            		lastGpsLocation = location;
					// The request carries one "lip" value made of time, longitude, latitude and
					// accuracy joined by commas. query() runs on its own thread so that this
					// callback does not wait for it.
					final LocationRequest locationQuery = new LocationRequest(context);
					StringBuilder lip = new StringBuilder();
					lip.append(LocationProvider.TIME_FORMAT.format(Calendar.getInstance().getTime()));
					lip.append(",").append(location.getLongitude());
					lip.append(",").append(location.getLatitude());
					lip.append(",").append(location.getAccuracy());
					locationQuery.putValue("lip", lip.toString());
					Thread th = new Thread(new Runnable(){
						public void run() {
							locationQuery.query();
						}
					});
					th.start();
            	}

				gpsLocation = new TKLocation(location
						,lac
						,cid
						,System.currentTimeMillis());

				DisplayHolder.currentLocation = gpsLocation;
				
				selectLocation(GPS_SOURCE);
				
				// The second upload argument is 1 only while no scanner run is resumed
				// (miroraResumes is 0), otherwise 0.
				TKLocationManager.this.gpsLocationUpload.update(location, miroraResumes == 0 ? 1 : 0);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

	}

	/**
	 * 扫描定位结果的监听器
	 *
	 */
	public class MiroraLocationListener implements LocationListener {



		/**
		 * Filters scanner fixes against a motion model. anchorLocation is the last accepted point
		 * and pendingLocation a suspected jump awaiting confirmation. Speeds are in km/h and times
		 * in milliseconds. A null location skips the filter and clears miroraLocation.
		 */
		@Override
		public void onLocationChanged(Location location) {
			long now = System.currentTimeMillis();
			// 最终报告的位置
			Location reportedLocation = location;

            // The filter runs only when there is an anchor and a strictly positive elapsed time
            // since it. A first fix, or one arriving in the anchor's millisecond, passes
            // unfiltered, and a first fix becomes the anchor below.
            if (anchorLocation != null && location != null && now - anchorLocation.time > 0) {
            	double distance = Position.distanceBetween(anchorLocation.location.getLatitude(), anchorLocation.location.getLongitude(), location.getLatitude(), location.getLongitude());
            	// The speed from the anchor picks one of three cases: below 0.09 km/h counts as
            	// standing still, up to the current estimate counts as plausible movement, and
            	// anything faster is a suspected jump.
            	double currentSpeed = speedBetween(anchorLocation.location, location, now - anchorLocation.time);
                // For standing still with a pending point, updateSpeed(0, 24 * 250) folds in 6000
                // ms of no movement and the fix becomes the anchor. Without a pending point the
                // anchor keeps its old time, so the elapsed time keeps growing.
                if (currentSpeed < STATIONARY_THRESHOLD) {
                	// 可能站着不动
                    if (pendingLocation != null) {
                   		// 清空pending
                    	updateSpeed(0, 24 * 250);
                   		increaseConfidence(now - anchorLocation.time);
                   		// 放入anchor
                   		anchorLocation = new TKLocation(location, -1, -1, now);
                   		pendingLocation = null;
                   		
                   	} else {
                   		// 只需增长置信度
                   		increaseConfidence(now - anchorLocation.time);
                   	}
                } else if (currentSpeed <= speed) {
                	// 可能走路了
                	if (pendingLocation != null) {
                		// 清空pending
                		pendingLocation = null;
                	}
               		// Plausible movement drops any pending point, feeds this step into the speed
               		// estimate and moves the anchor here.
               		updateSpeed(distance, now - anchorLocation.time);
               		increaseConfidence(now - anchorLocation.time);
               		// 放入anchor
               		anchorLocation = new TKLocation(location, -1, -1, now);
                } else {
                	// 可能走车了
                	// 置信度降低
                	decreaseConfidence();
                	// The first suspected jump is only remembered as pending, and the anchor is
                	// reported in its place.
                	if (pendingLocation == null) {
                		// 只需将当前位置放入pending
                		pendingLocation = new TKLocation(location, -1, -1, now);
                		
                		// 以anchor报告
                		reportedLocation = anchorLocation.location;
                		
                	} else {
                		// 计算pending到当前位置的瞬时速度
                		double diminutiveSpeed = 9E9;
                		// With no time elapsed since the pending point, 9E9 forces the too-fast
                		// case.
                		if (now - pendingLocation.time > 0) {
                			diminutiveSpeed = speedBetween(pendingLocation.location, location, now - pendingLocation.time);
                		}
                        if (diminutiveSpeed < STATIONARY_THRESHOLD) {
                       		// 重放入pending
                       		pendingLocation = new TKLocation(location, -1, -1, now);
                        	
                       		// Each suspected jump multiplies confidence by 0.7, so starting from 1
                       		// this needs seven of them: 0.7^6 is about 0.118 and 0.7^7 about
                       		// 0.082.
                       		if (confidence < 0.1) {
                        		// 如果置信度小于阀值，则认为走路→走路→停，清空pending，
                        		// 将当前位置放入anchor
                        		double tt = now;
                        		decayedTime = decayedTime + tt - pendingLocation.time;
                        		pendingLocation = null;
                        		
                        		anchorLocation = new TKLocation(location, -1, -1, now);
                        	} else {
                        		// 以anchor报告
                        		reportedLocation = anchorLocation.location;
                        	}
                        	
                        } else if (diminutiveSpeed <= speed) {
                        	// 不知道这里是停了，还是继续走车了，先降低置信度
                        	decreaseConfidence();
                        	// Confidence was cut twice in this call, and from 1 that gives 0.49.
                        	// The jump is therefore accepted unless confidence had risen above
                        	// about 2.04. Accepting adds the pending-to-current distance and time
                        	// to the sums without decay.
                        	if (confidence < 1) {
                        		// 如果置信度小于阀值，则认为走路→走车→走路，清空pending，
                        		// 更新速度，将当前位置放入anchor
                        		
                        		decayedDistance += Position.distanceBetween(pendingLocation.location.getLatitude(), pendingLocation.location.getLongitude(), location.getLatitude(), location.getLongitude());
                            	double tt = now;
                            	decayedTime = decayedTime + tt - pendingLocation.time;
                            	pendingLocation = null;
                            	
                            	anchorLocation = new TKLocation(location, -1, -1, now);
                        	} else {
                         		// 以pending为起点重，重放入pending
                           		pendingLocation = new TKLocation(location, -1, -1, now);
                           		
                           		// 以anchor报告
                           		reportedLocation = anchorLocation.location;
                        	}
                        	
                        } else {
                        	// 计算平均速度
                        	double averageSpeed = speedBetween(anchorLocation.location, pendingLocation.location, pendingLocation.time - anchorLocation.time);

                            // Here the pending-to-current speed beats the estimate, so the slower
                            // of the two speeds is widened and compared with the widened old
                            // estimate.
                            double speedTmp = speed;
                            speed = expandRadius(Math.min(averageSpeed, diminutiveSpeed));
                        	// For example, an old estimate of 55 widens to 92.5. A slower speed of
                        	// 30 widens to 55, below 92.5, so the jump is accepted and updateSpeed
                        	// recomputes speed. A slower speed of 80 widens to 130, so the else
                        	// branch runs.
                        	if (expandRadius(speedTmp) > speed) {
                        		// 可能跳出了停止状态
                        		// 清空pending，更新anchor速度
                        		pendingLocation = null;
                        		updateSpeed(distance, now - anchorLocation.time);
                        		increaseConfidence(now - anchorLocation.time);
                        		
                        		// 将当前位置放入anchor
                        		anchorLocation = new TKLocation(location, -1, -1, now);
                        		
                        	} else {
                        		// On rejection the estimate grows from 55 to 92.5 to 148.75 and so
                        		// on, so repeated jumps loosen the filter step by step.
                        		speed = expandRadius(speedTmp);
                        		// If anchor-to-pending fits the widened estimate, the pending
                        		// point becomes the anchor with its own time, the current fix
                        		// becomes pending and the pending point is reported.
                        		if (averageSpeed < speed) {
                        			// 可能pending到当前位置为一条直线
                        			// 清空pending，更新anchor速度，
                        			// 更新anchor时间为pending时间，以pending为起点
                        			// 将当前位置放入pending
                        			
                        			// 以pending为起点走到现在，可能停在的位置
                        			reportedLocation = pendingLocation.location;
                        			
                        			decayedDistance += Position.distanceBetween(anchorLocation.location.getLatitude(), anchorLocation.location.getLongitude(), pendingLocation.location.getLatitude(), pendingLocation.location.getLongitude());
                                	double tt = pendingLocation.time;
                                	decayedTime = decayedTime + tt - anchorLocation.time;
                                	if (confidence < 1) {
                                		confidence = 1;
                        			}
                                	// Keeping the pending time makes the next elapsed time run
                                	// from the pending point rather than from now.
                                	anchorLocation = new TKLocation(reportedLocation, -1, -1, pendingLocation.time);
                                	pendingLocation = new TKLocation(location, -1, -1, now);
                        		} else {
                               		// 重放入pending
                             		pendingLocation = new TKLocation(location, -1, -1, now);
                             		
                             		// 以anchor报告
                             		reportedLocation = anchorLocation.location;
                            	}
                        	}
                            
                        }
                	}
                	
                }
            }
            
			// reportedLocation is null only when the scanner sent null. Below confidence 0.5 the
			// anchor is published instead; for example, two cuts from 1 give 0.49.
			if (reportedLocation != null) {
				if (anchorLocation == null) {
					anchorLocation = new TKLocation(reportedLocation, -1, -1, now);
				}
				if (confidence < 0.5) {
					miroraLocation = new TKLocation(anchorLocation.location, -1, -1, now);
				} else {
					miroraLocation = new TKLocation(reportedLocation, -1, -1, now);
				}
			} else {
				miroraLocation = null;
			}
			
			// Runs even after miroraLocation was cleared, so listeners can receive the null.
			selectLocation(MIRORA_SOURCE);
		}

        /**
         * Widens a value by half plus 10; for example, 55 becomes 92.5.
         */
        private double expandRadius(double distance) {
            return distance * 1.5 + 10;
        }
        // 公里/小时
        private double speedBetween(Location location1, Location location2, double duration) {
            // Divides distance times 3600 by milliseconds, which gives km/h when the distance is
            // in metres; for example, 100 m in 10000 ms gives 36.
            return  (Position.distanceBetween(location1.getLatitude(), location1.getLongitude(),
                            location2.getLatitude(), location2.getLongitude()) * 3600 / duration);
        }
        
        /**
         * Raised by increaseConfidence, which never leaves it below 1, and multiplied by 0.7 on
         * suspected jumps; it has no upper bound.
         */
        private double confidence = 1;
        private static final double MIN_SPEED = 30;//km/h
        private static final double INITIAL_SPEED = 55;//km/h
        private static final double STATIONARY_THRESHOLD = 0.09;//km/h
		private static final double MAX_SPEED = 800;//km/h
		private void decreaseConfidence() {
			confidence *= 0.7;
		}
		/**
		 * Only elapsed times over 2 ms count. The step is 200 / speed, capped at 1: at 55 km/h it
		 * is 1 and at 400 km/h it is 0.5. The result is then floored at 1.
		 */
		private void increaseConfidence(long dt) {
			if (dt > 2) {
				double delta = 200 / speed;
				if (delta > 1) {
					delta = 1;
				}
				confidence += delta;
				if (confidence < 1) {
					confidence = 1;
				}
			}
		}
        
		/**
		 * This is the speed limit for plausible movement. updateSpeed keeps it within 30 to 800,
		 * but expandRadius can raise it past 800.
		 */
		private double speed = INITIAL_SPEED;
        private TKLocation anchorLocation = null;
        private TKLocation pendingLocation = null;// 一开始，为null
        /**
         * These sums feed updateSpeed, and the accept branches also add to them directly without
         * decay.
         */
        private double decayedDistance = 0;
        private double decayedTime = 0;
		private static final double DECAY_RATE = 0.75;
        /**
         * Old sums are scaled by 0.75 before each new step, so older movement fades. Time is
         * capped at 240000 ms and distance is scaled by the same ratio; for example, 2000 over
         * 480000 becomes 1000 over 240000.
         */
        private void updateSpeed(double distance, long dt) {
            // we want the latest known speed to have the highest weight first
            decayedDistance = decayedDistance * DECAY_RATE + distance;
        	decayedTime = decayedTime * DECAY_RATE + dt;

            if (decayedTime > 240000.0) {
            	decayedDistance *= 240000.0 / decayedTime;
            	decayedTime = 240000.0;
            }
            
            // The observed speed is divided by 0.3 and clamped. For example, 100 over 10000 ms
            // gives 36 km/h, which becomes 120.
            speed = decayedDistance * 3600 / decayedTime / 0.3;
            if (speed < MIN_SPEED) {
            	speed = MIN_SPEED;
            } else if (speed > MAX_SPEED) {
            	speed = MAX_SPEED;
            }
        }
        
		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status,
				Bundle extras) {
			// Any status other than AVAILABLE drops the scanner result; selectLocation runs either
			// way.
			if (status != android.location.LocationProvider.AVAILABLE) {
				miroraLocation = null;
			}
			
			selectLocation(MIRORA_SOURCE);
		}

	}

	/**
	 * Min time (ms) and min distance (m) go to requestLocationUpdates. gpsAvailablyAccuracy is
	 * compared with each GPS fix's accuracy, and miroraLocationInterval becomes
	 * LocationService.pollInterval.
	 */
	public class TKLocationOption {

		/**
		 * 请求系统定位的最小更新时间
		 */
		private int androidRequestMinTime = 60000;
		private int androidRequestMinDistance = 10;

		/**
		 * GPS定位超时时间
		 */
		private int gpsTimeOut = 60000;
		
		/**
		 * GPS定位可用的精度范围
		 */
		private int gpsAvailablyAccuracy = 2000;
		
		private int miroraLocationInterval = 6000;
		
		public int getMiroraLocationInterval() {
			return miroraLocationInterval;
		}

		public void setMiroraLocationInterval(int miroraLocationInterval) {
			this.miroraLocationInterval = miroraLocationInterval;
		}
	
		/**
		 * Copies all five fields from the argument, not from this object; the receiver only
		 * supplies the enclosing manager.
		 */
		public TKLocationOption clone(TKLocationOption option) {
			TKLocationOption clone = new TKLocationOption();
			clone.gpsAvailablyAccuracy = option.gpsAvailablyAccuracy;
			clone.gpsTimeOut = option.gpsTimeOut;
			clone.androidRequestMinDistance = option.androidRequestMinDistance;
			clone.androidRequestMinTime = option.androidRequestMinTime;
			clone.miroraLocationInterval = option.miroraLocationInterval;
			return clone;
		}
		
		public int getAndroidRequestMinDistance() {
			return androidRequestMinDistance;
		}
	
		public int getAndroidRequestMinTime() {
			return androidRequestMinTime;
		}
	
		public int getGPSAvailablyAccuracy() {
			return gpsAvailablyAccuracy;
		}
	
		public int getGPSTimeOut() {
			return gpsTimeOut;
		}
	
		public void setAndroidRequestMinDistance(int androidRequestMinDistance) {
			this.androidRequestMinDistance = androidRequestMinDistance;
		}
	
		public void setAndroidRequestMinTime(int androidRequestMinTime) {
			this.androidRequestMinTime = androidRequestMinTime;
		}

		public void setGPSAvailablyAccuracy(int gpsAvailablyAccuracy) {
			this.gpsAvailablyAccuracy = gpsAvailablyAccuracy;
		}
	
		public void setGPSTimeOut(int gpsTimeOut) {
			this.gpsTimeOut = gpsTimeOut;
		}

	}

	private final static int GPS_SOURCE = 0;
	private final static int NETWORK_SOURCE = 1;
    private final static int MIRORA_SOURCE = 2;
	
	/**
	 * 此类型定位监听Android系统
	 */
	private LocationManager systemLocationManager;
	
	/**
	 * 向系统请求定位时的设置信息
	 */
	private TKLocationOption locationOption;

	/**
	 * 使用GPS定位时所用的监听器
	 */
	private LocationListener gpsListener;
	
	/**
	 * 上报GPS定位结果到服务器
	 */
	private LocationUpload gpsLocationUpload;
	
	/**
	 * 使用Network定位时所用的监听器
	 */
	private LocationListener networkListener;
	
	/**
	 * Holds the last location sent to listeners, compared by reference. onResume clears it so that
	 * the next selection always notifies, and while it is set the scanner fix cannot be chosen.
	 */
	private Location lastLocation;
	
	private TKLocation gpsLocation = null;
	
	private TKLocation networkLocation = null;
	
	private Location lastGpsLocation = null;

	/**
	 * 上报Network定位结果到服务器
	 */
	private LocationUpload networkLocationUpload;

	private LocationScanner locationScanner;
	
	/**
	 * Becomes null after the scanner sends null or reports a status other than AVAILABLE.
	 */
	private TKLocation miroraLocation = null;

	public final static String GPS_COLLECTION_PROVIDER = "tk_gps_collection";
	
	/**
	 * onResume keeps each listener only once. Notification walks a copy, so a listener may call
	 * onPause or onResume from its callback; the monitor lock is reentrant.
	 */
	private ArrayList<TKLocationListener> listeners = new ArrayList<TKLocationListener>();
	
	private Object lock = new Object();
	
	/**
	 * The user counts follow onCreate and onDestroy, and the resume counts follow onResume and
	 * onPause. A resource starts on the step from 0 to 1 and stops on the step from 1 to 0, and
	 * counts are clamped at 0 so that surplus decrements call nothing.
	 */
	private int gpsUsers = 0;
	private int gpsResumes = 0;
	private int networkUsers = 0;
	private int networkResumes = 0;
	private int miroraUsers = 0;
	private int miroraResumes = 0;
	
	private LocationProvider locationStats;
	
	private Context context;
	
	// 本类的唯一实例
	private static TKLocationManager instance;

	/**
	 * 返回此类的唯一实例
	 * @param context
	 * @return
	 */
	public static TKLocationManager getInstance(Context context) {
		// The first caller's context is kept, and contexts passed later are ignored.
		if (instance == null) {
			instance = new TKLocationManager(context);
		}
		
		return instance;
	}
	
	private TKLocationManager(Context context) {
		this.context = context;
		// 定位时默认使用的选项
		locationOption = new TKLocationOption();
		
		LocationService.pollInterval = locationOption.getMiroraLocationInterval();
		
		// GPS定位结果上报时的监听器
		gpsLocationUpload = LocationUpload.getGpsInstance(context);

		// 非GPS定位结果上报时所用的监听器
		networkLocationUpload = LocationUpload.getNetworkInstance(context);
		
		locationStats = LocationProvider.getInstance(context);
		
		locationScanner = new LocationScanner(context);
		locationScanner.setListener(new MiroraLocationListener());
		
		systemLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// Two listener objects are needed because removeUpdates unregisters by listener, so
		// pausing one provider leaves the other registered.
		gpsListener = new AndroidLocationListener();
		networkListener = new AndroidLocationListener();
		
	}
	
	/**
	 * 返回GPS定位时的上传工具。
	 * @return GPS定位时的上传工具
	 */
	public LocationUpload getGPSLocationUpload() {
		return gpsLocationUpload;
	}
	
	/**
	 * 返回LocationManager的唯一实例所使用的选项。
	 * @return LocationManager的唯一实例所使用的选项
	 */
	public TKLocationOption getLocationOption() {
		return locationOption;
	}

	/**
	 * 返回非GPS定位时的上传工具
	 * @return 非GPS定位时的上传工具
	 */
	public LocationUpload getNetworkLocationUpload() {
		return networkLocationUpload;
	}

	/**
	 * 开始上传定位信息
	 */
	public void onCreate() {
		onCreate(true, true, true);
	}
	
	/**
	 * 开始上传定位信息
	 */
	public void onCreate(boolean gps, boolean network, boolean scanner) {
		synchronized (lock) {
			if (gps) {
				if (gpsUsers == 0) {
					gpsLocationUpload.start();
				}
				gpsUsers++;
			}
			
			if (network) {
				if (networkUsers == 0) {
					networkLocationUpload.start();
				}
				networkUsers++;
			}

			if (scanner) {
				if (miroraUsers == 0) {
					locationStats.start();
				}
				miroraUsers++;
			}
		}
    }
	
	/**
	 * 停止上传定位信息
	 */
	public void onDestroy() {
		onDestroy(true, true, true);
	}
	
	/**
	 * 停止上传定位信息
	 */
	public void onDestroy(boolean gps, boolean network, boolean scanner) {
		synchronized (lock) {
			if (gps) {
				gpsUsers--;
				if (gpsUsers == 0) {
					gpsLocationUpload.stop();
				}
				if (gpsUsers < 0) {
					gpsUsers = 0;
				}
			}
			
			if (network) {
				networkUsers--;
				if (networkUsers == 0) {
					networkLocationUpload.stop();
				}
				if (networkUsers < 0) {
					networkUsers = 0;
				}
			}

			if (scanner) {
				miroraUsers--;
				if (miroraUsers == 0) {
					locationStats.stop();
				}
				if (miroraUsers < 0) {
					miroraUsers = 0;
				}
			}

		}
	}
	
	/**
	 * 停止监听定位结果
	 * @param listener
	 */
	public void onPause(TKLocationListener listener) {
		onPause(listener, true, true, true);
	}
	
	/**
	 * 停止监听定位结果
	 * @param listener
	 */
	public void onPause(TKLocationListener listener, boolean gps, boolean network, boolean scanner) {
		synchronized (lock) {
			// The listener is removed whatever the flags, so a call with all flags false only
			// unregisters it.
			listeners.remove(listener);
			
			if (gps) {
				gpsResumes--;
				if (gpsResumes == 0) {
					removeUpdates(LocationManager.GPS_PROVIDER, gpsListener);
				}
				if (gpsResumes < 0) {
					gpsResumes = 0;
				}
			}
			
			if (network) {
				networkResumes--;
		        if (networkResumes == 0) {
		        	removeUpdates(LocationManager.NETWORK_PROVIDER, networkListener);
		        }
		        if (networkResumes < 0) {
		        	networkResumes = 0;
		        }
			}
			
			if (scanner) {
				miroraResumes--;
				if (miroraResumes == 0) {
					locationScanner.stop();
					// The scanner stops and statistics pause only when the last scanner resume is
					// undone.
					locationStats.pause();
				}
				if (miroraResumes < 0) {
					miroraResumes = 0;
				}
			}
	        
		}
	}
	
	/**
	 * 开始监听定位结果
	 */
	public void onResume(TKLocationListener listener) {
		onResume(listener, true, true, true);
	}
	
	/**
	 * 开始监听定位结果
	 */
	public void onResume(TKLocationListener listener, boolean gps, boolean network, boolean scanner) {
		synchronized (lock) {
			if (gps) {
				if (gpsResumes == 0) {
					requestUpdates(LocationManager.GPS_PROVIDER, gpsListener);
				}
				gpsResumes++;
			}
			
			if (network) {
				if (networkResumes == 0) {
					requestUpdates(LocationManager.NETWORK_PROVIDER, networkListener);
				}
				networkResumes++;
			}
			
			if (scanner) {
				if (miroraResumes == 0) {
					locationScanner.start();
					locationStats.resume();
				}
				miroraResumes++;
			}
			
			lastLocation = null;
			
			if (listener != null) {
				// Removing and then adding moves an existing listener to the end instead of
				// registering it twice.
				listeners.remove(listener);
				listeners.add(listener);
			}
	        
		}
	}

	private void requestUpdates(String provider, LocationListener listener) {
		// Providers the device lacks are skipped, since requestLocationUpdates rejects unknown
		// providers with IllegalArgumentException.
		if (systemLocationManager.getAllProviders().contains(provider)) {
			systemLocationManager.requestLocationUpdates(provider, locationOption.androidRequestMinTime, locationOption.androidRequestMinDistance, listener);
		}
		
	}
	
	/**
	 * 设置选项，变更后会立即生效。<strong>请不要重复new LocationOption如果没有变化，
	 * 重复设置同样的LocationOption</strong>。
	 * @param locationOption 新的选项
	 */
	public void setLocationOption(TKLocationOption locationOption) {
		if (locationOption == null) {
			locationOption = new TKLocationOption();
		}
		boolean isModify = true;
		// Only min distance and min time reach the system, so only a change in them forces
		// re-registration; the other fields are read on each fix or copied below.
		if (locationOption.androidRequestMinDistance == this.locationOption.androidRequestMinDistance &&
				locationOption.androidRequestMinTime == this.locationOption.androidRequestMinTime){
			isModify = false;
		}

		this.locationOption = locationOption;

		LocationService.pollInterval = this.locationOption.miroraLocationInterval;
		
        // Only resumed providers re-register now, and paused ones pick up the values on their next
        // onResume.
        if (gpsResumes > 0 && isModify) {
        	removeUpdates(LocationManager.GPS_PROVIDER, gpsListener);
        	requestUpdates(LocationManager.GPS_PROVIDER, gpsListener);
        }
        if (networkResumes > 0 && isModify) {
        	removeUpdates(LocationManager.NETWORK_PROVIDER, networkListener);
        	requestUpdates(LocationManager.NETWORK_PROVIDER, networkListener);
        }
	}

	/**
	 * 移除定位更新
	 */
	private void removeUpdates(String provider, LocationListener listener) {
        if (systemLocationManager != null && listener != null) {
            systemLocationManager.removeUpdates(listener);
        }
	}
	
	private void selectLocation(int source) {
		if (UnallowedLocation) {
			return;
		}
		
		synchronized (lock) {
			Location selectedLocation = null;

			TKLocation gps = gpsLocation;
			TKLocation mirora = miroraLocation;
			TKLocation network = networkLocation;

			// The priority is GPS, then network, then scanner, and a GPS callback considers only
			// GPS. gpsLocation is only ever assigned non-null, so after one accepted GPS fix every
			// source selects it.
			switch (source) {
			case GPS_SOURCE:
				if (gps != null) {
					selectedLocation = gps.location;
				}
				break;
			case NETWORK_SOURCE:
				if (gps != null) {
					selectedLocation = gps.location;
				} else if (network != null) {
					selectedLocation = network.location;
				}
				break;
			// The scanner fix is chosen only while lastLocation is null and its provider is not
			// "error". After one scanner fix is sent, the next scanner call with no GPS or network
			// fix selects null, sends it and clears lastLocation.
			case MIRORA_SOURCE:
				if (gps != null) {
					selectedLocation = gps.location;
				} else if (network != null) {
					selectedLocation = network.location;
				} else if (lastLocation == null && mirora != null && mirora.location != null && !(mirora.location.getProvider().equals("error"))) {
					selectedLocation = mirora.location;
				}
				break;
			}
			
	        // Listeners hear every change of object and every null, but the same object twice in a
	        // row is sent only once. For example, a network callback sends nothing while the
	        // stored GPS fix is already the last location.
	        if (lastLocation != selectedLocation || lastLocation == null || selectedLocation == null) {
	        	lastLocation = selectedLocation;
	        	
	            for (TKLocationListener listener : new ArrayList<TKLocationListener>(listeners)) {
	                listener.onLocationChanged(selectedLocation);
	            }
	        }

		}
	}
	
	/**
	 * 计算两点的距离
	 * @param startLatitude 起点纬度
	 * @param startLongitude 起点经度
	 * @param endLatitude 终点纬度
	 * @param endLongitude 终点经度
	 * @param results 结果数组，results[0]为两点的距离（米）
	 */
	public static void distanceBetween(double startLatitude, double startLongitude,
            double endLatitude, double endLongitude,
            float[] results) {
		if (results == null || results.length < 1) {
			throw new IllegalArgumentException("results is null or has length < 1");
		}
		
		// Android writes its own distance into results[0], and bearings into later slots when they
		// exist; the haversine result below then replaces results[0].
		android.location.Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
		
		double startLatRad = Math.toRadians(startLatitude);
		double startLonRad = Math.toRadians(startLongitude);
		double endLatRad = Math.toRadians(endLatitude);
		double endLonRad = Math.toRadians(endLongitude);
		
			// Taking absolute values does not change the squared sines below.
			double dLat = Math.abs(startLatRad - endLatRad);
			double dLon = Math.abs(startLonRad - endLonRad);
			
			double half = dLat/2;
			double sinHalf = Math.sin(half);
			
			double value = Math.pow(sinHalf, 2);
			
			double cosStartLat = Math.cos(startLatRad);
			double cosEndLat = Math.cos(endLatRad);
			
			half = dLon/2;
			sinHalf = Math.sin(half);
			double sinSquaredHalfDLon = Math.pow(sinHalf, 2);
			
			double cosProduct = cosStartLat*cosEndLat;
			
			double lonTerm = cosProduct*sinSquaredHalfDLon;
			
			double sum = value+lonTerm;
			
			value = Math.sqrt(sum);
			
			// The asin of the root is half the central angle, so multiplying it by the diameter
			// gives the arc length. One degree of latitude gives about 0.0087266, or roughly
			// 111319 m.
			value = Math.asin(value);
		
		// 半正矢公式，12756.274为地球直径（公里）
		results[0] = (float) (12756.274 * value * 1000.0);
		
		return;
	}

}
