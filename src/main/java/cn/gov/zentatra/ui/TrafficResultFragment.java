/*
 * Shows a planned route as a list of steps and draws it on the map. setRouteData stores the result
 * and empties the step list, and show2 refills that list from the result the next time the page is
 * shown. Clicking a step or the map button calls showRouteOnMap. It switches to the result map
 * page, draws the step markers, start and end pins and the full route line, then lets
 * showStepHighlight overlay the chosen segment. The favorite button adds or removes a type-1
 * FavoriteTable row keyed by favoriteItem.key, and share sends the request title and content.
 */
package cn.gov.zentatra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.GeoCoder;
import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.db.FavoriteTable;
import cn.gov.zentatra.model.FavoriteItem;
import cn.gov.zentatra.ui.route.DirectionUtil;
import cn.gov.zentatra.utility.ContactUtil;
import cn.gov.zentatra.utility.DateUtil;
import cn.gov.zentatra.utility.FavoriteButtonHelper;

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;
import com.mirora.PolylineShape;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrafficResultFragment extends BaseFragment implements View.OnClickListener{
	
	private View errorRecoveryBtn;
	private LinearLayout bottomButtonsView;
	private View nearbySearchBtn, favoriteBtn, shareBtn;

	GeoCoder.RoutePlanResult routeResponse = null;
	FavoriteItem favoriteItem;

	TextView distanceTv = null;
	ListView resultListView = null;
	/**
	 * The adapter is built around this exact list instance, so it is cleared and filled in place;
	 * replacing it would leave the adapter showing the old list.
	 */
	List<GeoCoder.RoutePlanResult.RouteStep> routeSteps = new ArrayList<GeoCoder.RoutePlanResult.RouteStep>();
    TrafficResultAdapter resultAdapter = null;
	
	/**
	 * Picks each row's icon by step type: 0 gets the start marker, 2 gets the end marker, and any
	 * other type gets DirectionUtil's turn icon for turnType.
	 */
	class TrafficResultAdapter extends ArrayAdapter<GeoCoder.RoutePlanResult.RouteStep> {

		private static final int layoutId = R.layout.traffic_result_list_item;
        private LayoutInflater inflater = null;

        public TrafficResultAdapter(Context context, List<GeoCoder.RoutePlanResult.RouteStep> data) {
			super(context, layoutId, data);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
		public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Inflates a row only when the list has no recycled view to reuse.
            if (view == null) {
                view = inflater.inflate(layoutId, parent, false); 
            }
            
            GeoCoder.RoutePlanResult.RouteStep routeSet = getItem(position);
            
            ImageView imageView = (ImageView)view.findViewById(R.id.turntype_img);
            if (routeSet.stepType == 0) {
            	imageView.setBackgroundResource(R.drawable.icon_marker_start);
            } else if (routeSet.stepType == 2) {
            	imageView.setBackgroundResource(R.drawable.icon_marker_end);
            } else {
            	imageView.setBackgroundResource(DirectionUtil.getTurnIcon(routeSet.turnType));
            }
            
            TextView text = (TextView)view.findViewById(R.id.text_txv);
            text.setText(routeSet.text);
            
            return view;
		}
	}
	
	public TrafficResultFragment(MainActivity context) {
		super(context);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = this.inflater.inflate(R.layout.traffic_result, container, false);

		initViews();
		initListeners();
		// Must come after initViews, because resultListView is looked up there.
		resultAdapter = new TrafficResultAdapter(mainActivity, routeSteps);

		resultListView.setAdapter(resultAdapter);
		
		return contentView;
	}


	@Override
	protected void initViews() {
		super.initViews();
		distanceTv = (TextView) contentView.findViewById(R.id.distance_tv);
		resultListView = (ListView) contentView.findViewById(R.id.result_lsv);
		bottomButtonsView = (LinearLayout)contentView.findViewById(R.id.bottom_buttons_view);
		nearbySearchBtn = contentView.findViewById(R.id.nearby_search_btn);
		favoriteBtn = contentView.findViewById(R.id.favorite_btn);
		shareBtn = contentView.findViewById(R.id.share_btn);
		errorRecoveryBtn = contentView.findViewById(R.id.error_recovery_btn);
	}
	
	/**
	 * Replaces any earlier "route_step" line with a line over route points startIndex to endIndex
	 * inclusive; for example, startIndex 3 and endIndex 5 take points 3, 4 and 5. It needs
	 * routeResponse set and both indices within points.
	 */
	public void showStepHighlight(int position){
		List<Latlon> routeLines = routeResponse.points;
		if(routeLines == null){
			return;
		}
		// Deleting by name first keeps only one step highlighted at a time.
		mainActivity.getMapView().deleteShapeByName("route_step");
		
		GeoCoder.RoutePlanResult.RouteStep routeSet = routeSteps.get(position);
		List<Latlon> atLatlons = new ArrayList<Latlon>();
		for(int i = routeSet.startIndex; i <= routeSet.endIndex; i++){
			atLatlons.add(routeLines.get(i));
		}
		
		// 绘制此路段高亮线条
		if(!atLatlons.isEmpty()){
			PolylineShape highlightStep = new PolylineShape(atLatlons, "route_step");	
			highlightStep.setFillColor(context.getResources().getColor(R.color.step_high_light));  
			mainActivity.getMapView().addShape(highlightStep);
		}
	}
	
	/**
	 * A position of -1 draws the whole route without zooming to a step, while the highlight and
	 * the overlay selection fall back to step 0.
	 */
	private void showRouteOnMap(int position){
		if(routeSteps == null || routeSteps.isEmpty())
			return;
		
		// 负数表示不定位到具体路段，绘制时仍从第一段开始
		int selectedPosition = position;
		if(selectedPosition < 0)
			selectedPosition = 0;
		
		List<BubbleItem> overlayItems = new ArrayList<BubbleItem>();
		Icon detailIcon = null;
		
		Resources resource = mainActivity.getResources();
		Icon startIcon = IconManager.getIcon(resource, R.drawable.icon_start_pin, 5);
		Icon endIcon = IconManager.getIcon(resource, R.drawable.icon_end_pin, 5);
		
		int stepCount = routeSteps.size();
		detailIcon = IconManager.getIcon(resource, R.drawable.icon_map_drive, 4);
		Icon transparentIcon = IconManager.getIcon(resource, R.drawable.ic_transparent, 4);
		for(int i = 0 ; i < stepCount ; i++){
			GeoCoder.RoutePlanResult.RouteStep routeStep = routeSteps.get(i);
			
			BubbleItem overlayItem;
			// The first and last steps get a transparent icon because the start and end pins are
			// drawn separately below.
			if(i == 0 || i == stepCount - 1){
				overlayItem = new BubbleItem(routeStep.latlon, transparentIcon, transparentIcon, routeStep.name);
			}else{
				overlayItem = new BubbleItem(routeStep.latlon, detailIcon, detailIcon, routeStep.name);
			}
			overlayItem.associatedObject = routeStep;
			// Steps without a coordinate are left out of the overlay.
			if (routeStep.latlon != null) {
				overlayItems.add(overlayItem);
			}
		}
		
		// 往MapView中添加路径信息

		// 切换至浏览地图页面
		mainActivity.getResultMapFragment().setData(getStringById(R.string.route_map), null , 1);
        // The map page is shown before the overlays are drawn, and attachOverlay then binds
        // "route_result" to that page.
        mainActivity.showView(R.id.fragment_result_map);
		ItemizedOverlayHelper.drawMultiItemOverlay(mainActivity.getMapView(), overlayItems, selectedPosition, null, "route_result", 1);
		
		mainActivity.attachOverlay(R.id.fragment_result_map, "route_result", true);
		// 绘制路径起点覆盖物
		BubbleItem startItem = new BubbleItem(routeResponse.points.get(0), startIcon, startIcon, "start");
		ItemizedOverlayHelper.drawSingleItemOverlay("route_start_end", mainActivity.getMapView(), startItem, 0);
		
		// 绘制路径终点覆盖物
		BubbleItem endItem = new BubbleItem(routeResponse.points.get(routeResponse.points.size() - 1), endIcon, endIcon, "end");
		ItemizedOverlayHelper.drawSingleItemOverlay("route_start_end", mainActivity.getMapView(), endItem, 4);
		
		// 切换到预定地图层级
		ArrayList<Latlon> fitPositionArray;
		// Zooms only for a real step: with 5 steps, position 2 fits steps 2 and 3, while position
		// 4 has no next step and fits step 4 with the end pin.
		if(position >= 0){
			fitPositionArray = new ArrayList<Latlon>();
			fitPositionArray.add(routeSteps.get(position).latlon);
			if(position+1 < routeSteps.size()){
				fitPositionArray.add(routeSteps.get(position+1).latlon);
			}
			else{
				//终点
				fitPositionArray.add(endItem.getLatlon());
			}
			ItemizedOverlayHelper.fitZoomLevelPositions(mainActivity.getMapView(), fitPositionArray, fitPositionArray.get(0));
		}

		// 绘制整个路径的线条
		PolylineShape routeLineShape = new PolylineShape(routeResponse.points, "route_result");
		mainActivity.getMapView().addShape(routeLineShape);
		showStepHighlight(selectedPosition);
		mainActivity.getMapView().refreshMap();
	}
	
	/**
	 * Only clears the steps; show2 refills them from the new result when it next runs.
	 */
	public void setRouteData(GeoCoder.RoutePlanResult routeResponse,FavoriteItem favoriteItem) {	
		this.routeResponse = routeResponse;
		this.routeSteps.clear();
		this.favoriteItem = favoriteItem;
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ArrayAdapter returns the position as the item id, so id is the clicked step
				// index.
				showRouteOnMap((int)id);
			}
		});
		favoriteBtn.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
	}

	@Override
	public void show2() {
        super.show2();
        leftButton.setText(R.string.traffic_result);
        moreButton.setText(R.string.map);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        // Fills the list only when it is empty, so repeated show2 calls do not add the steps
        // twice.
        if (routeSteps.size() == 0 && routeResponse != null && routeResponse.route != null) {
            distanceTv.setText(routeResponse.distanceText);
            routeSteps.addAll(routeResponse.route.steps);
            resultAdapter.notifyDataSetChanged();
        }

        nearbySearchBtn.setVisibility(View.GONE);
        favoriteBtn.setVisibility(View.VISIBLE);
        shareBtn.setVisibility(View.VISIBLE);
        errorRecoveryBtn.setVisibility(View.GONE);
        // Weight sum 2 matches the two buttons left visible, favorite and share.
        bottomButtonsView.setWeightSum(2);

        boolean isFavored = false;
        // A missing item or an empty key counts as not favored, without a table lookup.
        if (favoriteItem != null && !TextUtils.isEmpty(favoriteItem.key)) {
            isFavored = FavoriteTable.exists(mainActivity, 1,
                    favoriteItem.key);
        }
        FavoriteButtonHelper.setFavorited(mainActivity, (ViewGroup) favoriteBtn, isFavored);
	}

	@Override
	public void enter() {
		super.enter();
		if (resultListView != null)
			resultListView.setSelectionFromTop(0, 0);
	}

	@Override
	public void onClick(View v) {
		int resId=v.getId();
		switch (resId) {
		// Shows the whole route without zooming to a step.
		case R.id.right_btn:
			showRouteOnMap(-1);
			break;
		case R.id.favorite_btn:
		{
			int msgId;
			// The toggle follows the button's current state, not a fresh table lookup.
			if (FavoriteButtonHelper.isFavorited(mainActivity, (ViewGroup) favoriteBtn)) {
				if (favoriteItem != null && !TextUtils.isEmpty(favoriteItem.key)) {
					FavoriteTable.delete(mainActivity, favoriteItem.key, 1);
				}
				FavoriteButtonHelper.setFavorited(mainActivity, (ViewGroup) favoriteBtn, false);
				msgId = R.string.cancelfavorite_toast;
			} else {
				long curTime = System.currentTimeMillis();
				Date curDate = new Date(curTime);
				// Builds a new key from the current time in hex, for example 255 ms gives
				// "traffic_ff"; this needs routeResponse.request to be non-null.
				favoriteItem = new FavoriteItem(routeResponse.request.title, DateUtil.format(curDate), 
						routeResponse.request.toContent(), "traffic_" + Long.toHexString(curTime));
				FavoriteTable.insert(mainActivity, favoriteItem, 1);
				FavoriteButtonHelper.setFavorited(mainActivity, (ViewGroup) favoriteBtn, true);
				msgId = R.string.favorite_toast;
			}

			Toast.makeText(mainActivity, getStringById(msgId), Toast.LENGTH_SHORT).show();
			break;
		}
		case R.id.share_btn:
			ContactUtil.share((Activity) mainActivity,
					routeResponse.request.title,
					routeResponse.request.toContent(), (String) null);
			break;

		default:
			break;
		}
	}

    /**
     * With no favorite item, the button shows as not favored until the route is saved.
     */
    public void setRouteResponse(GeoCoder.RoutePlanResult routeResponse) {
        setRouteData(routeResponse, null);
    }
}
