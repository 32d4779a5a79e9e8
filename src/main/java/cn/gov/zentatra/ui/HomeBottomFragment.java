/*
 * Home screen bottom bar with entries for places, traffic, car or travel track, and more. Each tap
 * tells MainActivity which screen to show. createView inflates the bar, finds the entries,
 * attaches this class as their click listener, and shows red dots for sections not yet visited.
 * Visit flags are kept in AppPreferences, so the dots stay hidden across restarts once a section
 * has been opened.
 */
package cn.gov.zentatra.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.model.DataQuery;
import cn.gov.zentatra.preference.AppPreferences;
import cn.gov.zentatra.utility.AppConfig;

/**
 * 主页底部的fragment
 */
public class HomeBottomFragment extends BaseFragment implements View.OnClickListener {
	private View poiView;
	private View trafficView;
	private View carView;
	private View travelTrackView;
	private View moreView;

	public HomeBottomFragment(MainActivity activityContext) {
		super(activityContext);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Uses the inflater set by initFragment rather than the parameter, which initFragment
		// passes as null.
		contentView = this.inflater.inflate(R.layout.home_bottom_car, container, false);
		this.initViews();
		this.initListeners();

		updateRedPoints();
		return contentView;
	}

	@Override
	protected void initViews() {
		poiView = contentView.findViewById(R.id.poi_view);
		trafficView = contentView.findViewById(R.id.traffic_view);
		carView = contentView.findViewById(R.id.car_view);
		travelTrackView = contentView.findViewById(R.id.traveltrack_view);
		// Only one of the two entries stays visible: in car mode the travel track entry is hidden,
		// otherwise the car entry is hidden.
		View view = AppConfig.isCarMode() ? travelTrackView : carView;
		view.setVisibility(View.GONE);
		moreView = contentView.findViewById(R.id.more_view);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		poiView.setOnClickListener(this);
		trafficView.setOnClickListener(this);
		carView.setOnClickListener(this);
		travelTrackView.setOnClickListener(this);
		moreView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.poi_view) {
			DataQuery dq = mainActivity.getDataQuery();
			// The search screen is given the current query and prefilled with the name of its
			// location.
			String keyword = dq.location.name;
			mainActivity.getInputSearchFragment().setQuery(dq, 0, keyword);
			mainActivity.showFragment(R.id.fragment_input_search);
		} else if (id == R.id.traffic_view) {
			mainActivity.getTrafficHomeFragment().setData(null);
			mainActivity.showFragment(R.id.fragment_traffic_home);
			// On the first visit only, the section is marked as visited with "1" and its red dot
			// is hidden straight away. Later taps skip this block.
			if (!AppPreferences.getInstance().isTrafficVisited(mainActivity)) {
				AppPreferences.getInstance().setTrafficVisited(mainActivity, "1");
				contentView.findViewById(R.id.traffic_redpoint_img).setVisibility(View.GONE);
			}
		} else if (id == R.id.car_view) {
			mainActivity.showFragment(R.id.fragment_car_list);
		} else if (id == R.id.traveltrack_view) {
			mainActivity.showFragment(R.id.fragment_mytravel_list);
		} else if (id == R.id.more_view) {
			mainActivity.showFragment(R.id.fragment_more);
			if (!AppPreferences.getInstance().isMoreVisited(mainActivity)) {
				AppPreferences.getInstance().setMoreVisited(mainActivity, "1");
				contentView.findViewById(R.id.more_redpoint_img).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * This method only turns dots on. For sections already visited, the dot keeps whatever
	 * visibility the layout gives it.
	 */
	private void updateRedPoints() {
		if (!AppPreferences.getInstance().isTrafficVisited(mainActivity)) {
			contentView.findViewById(R.id.traffic_redpoint_img).setVisibility(View.VISIBLE);
		}

		if (!AppPreferences.getInstance().isMoreVisited(mainActivity)) {
			contentView.findViewById(R.id.more_redpoint_img).setVisibility(View.VISIBLE);
		}
	}
}
