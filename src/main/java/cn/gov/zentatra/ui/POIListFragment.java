/*
 * Shows paged POI search results in a list and can draw them on the result map. A `state` field
 * picks which of the querying, retry, empty or list views `updateViewState` shows. Search requests
 * run on background threads and post a `Message` (what 3, arg1 this fragment's id) to the main
 * activity's handler; the reply comes back through `handleMessage2` into `onSearchResult`. Results
 * build up in `poiList`, the same list the adapter reads. The `cacheEnabled` flag on the current
 * `DataQuery` tells an appended next page apart from a fresh search, and that changes how empty or
 * failed results are shown.
 */
package cn.gov.zentatra.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.gov.zentatra.GeoCoder;
import cn.gov.zentatra.GeoCoder.PoiSearchResult;
import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.model.DataQuery;
import cn.gov.zentatra.model.PoiInfo;
import cn.gov.zentatra.utility.DialogUtils;
import cn.gov.zentatra.utils.RouteDecoder;
import cn.gov.zentatra.widget.QueryingView;
import cn.gov.zentatra.widget.RetryView;
import cn.gov.zentatra.widget.SpringbackListView;

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.PolylineShape;
import com.mirora.support.TKEventSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for the title-bar map button and as the callback for the retry view's
 * retry action.
 */
public class POIListFragment extends BaseFragment implements View.OnClickListener, RetryView.CallBack {

    private SpringbackListView resultListView = null;
    private PoiListAdapter adapter = null;

    private QueryingView queryingView = null;
    private View loadingView = null;
    private TextView loadingTextView = null;
    private View emptyView = null;
    private TextView emptyTextView = null;
    private RetryView retryView;
    
    private View footerView = null;
    
    /**
     * Query of the latest request; `loadNextPage` replaces it with a copy whose `cacheEnabled` is
     * true, so later replies are treated as appended pages.
     */
    private DataQuery dataQuery = null;
    /**
     * Last search result; `hasMoreResults` and `loadNextPage` read its `totalCount` and
     * `pageIndex`, so they need a result to have arrived first.
     */
    private PoiSearchResult queryResult;
    private String title;
    /**
     * The adapter is built on this same list instance, so any change here must be followed by
     * `notifyDataSetChanged` for the rows to update.
     */
    private List<PoiInfo> poiList = new ArrayList<PoiInfo>();
    private PoiInfo selectedPoi = null;
    
    /**
     * Starts at `STATE_QUERYING`, so the spinner shows until the first result is handled.
     */
    private int state = 0;
    static final int STATE_QUERYING = 0;
    static final int STATE_RETRY = 1;
    static final int STATE_EMPTY = 2;
    static final int STATE_LIST = 3;
    
    private int titleTextSizePx;
    private int subTextSizePx;
    
    public POIListFragment(MainActivity mainActivity) {
        super(mainActivity);
    }
    
    /**
     * Only switches the UI to the searching text and querying state; it issues no request itself,
     * and a null query leaves the views as they are.
     */
    private void startSearch(DataQuery dataQuery) {
    	if (dataQuery == null) {
    		return;
    	}
        loadingTextView.setText(R.string.searching);
        title = getStringById(R.string.searching_title);
        state = STATE_QUERYING;
        updateViewState();
    }
    
    /**
     * Makes exactly one of the querying, retry, empty or list views visible. `moreButton` is
     * touched only while `isShowing()` is true, and it becomes visible only in the list state with
     * at least one result.
     */
    private void updateViewState() {
        
        if (state == STATE_QUERYING) {
            queryingView.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

            resultListView.setVisibility(View.GONE);
            if (isShowing()) {
                moreButton.setVisibility(View.INVISIBLE);
            }
			return;
        } 
        if (state == STATE_RETRY) {
        	queryingView.setVisibility(View.GONE);
        	retryView.setVisibility(View.VISIBLE);
        	emptyView.setVisibility(View.GONE);
        	
        	resultListView.setVisibility(View.GONE);
        	if (isShowing()) {
        		moreButton.setVisibility(View.INVISIBLE);
        	}
			return;
        } 
        if (state == STATE_EMPTY){
        	queryingView.setVisibility(View.GONE);
        	retryView.setVisibility(View.GONE);
        	emptyView.setVisibility(View.VISIBLE);
        	
        	resultListView.setVisibility(View.GONE);
        	if (isShowing()) {
        	    moreButton.setVisibility(View.INVISIBLE);
        	}
        	return;
        } 

        // List state: reached for `STATE_LIST` or any other value not matched above.
        resultListView.setPadding(0, 0, 0, 0);            
        
        
        queryingView.setVisibility(View.GONE);            
        retryView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        
        resultListView.setVisibility(View.VISIBLE);
        resultListView.setDivider(null);
        if (isShowing()) {
            moreButton.setVisibility(poiList.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        
        if (selectedPoi != null) {
        	resultListView.setRefreshState(true, 1);
        } else {
        	resultListView.setRefreshState(true, 3);
        }
    }

    // Triggers loading of the next page when the whole list fits on screen
    private Runnable loadMoreCheck = new Runnable() {

        @Override
        public void run() {
            // `getCount` includes the loading footer, so with 5 results `getCount` is 6 and a last
            // visible position of 5 (≥ 4) with the first row at 0 means the whole list fits on
            // screen; no scroll can then reach the footer, so its refresh view is clicked to
            // request the next page.
            if (resultListView.getLastVisiblePosition() >= resultListView.getCount() - 2
                    && resultListView.getFirstVisiblePosition() == 0) {
                resultListView.getRefreshView(false).performClick();
            }
        }

    };

	/**
	 * Runs only in the list state, when more results remain, a query exists and the footer
	 * springback is enabled; otherwise it just resets the footer refresh state to 3. It is
	 * synchronized on the fragment so two footer refreshes cannot both copy and replace
	 * `dataQuery`.
	 */
	private void loadNextPage() {
        
        synchronized (this) {
            
            DataQuery dataQuery = this.dataQuery;
            if (state == STATE_LIST && (hasMoreResults()) && dataQuery != null && resultListView.isFooterSpringback()) {
                resultListView.setRefreshState(false, 2);
                final DataQuery nextQuery = new DataQuery(dataQuery);
                nextQuery.totalCount = getId();
                // Marks the copy as a page request so `onSearchResult` appends rows and a failure
                // shows the footer error instead of the full retry screen.
                nextQuery.cacheEnabled = true;
                // Stored before the thread starts because `handleMessage2` passes `this.dataQuery`
                // to `onSearchResult` when the reply arrives.
                this.dataQuery = nextQuery;
                
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread and asks for page `pageIndex + 1`, 30 items per
                        // page; a null result reaches `handleMessage2` and is reported as a footer
                        // load failure.
                        PoiSearchResult queryResult = GeoCoder.searchPoi(nextQuery, POIListFragment.this.queryResult.pageIndex + 1, 30);
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = POIListFragment.this.getId();
                        msg.obj = queryResult;
                        mainActivity.getHandler().sendMessage(msg);
                    }
                }).start();
            } else {
                if (state == STATE_LIST) {
                    // Re-evaluates springback so the footer stops offering more once everything is
                    // loaded.
                    resultListView.setFooterSpringback(hasMoreResults());
                }
                resultListView.setRefreshState(false, 3);
            }
        }
    }

    /**
     * With 30 rows loaded and `totalCount` 45 this is true; after the second page brings 45 rows
     * it is false.
     */
    private boolean hasMoreResults() {
        return poiList.size() < queryResult.totalCount;
    }
    
    /**
     * `initViews` must run before `initListeners` and `setAdapter`, because both use the views it
     * looks up.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        titleTextSizePx = DialogUtils.dipToPx(mainActivity, 16f);
        subTextSizePx =DialogUtils.dipToPx(mainActivity, 14.5f);
        
        contentView = this.inflater.inflate(R.layout.poi_result, container, false);
        
        initViews();
        initListeners();
        
        adapter = new PoiListAdapter(mainActivity, poiList, toString());
        resultListView.setAdapter(adapter);
        
        return contentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        
        resultListView = (SpringbackListView)contentView.findViewById(R.id.result_lsv);
        loadingView = inflater.inflate(R.layout.loading, null);
        // The loading footer is added before `setAdapter`, which older Android versions require
        // for footers.
        resultListView.addFooterView(loadingView);
        footerView = loadingView;
        
        queryingView = (QueryingView) contentView.findViewById(R.id.querying_view);
        emptyView = contentView.findViewById(R.id.empty_view);
        emptyTextView = (TextView)emptyView.findViewById(R.id.empty_txv);
        loadingTextView = (TextView)queryingView.findViewById(R.id.loading_txv);
        retryView = (RetryView)contentView.findViewById(R.id.retry_view);
    }

    /**
     * Ten numbered icons: `showBubbles` indexes them with `i - visibleStart`, so the visible range
     * it is given must cover at most ten rows.
     */
    static final int[] NORMAL_BUBBLE_ICONS = new int[] { R.drawable.btn_bubble_b_normal_1,
            R.drawable.btn_bubble_b_normal_2, R.drawable.btn_bubble_b_normal_3,
            R.drawable.btn_bubble_b_normal_4, R.drawable.btn_bubble_b_normal_5,
            R.drawable.btn_bubble_b_normal_6, R.drawable.btn_bubble_b_normal_7,
            R.drawable.btn_bubble_b_normal_8, R.drawable.btn_bubble_b_normal_9,
            R.drawable.btn_bubble_b_normal_10 };
    
    static final int[] FOCUSED_BUBBLE_ICONS = new int[] { R.drawable.btn_bubble_b_focused_1,
            R.drawable.btn_bubble_b_focused_2, R.drawable.btn_bubble_b_focused_3,
            R.drawable.btn_bubble_b_focused_4, R.drawable.btn_bubble_b_focused_5,
            R.drawable.btn_bubble_b_focused_6, R.drawable.btn_bubble_b_focused_7,
            R.drawable.btn_bubble_b_focused_8, R.drawable.btn_bubble_b_focused_9,
            R.drawable.btn_bubble_b_focused_10 };

    /**
     * Builds two bubble overlays: "poi_result" has numbered icons for rows in the visible range
     * and "poi_result_others" has small icons for the rest. Touching a bubble focuses it in its
     * own overlay and clears focus in the other. The method returns early for a negative or
     * out-of-range `firstVisible` or an empty list. Line POIs also get their decoded geometry
     * drawn as polylines.
     */
    public void showBubbles(int firstVisible, int focusedIndex) {
        if (firstVisible < 0 || poiList.size() < firstVisible || poiList.isEmpty()) {
            return;
        }
        int totalItems = poiList.size();
        int[] visibleRange = DialogUtils.getVisibleRange(resultListView, totalItems, firstVisible);
        int visibleStart = visibleRange[0];
        int visibleEnd = visibleRange[1];

        List<BubbleItem> bubbles = new ArrayList<BubbleItem>();
        List<BubbleItem> otherBubbles = new ArrayList<BubbleItem>();
        List<PoiInfo> poiListWithBusLine = new ArrayList<PoiInfo>();

        Icon slashIcon = IconManager.getIcon(mainActivity.getResources(),
                R.drawable.btn_bubble_b_normal_small, 5);
        Icon slashIconFocused = IconManager.getIcon(mainActivity.getResources(),
                R.drawable.btn_bubble_b_focused_small, 5);

        // An explicit focus index is absolute, so 12 with `visibleStart` 10 becomes 2 in the
        // numbered overlay; -1 falls back to the default focus that `getVisibleRange` returns in
        // slot 2.
        int _index = focusedIndex >= 0 ? focusedIndex - visibleStart : visibleRange[2];

        for (int i = 0; i < totalItems; i++) {

            if (i >= visibleStart && i <= visibleEnd) {
                final PoiInfo poi = poiList.get(i);

                // `i - visibleStart` runs from 0 for the first visible row, choosing numbered
                // icons 1, 2, … in screen order.
                final BubbleItem bubble = new BubbleItem(poi.position, IconManager.getIcon(
                        mainActivity.getResources(), NORMAL_BUBBLE_ICONS[i - visibleStart], 5),
                        IconManager.getIcon(mainActivity.getResources(),
                                FOCUSED_BUBBLE_ICONS[i - visibleStart], 5), poi.name);
                bubble.addOnTouchListener(new BubbleItem.OnTouchListener() {

                    @Override
                    public void onTouchEvent(TKEventSource source) {
                        ItemizedOverlayHelper.focusBubbleItem(mainActivity.getMapView(), "poi_result",
                                bubble);
                        ItemizedOverlayHelper.focusBubbleItem(mainActivity.getMapView(), "poi_result_others",
                                -1);
                        mainActivity.showOverlay(R.id.fragment_result_map, "poi_result", true);
                    }

                });
                bubble.associatedObject = poi;
                bubbles.add(bubble);
            } else {

                final PoiInfo poi = poiList.get(i);
                final BubbleItem bubble = new BubbleItem(poi.position, slashIcon, slashIconFocused,
                        poi.name);
                bubble.associatedObject = poi;
                bubble.addOnTouchListener(new BubbleItem.OnTouchListener() {

                    @Override
                    public void onTouchEvent(TKEventSource source) {
                        ItemizedOverlayHelper.focusBubbleItem(mainActivity.getMapView(),
                                "poi_result_others", bubble);
                        ItemizedOverlayHelper.focusBubbleItem(mainActivity.getMapView(), "poi_result", -1);
                        mainActivity.showOverlay(R.id.fragment_result_map, "poi_result_others", true);
                    }

                });
                otherBubbles.add(bubble);
            }
            if (poiList.get(i).isLine) {
                poiListWithBusLine.add(poiList.get(i));
            }

        }

        // 显示到地图上
        mainActivity.getResultMapFragment().setData(getStringById(R.string.result_map), this.dataQuery.source, 0);
        mainActivity.showView(R.id.fragment_result_map);

        // Rectangle-shaped query geometries ("RECT" prefix) get focus style 0; other searches get
        // 1.
        int focusStyle = 1;
        if (dataQuery.geometry != null && dataQuery.geometry.startsWith("RECT")) {
            focusStyle = 0;
        }
        // The others overlay is drawn only when some rows fall outside the visible range, and it
        // starts with no focused item (-1).
        if (otherBubbles.isEmpty() == false) {
            ItemizedOverlayHelper.drawMultiItemOverlay(mainActivity.getMapView(), otherBubbles, -1, null,
                    "poi_result_others", 0);
        }
        ItemizedOverlayHelper.drawMultiItemOverlay(mainActivity.getMapView(), bubbles, _index, null,
                "poi_result", focusStyle);

        // A shared counter across all lines and segments keeps shape names unique: "poi_result0",
        // "poi_result1", and so on.
        int i = 0;
        for (PoiInfo poiInfo : poiListWithBusLine) {
            for (List segmentBusline : RouteDecoder.decode(poiInfo.lineGeometry)) {
                PolylineShape polylineShape = new PolylineShape(segmentBusline, "poi_result" + i++);
                mainActivity.getMapView().addShape(polylineShape);
            }
        }
        
        mainActivity.showOverlay(R.id.fragment_result_map, "poi_result", true);
    }

    @Override
    public void initFragment(Bundle savedInstanceState) {
        super.initFragment(savedInstanceState);
    }

    /**
     * A null payload means the request failed: a page request (`cacheEnabled`) marks the footer as
     * failed, while a fresh search goes through `onSearchResult` with null to show the retry view.
     * Results that arrive while another view is current are dropped.
     */
    @Override
    public void handleMessage2(Message msg) {
        if (msg == null) {
            return;
        }
        Object result = msg.obj;
        if (result == null) {
            if (dataQuery == null) {
                return;
            }
            if (dataQuery.cacheEnabled) {
                resultListView.setFooterLoadFailed(true);
            } else {
                onSearchResult(dataQuery, null);
            }
            return;
        }
        if (result instanceof PoiSearchResult) {
            if (mainActivity.getCurrentViewId() != getId()) {
                return;
            }
            onSearchResult(dataQuery, (PoiSearchResult)result);
        }
    }
    
    
    /**
     * Keeps the query and result and ends the footer refresh; exact-match queries stop there. For
     * a fresh search, a non-ok status or null result shows the retry view, and an empty list shows
     * the empty view. For a page request, a null result marks the footer failed, and a non-ok
     * status or empty list changes nothing visible. Rows are cleared only for a fresh search
     * before the new ones are appended.
     */
    public void onSearchResult(DataQuery dataQuery, PoiSearchResult result) {
        this.dataQuery = dataQuery;
        this.queryResult = result;
        resultListView.onRefreshComplete(false);
		if (dataQuery.exactMatch == true) {
			return;
		}
        resultListView.setFooterSpringback(false);
        if (result != null) {
            if (!"ok".equals(result.status)) {
                if (dataQuery.cacheEnabled == false) {
                    state = STATE_RETRY;
                    updateViewState();
                }
            } else {
                List<PoiInfo> list = result.poiList;
                
                if (list != null && list.size() > 0) {
                    state = STATE_LIST;
                    
                    if (dataQuery.cacheEnabled == false) {
                        poiList.clear();
                        // The scroll is posted so it runs after the data change reaches the list.
                        mainActivity.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                resultListView.setSelectionFromTop(0, 0);
                            }
                        });
                    }

                    poiList.addAll(list);
                    // Springback stays on only while `poiList` is still shorter than `totalCount`.
                    resultListView.setFooterSpringback(hasMoreResults());
                    
                } else {
                    if (dataQuery.cacheEnabled == false) {
                        state = STATE_EMPTY;
                    } else {
                        return;
                    }
                }
                                
                updateViewState();
                adapter.notifyDataSetChanged();
                if (resultListView.isFooterSpringback()) {
                    // Checks again after a second whether the enlarged list still fits on screen,
                    // so short pages keep loading automatically.
                    mainActivity.getHandler().postDelayed(loadMoreCheck, 1000);
                }                
            }
        } else {
            if (dataQuery.cacheEnabled == false) {
                retryView.setText(R.string.touch_screen_and_retry, true);
                state = STATE_RETRY;
                updateViewState();
            } else {
                resultListView.setFooterLoadFailed(true);
            }
        }           
        
    }
    

    @Override
    protected void initListeners() {
        super.initListeners();
        
        // The retry view calls `onRetry` on this fragment when the user asks to retry.
        retryView.setCallBack(this, name);
        
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the row id rather than the position; a footer row gets a negative id from
                // the list's header/footer wrapper, so the bounds check ignores taps on the
                // loading footer.
                int i = (int)id;
                if (i < 0 || i >= poiList.size()) {
                    return;
                }
                PoiInfo poiInfo = poiList.get(i);
                if (poiInfo != null) {
                    mainActivity.getPOIDetailFragment().setData(poiInfo);
                    mainActivity.showView(R.id.fragment_poi_detail);
                }
            }
        });
        
        
        
        resultListView.setOnRefreshListener(new SpringbackListView.OnRefreshListener() {
            
            @Override
            public void onRefresh(boolean dropDownRefresh) {
                // Pull-down refresh is ignored; only the footer refresh loads more.
                if (dropDownRefresh == true) {
                	return;
                } else {
                    loadNextPage();
                }
            }
        });        
    }
    
    /**
     * Binds each `PoiInfo` to a row. Its buttons open the correction, traffic and nearby-search
     * views for that POI.
     */
    public class PoiListAdapter extends ArrayAdapter<PoiInfo> {
        
        private static final int LAYOUT_ITEM = R.layout.poi_list_item;
        private int mode = 0;
        
        private Activity activity;
        private String addressLabel;
        private LayoutInflater inflater;
        private String listTag;
        private int itemIndex;
        
        public PoiListAdapter(Activity activity, List<PoiInfo> adList, String tag) {
            super(activity, LAYOUT_ITEM, adList);
            this.activity = activity;
            listTag = tag;
            inflater =(LayoutInflater) 
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            addressLabel = activity.getResources().getString(R.string.address) + " : ";
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Recycled rows are reused, and the listeners below are set again on every bind so
            // they capture the current `poi`.
            if (view == null) {
                view = inflater.inflate(LAYOUT_ITEM, parent, false);
            }
            
            TextView nameTxv = (TextView) view.findViewById(R.id.name_txv);
            TextView addressTxv = (TextView) view.findViewById(R.id.address_txv);
            View correctBtn = view.findViewById(R.id.map_correct_btn);
            View trafficBtn = view.findViewById(R.id.search_traffic_btn);
            View callBtnLayout = view.findViewById(R.id.call_phone_btn);
            TextView callTxv = (TextView) view.findViewById(R.id.call_phone_txv);
            TextView distanceTxv = (TextView) view.findViewById(R.id.distance_txv);
            
            final PoiInfo poi = getItem(position);

            // Line POIs with non-empty `lineInfo` get it appended in full-width parentheses and
            // highlighted in 0xFFFF940D. `lineInfo` must not be null when `isLine` is set.
            if (poi.isLine && !poi.lineInfo.equals("")) {
                String l = "（" + poi.lineInfo + "）";
                String name = poi.name + l;
                DialogUtils.setHighlightText(nameTxv, name, l, 0xFFFF940D);
            } else {
                nameTxv.setText(poi.name);
            }

            // Falls back to the description when the address is empty.
            addressTxv.setText(TextUtils.isEmpty(poi.address) ? poi.description : poi.address);
            distanceTxv.setText(TextUtils.isEmpty(poi.distance) ? "" : poi.distance);

            correctBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.getPOICorrectFragment().setData(poi);
                    mainActivity.showView(R.id.fragment_poi_correct);
                }
            });
            
			trafficBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainActivity.getTrafficHomeFragment().setData(poi);
					mainActivity.showView(R.id.fragment_traffic_home);
				}
			});

            callTxv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_map_searching, 0, 0, 0);
            callTxv.setTextColor(POIListFragment.this.getResources().getColor(R.color.black_dark));
            // Starts a nearby search around this POI: a new query centred on it with radius 5000,
            // the province string from `R.string.quanguo`, and `pageIndex` 2, shown in a reset
            // input-search view prefilled with the POI name.
            callBtnLayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    DataQuery dataQuery = new DataQuery(POIListFragment.this.context);
                    dataQuery.setPointCenter(poi, 5000);
                    dataQuery.province = getStringById(R.string.quanguo);
                    dataQuery.pageIndex = 2;
                    mainActivity.resetView(R.id.fragment_input_search);
                    mainActivity.getInputSearchFragment().setQuery(dataQuery, 0, poi.name);
                    mainActivity.showView(R.id.fragment_input_search);
                }
            });

            return view;
        }
    }

    /**
     * Hides the search box and turns `moreButton` into the map button handled by `onClick`. The
     * fit-on-screen check is posted once immediately and again after 200 ms so it also runs after
     * the list has been laid out.
     */
    @Override
    public void show2() {
        super.show2();
        mainActivity.resetViews();
        
        searchEdit.setVisibility(View.GONE);
        moreButton.setText(R.string.map);
        moreButton.setOnClickListener(this);
        if (resultListView.isFooterSpringback()) {
            mainActivity.getHandler().post(loadMoreCheck);
            mainActivity.getHandler().postDelayed(loadMoreCheck, 200);
        }
        
        adapter.notifyDataSetChanged();
        leftButton.setText(R.string.poi_result);
        updateViewState();
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Drops the rows and the query so the next showing starts empty; `queryResult` is kept.
     */
    @Override
    public void exit() {
        super.exit();
        if (poiList != null) {
            poiList.clear();
            adapter.notifyDataSetChanged();
        }
        dataQuery = null;
    }

    /**
     * Posts `startSearch` to the UI thread to show the spinner, then fetches page 1 (30 items)
     * with the current query on this worker thread. The reply goes through the handler in the same
     * way as `loadNextPage`.
     */
    @Override
    public void onRetry() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                mainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        startSearch(dataQuery);
                    }
                    
                });
                final PoiSearchResult result = GeoCoder.searchPoi(dataQuery, 1, 30);
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = POIListFragment.this.getId();
                msg.obj = result;
                mainActivity.getHandler().sendMessage(msg);
            }
            
        }).start();
    }
    
    public DataQuery getDataQuery() {
        return dataQuery;
    }
    
    /**
     * Returns the live list the adapter reads, so callers see and affect the shown rows.
     */
    public List<PoiInfo> getPOIList() {
        return poiList;
    }

    /**
     * The map button draws bubbles starting at the first visible row with the default focus, and
     * only in the list state with data. Other views are ignored while querying unless the footer
     * is loading (refresh state 2); otherwise their tag is read as a `Byte`.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.right_btn:
                if (!poiList.isEmpty() && state == STATE_LIST) {
                    showBubbles(resultListView.getFirstVisiblePosition(), -1);
                }
                break;
            
            case R.id.title_btn:
                break;

            default:
                boolean moreLoading = resultListView.getRefreshState(false) == 2;
                if (state == STATE_QUERYING && moreLoading == false) {
                    return;
                }
                byte direction = (Byte) v.getTag();
                break;
        }
        
    }

    /**
     * Posted to the handler so the jump happens after pending list updates.
     */
    public void scrollToTop() {
        mainActivity.getHandler().post(new Runnable() {
            @Override
            public void run() {
                resultListView.setSelectionFromTop(0, 0);
            }
        });
    }
}
