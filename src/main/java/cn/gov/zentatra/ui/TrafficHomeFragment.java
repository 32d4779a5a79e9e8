/*
 * Runs the route-planning screen: the user sets a start and an end place and picks a driving
 * strategy, and the code turns each place name into coordinates before asking QueryEngine for a
 * route. A place is resolved from the device location or from a place search, with a picker dialog
 * when several places match. Searches and route queries run on background threads and post their
 * results back through runOnUiThread. Successful queries go into a most-recent-first history of at
 * most 10 start/end pairs, kept in a file in app storage and shown as rows that rerun the query
 * when tapped. onCreateContentView must run before onShow, setData or any history update, since it
 * finds the views and builds the adapter these use.
 */
package cn.gov.zentatra.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.QueryEngine;
import cn.gov.zentatra.R;
import cn.gov.zentatra.model.DataQuery;
import cn.gov.zentatra.model.HistoryWord;
import cn.gov.zentatra.model.Poi;
import cn.gov.zentatra.utility.HistoryWordTable;
import cn.gov.zentatra.utility.Utility;
import cn.gov.zentatra.widget.ProgressDialogUtil;

import com.mirora.CityUtil;
import com.mirora.Latlon;

import java.util.ArrayList;
import java.util.List;

public class TrafficHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One start/end pair in the query history. Equality and hash use only the two names, so a pair
     * with the same names but different coordinates counts as a duplicate. Both places and their
     * names must be non-null, or equals and hashCode throw NullPointerException.
     */
    private static class QueryHistory {
        Poi start;
        Poi end;

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            if (o == this) {
                return true;
            }

            if (o instanceof QueryHistory) {
                QueryHistory _o = (QueryHistory) o;
                if (_o.start.name.equals(start.name) && _o.end.name.equals(end.name)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Order matters: the pair A to B hashes to 31*h(A)+h(B), which differs in general from
            // B to A, matching equals, which also treats the reversed pair as different.
            return 31 * start.name.hashCode() + end.name.hashCode();
        }
    }

    /**
     * Search template built by setData; checkPlace builds a new DataQuery from it for each search
     * before setting the keyword and type.
     */
    DataQuery dataQuery;

    Button startBtn = null;
    Button endBtn = null;
    Button switchBtn = null;
    Button clearHistoryBtn = null;
    RadioButton fastestRb = null;
    RadioButton shortestRb = null;
    RadioButton avoidExpresswayRb = null;

    /**
     * Currently chosen places. checkPlace writes 361 into both coordinates, outside any latitude
     * or longitude range, to mark a place as unresolved, and later fills in real coordinates.
     */
    Poi startPoi = new Poi();
    Poi endPoi = new Poi();

    /**
     * Most recent first, capped at 10 entries by updateHistory, and filled from the history file
     * only while empty.
     */
    List<QueryHistory> historyList = new ArrayList<QueryHistory>();
    ScrollView historyScrollView;
    LinearLayout historyLayout;
    cn.gov.zentatra.widget.LinearListAdapter historyAdapter;
    
    /**
     * When true, the next onShow writes the current-location label into the start button; setData
     * sets it back to true.
     */
    boolean firstShow = true;

    public TrafficHomeFragment(MainActivity context) {
        super(context);
    }

    /**
     * Loads the history file if the list is empty, then, for a non-null entry, moves it to the
     * front, trims, and rewrites the file, and finally shows or hides the history list. Passing
     * null only loads and displays.
     */
    private void updateHistory(QueryHistory history) {
        // 读数据
        String fileName = mainActivity.getFilesDir().getAbsolutePath() + "/traffic_query_history";

        if (historyList.isEmpty()) {
            List<String> lines = Utility.readLines(fileName);
            int length = lines.size();
            // The file stores two lines per entry, start then end, each as name,lat,lon. The loop
            // condition i + 1 < length drops an odd trailing line.
            for (int i = 0; i + 1 < length; i = i + 2) {
                try {
                    String line = null;

                    line = lines.get(i);
                    // Splits from the right so commas inside the name survive: "Gate,
                    // North,39.9,116.4" gives lon "116.4", then s "Gate, North,39.9", lat "39.9",
                    // and name "Gate, North".
                    String lon = line.substring(line.lastIndexOf(",") + 1);
                    String s = line.replace("," + lon, "");
                    String lat = s.substring(s.lastIndexOf(",") + 1);
                    String name = s.replace("," + lat, "");

                    Poi _a = new Poi();
                    _a.name = name;
                    _a.position.lat = Double.parseDouble(lat);
                    _a.position.lon = Double.parseDouble(lon);

                    line = lines.get(i + 1);
                    lon = line.substring(line.lastIndexOf(",") + 1);
                    s = line.replace("," + lon, "");
                    lat = s.substring(s.lastIndexOf(",") + 1);
                    name = s.replace("," + lat, "");

                    Poi _b = new Poi();
                    _b.name = name;
                    _b.position.lat = Double.parseDouble(lat);
                    _b.position.lon = Double.parseDouble(lon);

                    QueryHistory _ab = new QueryHistory();
                    _ab.start = _a;
                    _ab.end = _b;

                    historyList.add(_ab);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (history != null) {
            // 写数据
            historyList.remove(history);
            historyList.add(0, history);
            int length = historyList.size();
            // Trims from the tail: with 11 entries, only index 10 is removed.
            if (length > 10) {
                for (int i = length - 1; i >= 10; i--) {
                    historyList.remove(i);
                }
            }

            Poi a_;
            Poi b_;
            // Rebuilds the whole file in the same name,lat,lon format that the loader above
            // parses.
            StringBuilder lines = new StringBuilder();
            for (int i = 0, size = historyList.size(); i < size; i++) {
                QueryHistory _ab = historyList.get(i);
                a_ = _ab.start;
                lines.append(a_.name).append(',').append(a_.position.lat).append(',').append(a_.position.lon).append('\n');
                b_ = _ab.end;
                lines.append(b_.name).append(',').append(b_.position.lat).append(',').append(b_.position.lon).append('\n');
            }
            Utility.writeFile(fileName, lines.toString().getBytes(), true);
        }
        
        // 展示数据
        if (historyList.isEmpty()) {
            historyScrollView.setVisibility(View.GONE);
        } else {
            historyAdapter.refreshList(historyList);
            historyScrollView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Resolves the start place (where == 0) or the end place (any other value). Returns true only
     * when the place already has a valid position. Otherwise it shows a message, or starts a place
     * search and returns false, and the search callback calls submitQuery again once a place is
     * chosen.
     */
    private boolean checkPlace(int where) {
        Button button;
        final Poi _i;
        int stringId;

        if (where == 0) {
            button = startBtn;
            _i = startPoi;
            stringId = R.string.start_point;
        } else {
            button = endBtn;
            _i = endPoi;
            stringId = R.string.end_point;
        }

        // RR is the label, start point or end point, placed into the prompt and dialog-title
        // messages.
        String RR = getResString(stringId);
        String WW = button.getText().toString().trim();
        // A blank button asks the user to enter this place.
        if (WW.length() == 0) {
            Toast.makeText(mainActivity, formatResString(R.string.please_input_, new Object[]{RR}),
                    Toast.LENGTH_LONG).show();
            return false;
        }

        // The current-location label takes its coordinates from MyLocationManager. If there is no
        // fix, the position is marked unresolved and the submit stops. An unusable fix also stops
        // it.
        if (getResString(R.string.my_location).equals(WW)) {
            _i.name = WW;

            Latlon _latlon = cn.gov.zentatra.location.MyLocationManager.getInstance().getMyLocation();
            if (_latlon == null) {
                _i.position.lat = 361;
                _i.position.lon = 361;
                Toast.makeText(mainActivity,
                        getResString(R.string.not_my_location),
                        Toast.LENGTH_LONG).show();
                return false;
            } else {
                if (!Utility.isLocationAvailable(_latlon)) {
                    Toast.makeText(mainActivity, getResString(R.string.my_location_not_available),
                            Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            _i.position.lat = _latlon.lat;
            _i.position.lon = _latlon.lon;
        }

        // If the typed text no longer matches the stored name, the old coordinates belong to
        // another place, so they are cleared to force a new search.
        if (!WW.equals(_i.name)
                && !getResString(R.string.my_location).equals(WW)) {

            _i.position.lat = 361;
            _i.position.lon = 361;
        }

        if (_i.isPositionValid()) {
            return true;
        } else {
            // From here on the method returns false at once; the result arrives later on the UI
            // thread.
            cn.gov.zentatra.widget.ProgressDialogUtil.show(mainActivity, getResString(R.string.searching));
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Sets keyword and type on a new DataQuery built from the template, not on the
                    // shared template.
                    DataQuery dataQuery = new DataQuery(TrafficHomeFragment.this.dataQuery);
                    dataQuery.keyword = WW;
                    dataQuery.poiType = _i.type;
                    final QueryEngine.SearchResult r = QueryEngine.searchPlaces(dataQuery, 1, 30);

                    mainActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            cn.gov.zentatra.widget.ProgressDialogUtil.dismiss();
                            if (r != null) {

                                final List<Poi> results = r.pois;
                                int length = results.size();
                                // Several matches open a picker, exactly one is taken directly,
                                // and none shows a not-found message.
                                if (length > 1) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                                    builder.setTitle(formatResString(R.string.please_select_, new Object[]{RR}));
                                    Spannable[] fromAddrItemStr = new Spannable[length];

                                    int i = 0;
                                    Spannable spanStr;
                                    for (Poi _i : results) {
                                        if (_i.address == null) {
                                            fromAddrItemStr[i] = new SpannableString(_i.name);
                                        } else {
                                            // Each entry shows the name with the address on a
                                            // second line. For name "Park" (4 chars) and address
                                            // "1 Road" (6), the span runs from 5 to 11 and covers
                                            // just the address, drawn in a lighter color at 70%
                                            // size.
                                            spanStr = new SpannableString(_i.name + "\n" + _i.address);
                                            spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_light)), _i.name.length() + 1, _i.name.length() + _i.address.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            spanStr.setSpan(new RelativeSizeSpan(0.7f), _i.name.length() + 1, _i.name.length() + _i.address.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                            fromAddrItemStr[i] = spanStr;
                                        }
                                        i++;
                                    }

                                    builder.setItems(fromAddrItemStr, new DialogInterface.OnClickListener() {

                                        // Here _i is the place being resolved, not the loop
                                        // variable. Choosing a match fills it and the button, then
                                        // resubmits, which checks both places again.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Poi selected = results.get(which);
                                            _i.name = selected.name;
                                            _i.address = selected.address;
                                            _i.position = selected.position;
                                            button.setText(_i.name);
                                            submitQuery();
                                        }
                                    });

                                    if (fromAddrItemStr.length > 0) {
                                        builder.show();
                                    }
                                } else if (length == 1) {
                                    Poi selected = results.get(0);
                                    _i.name = selected.name;
                                    _i.address = selected.address;
                                    _i.position = selected.position;
                                    button.setText(_i.name);
                                    submitQuery();
                                } else {
                                    Toast.makeText(mainActivity, formatResString(R.string.not_found_, new Object[]{WW}),
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(mainActivity, getResString(R.string.network_failed),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }).start();
        }

        return false;
    }

    /**
     * Both places must resolve first. The start is checked before the end, so when the start needs
     * a search the end is not looked at until the search callback resubmits.
     */
    private void submitQuery() {
        if (!checkPlace(0)) return;
        if (!checkPlace(1)) return;

        // Matching positions, as judged by the position objects' equals, are rejected before any
        // network call.
        if (startPoi.position.equals(endPoi.position)) {
            Toast.makeText(mainActivity, "起点和终点不能相同！", Toast.LENGTH_LONG).show();
            return;
        }

        ProgressDialogUtil.show(mainActivity, getResString(R.string.searching));
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Maps the radio buttons to a strategy code: shortest gives 0, avoid expressways
                // gives 2, and anything else, meaning fastest, gives 1.
                int carStrategy = shortestRb.isChecked() ? 0 : avoidExpresswayRb.isChecked() ? 2 : 1;
                final QueryEngine.RouteResponse route = QueryEngine.queryRoute(mainActivity, startPoi.position, endPoi.position, null, carStrategy);

                mainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ProgressDialogUtil.dismiss();

                        if (route != null) {
                            // A response with no plan or no points counts as no result, and
                            // nothing is saved to history.
                            if (route.plan == null || route.plan.points.size() <= 0) {
                                Toast.makeText(mainActivity, getResString(R.string.not_result),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }

                            // The history entry holds copy() results of both places. A place named
                            // with the current-location label is not added to the word history.
                            QueryHistory _ab = new QueryHistory();
                            _ab.start = startPoi.copy();
                            _ab.end = endPoi.copy();
                            HistoryWord _A = new HistoryWord(1, startPoi.name, startPoi.position, startPoi.address);
                            if (!getResString(R.string.my_location).equals(startPoi.name)) {
                                HistoryWordTable.addHistoryWord(mainActivity, _A, 1);
                            }
                            HistoryWord _B = new HistoryWord(1, endPoi.name, endPoi.position, endPoi.address);
                            if (!getResString(R.string.my_location).equals(endPoi.name)) {
                                HistoryWordTable.addHistoryWord(mainActivity, _B, 1);
                            }
                            updateHistory(_ab);

                            // The title uses the button texts. A start point of type 0 is
                            // prepended and an end point of type 2 appended, so the plan begins
                            // and ends at the chosen places before the result fragment is shown.
                            route.summary.title = startBtn.getText().toString() + " -> " + endBtn.getText().toString();
                            QueryEngine.RouteResponse.RoutePoint startPoint = new QueryEngine.RouteResponse.RoutePoint();
                            startPoint.position = startPoi.position;
                            startPoint.name = startPoi.name;
                            startPoint.type = 0;
                            route.plan.points.add(0, startPoint);
                            QueryEngine.RouteResponse.RoutePoint endPoint = new QueryEngine.RouteResponse.RoutePoint();
                            endPoint.position = endPoi.position;
                            endPoint.name = endPoi.name;
                            endPoint.type = 2;
                            route.plan.points.add(endPoint);
                            mainActivity.getTrafficResultFragment().setRouteResponse(route);
                            mainActivity.showView(R.id.fragment_traffic_result);
                        } else {
                            Toast.makeText(mainActivity, getResString(R.string.network_failed),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views must be found before setListener and the adapter use them, hence this order.
        rootView = layoutInflater.inflate(R.layout.traffic_query, container, false);
        findViews();
        setListener();

        final View.OnClickListener historyOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row's tag is the QueryHistory set in getView. Copies of its places become
                // the current ones, and the buttons get their names, so checkPlace's name
                // comparison keeps the stored coordinates. The pair then moves to the top and the
                // query is submitted.
                QueryHistory tag = (QueryHistory) v.getTag();
                startPoi = tag.start.copy();
                startBtn.setText(startPoi.name);
                endPoi = tag.end.copy();
                endBtn.setText(endPoi.name);
                updateHistory(tag);

                submitQuery();
            }
        };
        
        historyAdapter = new cn.gov.zentatra.widget.LinearListAdapter(mainActivity, historyLayout,
                R.layout.traffic_history_list_item) {
            @Override
            public View getView(Object object, View view, int position) {

                QueryHistory item = (QueryHistory) object;
                TextView textView = (TextView) view.findViewById(R.id.text_txv);
                view.setTag(object);

                // The last row gets the footer background and the other rows get the middle
                // background.
                if (position == historyList.size() - 1) {
                    view.setBackgroundResource(R.drawable.list_footer);
                } else {
                    view.setBackgroundResource(R.drawable.list_middle);
                }
                view.setPadding(Utility.dip2px(TrafficHomeFragment.this.context, 12f), 0, 0, 0);


                textView.setText(item.start.name + " -> " + item.end.name);
                view.setOnClickListener(historyOnClickListener);

                return null;
            }
        };

        return rootView;
    }

    @Override
    protected void findViews() {
        super.findViews();

        fastestRb = (RadioButton) rootView.findViewById(R.id.fastest_rb);
        shortestRb = (RadioButton) rootView.findViewById(R.id.shortest_rb);
        avoidExpresswayRb = (RadioButton) rootView.findViewById(R.id.avoid_expressway_rb);
        startBtn = (Button) rootView.findViewById(R.id.start_btn);
        endBtn = (Button) rootView.findViewById(R.id.end_btn);
        switchBtn = (Button) rootView.findViewById(R.id.traffic_switch_btn);
        clearHistoryBtn = (Button) rootView.findViewById(R.id.clear_histraffic);
        historyScrollView = (ScrollView) rootView.findViewById(R.id.query_history_sv);
        historyLayout = (LinearLayout) rootView.findViewById(R.id.query_history_ll);
    }

    /**
     * Sets the start place (where == 0) or the end place. The given object is stored as is, and
     * null is ignored.
     */
    public void setPlace(int where, Poi poi) {
        if (poi == null) {
            return;
        }

        if (where == 0) {
            startBtn.setText(poi.name);
            startPoi = poi;
        } else {
            endBtn.setText(poi.name);
            endPoi = poi;
        }
    }

    @Override
    protected void setListener() {
        startBtn.setOnClickListener(this);
        endBtn.setOnClickListener(this);
        switchBtn.setOnClickListener(this);
        clearHistoryBtn.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        super.onShow();
        rootView.findViewById(R.id.style_rl).setVisibility(View.GONE);
        titleTxv.setText(R.string.route_plan);
        rightBtn.setText(R.string.search);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);

        if (firstShow) {
            firstShow = false;
            // The start button gets the current-location label, which checkPlace resolves from the
            // device location.
            startBtn.setText(R.string.my_location);
        }

        updateHistory(null);
        historyScrollView.scrollTo(0, 0);
    }

    @Override
    public void onClick(View v) {
        // Start and end open the input search screen with 1 or 2 to mark which place is being
        // chosen. Any existing back-stack entry for that screen is removed before it is shown
        // again.
        int id = v.getId();
        if (id == R.id.start_btn) {
            mainActivity.getInputSearchFragment().setData(dataQuery, 1, null);
            if (mainActivity.isInBackStack(R.id.fragment_input_search)) {
                mainActivity.removeFromBackStack(R.id.fragment_input_search);
            }
            mainActivity.showView(R.id.fragment_input_search);
        } else if (id == R.id.end_btn) {
            mainActivity.getInputSearchFragment().setData(dataQuery, 2, null);
            if (mainActivity.isInBackStack(R.id.fragment_input_search)) {
                mainActivity.removeFromBackStack(R.id.fragment_input_search);
            }
            mainActivity.showView(R.id.fragment_input_search);
        } else if (id == R.id.traffic_switch_btn) {
            // Swaps the button texts and the place objects together, so each name stays paired
            // with its coordinates for checkPlace's comparison.
            String b = startBtn.getText().toString();
            String e = endBtn.getText().toString();

            Poi _i = startPoi;
            Poi _j = endPoi;

            startBtn.setText(e);
            endBtn.setText(b);

            startPoi = _j;
            endPoi = _i;
            
        } else if (id == R.id.right_btn) {
            mainActivity.postHideSoftInput(startBtn);
            mainActivity.postHideSoftInput(endBtn);
            submitQuery();
        } else if (id == R.id.clear_histraffic) {
            // Empties the list and deletes the file first, so updateHistory(null) finds nothing to
            // show and hides the history.
            historyList.clear();
            cn.gov.zentatra.utils.FileUtil.deleteFile(mainActivity.getFilesDir().getAbsolutePath() + "/traffic_query_history");
            updateHistory(null);
        }
    }

    /**
     * Starts a new query around poi: the search template is centred on it and scoped to its city,
     * or to the nationwide label when poi is null. The start is cleared and firstShow is set
     * again, so the next onShow refills the start with the current location. The end becomes poi,
     * or an empty Poi when poi is null.
     */
    public void setData(Poi poi) {
        this.dataQuery = new DataQuery(context);
        this.dataQuery.centerPoi = poi;
        firstShow = true;
        startBtn.setText("");
        if (poi != null) {
            endBtn.setText(poi.name);
            this.dataQuery.cityName = CityUtil.getCityNameByLatlon(poi.position);
        } else {
            endBtn.setText(null);
            this.dataQuery.cityName = getResString(R.string.quanguo);
            poi = new Poi();
        }

        endPoi = poi;
    }
}
