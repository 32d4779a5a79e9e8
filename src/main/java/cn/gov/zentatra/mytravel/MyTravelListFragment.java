/*
 * Shows the finished travel tracks read from MyTravelTable and lets the user open one on the map,
 * start or resume track collection, or enter a multi-select mode to delete or edit tracks. show2
 * calls reloadTracks, which refills the shared tracks list in place. It then calls resetSelection,
 * which rebuilds selectedMap with one false entry per position and has the adapter redraw. The
 * adapter keeps the same list object it was given, so it never needs re-binding. createView must
 * run before show2, because resetSelection touches the adapter and the views found in initViews. A
 * long click switches to MULTISELECT, where taps toggle checkboxes and keep selectedCount in step
 * with selectedMap; back or a reload returns to NORMAL.
 */
package cn.gov.zentatra.mytravel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.db.MyTravelTable;
import cn.gov.zentatra.ui.BaseFragment;
import cn.gov.zentatra.utility.AppPaths;
import cn.gov.zentatra.utility.ContactUtil;
import cn.gov.zentatra.utility.DialogUtils;
import cn.gov.zentatra.utils.FileHelper;
import cn.gov.zentatra.widget.LoadingDialog;

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;
import com.mirora.PolylineShape;
import com.mirora.TKMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class MyTravelListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * NORMAL opens a tapped track on the map; MULTISELECT shows row checkboxes and the track menu
     * instead of the collect buttons.
     */
    public enum Mode {
        NORMAL,
        MULTISELECT
    }

    /**
     * Maps list position to checked state, so it is only valid for the current contents of tracks;
     * resetSelection rebuilds it after every reload because deleted rows shift positions.
     */
    private HashMap<Integer, Boolean> selectedMap;

    View bottomTrackCtrlView;

    View trackCollectStartBtn;

    View trackCollectRunningBtn;

    View lyTrackMenu;

    View editTrackView;

    View syncTrackView;

    View deleteTrackView;

    ListView trackListView = null;

    /**
     * The same list instance is handed to the adapter, so clearing or refilling it here changes
     * what the adapter shows once notifyDataSetChanged runs.
     */
    List<TravelTrack> tracks = new ArrayList<TravelTrack>();

    TrackListAdapter adapter = null;

    /**
     * Counts the true values in selectedMap; the click handlers and toggleSelectAll adjust it
     * alongside the map, and the delete and edit actions check it before scanning the map.
     */
    private int selectedCount = 0;

    private Mode mode = Mode.NORMAL;

    public MyTravelListFragment(MainActivity activity) {
        super(activity);
    }

    /**
     * Binds each TravelTrack to a row and reads the fragment's mode and selectedMap to show and
     * check the selection boxes.
     */
    class TrackListAdapter extends BaseAdapter {
        private List<TravelTrack> tracks = new ArrayList<TravelTrack>();

        private LayoutInflater inflater;

        public TrackListAdapter(Context context, List<TravelTrack> tracks) {
            this.inflater = LayoutInflater.from(context);
            this.tracks = tracks;
        }

        /**
         * In MULTISELECT the more button offers select_none once every track is checked and
         * select_all otherwise; for example, 3 of 3 checked gives select_none. The left button
         * shows select_tip filled with the count, and the list redraws in either mode.
         */
        public void refreshSelectionUi() {

            // update button state
            if (mode == Mode.MULTISELECT) {
                int sum = MyTravelListFragment.this.tracks.size();
                int str = sum == selectedCount ? R.string.select_none : R.string.select_all;
                moreButton.setText(str);

                String text = String.format(mainActivity.getString(R.string.select_tip),
                        selectedCount);
                leftButton.setText(text);
            }

            this.notifyDataSetChanged();

        }

        /**
         * Clears and refills the list held by this adapter, which is the fragment's own tracks
         * list because the constructor keeps the passed reference.
         */
        public void setTracks(ArrayList<TravelTrack> tracks) {
            this.tracks.clear();
            this.tracks.addAll(tracks);

            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tracks == null ? 0 : tracks.size();
        }

        @Override
        public Object getItem(int position) {
            if (tracks == null || tracks.size() == 0)
                return null;
            return tracks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View localView = convertView;
            ViewHolder holder = null;
            // Rows are recycled: a new row is inflated and its ViewHolder stored as the tag, while
            // a reused row returns its holder from the tag.
            TravelTrack item = tracks.get(position);
            if (localView == null) {
                holder = new ViewHolder();
                localView = inflater.inflate(R.layout.mytravel_list_item, null);
                holder.icon = (ImageView) localView.findViewById(R.id.img);
                holder.titleView = (TextView) localView.findViewById(R.id.title);
                holder.infoView = (TextView) localView.findViewById(R.id.info);
                holder.distanceView = (TextView) localView.findViewById(R.id.tvDistance);
                holder.timeView = (TextView) localView.findViewById(R.id.tvTime);
                holder.avgSpeedView = (TextView) localView.findViewById(R.id.tvAvgSpeed);
                holder.checkBox = (CheckBox) localView.findViewById(R.id.cbSelect);
                localView.setTag(holder);
            } else {
                holder = (ViewHolder) localView.getTag();
            }

            holder.icon.setBackgroundResource(TrackRecordManager.getTypeIcon(item.getType()));
            holder.titleView.setText(item.getTitle());
            holder.infoView.setText(item.getEndName());
            double distance = item.getDistance();
            String distanceStr;
            // Up to 1000 the distance is shown in metres, above it in kilometres. For example,
            // 1000 gives "1000" plus "m", while 1500 becomes 1.5 before ContactUtil.formatDouble
            // and gets "km".
            if (distance <= 1000) {
                distanceStr = ContactUtil.formatDouble(distance, 2) + "m";
            } else {
                distance /= 1000;
                distanceStr = ContactUtil.formatDouble(distance, 2) + "km";
            }
            holder.distanceView.setText(distanceStr);

            // Duration is divided by 1000, taking milliseconds to seconds. Under a minute it
            // always shows 00:01'. 754000 ms gives 754 s, then 12 min and "00:12'". 5400000 ms
            // gives 5400 s, so hour 1 and min 30, shown as "01:30'".
            long s = item.getDuration() / 1000;
            String etime;
            if (s < 60) {
                etime = "00:01'";
            } else if (s < 60 * 60) {
                // 不足一小时
                s = s / 60;
                etime = String.format("00:%1$02d'", s);
            } else {
                long hour = s / (60 * 60);
                long min = (s % (60 * 60)) / 60;
                etime = String.format("%1$02d:%2$02d'", hour, min);
            }
            holder.timeView.setText(etime);

            // The stored speed is treated as metres per second and multiplied by 3.6 to show km/h;
            // for example, 2.5 becomes 9.0.
            double douby20 = item.getAvgSpeed() * 3.6;
            holder.avgSpeedView.setText(ContactUtil.formatDouble(douby20, 2) + "km/h");

            if (mode == Mode.MULTISELECT) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            // Unboxing needs an entry for this position in selectedMap; resetSelection puts one
            // for every index of tracks.
            holder.checkBox.setChecked(selectedMap.get(position));
            return localView;
        }

        /**
         * Kept as the row tag so the click and long-click handlers can reach the row's checkbox
         * through view.getTag().
         */
        class ViewHolder {
            ImageView icon;

            TextView titleView;

            TextView infoView;

            Button actionButton;

            TextView distanceView;

            TextView timeView;

            TextView avgSpeedView;

            CheckBox checkBox;
        }
    };

    /**
     * 在地图上展示该条记录
     */
    private void showTrackOnMap(int position) {
        // Loads the points stored for the track id, draws start and end pins and a polyline under
        // the "travelTrack_result" name, then centres on the middle point.
        TravelTrack track = tracks.get(position);
        if (track != null && !TextUtils.isEmpty(track.getTrackId())) {
            List<TravelTrackPoint> tps = MyTravelTable.getTrackPoints(mainActivity,
                    track.getTrackId());
            List<Latlon> ps = new ArrayList<Latlon>();
            int len = tps.size();
            // A line needs at least two points; with fewer, only a toast is shown and the map is
            // left alone.
            if (len < 2) {
                Toast.makeText(mainActivity, getStringById(R.string.not_track_result),
                        Toast.LENGTH_LONG).show();
                return;
            }
            for (int i = 0; i < len; i++) {
                ps.add(new Latlon(tps.get(i).getLatitude(), tps.get(i).getLongitude()));
            }

            // The map is cleared and the result map fragment shown before the pins are drawn, so
            // markers from an earlier view do not remain.
            mainActivity.getMapView().clearMap();
            mainActivity.getResultMapFragment().setData(track.getTitle(), null, 6);
            mainActivity.showView(R.id.fragment_result_map);

            Icon iconStart = IconManager.getIcon(mainActivity.getResources(),
                    R.drawable.icon_start_pin, 5);
            Icon iconEnd = IconManager.getIcon(mainActivity.getResources(),
                    R.drawable.icon_end_pin, 5);
            BubbleItem bubbleItem = new BubbleItem(ps.get(0), iconStart, iconStart, "start");
            bubbleItem.associatedObject = track;
            ItemizedOverlayHelper.drawSingleItemOverlay("travelTrack_result", mainActivity.getMapView(),
                    bubbleItem, 0);

            bubbleItem = new BubbleItem(ps.get(len - 1), iconEnd, iconEnd, "end");
            bubbleItem.associatedObject = track;
            ItemizedOverlayHelper.drawSingleItemOverlay("travelTrack_result", mainActivity.getMapView(),
                    bubbleItem, 4);
            mainActivity.bindOverlay(R.id.fragment_result_map, "travelTrack_result", true);

            // Any earlier polyline with the same name is removed first, so opening several tracks
            // in turn does not stack their lines.
            mainActivity.getMapView().deleteShapeByName("travelTrack_result");
            PolylineShape polilineShape = new PolylineShape(ps, "travelTrack_result");
            mainActivity.getMapView().addShape(polilineShape);

            mainActivity.getMapView().refreshMap();
            TKMapView mapView = mainActivity.getMapView();
            // 取得合适的缩放等级时，以轨迹中点居中显示
            int zoomLevel = mapView.getFittingZoomLevel((ArrayList<Latlon>) ps, ps.get(len / 2));
            if (zoomLevel != -1) {
                mainActivity.getMapView().centerOnPosition(ps.get(len / 2), zoomLevel);
            }

        }
    }

    /**
     * 删除确认提示,确认后删除
     * 
     * @param list
     */
    private void confirmDelete(final List<TravelTrack> list) {
        // For each chosen track the file at TRACK_FILE_DIR plus the track id is deleted, then the
        // table row. reloadTracks follows so the list and selection match the table. An exception
        // stops the loop and shows a toast, and the loading dialog is dismissed in both cases.
        new AlertDialog.Builder(mainActivity).setTitle("提示")
                .setMessage("您确定要删除这" + list.size() + "条记录？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 确认删除之后，删除轨迹文件和表记录

                        LoadingDialog.show(mainActivity, "正在删除记录...");
                        try {
                            int len = list.size();
                            String fileName = "";
                            for (int i = 0; i < len; i++) {
                                fileName = AppPaths.TRACK_FILE_DIR + list.get(i).getTrackId();
                                FileHelper.deleteFile(fileName);
                                MyTravelTable.deleteTrack(mainActivity, list.get(i));
                            }

                            // 删除完成之后，并重新加载记录列表
                            reloadTracks();
                        } catch (Exception e) {
                            Toast.makeText(mainActivity, "数据错误，删除失败", Toast.LENGTH_SHORT).show();
                        }
                        LoadingDialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 启动轨迹记录
     */
    private void startTrackCollection(boolean quick) {
        // 检测GPS功能是否开启
        if (DialogUtils.isGpsEnabled(mainActivity) == false) {
            // With GPS off, the location settings screen is opened with request code 0 and
            // collection is not started; on return, handleActivityResult refreshes the travel
            // state.
            Toast.makeText(mainActivity, "请开启GPS功能模块！", Toast.LENGTH_LONG).show();
            mainActivity.startActivityForResult(new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
            return;
        }
        // 显示轨迹记录界面
        TravelManager.getInstance().init(mainActivity);
        mainActivity.getResultMapFragment().setData(5, quick);
        mainActivity.showView(R.id.fragment_result_map);
        mainActivity.bindOverlay(R.id.fragment_result_map, "travelTrack_monitor", false);
    }

    // 重新加载旅记列表
    private void reloadTracks() {
        // Refills the list in place so the adapter's reference stays valid; resetSelection must
        // follow because row positions may have changed.
        tracks.clear();
        tracks.addAll(MyTravelTable.getFinishedTracks(context, null));
        resetSelection();
    }

    private void toggleSelectAll() {
        // If any track is unchecked, every position is checked; otherwise all are cleared. For
        // example, 2 of 5 checked becomes 5 of 5, and 5 of 5 becomes 0.
        if (selectedCount < tracks.size()) {
            selectedCount = tracks.size();
            for (int i = 0, size = tracks.size(); i < size; i++) {
                selectedMap.put(i, true);
            }
        } else {
            selectedCount = 0;
            for (int i = 0, size = tracks.size(); i < size; i++) {
                selectedMap.put(i, false);
            }
        }
        adapter.refreshSelectionUi();
    }

    private void resetSelection() {
        // Returns to NORMAL, restores the collect controls and title, and gives every current
        // position an unchecked entry in a fresh map.
        mode = Mode.NORMAL;
        moreButton.setVisibility(View.GONE);
        bottomTrackCtrlView.setVisibility(View.VISIBLE);
        lyTrackMenu.setVisibility(View.GONE);
        leftButton.setText(R.string.my_travel);

        selectedCount = 0;
        selectedMap = new HashMap<Integer, Boolean>();
        for (int i = 0, size = tracks.size(); i < size; i++) {
            selectedMap.put(i, false);
        }
        adapter.refreshSelectionUi();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initListeners, since the listeners are set on the views it
        // finds; the adapter is then bound to the fragment's tracks list.
        contentView = this.inflater.inflate(R.layout.mytravel_list, container, false);
        initViews();
        initListeners();
        adapter = new TrackListAdapter(mainActivity, tracks);
        trackListView.setAdapter(adapter);
        return contentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        bottomTrackCtrlView = contentView.findViewById(R.id.bottom_trackCtrl_view);
        trackCollectStartBtn = contentView.findViewById(R.id.track_collect_start_btn);
        trackCollectRunningBtn = contentView.findViewById(R.id.track_collect_running_btn);
        lyTrackMenu = contentView.findViewById(R.id.lyTrackMenu);
        editTrackView = contentView.findViewById(R.id.vEditTrack);
        syncTrackView = contentView.findViewById(R.id.vSyncTrack);
        deleteTrackView = contentView.findViewById(R.id.vDeleteTrack);
        trackListView = (ListView) contentView.findViewById(R.id.mytravel_lsv);
        trackListView.setDivider(null);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Runs after the location settings screen or the edit activity returns, so the collect
        // buttons and state reflect any change.
        mainActivity.refreshTravelState();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        trackCollectStartBtn.setOnClickListener(this);
        trackCollectRunningBtn.setOnClickListener(this);
        editTrackView.setOnClickListener(this);
        syncTrackView.setOnClickListener(this);
        deleteTrackView.setOnClickListener(this);
        trackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mode == Mode.NORMAL) {
                    // getItemId returns the position, so the id here is the list index.
                    showTrackOnMap((int) id);
                } else {
                    // The holder comes from the row's tag; the new checkbox state is stored and
                    // the count moved by one in the same direction.
                    TrackListAdapter.ViewHolder vholder = (TrackListAdapter.ViewHolder) view.getTag();
                    vholder.checkBox.toggle();
                    selectedMap.put(position, vholder.checkBox.isChecked());
                    if (vholder.checkBox.isChecked()) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    adapter.refreshSelectionUi();
                }
            }
        });
        trackListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Entering multi-select also toggles the pressed row, so that track starts out
                // selected. Returning true consumes the long click, so no item click follows.
                mode = Mode.MULTISELECT;
                // update button state
                moreButton.setVisibility(View.VISIBLE);
                bottomTrackCtrlView.setVisibility(View.GONE);
                Animation lyAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.zoom_enter);
                lyTrackMenu.startAnimation(lyAnim);
                lyTrackMenu.setVisibility(View.VISIBLE);

                TrackListAdapter.ViewHolder vholder = (TrackListAdapter.ViewHolder) view.getTag();
                vholder.checkBox.toggle();
                selectedMap.put(position, vholder.checkBox.isChecked());
                if (vholder.checkBox.isChecked()) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                adapter.refreshSelectionUi();
                return true;
            }
        });
    }

    @Override
    public void show2() {
        // Resets the title buttons, shows the start button when the record state is 0 and the
        // running button otherwise, then reloads tracks, which also resets the selection.
        super.show2();
        rightButton.setOnClickListener(this);

        leftButton.setText(R.string.my_travel);
        moreButton.setText(R.string.select_all);
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(this);
        // 如果采集状态标志为0 表示开启，不为0表示有采集在进行中
        if (TrackRecordManager.getInstance().getRecordState() == 0) {
            trackCollectStartBtn.setVisibility(View.VISIBLE);
            trackCollectRunningBtn.setVisibility(View.GONE);
        } else {
            trackCollectStartBtn.setVisibility(View.GONE);
            trackCollectRunningBtn.setVisibility(View.VISIBLE);
        }

        reloadTracks();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void enter() {
        super.enter();
        if (trackListView != null) {
            // Scrolls the list back to the first row each time the fragment is entered.
            trackListView.setSelectionFromTop(0, 0);
        }
    }

    public void handleBack() {
        // In multi-select, back only leaves the mode and clears the selection; the fragment exits
        // only from NORMAL.
        if (mode == Mode.NORMAL) {
            super.exit();
        } else {
            resetSelection();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                handleBack();
                break;
            case R.id.right_btn:
                toggleSelectAll();
                break;
            // 开始轨迹采集
            case R.id.track_collect_start_btn:
                startTrackCollection(false);
                break;
            // 继续轨迹采集
            case R.id.track_collect_running_btn:
                startTrackCollection(true);
                break;
            case R.id.vDeleteTrack:

                // Collects every checked position from the map. HashMap iteration order is not
                // positional, so the order of the selected list is not defined.
                if (selectedCount <= 0 || selectedMap == null) {
                    Toast.makeText(mainActivity, "请先选择记录再进行删除！", Toast.LENGTH_SHORT).show();
                    return;
                }

                List<TravelTrack> selected = new ArrayList<TravelTrack>();
                for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                    if (entry.getValue()) {
                        selected.add(tracks.get(entry.getKey()));
                    }
                }

                if (selected.size() > 0 && selected.size() <= tracks.size())
                    confirmDelete(selected);

                break;
            case R.id.vEditTrack:
                // Editing needs exactly one checked track; the first true entry gives its
                // position, and the edit activity is started with the fragment's id as request
                // code.
                if (selectedCount != 1 || selectedMap == null) {
                    Toast.makeText(mainActivity, "请选择单条记录进行编辑！", Toast.LENGTH_SHORT).show();
                    return;
                }

                int selectedPosition = -1;
                for (Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                    if (entry.getValue()) {
                        selectedPosition = entry.getKey();
                        break;
                    }
                }

                if (selectedPosition >= 0 && selectedPosition < tracks.size()) {
                    Intent intent = new Intent(mainActivity, TravelTrackEditActivity.class);
                    intent.putExtra("trackid", tracks.get(selectedPosition).getTrackId());
                    mainActivity.startActivityForResult(intent, R.id.fragment_mytravel_list);
                }
                break;
        }
    }

}
