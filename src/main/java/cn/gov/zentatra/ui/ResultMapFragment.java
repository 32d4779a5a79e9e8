/*
 * Shows search results, routes, nearby places, live car monitoring and a live travel track on the
 * shared map, using one fragment whose behaviour is chosen by the mode field. Callers first
 * prepare the map through showCar, showNearbyPoi or setModeTracking, each of which stores the
 * mode. show2 then reads that mode to set the title text and the visible bars, and in car-monitor
 * mode it starts a repeating refresh on the handler. Travel-track updates arrive as
 * TravelTrackEvent objects through EventBus between enter and exit, and exit ends both the
 * subscription and the car refresh.
 */
package cn.gov.zentatra.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.List;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.gpsmonitor.Car;
import cn.gov.zentatra.gpsmonitor.CarMonitorUtil;
import cn.gov.zentatra.gpsmonitor.CarRepository;
import cn.gov.zentatra.model.PoiInfo;
import cn.gov.zentatra.mytravel.TravelManager;
import cn.gov.zentatra.mytravel.TravelTrackEvent;
import cn.gov.zentatra.mytravel.TravelTrackPoint;
import cn.gov.zentatra.utility.ThreadUtil;

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;
import com.mirora.PolylineShape;

import de.greenrobot.event.EventBus;

/**
 * 搜索结果地图页公用Fragment
 */
@SuppressLint("DefaultLocale")
public class ResultMapFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * These are the values show2 switches on. MODE_POINT, MODE_NEARBY and MODE_OTHER have no case
	 * of their own there, so they get the same title as MODE_RESULT.
	 */
	public static final int MODE_RESULT = 0;
	
	/**
	 * 路径概要
	 */
	public static final int MODE_ROUTE = 1;
	
	public static final int MODE_POINT = 2;
	
	/**车辆实时监控*/
	public static final int MODE_CAR_MONITOR = 3;
	
	/**车辆历史轨迹*/
	public static final int MODE_CAR_HISTORY = 4;
	
	public static final int MODE_TRAVEL_TRACK = 5;		//旅程监测
	
	public static final int MODE_NEARBY = 6;		//周边搜索
	
	public static final int MODE_OTHER = 7;		//其它
	
	/**
	 * The five holders are cleared together in exit once the activity no longer contains this
	 * fragment.
	 */
	private StringHolder savedHolderG;

	private StringHolder savedHolderH;

	private StringHolder savedHolderI;

	private StringHolder savedHolderJ;
	
	private StringHolder savedHolderK;
	
	/**
	 * Set by showCar, showNearbyPoi or setModeTracking and read by show2, exit and stopOrExit, so
	 * it must be set before the fragment is shown.
	 */
	private int mode;
	
	/**
	 * Last car drawn in monitor mode. showCar sets it, each accepted refresh replaces it with a
	 * copy of the fetched car, and every later fetch is compared against it.
	 */
	private Car car;
	
	/**
	 * Created in the constructor, so it posts to the looper of the thread that builds the
	 * fragment; monitorRunnable runs there.
	 */
	private Handler handler;

	/**
	 * When false, the first show2 in travel-track mode only sets it to true; when true, show2
	 * clears the map and posts an event instead.
	 */
	private boolean trackStarted;
	
	public ResultMapFragment(MainActivity mainActivity) {
		super(mainActivity);
		handler = new Handler();
		trackStarted = false;
	}

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.result_map, container, false);
		parentFragment = mainActivity.getTitleFragment();
		initViews();
		initListeners();
		return contentView;
	}

	/**
	 * Entry point for travel-track mode: clears the map, zooms to level 14 and records the mode
	 * and whether tracking already began, for show2 to act on.
	 */
	public void setModeTracking(int mode,boolean trackStarted){
		mainActivity.getMapView().clearMap();
		mainActivity.getMapView().setZoomLevel(14);
		
		this.mode = mode;
		this.trackStarted = trackStarted;
	}
	
	@Override
	public void initFragment(Bundle savedInstanceState) {
		super.initFragment(savedInstanceState);
	}

	/**
	 * Reposts itself after each refresh, so once show2 posts it in car-monitor mode it fires every
	 * CarMonitorUtil.MONITOR_INTERVAL until exit removes it.
	 */
	private Runnable monitorRunnable = new Runnable() {

		@Override
		public void run() {
			refreshCarPosition();
			handler.postDelayed(this, CarMonitorUtil.MONITOR_INTERVAL);
		}
		
	};
	
	/**
	 * 显示车辆位置
	 * 
	 */
	public void showCar(Car car, int mode) {
		// Only prepares the map and stores the car; nothing is drawn until the first
		// monitorRunnable run after show2.
		mainActivity.getMapView().clearMap();
		mainActivity.getMapView().setZoomLevel(14);
		this.car = car;
		this.mode = mode;
	}
	
	/**
	 * Fetches the car by id on a background thread and handles the result on the UI thread, where
	 * map drawing must happen; a null fetch shows a network-failure toast instead.
	 */
	private void refreshCarPosition(){
		ThreadUtil.runInBackground(new Runnable() {
			
			@Override
			public void run() {
				final Car fresh = CarRepository.fetchCar(mainActivity, car.id);
				mainActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(fresh!= null){
							// Position is rebuilt from the fetched coordinates before any check,
							// because the drawing below uses it.
							fresh.position = new Latlon(fresh.latitude, fresh.longitude);
							// An exact coordinate match ends the refresh, even if the status
							// changed.
							if(car.latitude == fresh.latitude && car.longitude == fresh.longitude){
								return;
							}
							// 熄火或停车时状态未变则不刷新，行驶中位移过小也不刷新
							if(car.status.contains("熄火")){
								if(fresh.status.contains("熄火") && car.status.equals(fresh.status)){
									return;
								}
							} else if(car.status.contains("停车")){
								if(fresh.status.contains("停车") && car.status.equals(fresh.status)){
									return;
								}
							} else if((Math.abs(car.longitude - fresh.longitude) < 0.00005) && (Math.abs(car.latitude - fresh.latitude) < 0.00005)){
								return;
							}
	    				
							// Copying first means later fetches compare against this update. The
							// trace dot and the car icon go under separate overlay tags, and the
							// map centres on the car.
							car = fresh.copy();
	    					Icon iconTrace = IconManager.getIcon(mainActivity.getResources(), R.drawable.track, 4);
	    					
							BubbleItem trackItem = new BubbleItem(fresh.position, iconTrace, iconTrace, "monitorCarTrace");
							trackItem.associatedObject = fresh;
							ItemizedOverlayHelper.drawSingleItemOverlay("gpsMonitorTrace_car", mainActivity.getMapView(), trackItem, 4);
					        
					        // The icon is picked from the new status and direction.
					        Icon icon = IconManager.getIcon(mainActivity.getResources(), CarMonitorUtil.getCarIconResId(context, car.status, car.direction), 4);
					        BubbleItem item = new BubbleItem(car.position, icon, icon, "monitorCar");
					        item.associatedObject = car;
					        ItemizedOverlayHelper.drawSingleItemOverlay("gpsMonitor_car", mainActivity.getMapView(), item, 0);
					        ItemizedOverlayHelper.centerShowFocusedItem(mainActivity.getMapView(), "gpsMonitor_car");
					        
					        mainActivity.showOverlayItem(R.id.fragment_result_map, "gpsMonitor_car", false);
						}else{
							Toast.makeText(mainActivity, getStringById(R.string.network_failed), Toast.LENGTH_LONG).show();
						}
						
					}
				});
			}
		});
	}
	
	private void onPageStarted() {
	}
	
	/**
	 * Holds only a tag string; instances live in the savedHolder fields.
	 */
	static class StringHolder {

		String tag;
	}

	/**
	 * Clears the map and, when the place has a position, draws a single nearby marker labelled
	 * with its name; the mode is stored even when poiInfo or its position is null.
	 */
	public void showNearbyPoi(String title, PoiInfo poiInfo, int mode) {
		mainActivity.getMapView().clearMap();
		if(poiInfo!=null && poiInfo.position!=null){
			Icon icon = IconManager.getIcon(getResources(), R.drawable.ic_bubble_nearby, 5);
		
			BubbleItem item = new BubbleItem(poiInfo.position, icon, icon, poiInfo.name);
			item.associatedObject = poiInfo;
			ItemizedOverlayHelper.drawSingleItemOverlay("result_map_nearby", mainActivity.getMapView(), item, 0);
		}
		this.mode = mode;
	}

	/**
	 * Hides the activity's bars and panels and keeps the map controls unless the mode turns them
	 * off. It then sets the title by mode, updates the map layout, clears the interaction mode and
	 * resets the map manager.
	 */
	@Override
	public void show2() {
		super.show2();
		mainActivity.getTopBar().setVisibility(View.GONE);
		mainActivity.getSearchBar().setVisibility(View.GONE);
		mainActivity.getBottomBar().setVisibility(View.GONE);
		mainActivity.getRouteBar().setVisibility(View.GONE);
		mainActivity.getMapControls().setVisibility(View.VISIBLE);
		mainActivity.getInfoPanel().setVisibility(View.GONE);
		mainActivity.getDetailPanel().setVisibility(View.GONE);
		mainActivity.setToolbarVisibility(View.GONE);
		moreButton.setVisibility(View.GONE);
		
		switch (mode) {
		case MODE_RESULT:
			leftButton.setText(R.string.result_map);
			break;
		case MODE_ROUTE:
			leftButton.setText(R.string.route_map);
			break;
		case MODE_CAR_MONITOR:
			leftButton.setText(R.string.car_realtimemonitor);
			mainActivity.getMapControls().setVisibility(View.GONE);
			// Starts the periodic refresh; the first run happens right away and draws the car
			// stored by showCar.
			handler.post(monitorRunnable);
			Log.d("BaseFragment", "Start Car Monitor!");
			break;
		case MODE_CAR_HISTORY:
			leftButton.setText(R.string.car_historytrack);
			mainActivity.getMapControls().setVisibility(View.GONE);
			break;
		case MODE_TRAVEL_TRACK:
			// The title starts with an empty time, which type 1 events fill in later. The more
			// button becomes the stop control, handled in onClick.
			leftButton.setText(getFormatString(R.string.track_recording, new Object[]{""}));
			mainActivity.getMapControls().setVisibility(View.GONE);
			moreButton.setText(getStringById(R.string.track_track_stop));
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setOnClickListener(this);
			
			// If tracking has already started, the map is cleared and a type 5 event is posted; on
			// the first show this only marks tracking as started.
			if(trackStarted){
				mainActivity.getMapView().clearMap();
				EventBus.getDefault().post(new TravelTrackEvent(5));
			}else{
				trackStarted = true;
			}
			
			Log.d("BaseFragment", "Start Travel track monitor!");
			break;
		default:
			leftButton.setText(R.string.result_map);
			break;
		}
		mainActivity.updateMapLayout();
		mainActivity.setMapInteractionMode(MainActivity.MapInteractionMode.UNSPECIFIED);
		mainActivity.getMapManager().reset();
	}

	@Override
	public void hide() {
		super.hide();
		onPageResumed();
	}

	@Override
	public void enter() {
		// Sticky registration also delivers the latest sticky event already posted for a
		// subscribed type, if there is one.
		EventBus.getDefault().registerSticky(this);
		super.enter();
		onPageStarted();
		mainActivity.setMapButtonResource(0);
	}

	@Override
	public void exit() {
		// Unsubscribes before teardown so no track event is handled during exit; the car refresh
		// is removed only when the mode is MODE_CAR_MONITOR.
		EventBus.getDefault().unregister(this);
		super.exit();
		if(mode == MODE_CAR_MONITOR){
			handler.removeCallbacks(monitorRunnable);
			Log.d("BaseFragment", "Close Car Monitor!");
		}
		// The saved holders are dropped only when the activity no longer holds this fragment's id.
		if (!mainActivity.containsFragment(getId())) {
			savedHolderG = null;
			savedHolderK = null;
			savedHolderH = null;
			savedHolderI = null;
			savedHolderJ = null;
		}
	}
	
	public void stopOrExit(){
		// In travel-track mode, stopping is handed to TravelManager with this fragment and exit is
		// not called here; other modes exit directly.
		if(mode == MODE_TRAVEL_TRACK){
			TravelManager.getInstance().stopTracking(this);
		}else{
			exit();
		}
	}
	
	public int getMode(){
		return mode;
	}
	
	private void onPageResumed() {
	}
	
	@Override
	public void destroy() {
		super.destroy();
	}


	@Override
	public void onClick(View v) {
		// right_btn stops tracking or exits; left_btn clicks do nothing.
		switch (v.getId()) {
		case R.id.left_btn:
			break;
		case R.id.right_btn:
			stopOrExit();
			break;
		}
	}

	/**
	 * 旅程轨迹监测
	 */
	public void onEventMainThread(TravelTrackEvent travelTrackEvent) {
		// Events are ignored while paused. Type 1 updates the recording time in the title, type 2
		// draws the track and the latest position, and other types do nothing here.
		if(isPaused){
			return;
		}
		int eventStatus = travelTrackEvent.type;
		if(1 == eventStatus){
			leftButton.setText(getFormatString(R.string.track_recording, new Object[]{travelTrackEvent.timeText}));
		}else if(2 == eventStatus){

			List<Latlon> excessPoints = travelTrackEvent.points;
			String name = travelTrackEvent.trackName;
			
			// A polyline needs at least two points; the shape id includes the track name.
			if(excessPoints!=null && excessPoints.size()>1){
				PolylineShape polyline = new PolylineShape(excessPoints,"travelTrack_monitor"+name);
				mainActivity.getMapView().addShape(polyline);
				
				mainActivity.getMapView().refreshMap();
			}
			
			TravelTrackPoint travelPoint = travelTrackEvent.latestPoint;
			if(travelPoint!=null){
				Latlon point = new Latlon(travelPoint.getLatitude(),travelPoint.getLongitude());
				Icon iconTrace = IconManager.getIcon(mainActivity.getResources(), R.drawable.track, 4);
    			
				BubbleItem trackItem = new BubbleItem(point, iconTrace, iconTrace, "travelTrackRealLoc");
				trackItem.associatedObject = travelPoint;
				// Each update replaces the single marker under the travelTrack_monitor tag and
				// centres the map on it.
				ItemizedOverlayHelper.drawSingleItemOverlay("travelTrack_monitor", mainActivity.getMapView(), trackItem, 0);
			    ItemizedOverlayHelper.centerShowFocusedItem(mainActivity.getMapView(), "travelTrack_monitor");
			        
			    mainActivity.showOverlayItem(R.id.fragment_result_map, "travelTrack_monitor", false);
			}
		}
	}
}
