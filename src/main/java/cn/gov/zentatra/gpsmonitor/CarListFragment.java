/*
 * Shows the user's cars in a list and turns row actions into map markers, detail dialogs and other
 * screens. loadCars fetches the list on a worker thread through CarRepository. On the UI thread it
 * copies the list into CarAdapter and schedules refreshTask, which reloads quietly every
 * REFRESH_INTERVAL while this fragment is the current one. show2 uses lastRefreshTime to choose
 * between a full load, a quiet load and a delayed refresh, and exit cancels pending refreshes.
 * locateCar queries one car's latest record and draws it on the main activity's map, adding a
 * trace marker in monitor mode.
 */
package cn.gov.zentatra.gpsmonitor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.ui.BaseFragment;
import cn.gov.zentatra.utility.DialogUtils;
import cn.gov.zentatra.utility.IdUtils;
import cn.gov.zentatra.utility.ThreadUtil;
import cn.gov.zentatra.widget.LoadingDialog;

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CarListFragment extends BaseFragment implements
        View.OnClickListener {

    private String userId = IdUtils.getUserId();
    private String token = IdUtils.getUserId();

    CarRepository.CarQueryResult carResult = null;

    ListView carListView = null;

    List<Car> cars = new ArrayList<Car>();

    CarAdapter carAdapter = null;

    /**
     * Runs refreshTask on the thread that created the fragment; exit removes these posts.
     */
    private Handler uiHandler = new Handler();
    /**
     * Time of the last list request in milliseconds. 0 means no load has run yet, and show2 then
     * loads with the loading dialog.
     */
    private long lastRefreshTime = 0;

    public CarListFragment(MainActivity mainActivity) {
        super(mainActivity);
    }

    /**
     * Reposts itself after each refresh, so polling goes on only while the main activity reports
     * this fragment as current. Once another fragment is current, the chain stops at the next run.
     */
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            if (mainActivity.getCurrentFragmentId() == getId()) {
                refreshCars();
                uiHandler.postDelayed(this, CarMonitorUtil.REFRESH_INTERVAL);
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        contentView = layoutInflater.inflate(R.layout.car_list, container, false);
        initViews();
        initListeners();

        // The adapter keeps this exact list object as its backing list. Later loads copy into it
        // through setCars, while the fragment's cars field is pointed at each new result list.
        carAdapter = new CarAdapter(mainActivity, this.cars);
        carListView.setAdapter(carAdapter);

        return contentView;
    }

    @Override
    protected void initViews() {
        super.initViews();

        carListView = (ListView) contentView.findViewById(R.id.car_lsv);
        // Removing the divider leaves row spacing entirely to the car_list_item layout.
        carListView.setDivider(null);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // getItemId returns the position, so id here is the row index into cars.
                locateCar((int) id, false);
            }
        });
    }

    @Override
    public void show2() {
        super.show2();
        leftButton.setText(R.string.car_list);
        moreButton.setText(R.string.car_list_refresh);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);
        try {
            // Example with REFRESH_INTERVAL at 60000 ms: the first show loads with a dialog. A
            // show 90 s after the last request reloads quietly. A show after 20 s only posts
            // refreshTask to run 30 s later.
            if (lastRefreshTime == 0) {
                loadCars(true);
            } else if ((System.currentTimeMillis() - lastRefreshTime) > CarMonitorUtil.REFRESH_INTERVAL) {
                loadCars(false);
            } else {
                uiHandler.postDelayed(refreshTask, CarMonitorUtil.REFRESH_INTERVAL / 2);
            }
        } catch (Exception e) {
            // Any exception from the checks above falls back to a quiet load.
            loadCars(false);
        }
    }
    @Override
    public void enter() {
        super.enter();
        if (carListView != null) {
            // Scrolls the list back to the first row each time the fragment is entered.
            carListView.setSelectionFromTop(0, 0);
        }
    }
    @Override
    public void exit() {
        super.exit();
        // Cancels refresh runs already posted, so no further queries start from this fragment
        // after it exits.
        uiHandler.removeCallbacks(refreshTask);
    }
    @Override
    public void onClick(View v) {
        // A click from the view with id right_btn forces a full reload with the dialog. Any other
        // click registered here locates the first car.
        if (v.getId() == R.id.right_btn) {
            loadCars(true);
        } else {
            locateCar(-1, false);
        }
    }

    private void locateCar(int index, final boolean monitor) {
        // Returns quietly when there is no list or the index is past the end. A negative index is
        // mapped to the first car instead of being rejected.
        if (cars == null || cars.isEmpty() || index >= cars.size()) {
            return;
        }
        if (index < 0) {
            index = 0;
        }
        final Car selectedCar = cars.get(index);
        LoadingDialog.showDialog(mainActivity, getStringById(R.string.searching));
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Fetches the car again by id rather than reusing the list entry, so the map shows
                // the latest record.
                final Car car = CarRepository.queryCar(mainActivity, selectedCar.id);
                mainActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoadingDialog.hideDialog();
                        if (car != null) {
                            // The map coordinate is built from the freshly queried latitude and
                            // longitude before any marker uses it.
                            car.latlon = new Latlon(car.latitude, car.longitude);
                            // Monitor mode draws two markers at the same point: a trace icon under
                            // "gpsMonitorTrace_car" and the status-and-direction car icon under
                            // "gpsMonitor_car". It then focuses and shows the latter. Plain
                            // location draws only the car icon, under "gpsLocation_car".
                            if (monitor) {
                                mainActivity.getCarMonitorFragment().showCar(car, 3);
                                mainActivity.showView(R.id.fragment_result_map);

                                Icon traceIcon = IconManager.getIcon(
                                        mainActivity.getResources(), R.drawable.track,
                                        4);

                                BubbleItem bubbleItem = new BubbleItem(car.latlon,
                                        traceIcon, traceIcon, "monitorCarTrace");
                                bubbleItem.associatedObject = car;

                                ItemizedOverlayHelper.drawSingleItemOverlay(
                                        "gpsMonitorTrace_car",
                                        mainActivity.getMapView(), bubbleItem, 0);

                                Icon icon = IconManager.getIcon(
                                        mainActivity.getResources(),
                                        CarMonitorUtil.getCarIcon(context,
                                                car.status, car.direction), 4);

                                bubbleItem = new BubbleItem(car.latlon, icon, icon,
                                        "monitorCar");
                                bubbleItem.associatedObject = car;

                                ItemizedOverlayHelper.drawSingleItemOverlay(
                                        "gpsMonitor_car",
                                        mainActivity.getMapView(), bubbleItem, 0);

                                ItemizedOverlayHelper.focusBubbleItem(
                                        mainActivity.getMapView(),
                                        "gpsMonitor_car", bubbleItem);
                                mainActivity.showMapOverlay(R.id.fragment_result_map,
                                        "gpsMonitor_car", true);

                            } else {
                                mainActivity.getCarMonitorFragment().showCar(car, 2);
                                mainActivity.showView(R.id.fragment_result_map);

                                Icon icon = IconManager.getIcon(
                                        mainActivity.getResources(),
                                        CarMonitorUtil.getCarIcon(context,
                                                car.status, car.direction), 4);

                                BubbleItem bubbleItem = new BubbleItem(car.latlon,
                                        icon, icon, "monitorCar");
                                bubbleItem.associatedObject = car;

                                ItemizedOverlayHelper.drawSingleItemOverlay(
                                        "gpsLocation_car",
                                        mainActivity.getMapView(), bubbleItem, 0);

                                ItemizedOverlayHelper.focusBubbleItem(
                                        mainActivity.getMapView(),
                                        "gpsLocation_car", bubbleItem);

                                mainActivity.showMapOverlay(R.id.fragment_result_map,
                                        "gpsLocation_car", true);
                            }

                        } else {
                            // A null car is reported as a network failure and the map is left
                            // unchanged.
                            Toast.makeText(mainActivity,
                                    getStringById(R.string.network_failed),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    private void loadCars(final boolean isShowDialog) {

        if (isShowDialog) {
            LoadingDialog.showDialog(mainActivity,
                    getStringById(R.string.searching));
        }
        // Stamped when the request starts, not when it ends, so show2 measures staleness from the
        // request time.
        this.lastRefreshTime = System.currentTimeMillis();
        Log.d("BaseFragment", "车辆列表查询时间：" + this.lastRefreshTime);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the ThreadUtil worker; every UI change below goes through runOnUiThread.
                final CarRepository.CarQueryResult result =CarRepository.queryCars(mainActivity, userId, token);
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hideDialog();
                        if (result != null) {
                            if (result.cars != null
                                    && result.cars.size() > 0) {
                                // The cast needs queryCars to return an ArrayList. A non-empty
                                // result starts the periodic refresh; an empty or failed result
                                // shows a toast and schedules nothing.
                                cars = result.cars;
                                carAdapter.setCars((ArrayList<Car>) cars);
                                uiHandler.postDelayed(refreshTask,
                                        CarMonitorUtil.REFRESH_INTERVAL);
                            } else {
                                Toast.makeText(mainActivity,
                                        getStringById(R.string.not_result),
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(mainActivity,
                                    getStringById(R.string.network_failed),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

    }

    private void refreshCars() {
        // Same query as loadCars but without a dialog or toasts. An empty or failed result leaves
        // the current list on screen, and rescheduling is left to refreshTask.
        this.lastRefreshTime = System.currentTimeMillis();
        Log.d("BaseFragment", "车辆刷新时间：" + lastRefreshTime);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final CarRepository.CarQueryResult result = CarRepository.queryCars(mainActivity, userId, token);
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            if (result.cars != null && result.cars.size() > 0) {
                                cars = result.cars;
                                carAdapter.setCars((ArrayList<Car>) cars);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Stores the response and empties the fragment's current cars list; the adapter is not
     * notified here.
     */
    public void setCarsResponse(CarRepository.CarQueryResult response) {
        this.carResult = response;
        cars.clear();
    }

    class CarAdapter extends BaseAdapter {

        /**
         * The constructor replaces this initial empty list with the list it is given, so setCars
         * writes into the caller's list.
         */
        private List<Car> cars = new ArrayList<Car>();

        private LayoutInflater inflater;

        public CarAdapter(Context context, List<Car> cars) {
            this.inflater = LayoutInflater.from(context);
            this.cars = cars;
        }

        /**
         * Copies the given cars into the backing list and redraws every row.
         */
        public void setCars(ArrayList<Car> cars) {
            this.cars.clear();
            this.cars.addAll(cars);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (cars == null) {
                return 0;
            }
            return cars.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty or null list. A position past the end of a non-empty list
            // throws from List.get.
            if (cars == null || cars.size() == 0) {
                return null;
            }
            return cars.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder reuse: a new row is inflated, its child views are looked up once and
            // cached in the row's tag, and recycled rows read them back from that tag.
            CarViewHolder holder = null;
            View view = convertView;
            final Car car = (Car) cars.get(position);

            if (convertView == null) {
                holder = new CarViewHolder();
                view = inflater.inflate(R.layout.car_list_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.img);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.infoView = (TextView) view.findViewById(R.id.info);
                Button viewButton = (Button) view.findViewById(R.id.view_btn);
                viewButton.setGravity(Gravity.RIGHT);
                holder.viewButton = viewButton;

                holder.monitorButton = view.findViewById(R.id.car_monitor_btn);
                holder.trackButton = view.findViewById(R.id.car_track_btn);
                holder.statisticsButton = view
                        .findViewById(R.id.car_statistics_btn);
                view.setTag(holder);
            } else {
                holder = (CarViewHolder) view.getTag();
            }
            holder.icon.setBackgroundResource(CarMonitorUtil
                    .getStatusIcon(car.status));
            holder.titleView.setText(car.plateNumber + "("
                    + car.status + ")");
            holder.titleView.setTextColor(CarMonitorUtil
                    .getStatusColor(car.status));

            // A null or empty sub-department shows only the department; otherwise both are joined
            // with "-".
            if (car.subDepartment == null
                    || car.subDepartment.equals("")) {
                holder.infoView.setText("部门:" + car.department);
            } else {
                holder.infoView.setText("部门:" + car.department + "-" + car.subDepartment);

            }
            // Rows are recycled, so position tags and click listeners are reset on every bind.
            // Otherwise a reused row would act on the car it showed before.
            holder.viewButton.setTag(Integer.valueOf(position));
            holder.viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCarInfoDialog((Integer) v.getTag());
                }
            });

            holder.monitorButton.setTag(Integer.valueOf(position));
            holder.monitorButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    locateCar((Integer) v.getTag(), true);
                }
            });
            // The track and statistics listeners capture this bind's car directly instead of
            // reading a position tag.
            holder.trackButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<Car> carsList = new ArrayList<Car>();
                    carsList.add(car);
                    mainActivity.getCarTrackFragment().setCarsList(carsList);
                    mainActivity.showView(R.id.fragment_car_track);
                }
            });

            holder.statisticsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<Car> carsList = new ArrayList<Car>();
                    carsList.add(car);
                    // Passes a one-car list under "car_list", the key CarDistanceActivity reads in
                    // onCreate.
                    Intent intent = new Intent(mainActivity,CarDistanceActivity.class);
                    intent.putParcelableArrayListExtra("car_list",(ArrayList<Car>) carsList);
                    mainActivity.startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Fills the dialog from the list entry first. It then queries the car's detail on a worker
         * thread and overwrites driver, phone, color and style with the returned values.
         */
        private void showCarInfoDialog(int position) {
            Log.v("BaseFragment", "选择的索引:" + position);
            final Car selected = this.cars.get(position);

            final LinearLayout carInfoView = (LinearLayout) inflater.inflate(R.layout.car_infodialog, null);
            TextView carMARKTxt = (TextView) carInfoView.findViewById(R.id.carinfo_MARK);
            carMARKTxt.setText(selected.plateNumber);
            final TextView carDriverTxt = (TextView) carInfoView.findViewById(R.id.carinfo_driver);
            carDriverTxt.setText(selected.driver);
            final TextView carPhoneTxt = (TextView) carInfoView.findViewById(R.id.carinfo_phone);
            carPhoneTxt.setText(selected.phone);
            final TextView carColorTxt = (TextView) carInfoView.findViewById(R.id.carinfo_color);
            carColorTxt.setText(selected.color);
            final TextView carStyleTxt = (TextView) carInfoView.findViewById(R.id.carinfo_style);
            carStyleTxt.setText(selected.style);
            TextView carMDTxt = (TextView) carInfoView.findViewById(R.id.carinfo_mediatedepartment);
            carMDTxt.setText(selected.department);
            TextView carRDTxt = (TextView) carInfoView.findViewById(R.id.carinfo_rootdepartment);
            carRDTxt.setText(selected.rootDepartment);

            LoadingDialog.showDialog(mainActivity,getStringById(R.string.searching));
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    final Car car = CarRepository.queryCarDetail(mainActivity,selected.id);
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.hideDialog();
                            if (car != null) {
                                carDriverTxt.setText(car.driver);
                                // The phone number turns orange and becomes a dial link only when
                                // the detail record has a non-empty phone.
                                if (!TextUtils.isEmpty(car.phone)) {
                                    carPhoneTxt.setTextColor(getResources().getColor(R.color.orange));
                                    carPhoneTxt.setClickable(true);
                                    carPhoneTxt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            DialogUtils.dial(mainActivity,car.phone);
                                        }
                                    });
                                }
                                carPhoneTxt.setText(car.phone);
                                carColorTxt.setText(car.color);
                                carStyleTxt.setText(car.style);
                            }
                            // The dialog is shown even when the detail query returns null; it then
                            // holds only the values copied from the list entry.
                            new AlertDialog.Builder(mainActivity)
                                    .setTitle("车辆详细信息").setView(carInfoView)
                                    .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialoginterface,int i) {
                                            dialoginterface.dismiss();
                                        }
                                    }).show();
                        }
                    });
                }
            });

        }

        /**
         * Caches one row's child views so getView can skip findViewById on recycled rows.
         */
        class CarViewHolder {
            ImageView icon;
            TextView titleView;
            TextView infoView;
            Button viewButton;
            View monitorButton;
            View trackButton;
            View statisticsButton;
        }

    }

}
