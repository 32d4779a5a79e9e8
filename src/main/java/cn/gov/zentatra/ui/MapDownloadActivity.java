/*
 * Lists downloadable map cities in two expandable lists and lets the user start, pause, upgrade or
 * delete them. Entries whose mid is 0 go to the first list and all others to the second. A radio
 * group picks which list is visible. Each resume registers receivers and asks MapStatsService for
 * the whole list behind a cancelable progress dialog. The list broadcast refills both lists, and
 * progress and per-city stats broadcasts then change entries in place and refresh both adapters.
 * User actions set a city's state locally before sending an "add" or "remove" request to
 * MapDownloadService, and each pause saves the city states once a list has been loaded.
 */
package cn.gov.zentatra.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.R;
import cn.gov.zentatra.utility.DialogUtils;
import cn.gov.zentatra.widget.ChoiceAdapter;

import com.mirora.CityInfo;
import com.mirora.DownloadCity;
import com.mirora.TigerMapSDK;
import com.mirora.service.MapDownloadService;
import com.mirora.service.MapStatsService;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for the back button and the three bulk buttons in onClick.
 */
public class MapDownloadActivity extends Activity implements View.OnClickListener {

    static final String TAG = "MapDownload";

    protected Button titleButton;
    protected Button leftButton;
    private ExpandableListView firstCityList;
    private ExpandableListView secondCityList;
    private CityListAdapter firstAdapter;
    private CityListAdapter secondAdapter;
    private RadioGroup switchMapGroup;
    protected Button allUpdateButton;
    protected Button allStartButton;
    protected Button allPauseButton;
    protected LayoutInflater inflater;
    /**
     * Both lists are the backing data of the two adapters. updateCityList clears and refills them
     * in place, so the adapters keep valid references and only need notifyDataSetChanged.
     */
    private ArrayList<DownloadCity> rootCities = new ArrayList<DownloadCity>();
    private ArrayList<DownloadCity> subCities = new ArrayList<DownloadCity>();
    private Handler handler;
    /**
     * Set to this in onCreate. Inner classes use it as the Context.
     */
    private Activity activity;

    /**
     * Each call to requestCityStats replaces this with a new dialog. updateCityList or
     * saveCityList dismisses it.
     */
    private ProgressDialog loadingDialog = null;

    /**
     * Set only after a city list has arrived. saveCityList writes nothing while it is false, so
     * pausing before the list arrives leaves the saved string untouched.
     */
    private boolean cityListDirty = false;

    /**
     * Holds only the most recently recorded dialog, which onPause dismisses if it is still
     * showing.
     */
    private Dialog currentDialog;

    private LocalBroadcastManager broadcastManager;

    public static final String CITY_INFO_KEY = "cityinfo";
    public static final String VIEWED_CITY_ID_LIST_KEY = "viewed_city_id_list";

    public static final float HALF_RATIO = 0.5f;

    /**
     * Receives the full city list from the stats service and hands it to updateCityList. A
     * broadcast without the list extra is ignored.
     */
    private BroadcastReceiver downloadCityListReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.hasExtra("extra_download_city_list")) {
                ArrayList<DownloadCity> downloadCityList = intent
                        .getParcelableArrayListExtra("extra_download_city_list");
                updateCityList(downloadCityList);
            }
        }
    };

    /**
     * Applies a download progress report to the first matching city in the flattened list.
     * Province groups are not in that list, so only their children can match.
     */
    private BroadcastReceiver downloadProgressReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.hasExtra("extra_city_info")
                    && intent.hasExtra("extra_total_size")
                    && intent.hasExtra("extra_download_size")) {
                CityInfo cityInfo = intent.getParcelableExtra("extra_city_info");
                int totalSize = intent.getIntExtra("extra_total_size", 0);
                int downloadSize = intent
                        .getIntExtra("extra_download_size", 0);
                ArrayList<DownloadCity> cities = getAllCities();
                int len = cities.size();
                for (int i = 0; i < len; i++) {
                    DownloadCity downloadCity = cities.get(i);
                    CityInfo temp = downloadCity.cityInfo;
                    // A city matches only when mid, id and type all agree.
                    if (cityInfo.getMid() != temp.getMid() || cityInfo.getId() != temp.getId()
                            || cityInfo.getType() != temp.getType()) {
                        continue;
                    }
                    if (downloadCity.state == DownloadCity.STATE_DOWNLOADING
                            || downloadCity.state == DownloadCity.STATE_WAITING) {
                        downloadCity.totalSize = totalSize;
                        downloadCity.downloadedSize = downloadSize;
                        if (downloadCity.state == DownloadCity.STATE_WAITING) {
                            // The first progress report moves a waiting entry to downloading, so
                            // the row text switches from waiting to downloading.
                            downloadCity.state = DownloadCity.STATE_DOWNLOADING;
                        }
                        // The float division gives the completed fraction; for example, 500 of
                        // 2000 gives 0.25, which is compared against PERCENT_COMPLETE. With
                        // totalSize 0, a zero downloadSize gives NaN (never complete) and a
                        // positive one gives Infinity (complete).
                        if (((float) downloadCity.downloadedSize / downloadCity.totalSize) >= DownloadCity.PERCENT_COMPLETE) {
                            downloadCity.state = DownloadCity.STATE_COMPLETED;
                        }
                        notifyAdapters();

                    }
                    // Returns on the first match even when its state is not 0 or 1.
                    return;
                }

            }
        }
    };

    /**
     * Copies one city's stats result into the cached entry that matches it. rootCities is searched
     * first and subCities second, and only the first hit is updated.
     */
    private BroadcastReceiver downloadCityCompleteReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.hasExtra("extra_download_city")) {
                DownloadCity tempDownloadCity = intent
                        .getParcelableExtra("extra_download_city");
                CityInfo cityInfo = tempDownloadCity.cityInfo;
                int len = rootCities.size();
                for (int i = 0; i < len; i++) {
                    DownloadCity cachedDownloadCity = rootCities.get(i);
                    CityInfo temp = cachedDownloadCity.cityInfo;
                    // A group of the same type as the incoming city must match it on mid and id
                    // itself. A group of a different type, such as a province, has its children
                    // scanned instead.
                    if (cityInfo.getType() == temp.getType()) {
                        // When the types are equal but mid or id differ, the group's children are
                        // not searched.
                        if (cityInfo.getMid() == temp.getMid() && cityInfo.getId() == temp.getId()) {
                            copyCityState(tempDownloadCity, cachedDownloadCity);
                            return;
                        }
                    } else {
                        ArrayList<DownloadCity> cityList = cachedDownloadCity.childList;
                        int size = cityList.size();
                        for (int j = 0; j < size; j++) {
                            DownloadCity childCity = cityList.get(j);
                            CityInfo childInfo = childCity.cityInfo;
                            // The mid is taken from the parent group while the id comes from the
                            // child.
                            if (cityInfo.getMid() == temp.getMid()
                                    && cityInfo.getId() == childInfo.getId()) {
                                copyCityState(tempDownloadCity, childCity);
                                return;
                            }
                        }
                    }
                }
                // Reached only when nothing in rootCities matched.
                len = subCities.size();
                for (int i = 0; i < len; i++) {
                    DownloadCity cachedDownloadCity = subCities.get(i);
                    CityInfo temp = cachedDownloadCity.cityInfo;
                    if (cityInfo.getType() == temp.getType()) {
                        if (cityInfo.getMid() == temp.getMid() && cityInfo.getId() == temp.getId()) {
                            copyCityState(tempDownloadCity, cachedDownloadCity);
                            return;
                        }
                    } else {
                        ArrayList<DownloadCity> cityList = cachedDownloadCity.childList;
                        int size = cityList.size();
                        for (int j = 0; j < size; j++) {
                            DownloadCity childCity = cityList.get(j);
                            CityInfo childInfo = childCity.cityInfo;
                            if (cityInfo.getMid() == temp.getMid()
                                    && cityInfo.getId() == childInfo.getId()) {
                                copyCityState(tempDownloadCity, childCity);
                                return;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Shows one of the two city lists, with each entry as a group and its childList as children.
     * It keeps the list it was given rather than a copy, so changes made elsewhere appear after
     * notifyDataSetChanged.
     */
    private class CityListAdapter extends BaseExpandableListAdapter {

        List<DownloadCity> cities;

        public CityListAdapter(List<DownloadCity> list) {
            cities = list;
        }

        public Object getChild(int groupPosition, int childPosition) {
            DownloadCity downloadCity = (DownloadCity) getGroup(groupPosition);
            return downloadCity.childList.get(childPosition);
        }

        /**
         * Ids are always 0 and hasStableIds returns false, so rows are identified by position
         * only.
         */
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
            // The dark background is set only when a row is first inflated. Recycled child views
            // keep it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.more_map_download_city_list_item, parent,
                        false);
                convertView.setBackgroundResource(R.drawable.list_selector_background_gray_dark);
            }
            DownloadCity city = (DownloadCity) getChild(groupPosition, childPosition);
            bindCityView(city, convertView);

            return convertView;
        }

        public int getChildrenCount(int groupPosition) {
            // Assumes every entry's childList is non-null, including entries with no children.
            return cities.get(groupPosition).childList.size();
        }

        public Object getGroup(int groupPosition) {
            return cities.get(groupPosition);
        }

        public int getGroupCount() {
            return cities.size();
        }

        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * The group layout holds both a province part and a city part. A province shows its name
         * and an arrow that follows the expanded state, while any other type hides the province
         * part and binds the city part as a city row.
         */
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.more_map_download_list_item, parent, false);
            }
            DownloadCity downloadCity = (DownloadCity) getGroup(groupPosition);
            CityInfo cityInfo = downloadCity.cityInfo;

            View v_prov = convertView.findViewById(R.id.province_view);
            View v_city = convertView.findViewById(R.id.city_view);

            // These three views are looked up under province_view, so they belong to the province
            // part only.
            TextView txv_title = (TextView) v_prov.findViewById(R.id.title_txv);
            ImageView imv_icon = (ImageView) v_prov.findViewById(R.id.icon_imv);
            TextView txv_name = (TextView) v_prov.findViewById(R.id.text_txv);

            if (cityInfo.getType() == CityInfo.TYPE_PROVINCE) {
                convertView.setBackgroundResource(R.drawable.list_selector_background_gray_light);
                v_prov.setVisibility(View.VISIBLE);
                v_city.setVisibility(View.GONE);

                txv_name.setText(cityInfo.getCName());
                txv_name.setVisibility(View.VISIBLE);
                txv_title.setVisibility(View.GONE);
                imv_icon.setVisibility(View.VISIBLE);

                imv_icon.setBackgroundResource(isExpanded ? R.drawable.icon_arrow_up
                        : R.drawable.icon_arrow_down);

            } else {
                convertView.setBackgroundResource(R.drawable.list_selector_background_gray_light);
                v_prov.setVisibility(View.GONE);
                v_city.setVisibility(View.VISIBLE);

                bindCityView(downloadCity, v_city);
            }
            return convertView;
        }

        /**
         * Fills one city row. A city without stats sends a stats request on every bind until its
         * result comes back through downloadCityCompleteReceiver and copyCityState sets isStatsed.
         */
        private void bindCityView(DownloadCity downloadCity, final View convertView) {
            if (!downloadCity.isStatsed) {
                Intent intent = new Intent("action.com.mirora.stats.download.city");
                intent.setClass(activity, MapStatsService.class);
                intent.putExtra("extra_download_city", downloadCity);
                startService(intent);
            }
            CityInfo cityInfo = downloadCity.cityInfo;
            String sizeStr = null;

            TextView textText = (TextView) convertView.findViewById(R.id.text_txv);
            TextView sizeText = (TextView) convertView.findViewById(R.id.size_txv);
            TextView statusText = (TextView) convertView.findViewById(R.id.percent_txv);
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progress_prb);

            // When totalSize is 0 or less, sizeStr stays null and the size text is cleared.
            if (downloadCity.totalSize > 0) {
                sizeStr = downloadCity.getTotalSizeTip() + "M";
            }

            String cityName = cityInfo.getCName();
            // An entry whose id is 0 shows the quanguo_map string instead of its own name.
            textText.setText(cityInfo.getId() == 0 ? getString(R.string.quanguo_map) : cityName);
            sizeText.setText(sizeStr);
            if (downloadCity.isStatsed && downloadCity.state != DownloadCity.STATE_COMPLETED) {
                // getDownloadPercent returns text. It is parsed as a float and the int cast
                // truncates it, so "42.7" gives a progress of 42.
                int percent = (int) Float.parseFloat(downloadCity.getDownloadPercent());
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(percent);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
            statusText.setText(getCityStatusText(downloadCity));
        }

        public boolean hasStableIds() {
            return false;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Reloads the city list when storage is mounted or unmounted. It is registered on the Context
     * in onResume, not on the local broadcast manager.
     */
    BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())
                    || Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
                refreshData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before either adapter inflates rows.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(R.layout.more_map_download);

        // setListeners uses the fields that bindViews fills, so the order of these two calls
        // matters.
        bindViews();
        setListeners();

        titleButton = (Button) findViewById(R.id.title_btn);
        leftButton = (Button) findViewById(R.id.left_btn);
        handler = new Handler();
        activity = this;
        broadcastManager = LocalBroadcastManager.getInstance(this);

        titleButton.setText(R.string.download_map);
        leftButton.setOnClickListener(this);

        // Each adapter wraps the same list object that updateCityList refills.
        firstAdapter = new CityListAdapter(rootCities);
        firstCityList.setAdapter(firstAdapter);
        firstCityList.setGroupIndicator(null);

        secondAdapter = new CityListAdapter(subCities);
        secondCityList.setAdapter(secondAdapter);
        secondCityList.setGroupIndicator(null);
    }

    /**
     * An id of 1 shows the first list, and any other value shows the second. The visible list
     * takes focus and scrolls back to its first row.
     */
    private void switchList(int id) {
        ExpandableListView gone;
        ExpandableListView visible;
        if (id == 1) {
            gone = secondCityList;
            visible = firstCityList;
        } else {
            gone = firstCityList;
            visible = secondCityList;
        }
        gone.setVisibility(View.GONE);
        visible.setVisibility(View.VISIBLE);
        visible.requestFocus();
        visible.setSelectionFromTop(0, 0);
    }

    /**
     * Builds an action menu for one city based on its state. Provinces get no menu. Waiting or
     * downloading offers pause, stopped offers download, and upgradable offers upgrade. Other
     * states offer only view and delete.
     */
    private void showCityMenu(final DownloadCity city) {
        final CityInfo cityInfo = city.cityInfo;
        if (cityInfo.getType() == CityInfo.TYPE_PROVINCE) {
            return;
        }

        final String cName = cityInfo.getCName();
        final int state = city.state;
        final ArrayList<String> items = new ArrayList<String>();
        // The view option is left out when the city's name equals the quanguo string.
        if (!getString(R.string.quanguo).equals(cName)) {
            items.add(activity.getString(R.string.view_map));
        }
        if (state == DownloadCity.STATE_DOWNLOADING || state == DownloadCity.STATE_WAITING) {
            items.add(activity.getString(R.string.pause_download));
        } else if (state == DownloadCity.STATE_STOPPED) {
            items.add(activity.getString(R.string.download_map));
        } else if (state == DownloadCity.STATE_CAN_BE_UPGRADE) {
            items.add(activity.getString(R.string.upgrade_map));
        }
        items.add(activity.getString(R.string.delete_map));

        ChoiceAdapter adapter = new ChoiceAdapter(activity, items);
        View container = getLayoutInflater().inflate(R.layout.alert_listview, null, false);

        ListView listView = (ListView) container.findViewById(R.id.listview);
        listView.setAdapter(adapter);

        // The dialog is recorded with setCurrentDialog so that onPause can dismiss it.
        final Dialog dialog = DialogUtils.createDialog(activity, container, R.style.AlterChoiceDialog);
        TextView txv_title = (TextView) container.findViewById(R.id.title_txv);
        txv_title.setText(R.string.select_action);

        Button button = (Button) container.findViewById(R.id.confirm_btn);
        button.setVisibility(View.GONE);
        setCurrentDialog(dialog);
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Actions are matched by their label text, so every label in the menu must be
                // different.
                String text = items.get(position);
                if (text.equals(activity.getString(R.string.view_map))) {
                    // 返回上一Activity
                    Intent intent = new Intent();
                    // A clone of the CityInfo goes back to the caller under CITY_INFO_KEY, and the
                    // activity then finishes.
                    intent.putExtra(CITY_INFO_KEY, cityInfo.clone());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (text.equals(activity.getString(R.string.download_map))) {
                    // Without external storage a toast is shown and the state is left unchanged.
                    if (!TigerMapSDK.hasExternalStorage()) {
                        Toast.makeText(activity, R.string.not_enough_space, Toast.LENGTH_LONG)
                                .show();
                        dialog.dismiss();
                        return;
                    }
                    // The row is shown as waiting before the service is asked to add the city.
                    // Later progress broadcasts move it to downloading.
                    city.state = DownloadCity.STATE_WAITING;
                    notifyAdapters();
                    startDownloadOperation(city.cityInfo, "add");
                } else if (text.equals(activity.getString(R.string.pause_download))) {
                    // Receivers can change the state while the menu is open, so the state is
                    // checked again before pausing.
                    if (city.state != DownloadCity.STATE_WAITING
                            && city.state != DownloadCity.STATE_DOWNLOADING) {
                        dialog.dismiss();
                        return;
                    }
                    city.state = DownloadCity.STATE_STOPPED;
                    notifyAdapters();
                    startDownloadOperation(city.cityInfo, "remove");
                } else if (text.equals(activity.getString(R.string.upgrade_map))) {
                    // Calls removeCityData with the city's mid and name and resets downloadedSize
                    // to 0, then queues the city the same way as a new download.
                    TigerMapSDK.removeCityData(city.cityInfo.getMid(), cName);
                    city.downloadedSize = 0;
                    city.state = DownloadCity.STATE_WAITING;
                    notifyAdapters();
                    startDownloadOperation(city.cityInfo, "add");
                } else if (text.equals(activity.getString(R.string.delete_map))) {
                    // Delete only runs after confirmation, and cancel does nothing. The
                    // confirmation dialog becomes currentDialog, replacing the menu dialog that is
                    // dismissed below.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.prompt);
                    builder.setMessage(R.string.delete_city_map_tip);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownloadOperation(city.cityInfo, "remove");
                            city.state = DownloadCity.STATE_STOPPED;
                            city.downloadedSize = 0;
                            TigerMapSDK.removeCityData(city.cityInfo.getMid(), cName);
                            notifyAdapters();
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    Dialog deleteDialog = builder.create();
                    deleteDialog.show();
                    setCurrentDialog(deleteDialog);
                }
                // Runs for every choice, including view_map after finish has been called.
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds one record of the form name,total,downloaded,state,mid for city-type entries only, with
     * records separated by ';'. For example, a city X with totals 2000 and 500, state s and mid 3
     * adds "X,2000,500,s,3".
     */
    private void appendCityState(DownloadCity city, StringBuilder sb) {
        CityInfo cityInfo = city.cityInfo;
        if (cityInfo.getType() == CityInfo.TYPE_CITY) {
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(cityInfo.getCName());
            sb.append(",");
            sb.append(city.totalSize);
            sb.append(",");
            sb.append(city.downloadedSize);
            sb.append(",");
            sb.append(city.state);
            sb.append(",");
            sb.append(city.cityInfo.getMid());
        }
    }

    /**
     * Loads a fresh list from the stats service. Entries are split by whether their mid is 0,
     * downloads are stopped when there is no external storage, and cities queued in the service
     * are marked as waiting. It then shows the list picked by the radio group and marks the data
     * dirty.
     */
    private void updateCityList(ArrayList<DownloadCity> downloadCityList) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        rootCities.clear();
        subCities.clear();
        // The objects are shared with rootCities and subCities, so state changes below also appear
        // in the adapters.
        for (int i = 0; i < downloadCityList.size(); i++) {
            DownloadCity downloadCity = downloadCityList.get(i);
            if (downloadCity.cityInfo.getMid() == 0) {
                rootCities.add(downloadCity);
            } else {
                subCities.add(downloadCity);
            }
        }
        // Only top-level entries of downloadCityList are reset here. Children are left as they
        // are.
        if (!TigerMapSDK.hasExternalStorage()) {
            for (int i = downloadCityList.size() - 1; i >= 0; i--) {
                DownloadCity downloadCity = downloadCityList.get(i);
                if (downloadCity.state == DownloadCity.STATE_WAITING
                        || downloadCity.state == DownloadCity.STATE_DOWNLOADING) {
                    downloadCity.state = DownloadCity.STATE_STOPPED;
                }
            }
        }
        List<CityInfo> downloadingCityInfos = new ArrayList<CityInfo>();
        // Works on a copy of the service's queue so the loops below run over a fixed snapshot.
        downloadingCityInfos.addAll(MapDownloadService.getDownladCityInfoList());
        // This runs after the storage check, so a city still queued in the service is marked
        // waiting even when there is no storage. Only the first top-level entry with a matching
        // mid and id is marked.
        for (int i = downloadingCityInfos.size() - 1; i >= 0; i--) {
            CityInfo downloadingCity = downloadingCityInfos.get(i);
            for (int j = downloadCityList.size() - 1; j >= 0; j--) {
                DownloadCity downloadCity = downloadCityList.get(j);
                if (downloadCity.cityInfo.getMid() == downloadingCity.getMid()
                        && downloadCity.cityInfo.getId() == downloadingCity.getId()) {
                    downloadCity.state = DownloadCity.STATE_WAITING;
                    break;
                }
            }
        }
        // Shows the first list when the satellite button is checked and the second otherwise. The
        // list also scrolls back to the top.
        switchList(switchMapGroup.getCheckedRadioButtonId() == R.id.switch_satellite_map_rbn ? 1 : 2);
        notifyAdapters();

        cityListDirty = true;
    }

    /**
     * The checks are ordered. A city without stats shows the counting text whatever its state.
     * Stopped and any other state not listed fall through to the downloaded text with the percent.
     */
    private String getCityStatusText(DownloadCity city) {
        String cityStatusText = null;
        if (!city.isStatsed) {
            cityStatusText = activity.getString(R.string.counting_tip);
        } else if (city.state == DownloadCity.STATE_CAN_BE_UPGRADE) {
            cityStatusText = activity.getString(R.string.may_upgrade);
        } else if (city.state == DownloadCity.STATE_DOWNLOADING) {
            cityStatusText = activity.getString(R.string.downloading_, city.getDownloadPercent());
        } else if (city.state == DownloadCity.STATE_WAITING) {
            cityStatusText = activity.getString(R.string.waiting_download_,
                    city.getDownloadPercent());
        } else if (city.state == DownloadCity.STATE_COMPLETED) {
            cityStatusText = activity.getString(R.string.completed);
        } else {
            cityStatusText = activity.getString(R.string.downloaded_, city.getDownloadPercent());
        }
        return cityStatusText;
    }

    /**
     * Refreshes both adapters, since the city that changed can be in either list.
     */
    private void notifyAdapters() {
        firstAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onPause() {

        // saveCityList also dismisses any loading dialog that is still showing.
        saveCityList();

        unregisterReceiver(mediaReceiver);

        broadcastManager.unregisterReceiver(downloadCityListReceiver);
        broadcastManager.unregisterReceiver(downloadProgressReceiver);
        broadcastManager.unregisterReceiver(downloadCityCompleteReceiver);
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file data URI, so a filter without the file scheme would not
        // match them.
        intentFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, intentFilter);

        intentFilter = new IntentFilter("action.com.mirora.stats.download.city.list.complate");
        broadcastManager.registerReceiver(downloadCityListReceiver, intentFilter);

        intentFilter = new IntentFilter("action.com.mirora.map.download.progress");
        broadcastManager.registerReceiver(downloadProgressReceiver, intentFilter);

        intentFilter = new IntentFilter("action.com.mirora.stats.download.city.complate");
        broadcastManager.registerReceiver(downloadCityCompleteReceiver, intentFilter);

        requestCityStats();

        // Every resume selects the satellite option, which maps to the first list.
        switchMapGroup.check(R.id.switch_satellite_map_rbn);
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Reinitializes the SDK's data path, saves the current states, and then asks for a fresh city
     * list.
     */
    protected void refreshData() {
        TigerMapSDK.initDataPath(activity);
        saveCityList();
        requestCityStats();
    }

    public void setCurrentDialog(Dialog dialog) {
        currentDialog = dialog;
    }

    /**
     * Asks MapDownloadService to run "add" or "remove" for a city. A null cityInfo leaves out the
     * city extra and sends only the operation code.
     */
    void startDownloadOperation(CityInfo cityInfo, String operationCode) {
        Intent intent = new Intent(activity, MapDownloadService.class);
        if (cityInfo != null) {
            intent.putExtra("extra_city_info", cityInfo);
        }
        intent.putExtra("extra_operation_code", operationCode);
        startService(intent);
    }

    /**
     * Always copies the sizes and marks the entry as having stats. The state is copied only when
     * the cached entry is not waiting or downloading. For example, a cached downloading entry
     * given a stopped result stays downloading but takes the new sizes.
     */
    void copyCityState(DownloadCity tempDownloadCity, DownloadCity cachedDownloadCity) {
        cachedDownloadCity.isStatsed = true;
        cachedDownloadCity.totalSize = tempDownloadCity.totalSize;
        cachedDownloadCity.downloadedSize = tempDownloadCity.downloadedSize;
        if (tempDownloadCity.state != cachedDownloadCity.state
                && cachedDownloadCity.state != DownloadCity.STATE_WAITING
                && cachedDownloadCity.state != DownloadCity.STATE_DOWNLOADING) {
            cachedDownloadCity.state = tempDownloadCity.state;
        }
        notifyAdapters();
    }

    /**
     * Shows a loading dialog and asks the stats service for the full list. The answer arrives in
     * downloadCityListReceiver. Back cancels the dialog and finishes the activity, while a touch
     * outside it does not cancel.
     */
    void requestCityStats() {
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.map_static_waiting_tip));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishActivity();
            }
        });
        loadingDialog.show();

        Intent intent = new Intent("action.com.mirora.stats.download.city.list");
        intent.setClass(activity, MapStatsService.class);
        startService(intent);
    }

    /**
     * Writes the states of every city-type entry as one string, and only once after each list
     * load. The dirty flag is cleared before building, so a second call saves nothing until
     * updateCityList runs again.
     */
    void saveCityList() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (!cityListDirty) {
            return;
        }

        cityListDirty = false;
        StringBuilder sb = new StringBuilder();
        ArrayList<DownloadCity> cityList = getAllCities();
        for (DownloadCity city : cityList) {
            appendCityState(city, sb);
        }
        // The string is saved under the key "map_download_citys_v2". A list with no city-type
        // entries saves an empty string.
        DialogUtils.saveString(activity, "map_download_citys_v2", sb.toString());
    }

    /**
     * Must run after setContentView, since every lookup searches the content view.
     */
    protected void bindViews() {
        titleButton = (Button) findViewById(R.id.title_btn);
        leftButton = (Button) findViewById(R.id.left_btn);
        firstCityList = (ExpandableListView) findViewById(R.id.download_city1_lsv);
        secondCityList = (ExpandableListView) findViewById(R.id.download_city2_lsv);
        switchMapGroup = (RadioGroup) findViewById(R.id.switch_map_rgp);
        allUpdateButton = (Button) findViewById(R.id.all_update_btn);
        allStartButton = (Button) findViewById(R.id.all_start_btn);
        allPauseButton = (Button) findViewById(R.id.all_pause_btn);
    }

    protected void setListeners() {
        leftButton.setOnClickListener(this);
        allUpdateButton.setOnClickListener(this);
        allStartButton.setOnClickListener(this);
        allPauseButton.setOnClickListener(this);
        // The satellite button maps to the first list, and any other checked id maps to the
        // second.
        switchMapGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = 1;
                if (checkedId == R.id.switch_satellite_map_rbn) {
                    id = 1;
                } else {
                    id = 2;
                }
                switchList(id);
            }
        });
        // For a group with no children, each tap toggles it between expanded and collapsed.
        // Listening to both events makes every tap open the menu, and showCityMenu ignores
        // provinces.
        firstCityList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                DownloadCity city = rootCities.get(groupPosition);
                if (city.childList.size() == 0) {
                    showCityMenu(city);
                }
            }
        });
        firstCityList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                DownloadCity city = rootCities.get(groupPosition);
                if (city.childList.size() == 0) {
                    showCityMenu(city);
                }
            }
        });
        // Returns false, so the list's default child-click handling still runs.
        firstCityList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // Uses groupPosition and childPosition to index rootCities directly, which matches
                // because the first adapter is backed by that list.
                DownloadCity city = (DownloadCity) rootCities.get(groupPosition).childList.get(childPosition);
                showCityMenu(city);
                return false;
            }
        });
        secondCityList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                DownloadCity city = subCities.get(groupPosition);
                if (city.childList.size() == 0) {
                    showCityMenu(city);
                }
            }
        });
        secondCityList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                DownloadCity city = subCities.get(groupPosition);
                if (city.childList.size() == 0) {
                    showCityMenu(city);
                }
            }
        });
        secondCityList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                DownloadCity city = (DownloadCity) subCities.get(groupPosition).childList.get(childPosition);
                showCityMenu(city);
                return false;
            }
        });
    }

    /**
     * Flattens both lists into a new list, rootCities first. Top-level city entries are added
     * directly, and any other entry is replaced by its children. The elements are the same objects
     * the adapters show, so changing them changes the rows.
     */
    ArrayList<DownloadCity> getAllCities() {
        ArrayList<DownloadCity> cityList = new ArrayList<DownloadCity>();
        int len = rootCities.size();
        for (int i = 0; i < len; i++) {
            DownloadCity downloadCity = rootCities.get(i);
            if (downloadCity.cityInfo.getType() == CityInfo.TYPE_CITY) {
                cityList.add(downloadCity);
            } else {
                cityList.addAll(downloadCity.childList);
            }
        }
        len = subCities.size();
        for (int i = 0; i < len; i++) {
            DownloadCity downloadCity = subCities.get(i);
            if (downloadCity.cityInfo.getType() == CityInfo.TYPE_CITY) {
                cityList.add(downloadCity);
            } else {
                cityList.addAll(downloadCity.childList);
            }
        }
        return cityList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn: {
                finishActivity();
                break;
            }
            // Every upgradable city has its data removed, its size reset and a new download
            // queued. The adapters are refreshed once after the loop.
            case R.id.all_update_btn: {
                for (DownloadCity city : getAllCities()) {
                    if (city.state == DownloadCity.STATE_CAN_BE_UPGRADE) {
                        String cName = city.cityInfo.getCName();
                        TigerMapSDK.removeCityData(city.cityInfo.getMid(), cName);
                        city.downloadedSize = 0;
                        city.state = DownloadCity.STATE_WAITING;
                        startDownloadOperation(city.cityInfo, "add");
                    }
                }
                notifyAdapters();
                break;
            }
            // Queues every stopped city. Other states, such as completed, are left alone.
            case R.id.all_start_btn: {
                for (DownloadCity city : getAllCities()) {
                    if (city.state == DownloadCity.STATE_STOPPED) {
                        city.state = DownloadCity.STATE_WAITING;
                        startDownloadOperation(city.cityInfo, "add");
                    }
                }
                notifyAdapters();
                break;
            }
            // Stops every waiting or downloading city and asks the service to remove it from the
            // queue.
            case R.id.all_pause_btn: {
                for (DownloadCity city : getAllCities()) {
                    if (city.state == DownloadCity.STATE_WAITING
                            || city.state == DownloadCity.STATE_DOWNLOADING) {
                        city.state = DownloadCity.STATE_STOPPED;
                        startDownloadOperation(city.cityInfo,
                                "remove");
                    }
                }
                notifyAdapters();
                break;
            }
        }
    }

}
