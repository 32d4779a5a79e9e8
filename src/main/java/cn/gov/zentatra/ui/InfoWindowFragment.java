/*
 * Drives a swipeable info window over the map that describes the bubble items of one named
 * overlay. bindOverlay records the map view and overlay name, picks a display type from the class
 * of the focused item's associated object or from the overlay name, sizes the pager and then calls
 * onPageSelected for the focused index. onPageSelected focuses the matching bubble and fills the
 * page at that position and its two neighbours through the show* helpers. It then sets the pager
 * height from section heights that getInfoWindowViewList measures once. The pages are three
 * inflated copies of one layout, reused by position modulo three, and resetItemViews leaves only
 * the sections for the current type visible. The reverse geocoding and air quality lookups run on
 * a worker thread and check a view tag before writing, so a recycled page does not take another
 * item's result.
 */
package cn.gov.zentatra.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.GeoCoder;
import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.db.FavoriteTable;
import cn.gov.zentatra.db.MyTravelTable;
import cn.gov.zentatra.gpsmonitor.Car;
import cn.gov.zentatra.gpsmonitor.CarMonitorUtil;
import cn.gov.zentatra.gpsmonitor.TrackPoint;
import cn.gov.zentatra.mapmark.MapMark;
import cn.gov.zentatra.model.DataQuery;
import cn.gov.zentatra.model.FavoriteItem;
import cn.gov.zentatra.model.PoiInfo;
import cn.gov.zentatra.mytravel.TravelTrack;
import cn.gov.zentatra.mytravel.TravelTrackPoint;
import cn.gov.zentatra.share.AqiHelper;
import cn.gov.zentatra.share.ShareInfo;
import cn.gov.zentatra.utility.ContactUtil;
import cn.gov.zentatra.utility.DateUtil;
import cn.gov.zentatra.utility.FavoriteButtonHelper;
import cn.gov.zentatra.utility.ThreadUtil;
import cn.gov.zentatra.widget.CycleViewPager;

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;
import com.mirora.TKMapView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the cycle pager's page-selected callback, so swiping between pages refocuses the
 * matching map bubble. The int constants below are the display types that bindOverlay assigns and
 * that resetItemViews and onPageSelected switch on.
 */
public class InfoWindowFragment extends BaseFragment implements CycleViewPager.CycleOnPageChangeListener.OnPageSelectedListener {
    /**
     * Display types are compared with == and used as switch cases, so their values only need to be
     * distinct from one another.
     */
    public final static int TYPE_MAPMARK = 11;
    public final static int TYPE_LOCATE_COORD = 12;
    public final static int TYPE_MONITOR_CAR = 20;
    public final static int TYPE_TRACK_CAR = 21;
    public final static int TYPE_TRAVEL_TRACK_MONITOR = 30;
    public final static int TYPE_TRAVEL_TRACK_RESULT = 31;
    public final static int TYPE_SHARE_WEATHER = 50;
    public final static int TYPE_SHARE_ROADYC = 51;
    public final static int TYPE_SHARE_ROADSFZYC = 52; //收费站异常
    public final static int TYPE_SHARE_ENVAQI = 54;
    public final static int TYPE_SHARE_RESERVED = 55;
    public final static int TYPE_SHARE_HAIKUANG = 56; 
    public final static int TYPE_MESSAGE = 0;
    public final static int TYPE_POI = 1;
    public final static int TYPE_LATLON = 2;
    public final static int TYPE_SELECT_START = 3;
    public final static int TYPE_SELECT_END = 4;
    public final static int TYPE_SELECT_HOME = 5;
    public final static int TYPE_POI_OTHERS = 6;
    public final static int TYPE_MY_LOCATION = 7;
    public final static int TYPE_SELECT_THEMATIC = 8;
    public final static int TYPE_TRAFFIC_STEP = 10;
    
	/**
	 * Display type chosen by bindOverlay. It decides which layout sections resetItemViews shows
	 * and which branch onPageSelected takes, and the confirm button in showSelectPoint reads it
	 * again at click time.
	 */
	private int type;
	/**
	 * Name of the map overlay whose bubbles the pages describe; every ItemizedOverlayHelper lookup
	 * in this class passes it together with mapView.
	 */
	private String overlayName;
	/**
	 * Id passed to bindOverlay and returned unchanged by getOwerFragmentId; nothing else in this
	 * class reads it.
	 */
	private int owerFragmentId;
	

    /**
     * bindOverlay replaces this adapter when the page count shrinks or drops below three. It sets
     * the adapter's views and count before calling notifyDataSetChanged.
     */
    protected CycleViewPager.CyclePagerAdapter pagerAdapter;
	protected CycleViewPager.CycleOnPageChangeListener pageChangeListener;
    private TKMapView mapView;
    /**
     * Index the window opens at. onPageSelected overwrites it with the selected pager position,
     * and bindOverlay passes it to setCurrentItem.
     */
    private int currentIndex;
    /**
     * Focused bubble index captured at bind time. For TYPE_POI_OTHERS the pager holds a single
     * page, so onPageSelected refocuses this index instead of one derived from the position.
     */
    private int previousIndex;
    /**
     * Last position handled by onPageSelected. bindOverlay sets it to -1 so its own call to
     * onPageSelected never returns early.
     */
    private int currentPosition;
    /**
     * Section heights measured once, when the shared page views are first inflated. onPageSelected
     * adds the ones its type shows into measuredHeight.
     */
    private int messageHeight;
    private int poiHeight;
    private int bottomHeight;
    private int selectPointHeight;
    private int trafficStepHeight;
    private int longSelectPointHeight;
    private int myLocationHeight;
    private int monitorCarHeight;
    private int trackCarHeight;
    private int locateCoordHeight;
    private int travelTrackMonitorHeight;
    /**
     * This height is not measured like the others: getInfoWindowViewList sets it to a third of the
     * display height.
     */
    private int travelTrackResultHeight;
    
    private int shareWeatherHeight;
    private int shareRoadycHeight;
    private int shareRoadsfzycHeight;
    private int shareEnvaqiHeight;
    private int shareReservedHeight;
    private int shareHaikuangHeight;
    
    /**
     * Number of pages the pager offers. It is the bubble count, or 1 for the types shown on a
     * single page, and onPageSelected uses it as the modulus from pager position to bubble index.
     */
    private int pageCount;
    



    /**
     * Built on first use and kept across binds; it holds three copies of the info window layout,
     * which every bind reuses.
     */
    private List<View> infoWindowViews = null;
    /**
     * Created in createView and returned as the content view; onPageSelected writes its layout
     * height after each selection.
     */
    ViewPager viewPager = null;
    
    public InfoWindowFragment(MainActivity activity) {
        super(activity);
    }
    
    /**
     * Builds the pager, its adapter and the change listener that reports selections to this
     * fragment, then returns the pager as the content view.
     */
    @Override
    public View createView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
    	
    	// The pager is the whole content view. The page views are not created here but later, by
    	// getInfoWindowViewList during bindOverlay.
    	viewPager = new ViewPager(mainActivity);
    	
        pagerAdapter = new CycleViewPager.CyclePagerAdapter();
        // The listener calls back onPageSelected on this fragment; bindOverlay copies the current
        // page count into it after every bind.
        pageChangeListener = new CycleViewPager.CycleOnPageChangeListener(mainActivity, this, null, fragmentTag);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);

        contentView = viewPager;
        initViews();
        initListeners();
        return contentView;
    }
    
            
    
    /**
     * Hides the left and right arrow images on one page. onPageSelected calls it on every page it
     * fills, including the neighbours.
     */
    private void hideArrows(View view,int index){
    	view.findViewById(R.id.left_arrow_imv).setVisibility(View.GONE);
		view.findViewById(R.id.right_arrow_imv).setVisibility(View.GONE);
    }
    
    /**
     * Fills the traffic step section with the step's description at 16sp, next to a fixed drive
     * icon whatever the step is.
     */
    private void showTrafficStep(View view,GeoCoder.RoutePlanResult.RouteStep routeStep) {
        TextView contentTxv = ((TextView) view.findViewById(R.id.step_txv));
        ImageView stepIcon = (ImageView) view.findViewById(R.id.step_icon);
        stepIcon.setBackgroundResource(R.drawable.icon_map_drive);
        contentTxv.setText(routeStep.description);
        contentTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
          
    }
    
    /**
     * Tags the station name view with the EnvAqi it was asked for, queries air quality on a worker
     * thread, and fills the section on the UI thread. The tag check compares references, so only
     * the exact object that started the query may write its result. A null result or an empty
     * primary pollutant shows the network-failed toast instead of values.
     */
    private void showEnvAqi(View view,final ShareInfo.EnvAqi aqi){

    	view.findViewById(R.id.envaqi_name_txv).setTag(aqi);
    	ThreadUtil.execute(new Runnable() {
			
			@Override
			public void run() {
				// The query runs on the thread ThreadUtil.execute provides, not the UI thread. All
				// view changes are posted back through runOnUiThread.
				final ShareInfo.EnvAqi result = ShareInfo.queryEnvAqi(mainActivity,aqi);
				mainActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// A reused view that now shows another station keeps its text.
						if(view.findViewById(R.id.envaqi_name_txv).getTag() != aqi){
							return;
						}
						if(result != null && !result.primaryPollutant.equals("")){
							// One colour resource, derived from the level, is used for the tip
							// text and for highlighting the AQI value and the primary pollutant;
							// the single pollutant lines are highlighted in black_light instead.
							int resid = AqiHelper.getLevelColor(result.level);

							((TextView)view.findViewById(R.id.envaqi_name_txv)).setText(result.stationName + " "+result.publishTime);
							((TextView)view.findViewById(R.id.envaqi_tip_txv)).setTextColor(mainActivity.getResources().getColor(resid));
							((TextView)view.findViewById(R.id.envaqi_tip_txv)).setText(result.quality + "("+result.level+")");
							((TextView)view.findViewById(R.id.envaqi_aqi_txv)).setText(ContactUtil.highlight(context,resid,"AQI："+ result.aqi,result.aqi));
							((TextView)view.findViewById(R.id.envaqi_pol_txv)).setText(ContactUtil.highlight(context,resid,"首要污染物："+ result.primaryPollutant,result.primaryPollutant));
							((TextView)view.findViewById(R.id.envaqi_pm25_txv)).setText(ContactUtil.highlight(context,R.color.black_light,"PM2.5："+ result.pm25,result.pm25));
							((TextView)view.findViewById(R.id.envaqi_pm10_txv)).setText(ContactUtil.highlight(context,R.color.black_light,"PM10："+ result.pm10,result.pm10));
							((TextView)view.findViewById(R.id.envaqi_so2_txv)).setText(ContactUtil.highlight(context,R.color.black_light,"SO2："+ result.so2,result.so2));
							((TextView)view.findViewById(R.id.envaqi_no2_txv)).setText(ContactUtil.highlight(context,R.color.black_light,"NO2："+ result.no2,result.no2));
							((TextView)view.findViewById(R.id.envaqi_co_txv)).setText(ContactUtil.highlight(context,R.color.black_light,"CO："+ result.co,result.co));
							((TextView)view.findViewById(R.id.envaqi_o3_txv)).setText(ContactUtil.highlight(context,R.color.black_light,"O3："+ result.o3,result.o3));
						}
						else {
							// The failure toast is raised inside the runOnUiThread block, so it is
							// shown from the UI thread.
							Toast.makeText(mainActivity, 
									getStringById(R.string.network_failed), Toast.LENGTH_LONG).show();
						}
					}
				});
			}
    	});
    }
    
    /**
     * Writes the sea area name with the 近海 suffix, the wave height in m, the water temperature in
     * ℃ and two high and two low tide times straight from the object. It also hides the tip line.
     * Nothing is fetched, so the page is complete as soon as this returns.
     */
    private void showHaikuang(View view,final ShareInfo.Haikuang haikuang){

				((TextView)view.findViewById(R.id.haikuang_name_txv)).setText(haikuang.areaName+"近海");
				((TextView)view.findViewById(R.id.haikuang_tip_txv)).setVisibility(View.GONE);
				
				((TextView)view.findViewById(R.id.haikuang_waveheight_txv)).setText("浪高："+ haikuang.waveHeight +"m");
				((TextView)view.findViewById(R.id.haikuang_watertemp_txv)).setText("水温："+ haikuang.waterTemp +"℃");
				((TextView)view.findViewById(R.id.haikuang_firstheight_txv)).setText("第一次高潮时："+ haikuang.firstHighTide);
				((TextView)view.findViewById(R.id.haikuang_firstlow_txv)).setText("第一次低潮时："+ haikuang.firstLowTide);
				((TextView)view.findViewById(R.id.haikuang_secondheight_txv)).setText("第二次高潮时："+ haikuang.secondHighTide);
				((TextView)view.findViewById(R.id.haikuang_secondlow_txv)).setText("第二次低潮时："+ haikuang.secondLowTide);
    }
    
    
    /**
     * Fills the road event section in one of two layouts, chosen by eventTypeName. The toll
     * station name gets station, department, road, start pile, hotline and state lines. Any other
     * name gets title, road, the optional detail lines, publish time and expected clear time.
     * Optional lines are first set visible because the shared page may still have them hidden from
     * an earlier event.
     */
    private void showRoadEvent(View view,final ShareInfo.RoadEvent roadEvent){


				try{
					// This must be the same name bindOverlay tests when it chooses
					// TYPE_SHARE_ROADSFZYC, so the lines filled here match the section
					// resetItemViews made visible.
					if(roadEvent.eventTypeName.equals("收费站异常")){
						((TextView)view.findViewById(R.id.stationname_txv)).setText(roadEvent.stationName);
						((TextView)view.findViewById(R.id.eventtypename_txv)).setText(roadEvent.eventTypeName);
						((TextView)view.findViewById(R.id.dept_name_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"所属管辖："+roadEvent.deptName, roadEvent.deptName));
						((TextView)view.findViewById(R.id.expresswayname_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"路段名称："+roadEvent.expresswayName, roadEvent.expresswayName));
						// Optional fields that are null or empty are hidden instead of shown with
						// an empty label.
						view.findViewById(R.id.start_pile_no_txv).setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(roadEvent.startPileNo))
							((TextView)view.findViewById(R.id.start_pile_no_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"起点桩号："+roadEvent.startPileNo,roadEvent.startPileNo));
						else
							((TextView)view.findViewById(R.id.start_pile_no_txv)).setVisibility(View.GONE);
	
						((TextView)view.findViewById(R.id.tel_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"热线：" + roadEvent.tel,roadEvent.tel));
						
						// State and effect range are joined with four spaces, and the whole joined
						// text is highlighted red after the label. For example, state A and range
						// B display as 状态：A    B with "A    B" highlighted.
						String state = roadEvent.state+"    "+ roadEvent.effectRangeName;
						((TextView)view.findViewById(R.id.state_txv)).setText(ContactUtil.highlight(context,R.color.red,"状态：" + state,state));
						
					}
					else{
						((TextView)view.findViewById(R.id.eventtypename_txv)).setText(roadEvent.eventTypeName);
						((TextView)view.findViewById(R.id.eventtitle_txv)).setText(ContactUtil.highlight(context,R.color.red,"事件标题："+roadEvent.title, roadEvent.title));
						((TextView)view.findViewById(R.id.expresswayname_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"所属道路："+roadEvent.expresswayName, roadEvent.expresswayName));
						// All nine optional lines of the general layout are reset to visible in
						// one pass, before the checks below hide the ones whose values are empty.
						for (int id : new int[]{R.id.weathername_txv, R.id.blocklength_txv, R.id.effectrangename_txv, R.id.warninglevelname_txv, R.id.event_description_txv, R.id.raoxing_txv, R.id.start_pile_no_txv, R.id.end_pile_no_txv, R.id.finishname_txv})
							view.findViewById(id).setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(roadEvent.weatherName))
							((TextView)view.findViewById(R.id.weathername_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"天气情况："+roadEvent.weatherName,roadEvent.weatherName));
						else
							((TextView)view.findViewById(R.id.weathername_txv)).setVisibility(View.GONE);
						if(!TextUtils.isEmpty(roadEvent.blockLength))
							((TextView)view.findViewById(R.id.blocklength_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"压车长度："+roadEvent.blockLength, roadEvent.blockLength));
						else
							((TextView)view.findViewById(R.id.blocklength_txv)).setVisibility(View.GONE);
						if(!TextUtils.isEmpty(roadEvent.effectRangeName))
							((TextView)view.findViewById(R.id.effectrangename_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"影响程度："+roadEvent.effectRangeName, roadEvent.effectRangeName));
						else
							((TextView)view.findViewById(R.id.effectrangename_txv)).setVisibility(View.GONE);
						if(!TextUtils.isEmpty(roadEvent.warningLevelName))
							((TextView)view.findViewById(R.id.warninglevelname_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"事件级别："+roadEvent.warningLevelName, roadEvent.warningLevelName));
						else
							((TextView)view.findViewById(R.id.warninglevelname_txv)).setVisibility(View.GONE);
						if(!TextUtils.isEmpty(roadEvent.description))
							((TextView)view.findViewById(R.id.event_description_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"详细内容："+roadEvent.description, roadEvent.description));
						else
							((TextView)view.findViewById(R.id.event_description_txv)).setVisibility(View.GONE);
						if(!TextUtils.isEmpty(roadEvent.advice))
							((TextView)view.findViewById(R.id.raoxing_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"出行建议："+roadEvent.advice, roadEvent.advice));
						else
							((TextView)view.findViewById(R.id.raoxing_txv)).setVisibility(View.GONE);
						if(!TextUtils.isEmpty(roadEvent.startPileNo))
							((TextView)view.findViewById(R.id.start_pile_no_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"起点桩号："+roadEvent.startPileNo, roadEvent.startPileNo));
						else
								((TextView)view.findViewById(R.id.start_pile_no_txv)).setVisibility(View.GONE);
						if(!TextUtils.isEmpty(roadEvent.endPileNo))
							((TextView)view.findViewById(R.id.end_pile_no_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"止点桩号："+roadEvent.endPileNo, roadEvent.endPileNo));
						else
							((TextView)view.findViewById(R.id.end_pile_no_txv)).setVisibility(View.GONE);
						((TextView)view.findViewById(R.id.addtime_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"发布时间：" + roadEvent.addTime, roadEvent.addTime));
						// The expected clear time line is hidden when finishTime is empty, while
						// the publish time line above is written unconditionally.
						if(!TextUtils.isEmpty(roadEvent.finishTime))
							((TextView)view.findViewById(R.id.finishname_txv)).setText(ContactUtil.highlight(context,R.color.blue_middle,"预撤时间：" + roadEvent.finishTime, roadEvent.finishTime));
						else
							((TextView)view.findViewById(R.id.finishname_txv)).setVisibility(View.GONE);
					}
				}
				catch(Exception ex)
				{
					// An exception leaves the page partly filled and is only logged, so
					// onPageSelected goes on to fill the remaining pages and set the height.
					Log.e("BaseFragment", ex.getMessage());
				}
    }
    
    /**
     * Writes the weather fields as given. The summary line joins the detailed state with the range
     * from low to high, e.g. state X with low 3 and high 9 displays as X    3～9℃.
     */
    private void showWeather(View view,final ShareInfo.Weather weather){
		((TextView)view.findViewById(R.id.weather_cityname_txv)).setText(weather.cityName);
		((TextView)view.findViewById(R.id.weather_stateDetailed_txv)).setText(weather.stateDetailed +"    "+ weather.tempLow +"～"+ weather.tempHigh+"℃");
		((TextView)view.findViewById(R.id.weather_wind_txv) ).setText("风："+  weather.wind );
		((TextView)view.findViewById(R.id.weather_humidity_txv)).setText("湿度："+ weather.humidity);
		((TextView)view.findViewById(R.id.weather_temnow_txv)).setText("实时温度："+ weather.tempNow +"℃");
		((TextView)view.findViewById(R.id.weather_time_txv)).setText("更新时间："+ weather.updateTime);
    }
    
    /**
     * Shows the car's name and speed, both coloured by its state, and its timestamp, then
     * reverse-geocodes its position on a worker thread. The address view is tagged with the Car
     * object. The result is written only while that page still carries the same car; otherwise, or
     * when the geocoder returns null, the address text is left as it was.
     */
    private void showMonitorCar(View view,Car car) {
    	TextView carNameTxv = ((TextView) view.findViewById(R.id.monitorcar_name_txv));
    	carNameTxv.setText(car.name);
    	carNameTxv.setTextColor(CarMonitorUtil.getStateColor(car.state));
    	TextView carVelocityTxv = ((TextView) view.findViewById(R.id.monitorcar_velocity_txv));
    	carVelocityTxv.setText(car.velocity + "km/h");
    	carVelocityTxv.setTextColor(CarMonitorUtil.getStateColor(car.state));
        ((TextView) view.findViewById(R.id.monitorcar_datetime_txv)).setText(car.dateTime);
        final TextView addressView = (TextView) view.findViewById(R.id.monitorcar_address_txv);
        addressView.setTag(car);

        ThreadUtil.execute(new Runnable() {
			
			@Override
			public void run() {
				// The lookup runs off the UI thread, and its result is posted back with
				// runOnUiThread because views are only changed on the UI thread.
				final GeoCoder.GeoResult geoResult = GeoCoder.reverseGeocode(mainActivity, car.position);
				mainActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
        				String address;
        				// The tag is compared by reference. A page reused for another car after
        				// the query began carries a different tag and keeps its text.
        				if(geoResult!=null && addressView.getTag() == car){
        					address = geoResult.address;
        					if(!TextUtils.isEmpty(geoResult.addressDetail)){
        						// The detail is appended after a '>' separator, e.g. address A
        						// with detail B displays as A>B; an empty detail leaves just A.
        						address += ">" + geoResult.addressDetail;
        					}
        					addressView.setText(address);
        				}
					}
				});
			}
        });
        
    }

    /**
     * Writes only the track point's name and time; unlike showMonitorCar, it makes no address
     * lookup.
     */
    private void showTrackCar(View view,TrackPoint trackPoint) {
    	((TextView) view.findViewById(R.id.trackcar_name_txv)).setText(trackPoint.name);
        ((TextView) view.findViewById(R.id.trackcar_datetime_txv)).setText(trackPoint.dateTime);
    }

    /**
     * Shows a map mark's name and title and wraps the mark in a PoiInfo built from its title and
     * coordinates. The route, nearby search, favorite and correction buttons then act on that
     * PoiInfo. The coordinate strings go through Double.parseDouble, so a non-numeric latitude or
     * longitude throws NumberFormatException here.
     */
    private void showMapMark(View view,MapMark mapMark) {
        TextView nameTxv = (TextView) view.findViewById(R.id.name_txv);
        nameTxv.setVisibility(View.VISIBLE);
        nameTxv.setText(mapMark.name);
        TextView titleTxv = (TextView) view.findViewById(R.id.title_txv);
        titleTxv.setVisibility(View.VISIBLE);
        titleTxv.setText(mapMark.title);
    	
    	
        final PoiInfo poiInfo = new PoiInfo();
        poiInfo.name = mapMark.title;
        // Latitude comes first in the Latlon constructor, the same order setLocatecoordToView
        // uses.
        poiInfo.position = new Latlon(Double.parseDouble(mapMark.latitude), Double.parseDouble(mapMark.longitude) );
    	
        View rightLayout = view.findViewById(R.id.info_window_right_btn);
        ((TextView) view.findViewById(R.id.search_traffic_txv)).setText(R.string.query_line);
        // The route button hands the point to the traffic home screen, shows it, and only then
        // removes the result map fragment.
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.getTrafficHomeFragment().setData(poiInfo);
                mainActivity.showFragment(R.id.fragment_traffic_home);
                mainActivity.removeFragment(R.id.fragment_result_map);
            }
        });
        View middleLayout = view.findViewById(R.id.info_window_middle_btn);
        TextView phoneTxv = ((TextView) view.findViewById(R.id.call_phone_txv));
        phoneTxv.setText(R.string.search_nearby);
        phoneTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_map_searching, 0, 0, 0);
        phoneTxv.setTextColor(getResources().getColor(R.color.black_dark));
        middleLayout.setEnabled(true);
        middleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a nearby query around the point with 5000 passed to setNearbyPoi, the
                // province set to the quanguo string and pageIndex 2. The POI name is the label
                // shown by the input search screen.
                DataQuery dataQuery = new DataQuery(context);
                dataQuery.setNearbyPoi(poiInfo, 5000);
                dataQuery.province = getStringById(R.string.quanguo);
                dataQuery.pageIndex = 2;
                mainActivity.getInputSearchFragment().search(dataQuery, 0, poiInfo.name);
                mainActivity.showFragment(R.id.fragment_input_search);
            }
        });
        showFavorite(view,poiInfo);
        bindCorrectButton(view ,poiInfo);
    }
    
    /**
     * Hides the favorite button when the POI has no id. Otherwise it sets the button's state from
     * FavoriteTable, looked up under the key "poi_" followed by the id. A click reads the current
     * state from the view rather than the table, then deletes or inserts a row under that same
     * key, updates the view and shows a toast. The same 0 argument goes to isFavorite, insert and
     * delete, so all three work on the same set of rows.
     */
    private void showFavorite(View view, final PoiInfo poiInfo){
        

        final View favoriteButtonView = view.findViewById(R.id.info_window_left_btn);
        final TextView favoriteView = (TextView) view.findViewById(R.id.favorite_poi_txv);
        if(TextUtils.isEmpty(poiInfo.id)) {
            favoriteButtonView.setVisibility(View.GONE);
        } else {
            favoriteButtonView.setVisibility(View.VISIBLE);
        	FavoriteButtonHelper.setFavorited(favoriteView, FavoriteTable.isFavorite(mainActivity, 0, "poi_" + poiInfo.id));
        	
            favoriteButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FavoriteButtonHelper.isFavorited(mainActivity, favoriteView)) {
                        FavoriteTable.delete(mainActivity, "poi_" + poiInfo.id, 0);
                        FavoriteButtonHelper.setFavorited(favoriteView, false);

                        showToast(getStringById(R.string.cancelfavorite_toast));
                        
                    } else {
                        Date date = new Date(System.currentTimeMillis());
                        // The row stores the name, the current time formatted by DateUtil, the
                        // POI's data string, and the "poi_" key that lookup and delete depend on.
                        FavoriteItem favoriteItem = new FavoriteItem(poiInfo.name, DateUtil.format(date), poiInfo.getDataString(), "poi_" + poiInfo.id);
                        FavoriteTable.insert(mainActivity, favoriteItem, 0);
                        FavoriteButtonHelper.setFavorited(favoriteView, true);

                        showToast(getStringById(R.string.favorite_toast));
                        
                    }
                }
            });
        }
        
    }
    
    /**
     * Reloads the track from MyTravelTable by its id, so the page shows the stored row rather than
     * the bubble's copy. It returns with the page untouched when either the argument or the stored
     * row is null. It scrolls the result section back to the top before writing, because the
     * shared page may be scrolled from an earlier track.
     */
    private void showTravelTrack(View view, TravelTrack track) {
        if(track == null) {
            return;
        }
        
        track = MyTravelTable.queryTrack(mainActivity, track.getTrackId());
        
        if(track == null) {
            return;
        }
        
        ((ScrollView)view.findViewById(R.id.traveltrack_result_scv)).scrollTo(0, 0);
        
        ((EditText) view.findViewById(R.id.traveltrack_title_content)).setText(track.getTitle() );
        
        // Distances up to 1000 are shown with 2 decimals and the unit 米. Larger ones are divided
        // by 1000 and labelled 公里, e.g. 1534.2 is formatted as 1.5342 to 2 decimals.
        double d = track.getDistance();
        String value;
        if (d <= 1000) {
            value = ContactUtil.formatDecimal(d, 2) + "米";
        } else {
            value = ContactUtil.formatDecimal(d/1000, 2) + "公里";
        }
        ((EditText)view.findViewById(R.id.traveltrack_totaldistance_content)).setText(value);
        
        // Duration is in milliseconds and is truncated to whole seconds. Under 60 it shows seconds
        // only, under 3600 minutes and seconds, otherwise hours, minutes and seconds, each
        // zero-padded to two digits. For 3725000 ms, l is 3725 and the text is 01时02分05秒.
        long l = track.getDuration()/1000;
        if (l < 60) {
            value = String.format("%1$02d秒", l);
        } else if (l < 60*60) {
            value = String.format("%1$02d分%2$02d秒", l/60, l%60);
        } else {
            value = String.format("%1$02d时%2$02d分%3$02d秒", l/(60*60), (l%(60*60))/60, (l%(60*60))%60);
        }
        ((EditText)view.findViewById(R.id.traveltrack_duration_content)).setText(value);
        
        // Multiplying by 3.6 turns metres per second into the kilometres per hour of the label,
        // e.g. 10 becomes 36 before formatting to 2 decimals.
        value = ContactUtil.formatDecimal(track.getAvgSpeed()*3.6, 2) + "公里/小时";
        ((EditText)view.findViewById(R.id.traveltrack_avgspeed_content)).setText(value);
        
        value =  ContactUtil.formatDecimal(track.getEndLng(), 2) + "米";
        ((EditText)view.findViewById(R.id.traveltrack_maxaltitude_content)).setText(value);
        
        ((EditText)view.findViewById(R.id.traveltrack_startname_content)).setText(track.getStartName());
        ((EditText)view.findViewById(R.id.traveltrack_endname_content)).setText(track.getStartTime());
        ((EditText)view.findViewById(R.id.traveltrack_starttime_content)).setText(track.getEndName());
        ((EditText)view.findViewById(R.id.traveltrack_endtime_content)).setText(track.getEndTime());
        ((EditText)view.findViewById(R.id.traveltrack_pointnum_content)).setText(String.valueOf(track.getPointCount()));
                
        value =  ContactUtil.formatDecimal(track.getMinSpeed()*3.6, 2) + "公里/小时";
        ((EditText)view.findViewById(R.id.traveltrack_maxspeed_content)).setText(value);
        
        value =  ContactUtil.formatDecimal(track.getMaxSpeed(), 2) + "米";
        ((EditText)view.findViewById(R.id.traveltrack_minaltitude_content)).setText(value);
        
        // An empty or null value shows 无 instead of a blank field; the description below follows
        // the same rule.
        value = track.getTags();
        if (TextUtils.isEmpty(value)) {
            value = "无";
        }
        ((EditText)view.findViewById(R.id.traveltrack_tags_content)).setText(value);
        
        value = track.getDesc();
        if (TextUtils.isEmpty(value)) {
            value = "无";
        }
        ((EditText)view.findViewById(R.id.traveltrack_desc_content)).setText(value);
        
    }
	
    /**
     * Shows distance, speed and altitude for the live track point. A null point, as onPageSelected
     * passes when the overlay has no item, leaves the defaults 0m, 0km/h and 0m. Distances under 1
     * show 0m, up to 1000 are shown in m, and larger ones in km, e.g. 2500 becomes 2.5 formatted
     * to 2 decimals with km.
     */
    private void showTravelTrackPoint(View view, TravelTrackPoint trackPoint) {
        
        TextView tvTotalDistance = ((TextView)view.findViewById(R.id.tvTotalDistance));
        TextView tvCurSpeed = ((TextView)view.findViewById(R.id.tvCurSpeed));
        TextView tvAltitude = ((TextView)view.findViewById(R.id.tvAltitude));
        
        String distance = "0m";
        String speed = "0km/h";
        String altitude = "0m";
        
        if (trackPoint != null) {
            if (trackPoint.distance < 1) {
                distance = "0m";
            } else if (trackPoint.distance <= 1000) {
                distance =  ContactUtil.formatDecimal(trackPoint.distance, 2) + "m";
            } else {
                distance =  ContactUtil.formatDecimal(trackPoint.distance/1000, 2) + "km";
            }
            
            speed = ContactUtil.formatDecimal(trackPoint.getAccuracy()*3.6, 2) + "km/h";

            // Altitude is formatted with one decimal, unlike the two used for distance and speed.
            altitude = ContactUtil.formatDecimal(trackPoint.getAltitude(), 1) + "m";
        }
        
        tvTotalDistance.setText(distance);
        tvCurSpeed.setText(speed);
        tvAltitude.setText(altitude);
        
    }
    
	/**
	 * Puts the message text into the title line and hides the name line; bottom_view follows
	 * showBottom, which onPageSelected always passes as false.
	 */
	private void showMessage(View view, String truncateName, String name, boolean showBottom) {
		((TextView)view.findViewById(R.id.name_txv)).setVisibility(View.GONE);
		TextView nameTxv = (TextView) view.findViewById(R.id.title_txv);
		nameTxv.setVisibility(View.VISIBLE);
		nameTxv.setText(truncateName);
		
		if(showBottom)
			view.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
		else
			view.findViewById(R.id.bottom_view).setVisibility(View.GONE);
	}
	
    /**
     * Decides whether a POI gets the correction button: it is hidden when there is no id or when
     * the name contains 附近. An id containing "ls_" is not passed on as it stands. A click
     * re-searches by name near the POI and opens correction for the first exact name match, or
     * shows a failure toast when none matches. Any other id opens the correction screen with the
     * POI itself.
     */
    private void bindCorrectButton(View view,final PoiInfo poi) {

             View correctView = view.findViewById(R.id.info_window_correct_btn);
            if(TextUtils.isEmpty(poi.id) || poi.name.contains("附近")) {
                correctView.setVisibility(View.GONE);
            } else {
            	

            	if(poi.id.contains("ls_") )
            	{
            		correctView.setVisibility(View.VISIBLE);
            		correctView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        	// look the POI up again by name near its position before correcting it
                        	ThreadUtil.execute(new Runnable() {

                        		@Override
                        		public void run() {
                        			DataQuery dataQuery = new DataQuery(context);
                        			// The re-search is limited with 100 around the POI's position,
                        			// uses the quanguo province string with the name as keyword,
                        			// and passes 1 and 10 to GeoCoder.search.
                        			dataQuery.setNearbyLatlon(poi.position, 100);
                        			dataQuery.province = getStringById(R.string.quanguo);
                        			dataQuery.keyword = poi.name;
                        			final GeoCoder.PoiSearchResult searchResult = GeoCoder.search(dataQuery, 1, 10);
                        			mainActivity.runOnUiThread(new Runnable() {
                        				
                        				@Override
                        				public void run() {
                        					// A null search result gives no feedback at all. A
                        					// result with no exact name match shows the failure
                        					// toast.
                        					if(searchResult != null)
                        					{
                        						PoiInfo matchedPoi = null;
                        						for(PoiInfo candidate : searchResult.pois){
                        							// Only an exact, case-sensitive name match counts,
                        							// and the first one in result order is taken.
                        							if(candidate.name.equals(poi.name)){
                        								matchedPoi = candidate;
                        								break;
                        							}
                        						}
                        						if(matchedPoi != null)
                        						{
                        							mainActivity.getPoiCorrectFragment().setData(matchedPoi);
                        							mainActivity.showFragment(R.id.fragment_poi_correct);
                        							mainActivity.removeFragment(R.id.fragment_result_map);
                        						}
                        						else{
                        							Toast.makeText(mainActivity, "获取POI信息失败！", Toast.LENGTH_SHORT).show();
                        						}
                        					}
                        				}
                        			});
                        		}
                        	});

                        }
                    });
            		
            	}
            	else{
            		correctView.setVisibility(View.VISIBLE);
                    correctView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mainActivity.getPoiCorrectFragment().setData(poi);
                            mainActivity.showFragment(R.id.fragment_poi_correct);
                            mainActivity.removeFragment(R.id.fragment_result_map);
                        }
                    });
                	
            	}
            }
        
    }
	
    /**
     * Fills the POI section with name, address and optional distance, and wires the detail, route
     * and nearby search buttons, then the shared favorite and correction helpers. Detail and
     * nearby search remove their target fragment before filling and showing it, while the route
     * button does not.
     */
    private void showPoi(View view, final PoiInfo poiInfo) {
        ((TextView)view.findViewById(R.id.name_txv)).setVisibility(View.GONE);
        TextView poinameTxv = (TextView)view.findViewById(R.id.poiname_txv);
        TextView addressTxv = (TextView)view.findViewById(R.id.address_txv);
        poinameTxv.setText(poiInfo.name);
        addressTxv.setText(poiInfo.address);

        Button detailButton = (Button) view.findViewById(R.id.poidetail_btn);
        detailButton.setVisibility(View.VISIBLE);
        detailButton.setText( R.string.detail );
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Order matters: the old detail fragment is removed before setData and show, and
            	// the result map is removed only after the detail screen is shown.
            	mainActivity.removeFragment(R.id.fragment_poi_detail);
                mainActivity.getPoiDetailFragment().setData(poiInfo);
                mainActivity.showFragment(R.id.fragment_poi_detail);
                mainActivity.removeFragment(R.id.fragment_result_map);
            }
        });

        View rightLayout = view.findViewById(R.id.info_window_right_btn);
        ((TextView)view.findViewById(R.id.search_traffic_txv)).setText(R.string.query_line);
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.getTrafficHomeFragment().setData(poiInfo);
                mainActivity.showFragment(R.id.fragment_traffic_home);
                mainActivity.removeFragment(R.id.fragment_result_map);
            }
        });
        View middleLayout =  view.findViewById(R.id.info_window_middle_btn);
        TextView phoneTxv = ((TextView)view.findViewById(R.id.call_phone_txv));
        phoneTxv.setText(R.string.search_nearby);
        phoneTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_map_searching, 0, 0, 0);
        phoneTxv.setTextColor(getResources().getColor(R.color.black_dark));
        middleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataQuery dataQuery = new DataQuery(context);
                dataQuery.setNearbyPoi(poiInfo, 5000);
                dataQuery.province = getStringById(R.string.quanguo);
                dataQuery.pageIndex = 2;
                mainActivity.removeFragment(R.id.fragment_input_search);
                mainActivity.getInputSearchFragment().search(dataQuery, 0, poiInfo.name);
                mainActivity.showFragment(R.id.fragment_input_search);
            }
        });
        showFavorite(view,poiInfo);
        bindCorrectButton(view,poiInfo);
        TextView distTxv = (TextView)view.findViewById(R.id.distance_txv);
        // An empty distance is cleared as well as hidden, so a reused page cannot later reveal the
        // previous POI's distance.
        if (TextUtils.isEmpty(poiInfo.distance)) {
        	distTxv.setVisibility(View.GONE);
            distTxv.setText("");
        } else {
        	distTxv.setVisibility(View.VISIBLE);
            distTxv.setText(poiInfo.distance);
        }
    }
    
    /**
     * Shows the candidate's name and a confirm button. Confirming stores the point as index 1 when
     * the type is TYPE_SELECT_END and as 0 otherwise. It then resets point selection, returns the
     * map to the UNSPECIFIED interaction mode and removes the select point fragment.
     */
    private void showSelectPoint(View view,final PoiInfo poiInfo){
        ((TextView)view.findViewById(R.id.select_point_name_txv)).setText(poiInfo.name);
        ((Button) view.findViewById(R.id.select_point_confirm_btn)).setVisibility(View.VISIBLE);
        ((Button) view.findViewById(R.id.select_point_confirm_btn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // type is read when the button is clicked, not when the page was filled, so it
                // reflects the most recent bindOverlay call.
                mainActivity.getTrafficHomeFragment().setPoint(type == TYPE_SELECT_END ? 1 : 0, poiInfo);
                mainActivity.getSelectPointFragment().reset();
                mainActivity.setMapInteractionMode(MainActivity.MapInteractionMode.UNSPECIFIED);
                mainActivity.removeFragment(R.id.fragment_select_point);
            }
        });
    }
    
    /**
     * Thematic point selection shows only the name, and hides the confirm button that a start or
     * end selection page may have left visible.
     */
    private void showSelectPointName(View view,PoiInfo poiInfo){
        

        ((TextView)view.findViewById(R.id.select_point_name_txv)).setText(poiInfo.name);
        ((Button) view.findViewById(R.id.select_point_confirm_btn)).setVisibility(View.GONE);
        
    }
    
    /**
     * Gives the long select point section the same route, nearby search, favorite and correction
     * actions as showPoi. Unlike showPoi, it does not remove the input search fragment before
     * searching.
     */
    private void showLongSelectPoint(View view,final PoiInfo poiInfo){
        ((TextView)view.findViewById(R.id.long_select_point_name_txv)).setText(poiInfo.name);
        View rightLayout = view.findViewById(R.id.info_window_right_btn);
        ((TextView)view.findViewById(R.id.search_traffic_txv)).setText(R.string.query_line);
        rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainActivity.getTrafficHomeFragment().setData(poiInfo);
                mainActivity.showFragment(R.id.fragment_traffic_home);
                mainActivity.removeFragment(R.id.fragment_result_map);
            }
        });
        View middleLayout = view.findViewById(R.id.info_window_middle_btn);
        TextView phoneTxv = ((TextView)view.findViewById(R.id.call_phone_txv));
        phoneTxv.setText(R.string.search_nearby);
        phoneTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_map_searching, 0, 0, 0);
        phoneTxv.setTextColor(getResources().getColor(R.color.black_dark));
        middleLayout.setEnabled(true);
        middleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataQuery dataQuery = new DataQuery(context);
                dataQuery.setNearbyPoi(poiInfo, 5000);
                dataQuery.province = getStringById(R.string.quanguo);
                dataQuery.pageIndex = 2;
                mainActivity.getInputSearchFragment().search(dataQuery, 0, poiInfo.name);
                mainActivity.showFragment(R.id.fragment_input_search);
            }
        });
        showFavorite(view,poiInfo);
        bindCorrectButton(view,poiInfo);
    }
    
    /**
     * Unlike the other point views, the route button passes null to the traffic home screen
     * instead of the point. The nearby search is labelled with the my_location string rather than
     * the point's name.
     */
    private void showMyLocation(View view, final PoiInfo poiInfo) {
        ((TextView)view.findViewById(R.id.my_location_name_txv)).setText(poiInfo.name);
        View rightLayout = view.findViewById(R.id.info_window_right_btn);
        ((TextView)view.findViewById(R.id.search_traffic_txv)).setText(R.string.query_line);
        rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainActivity.getTrafficHomeFragment().setData(null);
                mainActivity.showFragment(R.id.fragment_traffic_home);
                mainActivity.removeFragment(R.id.fragment_result_map);
            }
        });
        View middleLayout = view.findViewById(R.id.info_window_middle_btn);
        TextView phoneTxv = ((TextView)view.findViewById(R.id.call_phone_txv));
        phoneTxv.setText(R.string.search_nearby);
        phoneTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_map_searching, 0, 0, 0);
        phoneTxv.setTextColor(getResources().getColor(R.color.black_dark));
        middleLayout.setEnabled(true);
        middleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataQuery dataQuery = new DataQuery(context);
                dataQuery.setNearbyPoi(poiInfo, 5000);
                dataQuery.province = getStringById(R.string.quanguo);
                dataQuery.pageIndex = 2;
                mainActivity.getInputSearchFragment().search(dataQuery, 0, getStringById(R.string.my_location));
                mainActivity.showFragment(R.id.fragment_input_search);
            }
        });
        showFavorite(view,poiInfo);
        bindCorrectButton(view,poiInfo);
    }
    
    /**
     * For every page view, hides all sections and restores the default title and name text style,
     * then shows the sections the current type needs. It relies on type already being set and on
     * the adapter's views being attached, which bindOverlay does in that order before calling it.
     */
    private void resetItemViews() {
        for (int i = pagerAdapter.views.size() - 1; i >= 0; i--) {
            View itemView = pagerAdapter.views.get(i);
            itemView.findViewById(R.id.poi_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.select_point_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.traffic_step_item).setVisibility(View.GONE);
            itemView.findViewById(R.id.bottom_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.message_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.long_select_point_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.my_location_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.monitor_car_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.track_car_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.travel_track_monitor_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.travel_track_result_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.locate_coord_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.share_weather_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.share_roadyc_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.share_roadsfzyc_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.share_envaqi_view).setVisibility(View.GONE);
            itemView.findViewById(R.id.share_haikuang_view).setVisibility(View.GONE);
            TextView titleTxv = (TextView) itemView.findViewById(R.id.title_txv);
            TextView nameTxv = (TextView) itemView.findViewById(R.id.name_txv);
            Resources resources = mainActivity.getResources();
            int black_dark = resources.getColor(R.color.black_dark);
            int black_light = resources.getColor(R.color.black_light);
            // The title is reset to 18sp black_dark and the name to 14sp black_light on every
            // bind, whatever the type.
            titleTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleTxv.setTextColor(black_dark);
            nameTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            nameTxv.setTextColor(black_light);
            
            switch (type) {
                case TYPE_MESSAGE:
                    itemView.findViewById(R.id.message_view).setVisibility(View.VISIBLE);
                    break;
                case TYPE_TRAFFIC_STEP:
                    itemView.findViewById(R.id.traffic_step_item).setVisibility(View.VISIBLE);
                    break;
                case TYPE_POI:
                case TYPE_POI_OTHERS:
                    itemView.findViewById(R.id.poi_view).setVisibility(View.VISIBLE);
                    // POI types also show bottom_view, and onPageSelected adds its height to
                    // poiHeight to match.
                    itemView.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                    break;
                case TYPE_SELECT_START:
                case TYPE_SELECT_END:
                case TYPE_SELECT_THEMATIC:
                    itemView.findViewById(R.id.select_point_view).setVisibility(View.VISIBLE);
                    break;
                case TYPE_SELECT_HOME:
                    itemView.findViewById(R.id.long_select_point_view).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                    break;
                case TYPE_MY_LOCATION:
                    itemView.findViewById(R.id.my_location_view).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                    break;
                case TYPE_MAPMARK:
                    itemView.findViewById(R.id.message_view).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.bottom_view).setVisibility(View.VISIBLE);
                    break;
                case TYPE_MONITOR_CAR:
                	itemView.findViewById(R.id.monitor_car_view).setVisibility(View.VISIBLE);
                	break;
                case TYPE_TRACK_CAR:
                	itemView.findViewById(R.id.track_car_view).setVisibility(View.VISIBLE);
                	break;
                case TYPE_TRAVEL_TRACK_MONITOR:
                	itemView.findViewById(R.id.travel_track_monitor_view).setVisibility(View.VISIBLE);
                	break;
                case TYPE_TRAVEL_TRACK_RESULT:
                	itemView.findViewById(R.id.travel_track_result_view).setVisibility(View.VISIBLE);
                	break;
                case TYPE_LOCATE_COORD:
                	itemView.findViewById(R.id.locate_coord_view).setVisibility(View.VISIBLE);
                	break;
                case TYPE_SHARE_WEATHER:
                	itemView.findViewById(R.id.share_weather_view).setVisibility(View.VISIBLE);
                	break;
                case TYPE_SHARE_ROADYC:
                	itemView.findViewById(R.id.share_roadyc_view).setVisibility(View.VISIBLE);
                	break;
                case TYPE_SHARE_ROADSFZYC:
                	itemView.findViewById(R.id.share_roadsfzyc_view).setVisibility(View.VISIBLE);
                	break;
                case TYPE_SHARE_ENVAQI:
                	itemView.findViewById(R.id.share_envaqi_view).setVisibility(View.VISIBLE);
                	break;
                case TYPE_SHARE_HAIKUANG:
                	itemView.findViewById(R.id.share_haikuang_view).setVisibility(View.VISIBLE);
                	break;
            }
        }
        
    }
    
    /**
     * Inflates the layout three times on the first call only. The first copy alone is measured;
     * since all three come from one layout, its section heights stand for every page. measure(0,
     * 0) passes UNSPECIFIED specs, so each height is the section's natural height. Three pages are
     * enough because onPageSelected fills at most the current page and its two neighbours, picking
     * views by position modulo the list size.
     */
    private List<View> getInfoWindowViewList() {
        
        if (infoWindowViews == null) {
            infoWindowViews = new ArrayList<View>();
            
            // attachToRoot is false, so inflating does not add the view to any parent.
            View infoWindow = inflater.inflate(R.layout.info_window_fragment, this, false);
            infoWindowViews.add(infoWindow);
            
            View messageView = infoWindow.findViewById(R.id.message_view);
            messageView.measure(0, 0);
            messageHeight = messageView.getMeasuredHeight();
            View poiView = infoWindow.findViewById(R.id.poi_view);
            poiView.measure(0, 0);
            poiHeight = poiView.getMeasuredHeight();
            View bottomView = infoWindow.findViewById(R.id.bottom_view);
            bottomView.measure(0, 0);
            bottomHeight = bottomView.getMeasuredHeight();
            View trafficStepView = infoWindow.findViewById((R.id.traffic_step_item));
            trafficStepView.measure(0, 0);
            trafficStepHeight = trafficStepView.getMeasuredHeight();
            View selectPointView = infoWindow.findViewById((R.id.select_point_view));
            selectPointView.measure(0, 0);
            selectPointHeight = selectPointView.getMeasuredHeight();
            View longSelectPointView = infoWindow.findViewById((R.id.long_select_point_view));
            longSelectPointView.measure(0, 0);
            longSelectPointHeight = longSelectPointView.getMeasuredHeight();
            View myLocationView = infoWindow.findViewById((R.id.my_location_view));
            myLocationView.measure(0, 0);
            myLocationHeight = myLocationView.getMeasuredHeight();
            
            View monitorCarView = infoWindow.findViewById((R.id.monitor_car_view));
            monitorCarView.measure(0, 0);
            monitorCarHeight = monitorCarView.getMeasuredHeight();

            View trackCarView = infoWindow.findViewById((R.id.track_car_view));
            trackCarView.measure(0, 0);
            trackCarHeight = trackCarView.getMeasuredHeight();
            
            View monitorTravelTrackView = infoWindow.findViewById((R.id.travel_track_monitor_view));
            monitorTravelTrackView.measure(0, 0);
            travelTrackMonitorHeight = monitorTravelTrackView.getMeasuredHeight();
            
            View resultTravelTrackView = infoWindow.findViewById((R.id.travel_track_result_view));
            resultTravelTrackView.measure(0, 0);
            // the travel track result takes a third of the screen height
            travelTrackResultHeight = mainActivity.getWindowManager().getDefaultDisplay().getHeight()/3;
            
            View locateCoordView = infoWindow.findViewById((R.id.locate_coord_view));
            locateCoordView.measure(0, 0);
            locateCoordHeight = locateCoordView.getMeasuredHeight();
            
            View shareWeatherView = infoWindow.findViewById((R.id.share_weather_view));
            shareWeatherView.measure(0, 0);
            shareWeatherHeight = shareWeatherView.getMeasuredHeight();
            
            View shareRoadycView = infoWindow.findViewById((R.id.share_roadyc_view));
            shareRoadycView.measure(0, 0);
            shareRoadycHeight = shareRoadycView.getMeasuredHeight();
            
            View shareRoadsfzycView = infoWindow.findViewById((R.id.share_roadsfzyc_view));
            shareRoadsfzycView.measure(0, 0);
            shareRoadsfzycHeight = shareRoadsfzycView.getMeasuredHeight();
            
            View shareEnvaqiView = infoWindow.findViewById((R.id.share_envaqi_view));
            shareEnvaqiView.measure(0, 0);
            shareEnvaqiHeight = shareEnvaqiView.getMeasuredHeight();
            
            View shareHaikuangView = infoWindow.findViewById((R.id.share_haikuang_view));
            shareHaikuangView.measure(0, 0);
            shareHaikuangHeight = shareHaikuangView.getMeasuredHeight();
            
            
            // Two more copies, which are not measured, make up the three shared pages.
            infoWindow = inflater.inflate(R.layout.info_window_fragment, this, false);
            infoWindowViews.add(infoWindow);
            infoWindow = inflater.inflate(R.layout.info_window_fragment, this, false);
            infoWindowViews.add(infoWindow);
        }

        return infoWindowViews;
    }
    
    /**
     * Wires the coordinate locate section. Locate parses the two edit texts, replaces the
     * locate_coord overlay with one bubble at that point and centres the map on it; clear empties
     * both fields and removes the overlay. The old overlay is deleted before parsing, so even
     * input that fails to parse removes the previous marker.
     */
    private void setLocatecoordToView(View view) {
        final EditText longitudeEdt = (EditText) view.findViewById(R.id.locate_longitude_content);
        final EditText latitudeEdt = (EditText) view.findViewById(R.id.locate_latitude_content);
        view.findViewById(R.id.locate_coord_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ItemizedOverlayHelper.deleteOverlayByName(mainActivity.getMapView(), "locate_coord");
                    String longitude = longitudeEdt.getText().toString();
                    String latitude = latitudeEdt.getText().toString();
                    if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.name = "坐标定位";
                        // Latitude goes first into Latlon; a field that does not parse as a double
                        // throws NumberFormatException, which the catch below absorbs.
                        poiInfo.position = new Latlon(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        Icon icon = IconManager.getIcon(getResources(), R.drawable.ic_bubble_nearby, 5);
                        BubbleItem bubbleItem = new BubbleItem(poiInfo.position, icon, icon, poiInfo.name);
                        bubbleItem.associatedObject = poiInfo;
                        // This overlay name must match the locate_coord name that bindOverlay
                        // tests when it chooses TYPE_LOCATE_COORD.
                        ItemizedOverlayHelper.drawSingleItemOverlay("locate_coord", mainActivity.getMapView(), bubbleItem, 0);
                        mapView.centerOnPosition(poiInfo.position);
                    }
                } catch (Exception e) {
                    // invalid coordinates are ignored
                }
            }
        });
        view.findViewById(R.id.locate_coord_clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    longitudeEdt.setText("");
                    latitudeEdt.setText("");
                    ItemizedOverlayHelper.deleteOverlayByName(mainActivity.getMapView(), "locate_coord");
                } catch (Exception e) {
                }
            }
        });
    }
	
    private int pageOffset = 0;
    
	/**
	 * Called by the pager's change listener and once directly from bindOverlay. It focuses and
	 * centres the bubble for the new position, fills that page and, where they exist, the pages at
	 * position - 1 and position + 1, so a swipe either way lands on a filled page. It then sets
	 * the window height to the sum of the heights of the sections the type shows.
	 */
	@Override
	public void onPageSelected(int position) {
		// Selecting the same position again does nothing. bindOverlay resets currentPosition to -1
		// so that its own call always proceeds.
		if (currentPosition == position) {
			return;
		}
        
		currentPosition = position;
		int itemIndex;
		// With TYPE_POI_OTHERS the pager holds one page, so the bubble to focus is the index saved
		// at bind time rather than one computed from the position.
		if (type == TYPE_POI_OTHERS) {
		    itemIndex = previousIndex;
		    ItemizedOverlayHelper.focusBubbleItem(mapView, overlayName, itemIndex);
		} else {
		    // The position wraps around the bubble count, e.g. position 7 with 5 pages focuses
		    // bubble 2.
		    itemIndex = position % pageCount;
		    ItemizedOverlayHelper.focusBubbleItem(mapView, overlayName, itemIndex);
		}
		ItemizedOverlayHelper.centerShowFocusedItem(mapView, overlayName);
		mapView.refreshMap();
		

		// This local pageCount, the adapter's count, shadows the field and bounds the neighbours.
		// A neighbour outside 0 to count - 1 becomes -1 and is skipped, so the first and last
		// pages fill only one neighbour and a single page fills none.
		final int pageCount = pagerAdapter.count;
        int previousPosition = position - 1;
        if (previousPosition < 0) {
            previousPosition = -1;
        }
        int nextPosition = position + 1;
        if (nextPosition >= pageCount) {
            nextPosition = -1;
        }

        currentIndex = position;
        BubbleItem selectedItem = ItemizedOverlayHelper.getFocusedItem(mapView, overlayName);
        // measuredHeight starts from zero, and each branch adds only the sections its type shows,
        // e.g. TYPE_POI adds poiHeight + bottomHeight.
        measuredHeight = 0;
        View v;
        if(type == TYPE_POI) {
			measuredHeight += poiHeight + bottomHeight;
            // Views are picked by position modulo the three shared views, e.g. positions 2, 3 and
            // 4 use views 2, 0 and 1, so the current page and its neighbours never share a view.
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            showPoi(v, (PoiInfo)selectedItem.associatedObject);
            // The activity is told to refresh the info window once the current page holds the new
            // POI, before the neighbours are filled.
            mainActivity.refreshInfoWindow();
            if (previousPosition != -1) {
                BubbleItem poiItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showPoi(v, (PoiInfo) poiItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem poiItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showPoi(v, (PoiInfo) poiItem.associatedObject);
            }
        } else if(type == TYPE_MESSAGE) {
			measuredHeight += messageHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            // Messages show the bubble's own message text, with the bottom row kept hidden.
            showMessage(v, selectedItem.getMessage(), null, false);
            if (previousPosition != -1) {
                BubbleItem messageItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showMessage(v, messageItem.getMessage(), null, false);
            }
            if (nextPosition != -1) {
                BubbleItem messageItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showMessage(v, messageItem.getMessage(), null, false);
            }
        } else if (type == TYPE_POI_OTHERS) {
            measuredHeight += poiHeight + bottomHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            showPoi(v, (PoiInfo)selectedItem.associatedObject);
            mainActivity.refreshInfoWindow();
            
            if (previousPosition != -1) {
                BubbleItem poiItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousIndex - 1);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showPoi(v, (PoiInfo) poiItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem poiItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousIndex+1);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showPoi(v, (PoiInfo) poiItem.associatedObject);
            }
        } else if (type == TYPE_TRAFFIC_STEP) {
			measuredHeight += trafficStepHeight;
			v = pagerAdapter.views.get(position % pagerAdapter.views.size());
			GeoCoder.RoutePlanResult.RouteStep routeStep = (GeoCoder.RoutePlanResult.RouteStep)selectedItem.associatedObject;
			hideArrows(v, currentIndex);
			showTrafficStep(v, routeStep);
			mainActivity.refreshInfoWindow();
			// The traffic result screen is told which step is current, using the pager position as
			// the step index.
			mainActivity.getTrafficResultFragment().setCurrentStep(position);
			if(previousPosition != -1) {
                BubbleItem poiItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
				v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
				hideArrows(v, previousPosition);
				showTrafficStep(v, (GeoCoder.RoutePlanResult.RouteStep) poiItem.associatedObject);
			}
			if(nextPosition != -1) {
                BubbleItem poiItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
				v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
				hideArrows(v, nextPosition);
				showTrafficStep(v, (GeoCoder.RoutePlanResult.RouteStep) poiItem.associatedObject);
			}
		} else if(type == TYPE_SELECT_START || type == TYPE_SELECT_END) {
	        
			measuredHeight += selectPointHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
			showSelectPoint(v, (PoiInfo)selectedItem.associatedObject);
			
            if (previousPosition != -1) {
                BubbleItem selectPointItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showSelectPoint(v, (PoiInfo) selectPointItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem selectPointItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showSelectPoint(v, (PoiInfo) selectPointItem.associatedObject);
            }
	    } else if(type == TYPE_SELECT_THEMATIC) {
	        
			measuredHeight += selectPointHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
			showSelectPointName(v, (PoiInfo)selectedItem.associatedObject);
			
            if (previousPosition != -1) {
                BubbleItem selectPointItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showSelectPointName(v, (PoiInfo) selectPointItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem selectPointItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showSelectPointName(v, (PoiInfo) selectPointItem.associatedObject);
            }
	    } else if (type == TYPE_SELECT_HOME) {

			// Home selection shows the long select point section plus the bottom row, so both
			// heights are added.
			measuredHeight += longSelectPointHeight + bottomHeight;
	        v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
			showLongSelectPoint(v, (PoiInfo)selectedItem.associatedObject);
			
            if (previousPosition != -1) {
                BubbleItem longSelectPointItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showLongSelectPoint(v, (PoiInfo) longSelectPointItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem longSelectPointItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showLongSelectPoint(v, (PoiInfo) longSelectPointItem.associatedObject);
            }
			
	    } else if(type == TYPE_MY_LOCATION) {
	    	measuredHeight += myLocationHeight + bottomHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            // When no bubble is focused, the overlay's first bubble is used; several later
            // branches use the same fallback.
            if (selectedItem == null) {
                selectedItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, 0);
            }
            showMyLocation(v, (PoiInfo)selectedItem.associatedObject);
            
            if (previousPosition != -1) {
                BubbleItem myLocationItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showMyLocation(v, (PoiInfo) myLocationItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem myLocationItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showMyLocation(v, (PoiInfo) myLocationItem.associatedObject);
            }
        
	    }else if(type == TYPE_MAPMARK) {
	    	// Map marks use the message section's height plus the bottom row, matching the
	    	// sections resetItemViews shows for this type.
	    	measuredHeight += messageHeight + bottomHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            if (selectedItem == null) {
                selectedItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, 0);
            }
            showMapMark(v, (MapMark) selectedItem.associatedObject);
            
            if (previousPosition != -1) {
                BubbleItem mapMarkItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showMapMark(v, (MapMark) mapMarkItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem mapMarkItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showMapMark(v, (MapMark) mapMarkItem.associatedObject);
            }
        
	    }else if(type == TYPE_MONITOR_CAR) {
	    	measuredHeight += monitorCarHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            if (selectedItem == null) {
                selectedItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, 0);
            }
            showMonitorCar(v, (Car) selectedItem.associatedObject);
            
            if (previousPosition != -1) {
                BubbleItem monitorCarItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showMonitorCar(v, (Car) monitorCarItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem monitorCarItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showMonitorCar(v, (Car) monitorCarItem.associatedObject);
            }
        
	    }else if(type == TYPE_TRACK_CAR) {
            measuredHeight += trackCarHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            if (selectedItem == null) {
                selectedItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, 0);
            }
            showTrackCar(v, (TrackPoint) selectedItem.associatedObject);
            
            if (previousPosition != -1) {
                BubbleItem trackCarItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showTrackCar(v, (TrackPoint) trackCarItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem trackCarItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showTrackCar(v, (TrackPoint) trackCarItem.associatedObject);
            }
        
        }  else if(type == TYPE_TRAVEL_TRACK_MONITOR) {
            measuredHeight += travelTrackMonitorHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            if (selectedItem == null) {
                selectedItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, 0);
            }
            // The travel track monitor overlay can have no item at all, and then the page shows
            // the zero defaults of showTravelTrackPoint.
            if (selectedItem != null) {
                showTravelTrackPoint(v, (TravelTrackPoint) selectedItem.associatedObject);
            } else {
                showTravelTrackPoint(v, (TravelTrackPoint)null);
            }
            
            if (previousPosition != -1) {
                BubbleItem travelTrackItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                if (selectedItem != null) {
                    showTravelTrackPoint(v, (TravelTrackPoint) travelTrackItem.associatedObject);
                } else {
                    showTravelTrackPoint(v, (TravelTrackPoint)null);
                }
            }
            if (nextPosition != -1) {
                BubbleItem travelTrackItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                if (selectedItem!= null) {
                    showTravelTrackPoint(v, (TravelTrackPoint) travelTrackItem.associatedObject);
                } else {
                    showTravelTrackPoint(v, (TravelTrackPoint)null);
                }
            }
        
        }  else if(type == TYPE_TRAVEL_TRACK_RESULT) {
            measuredHeight += travelTrackResultHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            if (selectedItem == null) {
                selectedItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, 0);
            }
            // showTravelTrack reloads the track from MyTravelTable, so each filled page,
            // neighbours included, reads the table on the UI thread.
            showTravelTrack(v, (TravelTrack) selectedItem.associatedObject);
            
            if (previousPosition != -1) {
                BubbleItem track  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showTravelTrack(v, (TravelTrack) track.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem track = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showTravelTrack(v, (TravelTrack) track.associatedObject);
            }
        
        }  else if(type == TYPE_LOCATE_COORD) {
            measuredHeight += locateCoordHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            // The coordinate page only gets its button listeners; it shows no bubble data and
            // fills no neighbours.
            setLocatecoordToView(v);
        
        }else if(type == TYPE_SHARE_WEATHER) {
            measuredHeight += shareWeatherHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            if (selectedItem == null) {
                selectedItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, 0);
            }
            showWeather(v, (ShareInfo.Weather) selectedItem.associatedObject);
            
            if (previousPosition != -1) {
                BubbleItem weatherItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showWeather(v, (ShareInfo.Weather) weatherItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem weatherItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showWeather(v, (ShareInfo.Weather) weatherItem.associatedObject);
            }
        
        }else if(type == TYPE_SHARE_ROADYC || type == TYPE_SHARE_ROADSFZYC ) {
            // The two road event types share showRoadEvent but add different section heights,
            // picked by the same type test.
            measuredHeight += (type == TYPE_SHARE_ROADSFZYC?shareRoadsfzycHeight : shareRoadycHeight );
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            if (selectedItem == null) {
                selectedItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, 0);
            }
            showRoadEvent(v, (ShareInfo.RoadEvent) selectedItem.associatedObject);
            
            if (previousPosition != -1) {
                BubbleItem roadeventItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showRoadEvent(v, (ShareInfo.RoadEvent) roadeventItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem roadeventItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showRoadEvent(v, (ShareInfo.RoadEvent) roadeventItem.associatedObject);
            }
        
        }else if(type == TYPE_SHARE_ENVAQI) {
            measuredHeight += shareEnvaqiHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            if (selectedItem == null) {
                selectedItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, 0);
            }
            // Each filled page, up to three, starts its own air quality query here.
            showEnvAqi(v, (ShareInfo.EnvAqi) selectedItem.associatedObject);
            
            if (previousPosition != -1) {
                BubbleItem enviromentItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showEnvAqi(v, (ShareInfo.EnvAqi) enviromentItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem enviromentItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showEnvAqi(v, (ShareInfo.EnvAqi) enviromentItem.associatedObject);
            }
        
        }else if(type == TYPE_SHARE_HAIKUANG) {
            measuredHeight += shareHaikuangHeight;
            v = pagerAdapter.views.get(position % pagerAdapter.views.size());
            hideArrows(v, currentIndex);
            if (selectedItem == null) {
                selectedItem = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, 0);
            }
            showHaikuang(v, (ShareInfo.Haikuang) selectedItem.associatedObject);
            
            if (previousPosition != -1) {
                BubbleItem tidegaugeItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, previousPosition);
                v = pagerAdapter.views.get(previousPosition % pagerAdapter.views.size());
                hideArrows(v, previousPosition);
                showHaikuang(v, (ShareInfo.Haikuang) tidegaugeItem.associatedObject);
            }
            if (nextPosition != -1) {
                BubbleItem tidegaugeItem  = ItemizedOverlayHelper.getItemByPosition(mapView, overlayName, nextPosition);
                v = pagerAdapter.views.get(nextPosition % pagerAdapter.views.size());
                hideArrows(v, nextPosition);
                showHaikuang(v, (ShareInfo.Haikuang) tidegaugeItem.associatedObject);
            }
        
        }  
         // The activity's info window height is updated only while this fragment is the current
         // one, but the pager's own height is set on every call.
         if (mainActivity.getCurrentFragment() == this) {
            mainActivity.setInfoWindowHeight(measuredHeight);
        }
        this.viewPager.getLayoutParams().height = measuredHeight;
	}
    
    
    
    
    
    /**
     * Binds the window to a named overlay and rebuilds the pages from its current focus, focusing
     * bubble 0 first when nothing is focused. The type follows from the class of the focused
     * item's associated object, with overlay names telling the PoiInfo variants apart. With no
     * focused item, only the travelTrack_monitor and locate_coord names are handled, each as one
     * page. Finally it gives the shared views and count to the adapter, resets the sections, fills
     * pages through onPageSelected and moves the pager to currentIndex.
     */
    public void bindOverlay(int id, TKMapView mapView, String overlayName) {

        this.owerFragmentId = id;
        this.overlayName = overlayName;
        this.mapView = mapView;

        BubbleItem selectedItem = ItemizedOverlayHelper.getFocusedItem(mapView, overlayName);
        if (selectedItem == null) {
            ItemizedOverlayHelper.focusBubbleItem(mapView, overlayName, 0);
            selectedItem = ItemizedOverlayHelper.getFocusedItem(mapView, overlayName);
        }
        // currentIndex is read back from the helper, so it is the index actually focused, after
        // the fallback to 0 above.
        currentIndex = ItemizedOverlayHelper.getFocusedItemIndex(mapView, overlayName);
        // count stays 1 for the single-page types and for the two overlay names handled without a
        // focused item.
        int count = 1;
        if (selectedItem != null) {
            Object obj = selectedItem.associatedObject;
            if (obj instanceof PoiInfo) {
                // For PoiInfo the overlay name decides the variant; an overlay name not listed
                // here falls back to a plain POI result.
                if ("select_point_start".equals(overlayName)) {
                    type = TYPE_SELECT_START;
                } else if ("select_point_end".equals(overlayName)) {
                    type = TYPE_SELECT_END;
                } else if ("select_point_home".equals(overlayName)) {
                    type = TYPE_SELECT_HOME;
                } else if ("poi_result_others".equals(overlayName)) {
                    type = TYPE_POI_OTHERS;
                } else if ("my_location".equals(overlayName)){
                    type = TYPE_MY_LOCATION;
                } else if ("select_point_themeticmap".equals(overlayName)){
                    type = TYPE_SELECT_THEMATIC;
                } else {
                    type = TYPE_POI;
                }
            } else if (obj instanceof Latlon) {
                type = TYPE_LATLON;
            } else if (obj instanceof GeoCoder.RoutePlanResult.RouteStep) {
                type = TYPE_TRAFFIC_STEP;
            } else if (obj instanceof Car) {
            	type = TYPE_MONITOR_CAR;
            } else if (obj instanceof TrackPoint) {
            	type = TYPE_TRACK_CAR;
            } else if (obj instanceof TravelTrackPoint) {
            	type = TYPE_TRAVEL_TRACK_MONITOR;
            } else if (obj instanceof TravelTrack) {
            	type = TYPE_TRAVEL_TRACK_RESULT;
            } else if (obj instanceof ShareInfo.Weather) {
            	type = TYPE_SHARE_WEATHER;
            } else if (obj instanceof ShareInfo.RoadEvent) {
            	// Road events are split by the same eventTypeName test that showRoadEvent uses to
            	// choose its layout.
            	type = (((ShareInfo.RoadEvent)obj).eventTypeName.equals("收费站异常")?TYPE_SHARE_ROADSFZYC:TYPE_SHARE_ROADYC);
            }else if (obj instanceof ShareInfo.EnvAqi) {
                type = TYPE_SHARE_ENVAQI;
            }else if (obj instanceof ShareInfo.Haikuang) {
            	type = TYPE_SHARE_HAIKUANG;
            }
            
            else if (obj instanceof MapMark) {
            	type = TYPE_MAPMARK;
            }
            else {
                // Any other associated object, including null, since instanceof is false for null,
                // is shown as a message.
                type = TYPE_MESSAGE;
            }
            
            // previousIndex keeps the focused bubble index before currentIndex is reset to 0 for
            // the single-page types.
            previousIndex = currentIndex;
            // Makes sure the shared views exist and the section heights are measured before
            // resetItemViews and onPageSelected use them.
            getInfoWindowViewList();
            // These three types show one page at position 0, so count stays 1; every other type
            // gets one page per bubble.
            if (type == TYPE_POI_OTHERS || type == TYPE_TRACK_CAR || type == TYPE_TRAVEL_TRACK_RESULT) {
                currentIndex = 0;
            } else {
                count = ItemizedOverlayHelper.countBubbles(mapView, overlayName);
            }
            // A new adapter is set when there are fewer than three pages or fewer than before,
            // e.g. binding 2 bubbles or going from 5 to 4. Growing from 4 to 6 keeps the current
            // adapter and only updates its count below.
            if (count < 3 || count < pageCount) {
                pagerAdapter = new CycleViewPager.CyclePagerAdapter();
                viewPager.setAdapter(pagerAdapter);
            }
            pageCount = count;
        } else if("travelTrack_monitor".equals(overlayName)) {
            type = TYPE_TRAVEL_TRACK_MONITOR;
            previousIndex = currentIndex;
            getInfoWindowViewList();
            currentIndex = 0;
            pagerAdapter = new CycleViewPager.CyclePagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            pageCount = count;
        } else if("locate_coord".equals(overlayName)) {
            type = TYPE_LOCATE_COORD;
            previousIndex = currentIndex;
            getInfoWindowViewList();
            currentIndex = 0;
            pagerAdapter = new CycleViewPager.CyclePagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            pageCount = count;
        }



        // Every adapter gets the same three shared views. Its count comes from pageCount, and the
        // change listener receives the same count.
        pagerAdapter.views = infoWindowViews;
        pagerAdapter.count = pageCount;
        // Makes the onPageSelected call below run even when currentIndex equals the position
        // handled last time.
        currentPosition = -1;
        pagerAdapter.notifyDataSetChanged();
        pageChangeListener.pageCount = pagerAdapter.count;
        // Sections are reset after the type is known and before onPageSelected fills them, so no
        // section from the previous type stays visible.
        resetItemViews();
        onPageSelected(currentIndex);

        // The pager moves without smooth scrolling; if a selection of the same position is
        // reported back, the currentPosition check in onPageSelected ignores it.
        viewPager.setCurrentItem(currentIndex, false);
    }

    public String getOverlayName() {
        return overlayName;
    }
    
    public int getOwerFragmentId() {
        return owerFragmentId;
    }
    
    /**
     * Type set by the most recent bindOverlay call, one of the TYPE_ constants above.
     */
    public int getType() {
    	return type;
    }
}
