/*
 * Lets the user pick a car and a time range, fetches that car's track points off the UI thread and
 * draws them on the main activity's map. setCarsList fills the spinner from the given cars,
 * preselects the first one and prefills the range as the last 24 hours. The show-track button
 * checks the range and calls queryTrack, whose UI-thread callback hands the points to drawTrack.
 * drawTrack drops duplicates and jumps, splits the route wherever consecutive points are three
 * minutes or more apart, and draws sampled car icons, start and end pins and one polyline per
 * segment. setCarsList needs createView to have run first, since it uses the adapter and the time
 * fields.
 */
package cn.gov.zentatra.gpsmonitor;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.ui.BaseFragment;
import cn.gov.zentatra.utility.ThreadUtil;
import cn.gov.zentatra.widget.LoadingDialog;

import com.mirora.BubbleItem;
import com.mirora.Icon;
import com.mirora.IconManager;
import com.mirora.ItemizedOverlayHelper;
import com.mirora.Latlon;
import com.mirora.PolylineShape;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class CarTrackFragment extends BaseFragment implements
		View.OnClickListener {
	private Spinner trackSpinner;
	private EditText startTimeEdit;
	private EditText endTimeEdit;
	private Button showTrackButton;
	private Car selectedCar;
	// Spinner labels, kept in the same order as cars so that one spinner position indexes both
	// lists.
	private List<String> carNames = new ArrayList<String>();
	ArrayAdapter<String> spinnerAdapter;
	List<Car> cars = new ArrayList<Car>();;

	public CarTrackFragment(MainActivity activity) {
		super(activity);
	}

	// Parses the slash form built in onClick; with a ParsePosition, SimpleDateFormat returns null
	// instead of throwing when the text does not match, and onClick treats that null as an invalid
	// range.
	public static Date parseDate(String dateStr) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		Date strToDate = formatter.parse(dateStr, new ParsePosition(0));
		return strToDate;
	}

	// Shows a loading dialog, fetches on a background thread and switches back to the UI thread
	// for all view work. A null result is reported as a network failure, an empty list as no
	// result, and otherwise the points are drawn; the dialog is dismissed on every path, including
	// a ParseException from drawTrack.
	private void queryTrack(final String id, final String name,
			final String startTime, final String endTime) {
		LoadingDialog.show(mainActivity, getStringById(R.string.searching));
		ThreadUtil.runInBackground(new Runnable() {
			@Override
			public void run() {
				final List<TrackPoint> tracks = CarRepository.fetchTrackPoints(mainActivity,
						id, name, startTime, endTime);
				mainActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (tracks != null) {
							if (tracks.size() == 0) {
								LoadingDialog.dismiss();
								Toast.makeText(
										mainActivity,
										getStringById(R.string.not_result),
										Toast.LENGTH_LONG).show();
							} else {
								try {
									drawTrack(tracks);
								} catch (ParseException e) {
									e.printStackTrace();
								} finally {
									LoadingDialog.dismiss();
								}
							}
						} else {
							LoadingDialog.dismiss();
							Toast.makeText(mainActivity,
									getStringById(R.string.network_failed),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}

		});
	}

	/**
	 * 绘制地图上的线
	 * 
	 * @param points
	 * @throws ParseException
	 */
	private void drawTrack(List<TrackPoint> points) throws ParseException {
		if (points == null || points.isEmpty()) {
			return;
		}
		// latlonTemp keeps the accepted points for markers and pins, array collects the current
		// polyline segment, and lines holds the finished segments.
		List<TrackPoint> latlonTemp = new ArrayList<TrackPoint>();
		List<Latlon> array = new ArrayList<Latlon>();
		List<List<Latlon>> lines = new ArrayList<List<Latlon>>();
		int count = points.size();
		// Track point times must use this pattern, or parse throws a ParseException out of
		// drawTrack.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		int longTime = 0;
		for (int i = 0; i < count; i++) {
			TrackPoint point = points.get(i);
			// The last point has no successor and is always kept; the second-to-last point is only
			// checked for duplicates, not for time gaps or jumps.
			if (i < count - 1) {
				TrackPoint otherPoint = points.get(i + 1);
				// Of consecutive identical positions, only the last one is kept.
				if (point.longitude == otherPoint.longitude
						&& point.latitude == otherPoint.latitude) {
					continue;
				}
				if (i < count - 2) {
					long pt = formatter.parse(point.time).getTime();
					long lt = formatter.parse(otherPoint.time).getTime();
					TrackPoint otherTwoPoint = points.get(i + 2);
					// Within three minutes, a step of more than 0.016 in longitude or 0.01 in
					// latitude drops the current point, and if the point after next is also that
					// far from the next point, the next point is skipped too. Example: A, B, C one
					// minute apart, B 0.02 east of A and C close to B: A is dropped, while B and C
					// are kept.
					if (lt - pt < 180 * 1000) {
						if ((Math.abs(point.longitude - otherPoint.longitude) > 0.016)
								|| (Math.abs(point.latitude - otherPoint.latitude) > 0.01)) {
							if ((Math.abs(otherTwoPoint.longitude
									- otherPoint.longitude) > 0.016)
									|| (Math.abs(otherTwoPoint.latitude
											- otherPoint.latitude) > 0.01)) {
								i = i + 1;
							}
							continue;
						}
					} else {
						// A gap of three minutes or more keeps the current point and ends the
						// segment after it, so no line is drawn across the gap; the next kept
						// point starts a new segment.
						longTime = 1;
					}
				}
			}
			point.position = new Latlon(point.latitude, point.longitude);
			latlonTemp.add(point);
			array.add(point.position);
			if (longTime == 1) {
				lines.add(array);
				array = new ArrayList<Latlon>();
				longTime = 0;
			}
		}
		// Adds the open segment; if the last kept point closed a segment, this one is empty and is
		// skipped.
		if (array != null && array.size() > 0) {
			lines.add(array);
		}

		// Fewer than two accepted points cannot form a track, so the map is left unchanged.
		if (latlonTemp.size() < 2) {
			Toast.makeText(mainActivity, getStringById(R.string.not_result),
					Toast.LENGTH_LONG).show();
			return;
		}

		List<BubbleItem> carArray = new ArrayList<BubbleItem>();
		Icon allCarIcon = IconManager.getIcon(mainActivity.getResources(),
				R.drawable.icon_map_drive, 4);

		// Samples about 15 car icons between the first and last accepted points, which get pins
		// instead. Example: 40 points give stride 3 and indices 1, 4, ..., 37, which is 13 icons.
		int stride = latlonTemp.size() / 15 + 1;
		int internum = latlonTemp.size() - 1;
		for (int i = 1; i < internum; i += stride) {
			TrackPoint track = latlonTemp.get(i);
			BubbleItem item = new BubbleItem(track.position, allCarIcon,
					allCarIcon, "TrackCar");
			item.associatedObject = track;
			if (track.position != null) {
				carArray.add(item);
			}
		}

		// Clears earlier overlays and shapes before switching to the result map and drawing the
		// sampled icons.
		mainActivity.getMapView().clearMap();
		mainActivity.getTitleBar().setTitle(getStringById(R.string.car_historytrack), null,
				4);
		mainActivity.showFragment(R.id.fragment_result_map);
		ItemizedOverlayHelper.drawMultiItemOverlay(mainActivity.getMapView(), carArray,
				0, null, "gpsTrack_result", 1);
		mainActivity.bindOverlay(R.id.fragment_result_map, "gpsTrack_result", true);

		Icon StartTracker = IconManager.getIcon(mainActivity.getResources(),
				R.drawable.icon_start_pin, 5);
		BubbleItem item1 = new BubbleItem(latlonTemp.get(0).position,
				StartTracker, StartTracker, "start");
		ItemizedOverlayHelper.drawSingleItemOverlay("gpsTrack_start_end",
				mainActivity.getMapView(), item1, 0);

		Icon EndTracker = IconManager.getIcon(mainActivity.getResources(),
				R.drawable.icon_end_pin, 5);
		BubbleItem item2 = new BubbleItem(
				latlonTemp.get(latlonTemp.size() - 1).position, EndTracker,
				EndTracker, "end");
		ItemizedOverlayHelper.drawSingleItemOverlay("gpsTrack_start_end",
				mainActivity.getMapView(), item2, 4);

		// Each segment becomes its own polyline, given a distinct name from its index.
		for (int i = 0; i < lines.size(); i++) {
			PolylineShape shape = new PolylineShape(lines.get(i),
					"gpsTrack_result" + i);
			mainActivity.getMapView().addShape(shape);
		}

		mainActivity.getMapView().refreshMap();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = layoutInflater.inflate(R.layout.car_track_query, container,
				false);
		// 实例化View对象
		initViews();
		// 初始化View对象的事件监听
		initListeners();
		spinnerAdapter = new ArrayAdapter<String>(mainActivity,
				android.R.layout.simple_spinner_item, carNames);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		trackSpinner.setAdapter(spinnerAdapter);
		return contentView;
	}

	// 重写类似的方法可以让不同的Fragment进行不同的初始化
	@Override
	protected void initViews() {
		super.initViews();
		trackSpinner = (Spinner) contentView.findViewById(R.id.car_trackspinner);
		startTimeEdit = (EditText) contentView.findViewById(R.id.car_starttime);
		endTimeEdit = (EditText) contentView.findViewById(R.id.car_endtime);
		showTrackButton = (Button) contentView.findViewById(R.id.car_showtrack);
	}

	// 重写类似的方法可以让不同的Fragment设置不同的事件监听器
	@Override
	protected void initListeners() {
		super.initListeners();
		// Maps the chosen position back into cars, which setCarsList fills in the same order as
		// carNames.
		trackSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				Car car = cars.get(pos);
				selectedCar = car.asCar();
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				Log.i("BaseFragment", arg0.getClass().getName());

			}
		});
		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		showTrackButton.setOnClickListener(this);
	}

	@Override
	public void show2() {
		super.show2();
		// Sets the title button text and hides the extra button, which this screen does not use.
		leftButton.setText(R.string.car_trackreplay);
		moreButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void enter() {
		super.enter();
	}

	public void onClick(View v) {
		DateTimePicker datePicker;
		String keyTime;
		switch (v.getId()) {
		// Each time field opens a picker seeded with the field's current text.
		case R.id.car_starttime:
			keyTime = startTimeEdit.getText().toString();
			datePicker = new DateTimePicker(mainActivity, keyTime);
			datePicker.show(startTimeEdit);
			break;
		case R.id.car_endtime:
			keyTime = endTimeEdit.getText().toString();
			datePicker = new DateTimePicker(mainActivity, keyTime);
			datePicker.show(endTimeEdit);
			break;
		case R.id.car_showtrack:
			// Turns the displayed year/month/day form into the slash form parseDate expects by
			// replacing the three date characters.
			String startTime = startTimeEdit.getText().toString();
			startTime = startTime.replaceAll("年", "/");
			startTime = startTime.replaceAll("月", "/");
			startTime = startTime.replaceAll("日", "");

			String endTime = endTimeEdit.getText().toString();
			endTime = endTime.replaceAll("年", "/");
			endTime = endTime.replaceAll("月", "/");
			endTime = endTime.replaceAll("日", "");
			Date startDate = parseDate(startTime);
			Date endDate = parseDate(endTime);
			// Rejects unparsable times and any range whose end is not strictly after its start.
			if (startDate == null || endDate == null
					|| endDate.compareTo(startDate) <= 0) {
				Toast.makeText(mainActivity, "开始时间不能大于结束时间，请重新设置起止时间！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The query sends the slash form with seconds appended as ":00".
			queryTrack(selectedCar.carId, selectedCar.carName, startTime + ":00", endTime+":00");
			break;
		}
	}

	// Replaces the car list and rebuilds the spinner labels as carName--plateNumber. It preselects
	// the first car when there is one, and resets the range to one day ago through now, in the
	// display format that onClick converts back.
	public void setCarsList(List<Car> cars) {
		this.cars.clear();
		this.cars.addAll(cars);
		selectedCar = null;
		carNames.clear();
		if (carNames.size() == 0) {
			if (this.cars != null) {
				for (Car car : this.cars) {
					carNames.add(car.carName + "--" + car.plateNumber);
				}
				spinnerAdapter.notifyDataSetChanged();
				if (!this.cars.isEmpty()) {
					selectedCar = this.cars.get(0).asCar();
				}
			}
		}
		SimpleDateFormat sfd = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, -1);
		date = calendar.getTime();
		String date1 = sfd.format(date);
		date = new Date();
		String date2 = sfd.format(date);
		startTimeEdit.setText(date1);
		endTimeEdit.setText(date2);
	}
}
