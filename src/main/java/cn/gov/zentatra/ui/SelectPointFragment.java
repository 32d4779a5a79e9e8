/*
 * Lets the user pick a start or end point by tapping the map. setData clears the map and stores
 * the role, show2 hides the other bars and switches the map to click-select mode, and
 * showSelectedPoint marks the picked point. The role decides the overlay tag, so start and end
 * markers each replace only their own earlier marker.
 */
package cn.gov.zentatra.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.model.PoiInfo;

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;

public class SelectPointFragment extends BaseFragment {

	/**
	 * 1 means end point; any other value, including the default 0, means start point.
	 */
	private int pointRole;

	public SelectPointFragment(MainActivity mainActivity) {
		super(mainActivity);
	}
	
	/**
	 * 显示选择的点
	 * 
	 */
	public void showSelectedPoint(Latlon pt, String title) {
		// The marker carries a PoiInfo built from the point and title, so the shown overlay item
		// has place data attached.
		PoiInfo poi = new PoiInfo();
		poi.position = pt;
		poi.name = title;
		
		Icon icon = IconManager.getIcon(getResources(), R.drawable.btn_bubble_b_focused, 5);
        
        BubbleItem item = new BubbleItem(pt, icon, icon, title);
		
		item.associatedObject = poi;
		
		String tag;
		if(pointRole == 1){
			tag = "select_point_end";
		} else {
			tag = "select_point_start";
		}
        ItemizedOverlayHelper.drawSingleItemOverlay(tag, mainActivity.getMapView(), item, 0);
        
        mainActivity.showOverlayItem(getId(), tag, true);
	}

	@Override
	public View createView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.map_select_point, container, false);
		parentFragment = mainActivity.getTitleFragment();
		initViews();
		initListeners();
		return contentView;
	}

	@Override
	public void initFragment(Bundle savedInstanceState) {
		super.initFragment(savedInstanceState);
	}

	@Override
	public void show2() {
		super.show2();
		mainActivity.getTopBar().setVisibility(View.GONE);
		mainActivity.getSearchBar().setVisibility(View.GONE);
		mainActivity.getBottomBar().setVisibility(View.GONE);
		mainActivity.getRouteBar().setVisibility(View.GONE);
		mainActivity.getMapControls().setVisibility(View.GONE);
		mainActivity.getInfoPanel().setVisibility(View.GONE);
		mainActivity.getDetailPanel().setVisibility(View.GONE);
		mainActivity.setToolbarVisibility(View.GONE);
		
		mainActivity.setMapButtonResource(0);
		mainActivity.updateMapLayout();
		// Map taps now select a point, unlike ResultMapFragment, which sets UNSPECIFIED.
		mainActivity.setMapInteractionMode(MainActivity.MapInteractionMode.CLICK_SELECT_POINT);
		mainActivity.getMapManager().reset();
		
		leftButton.setText(R.string.map_select_point);
	}

	/**
	 * Call before showing; pointRole controls the tag used by later showSelectedPoint calls.
	 */
	public void setData(int role) {
		mainActivity.getMapView().clearMap();
		this.pointRole = role;
	}
	
}
