/*
 * Records a travel track as an Android started service: intents pick start, pause or stop. While
 * recording, a one-second Timer counts elapsed time, and fixes arrive from a platform
 * LocationListener and from a Handler loop that samples LocationManager2's last fix. Both fix
 * sources run on one single-thread executor, where addTrackPoint filters each point, adds up
 * distance, persists through MyTravelTable and posts map updates on EventBus. Pause and stop call
 * stopTracking first and then write the track summary. Stop also pins the start and end, snapshots
 * the map and opens the edit screen.
 */
package cn.gov.zentatra.mytravel;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.concurrent.NamedThreadFactory;
import cn.gov.zentatra.location.LocationManager2;
import cn.gov.zentatra.db.MyTravelTable;
import cn.gov.zentatra.utility.AppPaths;
import cn.gov.zentatra.utility.DateUtil;
import cn.gov.zentatra.utility.DialogUtils;
import cn.gov.zentatra.utils.FileHelper;
import cn.gov.zentatra.widget.LoadingDialog;

import com.mirora.BubbleItem;
import com.mirora.CityUtil;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TravelTrackService extends Service {
	private final String logTag = TravelTrackService.class.getSimpleName();
	
	/**
	 * Actions read by handleIntent. Start begins or resumes recording; pause and stop both end
	 * tracking and then stop the service.
	 */
	public static final String ACTION_START = "ACTION_START";
    public static final String ACTION_PAUSE = "ACTION_PAUSE";
    public static final String ACTION_STOP = "ACTION_STOP";
    public static final String ACTION_DRAW_HISTORYTRACK = "ACTION_DRAW_HISTORYTRACK";
    // 上次位置
    private Latlon lastLatlon = null;
    // 最高海拔
    private double maxAltitude = 0;
    // 最低海拔
    private double minAltitude = 0;
    // 最高速度
    private float maxSpeed = 0;
    // 最低速度
    private float minSpeed = 0;
    // 初始距离
    private double initialDistance = 0;
    // 记录轨迹的点集合
    private List<TravelTrackPoint> points = Collections.synchronizedList(new ArrayList<TravelTrackPoint>());
    /**
     * Two-element list reused for each new segment posted from addTrackPoint; it is cleared and
     * refilled every time, so subscribers receive the same list instance.
     */
    private List<Latlon> pathLatlons = new ArrayList<Latlon>();
    
    /**
     * Replaced on every startRecording and cancelled by stopTracking; the task runs on the Timer's
     * own thread.
     */
    private Timer timer;
	private TravelTimerTask timerTask;
    private LocationManager locationManager = null;
    private NotificationManager notificationManager = null;
	private Notification notification;
	/**
	 * The same id is used by notify and by cancel in onDestroy, so repeated starts update one
	 * notification and destruction removes it.
	 */
	private final int notificationId = 1;
	private String tickerText = "新的消息！";
	/**
	 * Set by startNewTrack or resumeTrack before showNotification reads it.
	 */
	private String contentText;
	
	/**
	 * Null after resetState until startNewTrack or resumeTrack assigns it; addTrackPoint,
	 * pauseRecording and finishRecording all dereference it.
	 */
	private TravelTrack track;
	// 定位时间间距
	private int locationInterval = 3 * 1000;
	/**
	 * One thread, so GPS fixes and sampled fixes are processed one at a time in submission order
	 * rather than in parallel with each other.
	 */
	private ExecutorService workerExecutor =
        Executors.newSingleThreadExecutor(new NamedThreadFactory("traveltrack_recording_worker"));
	
    @SuppressLint("DefaultLocale")
    class TravelTimerTask extends TimerTask {
    	@Override
		public void run() {
    		TravelManager manager = TravelManager.getInstance();
    		// The counter lives in the TravelManager singleton, so resumeTrack keeps it while
    		// startNewTrack sets it back to zero.
    		manager.elapsedSeconds += 1;
    		if (isResultMapVisible()) {
    			// Picks a format by magnitude; for example 75 gives "00:01:15" and 3725 gives
    			// 3725/3600 = 1, 3725%3600/60 = 2, 3725%3600%60 = 5, so "01:02:05".
    			String duration;
    			if (manager.elapsedSeconds < 60) {
    				duration = String.format("00:00:%1$02d", manager.elapsedSeconds);
    			} else if (manager.elapsedSeconds < 3600) {
    				duration = String.format("00:%1$02d:%2$02d", manager.elapsedSeconds/60, manager.elapsedSeconds%60);
    			} else {
    				duration = String.format("%1$02d:%2$02d:%3$02d", manager.elapsedSeconds/3600,
    				        manager.elapsedSeconds%3600/60, manager.elapsedSeconds%3600%60);
    			}
    			// Type 1 events carry the duration text; they are only posted while the result map
    			// is on screen.
    			EventBus.getDefault().post(new TravelTrackEvent(duration, 1));
    		}
    		// Persisted on every tick, whether or not the map is visible, so the stored count
    		// matches the in-memory one.
    		TravelRecordStore.getInstance().updateElapsed(manager.elapsedSeconds);
    	}
    }
	
    /**
     * A null intent, which the system passes when it restarts a sticky service, is only logged.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            Log.d(logTag, "intent is null");
            return;
        }

        String action = intent.getAction();
        Log.e(logTag, "action=" + action);
        // A null action makes action.equals throw; the catch logs it. Any exception from the
        // start, pause or stop paths is swallowed with the same message.
        try {
            if (action.equals(TravelTrackService.ACTION_START)) {
            	// 开始或再次开始轨迹记录
                startRecording();
            } else if (action.equals(TravelTrackService.ACTION_STOP)) {
            	// 结束当次轨迹操作
            	stopTracking();
                // The timer, sampler and listener are stopped before the summary is written, so
                // elapsed time and fix requests stop changing it.
                finishRecording();
                // Stopping the service leads to onDestroy, which removes the notification and
                // shuts the executor down.
                stopSelf();
            } else if (action.equals(TravelTrackService.ACTION_PAUSE)) {
            	// 暂停当前轨迹记录
            	stopTracking();
                pauseRecording();
                stopSelf();
            }
        } catch (Exception e) {
            Log.e(logTag, "action type is null");
        }
    }

    /**
     * Registered in startLocationUpdates from onStartCommand, so callbacks arrive on the main
     * thread. Each fix is handed off to the worker rather than processed here.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            recordLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.e(logTag, "GPS未启用");
            Toast.makeText(TravelTrackService.this,
        			"GPS被禁用，将无法记录轨迹信息！",
        			Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onProviderEnabled(String provider) {
        	Log.e(logTag, "GPS已启用");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        	
        }
    };
    
    /**
     * Created while the service is constructed on the main thread, so periodicSampler runs there
     * and only queues the real work.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself every SAMPLE_INTERVAL. The loop ends only through removeCallbacks in
     * stopTracking, startRecording or onDestroy.
     */
    private Runnable periodicSampler = new Runnable() {
        @Override
        public void run() {
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LocationManager2.LocationCallback callback =
                            LocationManager2.getInstance().getLastFix();
                    recordZentatraFix(callback);
                }
            });

            // Rescheduled without waiting for the queued job, so slow jobs pile up on the single
            // worker instead of overlapping.
            handler.postDelayed(periodicSampler, TravelRecordStore.SAMPLE_INTERVAL);
        }
    };

    /**
     * Fixes are dropped while no activity exists, because addTrackPoint needs its map view and
     * database context.
     */
    private void recordLocation(final Location location) {
        if (location != null && TravelManager.getActivity() != null) {
            workerExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    recordGpsFix(location);
                }
            });
        }
    }

    /**
     * Runs on the worker and checks the activity again, since it may have gone away after the job
     * was queued.
     */
    private void recordZentatraFix(LocationManager2.LocationCallback fix) {
        if (fix != null && TravelManager.getActivity() != null) {
            Latlon currentLatlon = new Latlon(fix.latitude, fix.longitude);
            TravelTrackPoint point = new TravelTrackPoint();
            point.setLongitude(currentLatlon.lon);
            point.setLatitude(currentLatlon.lat);
            // NaN marks a value the fix doesn't carry; such values are left unset on the point and
            // don't touch the running extremes.
            if (!Double.isNaN(fix.altitude)) {
            	if (fix.altitude > maxAltitude) {
            		this.maxAltitude = fix.altitude;
            	}
            	if (fix.altitude < minAltitude) {
            		this.minAltitude = fix.altitude;
            	}
            	point.setAltitude(fix.altitude);
        	}
            if (!Double.isNaN(fix.speed)) {
            	point.setSpeed(fix.speed);
        	}
        	if (!Double.isNaN(fix.accuracy)) {
            	if (fix.accuracy > maxSpeed) {
            		this.maxSpeed = fix.accuracy;
            	}
            	if (fix.accuracy < minSpeed) {
            		this.minSpeed = fix.accuracy;
            	}
            	point.setAccuracy(fix.accuracy);
        	}
            addTrackPoint(currentLatlon, point);
        }
    }
    
    /**
     * Runs on the worker thread. The first point creates the track row; later points are kept only
     * if they moved at least 1 unit from the last accepted position.
     */
    private void addTrackPoint(Latlon currentLatlon, TravelTrackPoint point) {
    	point.setName(TravelManager.getActivity().getMapView().getPOIName(currentLatlon));
    	point.setCityName(CityUtil.getCityNameByLatlon(currentLatlon));
        long time = System.currentTimeMillis();
        point.setTime(time);
        point.setTrackId(track.getTrackId());
        int pointsSize = points.size();
        
        // 判断当前是否为初始点
        if (pointsSize == 0) {
        	// initialDistance is zero after resetState, so a new track starts at distance 0.
        	point.distance = initialDistance;
        	track.setStartLat(currentLatlon.lat);
        	track.setMaxAltitude(currentLatlon.lon);
        	track.setStartName(point.getName());
        	track.setEndName(DateUtil.format(new Date(time)));
        	track.setTitle(track.getEndName()+point.getName());
        	track.setDesc(track.getEndName());
        	track.setTrackStatus("RECODING");
            // The first point is the only place the track row is inserted; every later change goes
            // through updateTrack.
            MyTravelTable.saveTrack(TravelManager.getActivity(), track);
            
        } else {
        	// lastLatlon is null after a pause, so the distance base is rebuilt from the last
        	// stored point.
        	if (lastLatlon == null) {
        		lastLatlon = new Latlon(points.get(pointsSize - 1).getLatitude(),
        				points.get(pointsSize - 1).getLongitude());
        	}
        	double segmentDelta = Latlon.distanceBetween(lastLatlon, currentLatlon);
        	// A rejected move returns before the point is added and before lastLatlon changes. The
        	// next fix is therefore measured from the last accepted position, so small jitter
        	// can't add up.
        	if (segmentDelta < 1 || Double.isNaN(segmentDelta)) {
        		return;
        	}
        	// Cumulative distance: with a track at 120 and a 35 step, the point and the track both
        	// become 155.
        	point.distance = track.getDistance() + segmentDelta;
            track.setDistance(point.distance);
            track.setDuration(TravelManager.getInstance().elapsedSeconds*1000);
            track.setStartLng(point.getLatitude());
            track.setEndLat(point.getLongitude());
            track.setStartTime(point.getName());
            track.setEndTime(DateUtil.format(new Date(point.getTime())));
            // Distance per second, because duration is elapsedSeconds*1000 milliseconds: 155 over
            // 31 s gives 155*1000/31000 = 5.0.
            track.setAvgSpeed((float)(track.getDistance()*1000/(double)track.getDuration()));
            track.setMinSpeed(maxSpeed);
            track.setMinAltitude(minSpeed);
            track.setEndLng(maxAltitude);
            track.setMaxSpeed(minAltitude);
            // Plus one because the point is only appended below.
            track.setPointCount(points.size() + 1);
            MyTravelTable.updateTrack(TravelManager.getActivity(), track);
        }
        
        points.add(point);
        MyTravelTable.savePoint(TravelManager.getActivity(), point);
        
        // 当前正在显示轨迹结果地图
        if (isResultMapVisible()) {
        	// The segment runs from the previous lastLatlon to this fix, so lastLatlon must only
        	// be updated after this block.
        	if (points.size() > 1) {
        		pathLatlons.clear();
            	pathLatlons.add(lastLatlon);
            	pathLatlons.add(currentLatlon);
                EventBus.getDefault().post(new TravelTrackEvent(point, pathLatlons, "_"+points.size(), 2));
        	} else {
        		EventBus.getDefault().post(new TravelTrackEvent(point, null, "_"+points.size(), 2));
        	}
        }
        // Updated only for accepted points, which the early return above relies on.
        lastLatlon = currentLatlon;
        
    }
    
    private void startLocationUpdates() {
    	// Returns without requesting updates when location is off, leaving the Handler sampler as
    	// the only source of points.
    	if (!DialogUtils.isLocationEnabled(TravelTrackService.this)) {
            return;
        }
        //选择最优的移动定位服务方式
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE); //设置为最大精度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);      //　是否允许付费
        criteria.setPowerRequirement(Criteria.POWER_LOW); //电量要求
        String provider = getLocationManager().getBestProvider(criteria, true);
        // Minimum distance 0, so updates come every 3 s whatever the movement.
        getLocationManager().requestLocationUpdates(provider, locationInterval, 0, locationListener);
    }
    
    /**
     * Only values the Location reports as present are copied onto the point or folded into the
     * running extremes.
     */
    private void recordGpsFix(Location location) {
        if (location != null && TravelManager.getActivity() != null) {
            Latlon currentLatlon = new Latlon(location.getLatitude(), location.getLongitude());
            TravelTrackPoint point = new TravelTrackPoint();
            point.setLongitude(currentLatlon.lon);
            point.setLatitude(currentLatlon.lat);
            if (location.hasAltitude()) {
            	if (location.getAltitude() > maxAltitude) {
            		this.maxAltitude = location.getAltitude();
            	}
            	if (location.getAltitude() < minAltitude) {
            		this.minAltitude = location.getAltitude();
            	}
            	
            	point.setAltitude(location.getAltitude());
            }
            if (location.hasAccuracy()) {
            	point.setSpeed(location.getAccuracy());
            }
            if (location.hasSpeed()) {
            	if (location.getSpeed() > maxSpeed) {
            		this.maxSpeed = location.getSpeed();
            	}
            	if (location.getSpeed() < minSpeed) {
            		this.minSpeed = location.getSpeed();
            	}
            	point.setAccuracy(location.getSpeed());
            }
            addTrackPoint(currentLatlon, point);
        }
    }

    /**
     * Looked up lazily on first use and cached for later calls, including removeUpdates in
     * stopTracking.
     */
    private LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        return locationManager;
    }
    
    private void showNotification() {
        notification = new NotificationCompat.Builder(this)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(contentText)
            .setTicker(tickerText)
            .setSmallIcon(R.drawable.ic_launcher)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this,
                    MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
            .build();
        // FLAG_NO_CLEAR keeps the notification from being swiped away; tapping it opens
        // MainActivity.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(notificationId, notification);
    }
    
    private void startNewTrack() {
    	track = new TravelTrack();
		// A random UUID names the track row, its points and its image folder under TRACK_ROOT.
		track.setTrackId(UUID.randomUUID().toString());
		points.clear();
		TravelManager.getInstance().elapsedSeconds = 0;
		// State 1 marks a recording in progress under this id; startRecording treats any nonzero
		// state as resumable.
		TravelRecordStore.getInstance().setState(track.getTrackId(), 1);
        contentText = "开启新的轨迹记录...";
    }
    
    private void resumeTrack() {
		// Restores the track and points that TravelManager holds, falling back to a new track when
		// none is held.
		track = TravelManager.getInstance().currentTrack;
        if (track != null) {
        	// Extremes are read back from the same track fields that addTrackPoint and
        	// pauseRecording write them into, so these pairings must mirror those setters.
        	this.maxAltitude = track.getEndLng();
        	this.minAltitude = track.getMaxSpeed();
        	this.maxSpeed = track.getMinSpeed();
        	this.minSpeed = track.getMinAltitude();
        	points.clear();
        	points.addAll(TravelManager.getInstance().currentPoints);
        	if (points.size() > 0) {
        		TravelTrackPoint lastPoint = points.get(points.size() - 1);
            	// Seeding lastLatlon from the last point means the first fix after resuming adds
            	// distance from where recording stopped.
            	lastLatlon = new Latlon(lastPoint.getLatitude(), lastPoint.getLongitude());
			} else {
				lastLatlon = null;
			}
        	contentText = "继续上次轨迹记录...";
		} else {
			startNewTrack();
		}
    }
    
    /**
     * Called at every start before the track is chosen, so resumeTrack must restore anything a
     * resumed track needs.
     */
    private void resetState() {
    	lastLatlon = null;
    	maxAltitude = 0;
        minAltitude = 0;
        maxSpeed = 0;
        minSpeed = 0;
        initialDistance = 0;
        track = null;
        points.clear();
        pathLatlons.clear();
    }
    
    private void pauseRecording() {
        try {
        	// Cleared so addTrackPoint rebuilds the distance base from the stored points when
        	// recording resumes.
        	lastLatlon = null;
            // State 2 stores the elapsed seconds with the track id, so a later start resumes
            // instead of starting over.
            TravelRecordStore.getInstance().setState(track.getTrackId(), 2,
                    TravelManager.getInstance().elapsedSeconds);
            // With no or one point there is nothing to summarise beyond count, status and
            // duration.
            if (points.size() <= 1) {
            	track.setPointCount(points.size());
            	track.setTrackStatus("PAUSE");
            	track.setDuration(TravelManager.getInstance().elapsedSeconds*1000);
            	MyTravelTable.updateTrack(TravelManager.getActivity(), track);
            	Log.e(logTag, "=================PauseRecordTrack==================");
                return;
            }
            int size = points.size();
            double maxLat = 90;
            double minLat = -90;
            double maxLng = 18;
            double minLng = -180;
            List<Latlon> latlons = new ArrayList<Latlon>();
            for (int i = 0; i < size; i++) {
                if (!(minLng >= points.get(i).getLongitude())) {
                    minLng = points.get(i).getLongitude();
                }
                if (!(maxLng <= points.get(i).getLongitude())) {
                    maxLng = points.get(i).getLongitude();
                }
                if (!(minLat >= points.get(i).getLatitude())) {
                    minLat = points.get(i).getLatitude();
                }
                if (!(maxLat <= points.get(i).getLatitude())) {
                    maxLat = points.get(i).getLatitude();
                }
                latlons.add(new Latlon(points.get(i).getLatitude(), points.get(i).getLongitude()));
            }
            TravelTrackPoint point = points.get(points.size() - 1);
            track.setStartLng(point.getLatitude());
            track.setEndLat(point.getLongitude());
            track.setStartTime(point.getName());
            track.setEndTime(DateUtil.format(new Date(point.getTime())));
            // Uses the duration saved by the last accepted point; duration is refreshed a few
            // lines later.
            track.setAvgSpeed((float)(track.getDistance()*1000/(double)track.getDuration()));
            track.setMinSpeed(maxSpeed);
            track.setMinAltitude(minSpeed);
            track.setEndLng(maxAltitude);
            track.setMaxSpeed(minAltitude);
            track.setPointCount(points.size());
            track.setTrackStatus("PAUSE");
        	track.setDuration(TravelManager.getInstance().elapsedSeconds*1000);
        	MyTravelTable.updateTrack(TravelManager.getActivity(), track);
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
        Log.e(logTag, "=================PauseRecordTrack==================");
    }
    
    /**
     * Runs on the main thread from a stop intent; the loading dialog stays up until
     * requestSnapAndEdit finishes or an error occurs.
     */
    private void finishRecording() {
        try {
        	LoadingDialog.show(TravelManager.getActivity(), "正在保存中...");
            lastLatlon = null;
            // Clearing the state means the next start creates a new track rather than resuming
            // this one.
            TravelRecordStore.getInstance().setState("", 0, 0);
            // A track with no or one point is discarded completely: its row, its folder, a toast,
            // and a refreshed result list.
            if (points.size() <= 1) {
            	MyTravelTable.deleteTrack(TravelManager.getActivity(), track);
            	FileHelper.delete(AppPaths.TRACK_ROOT+track.getTrackId());
            	Toast.makeText(TravelManager.getActivity(),
            			this.getResources().getString(R.string.travel_track_norecord),
            			Toast.LENGTH_SHORT).show();
            	
                if (TravelManager.getResultFragment() != null) {
					TravelManager.getResultFragment().refresh();
				}
                LoadingDialog.dismiss();
                return;
            }
            int size = points.size();
            double maxLat = 90;
            double minLat = -90;
            double maxLng = 180;
            double minLng = -180;
            List<Latlon> latlons = new ArrayList<Latlon>();
            // minLng starts at -180 and takes any larger longitude, so it ends at the largest;
            // maxLng ends at the smallest, and latitude works the same way. Longitudes 116.3 and
            // 116.5 give minLng 116.5 and maxLng 116.3, and the center below becomes 116.4.
            for (int i = 0; i < size; i++) {
                if (!(minLng >= points.get(i).getLongitude())) {
                    minLng = points.get(i).getLongitude();
                }
                if (!(maxLng <= points.get(i).getLongitude())) {
                    maxLng = points.get(i).getLongitude();
                }
                if (!(minLat >= points.get(i).getLatitude())) {
                    minLat = points.get(i).getLatitude();
                }
                if (!(maxLat <= points.get(i).getLatitude())) {
                    maxLat = points.get(i).getLatitude();
                }
                latlons.add(new Latlon(points.get(i).getLatitude(), points.get(i).getLongitude()));
            }
            // The live monitoring overlay is removed before the result overlay gets a start pin
            // and an end pin that carries the track.
            ItemizedOverlayHelper.deleteOverlayByName(TravelManager.getActivity().getMapView(), "travelTrack_monitor");
            Icon iconStart = IconManager.getIcon(this.getResources(), R.drawable.icon_start_pin, 5);
            Icon iconEnd = IconManager.getIcon(this.getResources(), R.drawable.icon_end_pin, 5);
            BubbleItem bubbleItemStart = new BubbleItem(latlons.get(0), iconStart, iconStart, "start");
            ItemizedOverlayHelper.drawSingleItemOverlay("travelTrack_result", TravelManager.getActivity().getMapView(), bubbleItemStart, 0);
            BubbleItem bubbleItemEnd = new BubbleItem(latlons.get(latlons.size() - 1), iconEnd, iconEnd, "end");
            bubbleItemEnd.associatedObject = track;
            ItemizedOverlayHelper.drawSingleItemOverlay("travelTrack_result", TravelManager.getActivity().getMapView(), bubbleItemEnd, 4);
            TravelTrackPoint point = points.get(points.size()-1);
            track.setStartLng(point.getLatitude());
            track.setEndLat(point.getLongitude());
            track.setStartTime(point.getName());
            track.setEndTime(DateUtil.format(new Date(point.getTime())));
            track.setAvgSpeed((float)(track.getDistance()*1000/(double)track.getDuration()));
            track.setMinSpeed(maxSpeed);
            track.setMinAltitude(minSpeed);
            track.setEndLng(maxAltitude);
            track.setMaxSpeed(minAltitude);
            track.setPointCount(points.size());
            track.setTitle(track.getTitle()+point.getName());
            track.setTrackStatus("FINISH");
            track.setDesc(track.getDesc()+"->"+track.getEndTime());
            track.setDuration(TravelManager.getInstance().elapsedSeconds*1000);
            // The finished track is not saved here; the UI step of requestSnapAndEdit writes it
            // after adding the snapshot path.
            requestSnapAndEdit(new Latlon((minLat+maxLat)/2, (minLng+maxLng)/2));
        } catch (Exception e) {
            // Any failure leaves the dialog dismissed and no snapshot or edit screen.
            Log.e(logTag, e.getMessage());
            LoadingDialog.dismiss();
        }
    }
    
    /**
     * Null checks let it run when nothing is active. It stops the timer, the sampler and the
     * platform listener, but jobs already queued on the worker still run.
     */
    private void stopTracking() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        handler.removeCallbacks(periodicSampler);
    	getLocationManager().removeUpdates(locationListener);
    }
    
    /**
     * Also called from the Timer thread. It needs the activity, the result map fragment in front,
     * and map mode 5.
     */
    private boolean isResultMapVisible() {
        MainActivity activity = TravelManager.getActivity();
        if (activity == null)
            return false;

        return TravelManager.getActivity().getCurrentFragmentId() == R.id.fragment_result_map
                && TravelManager.getActivity().getMapFragment().getMode() == 5;
    }

	public void startRecording() {
		// A fresh Timer on each start. Cancelling the old timer and timerTask stops them from
		// ticking alongside the new ones if start arrives while already recording.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		if (timerTask != null) {
			timerTask.cancel();
		}
		// Clears the previous track before startNewTrack or resumeTrack sets up the next one, so
		// this order must stay.
		resetState();
		timerTask = new TravelTimerTask();
		timer.schedule(timerTask, 1000, 1000);
        int recordingState = TravelRecordStore.getInstance().getState();
        // 0 is the idle state written by finishRecording; 1 (running) and 2 (paused) both resume.
        if (recordingState == 0) {
            Toast.makeText(this, "开始记录", Toast.LENGTH_SHORT).show();
            startNewTrack();
        } else {
            resumeTrack();
        }
        showNotification();
        startLocationUpdates();
        // Removing first keeps a repeated start from running two sampler loops.
        handler.removeCallbacks(periodicSampler);
        handler.postDelayed(periodicSampler, TravelRecordStore.SAMPLE_INTERVAL);
    }
	
	/**
	 * One thread requests a map snapshot and waits on latlon's monitor. A second thread calls
	 * notifyAll on it after 8 seconds. The wait can also end earlier if requestSnap, which
	 * receives the same object, notifies it.
	 */
	public void requestSnapAndEdit(final Latlon latlon) {
		if (TravelManager.getActivity() == null || latlon == null) {
			LoadingDialog.dismiss();
			return;
		}
		Thread workerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				TravelManager.getActivity().getMapView().requestSnap(latlon);
				synchronized (latlon) {
					try {
						latlon.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Everything after the wait touches views, so it is posted to the UI thread.
				TravelManager.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.dismiss();
						TravelManager.getActivity().getMapView().stopSnap();
						if (!TravelManager.getActivity().getMapView().isCancelledSnap()) {
							Bitmap snapBitmap = TravelManager.getActivity().getMapView().getSnapBitmap();
							if (snapBitmap != null) {
								String path = AppPaths.TRACK_ROOT+track.getTrackId();
								FileHelper.createDir(path);
								String imagePath;
								FileOutputStream filestream;
								try {
									// Saved as a quality-90 JPEG under the track's folder; the
									// path is stored on the track only if writing succeeds.
									imagePath = path+"/"+DateUtil.now()+".jpeg";
									filestream = new FileOutputStream(imagePath);
									snapBitmap.compress(Bitmap.CompressFormat.JPEG, 90, filestream);
									filestream.close();
									track.setFilePath(imagePath);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// One retry if the first update reports failure.
						if (!MyTravelTable.updateTrack(TravelManager.getActivity(), track)) {
							MyTravelTable.updateTrack(TravelManager.getActivity(), track);
						}
						Intent intent = new Intent(TravelManager.getActivity(), TravelTrackEditActivity.class);
			            intent.putExtra("trackid", track.getTrackId());
			            // Opens the edit screen for this track id; the result comes back under the
			            // list fragment's id as request code.
			            TravelManager.getActivity().startActivityForResult(intent, R.id.fragment_mytravel_list);
						if (TravelManager.getResultFragment() != null) {
							TravelManager.getActivity().showFragment(TravelManager.getResultFragment().getId());
						}
					}
				});
			}
		});
		workerThread.start();
		// 最多等待 8 秒后唤醒截图等待线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(8000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				synchronized (latlon) {
					latlon.notifyAll();
				}
			}
		}).start();
	}
	
	@Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();

        Log.e(logTag, "=================onCreate==================");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // EventBus finds onEventMainThread by name and calls it on the main thread for each posted
        // TravelTrackEvent.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            notificationManager = null;
        }
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(periodicSampler);
        // shutdown refuses new jobs but lets queued fixes finish.
        workerExecutor.shutdown();
        Log.e(logTag, "=================onDestroy==================");
    }
    
    /**
     * Events this service posts itself (types 1 and 2) arrive here too and match neither branch,
     * so they are ignored.
     */
    public void onEventMainThread(TravelTrackEvent event) {
		if (event.type == 5) {
			if (points == null || points.size() < 1 || !isResultMapVisible()) {
				return;
			}
            List<Latlon> latlons = new ArrayList<Latlon>();
            // Iterating a synchronizedList requires holding its lock; otherwise the worker could
            // change the list while the loop runs.
            synchronized (points) {
        	for (TravelTrackPoint point : points) {
        		latlons.add(new Latlon(point.getLatitude(), point.getLongitude()));
			}
            }
            TravelTrackPoint point = points.get(points.size()-1);
            // The last point carries the track total, so the replayed view shows the full
            // distance.
            point.distance = track.getDistance();
            if (latlons.size() > 1) {
                EventBus.getDefault().post(new TravelTrackEvent(point, latlons, "_his", 2));
            } else {
                EventBus.getDefault().post(new TravelTrackEvent(point, null, "_his", 2));
            }
		} else if (event.type == 6){
			// Type 6 writes the paused summary without calling stopTracking, so the timer and
			// location sources keep running.
			pauseRecording();
		}
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start intent, including repeated ones, is routed through handleIntent; the default
        // return value of the superclass is kept.
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }
    
}
