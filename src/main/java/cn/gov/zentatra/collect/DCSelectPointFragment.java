/*
 * Map screen state in which the user picks a location by panning the map under a fixed center
 * marker. startSelectPoint centres the map on a starting point and records which form asked for
 * the point. show2 hides the normal map controls, shows the center mark and zoom controls, and
 * turns the title's right button into a confirm button. Pressing it hands the current map center
 * to the requesting fragment and goes back.
 */
package cn.gov.zentatra.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.ui.BaseFragment;

import com.mirora.Latlon;

public class DCSelectPointFragment extends BaseFragment implements View.OnClickListener {
	
	//表示选点之后所要跳转到的页面
	private int targetViewId;
	
	/**
	 * Only startSelectPoint writes this flag.
	 */
	private boolean selecting = false;
	
	
	public DCSelectPointFragment(MainActivity mainActivity) {
		super(mainActivity);
	}
	
	/**
	 * The map center at confirmation time is the selected point. If targetViewId matches none of
	 * the four form ids, the method returns before goBack, so the screen stays open.
	 */
	private void onConfirmSelection() {
		if (targetViewId == R.id.fragment_poi_correct)
			mainActivity.getPoiCorrectFragment().setData(mainActivity.getMapView().getCenterPosition());
		else if (targetViewId == R.id.fragment_poi_correctadd)
			mainActivity.getPoiCorrectAddFragment().setData(mainActivity.getMapView().getCenterPosition());
		else if (targetViewId == R.id.fragment_poi_correctedit)
			mainActivity.getPoiCorrectEditFragment().setData(mainActivity.getMapView().getCenterPosition());
		else if (targetViewId == R.id.fragment_mapmark_edit)
			mainActivity.getMapMarkEditFragment().setData(mainActivity.getMapView().getCenterPosition());
		else
			return;
		
		mainActivity.goBack();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = layoutInflater.inflate(R.layout.home, container, false);
		initViews();
		initListeners();
		return contentView;
	}

	@Override
	protected void initViews() {
		super.initViews();
	}
	
	@Override
	public void initFragment(Bundle savendInstance) {
		super.initFragment(savendInstance);
	}
	
	/**
	 * This must run before confirmation: targetViewId starts at 0, and until it is set the confirm
	 * button does nothing.
	 */
	public void startSelectPoint(Latlon point, boolean search, int targetViewId) {
		this.selecting = search;
		this.targetViewId = targetViewId;
		
		mainActivity.getMapView().centerOnPosition(point);
	}
	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	public void show2(){
		super.show2();
		mainActivity.getSearchBarView().setVisibility(View.GONE);
		mainActivity.getBottomBarView().setVisibility(View.GONE);
		mainActivity.getLocationButton().setVisibility(View.GONE);
		mainActivity.getLayerButton().setVisibility(View.GONE);
		mainActivity.getTrafficButton().setVisibility(View.GONE);
		mainActivity.getCenterMarkView().setVisibility(View.VISIBLE);
		mainActivity.getZoomControls().setVisibility(View.VISIBLE);
		mainActivity.setSoftInputState(0);
		mainActivity.refreshMapView();
		
		// Switching the interaction mode tells MainActivity that map gestures now serve point
		// selection.
		mainActivity.setInteractionMode(MainActivity.MapInteractionMode.COLLECTION_SELECT_POINT);
		
		mainActivity.getPopupView().hide();
		leftButton.setText(R.string.map_select_point);
		mainActivity.setTitleVisibility(View.VISIBLE);
		moreButton.setBackgroundResource(R.drawable.btn_confirm);
		moreButton.setText(R.string.confirm);
		moreButton.setVisibility(View.VISIBLE);
		// This fragment registers itself as the confirm button's listener every time it is shown.
		moreButton.setOnClickListener(this);
	}
	
	@Override
	public void hide(){
		super.hide();
	}

	@Override
	public void onClick(View v) {
		// Only clicks on the view with id right_btn are handled; any other view is ignored.
		switch (v.getId()) {
			case R.id.right_btn:
				onConfirmSelection();
				break;
		}
	}
}
