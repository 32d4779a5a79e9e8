/*
 * Lets the user pick one of the cars passed in by the launching intent, choose a start and end
 * time, and query how far that car travelled in that window. onCreate reads the "car_list" extra
 * into cars. onResume turns each car into a spinner label, and the spinner listener keeps a copy
 * of the chosen car in selectedCar. The mileage button converts both time fields to the slash
 * format and checks that the end is later than the start. It then queries CarRepository on a
 * worker thread and shows the result on the UI thread.
 */
package cn.gov.zentatra.gpsmonitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.R;
import cn.gov.zentatra.widget.LoadingDialog;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CarDistanceActivity extends Activity implements
		View.OnClickListener {

	protected static final String TAG = CarDistanceActivity.class.getSimpleName();
	ArrayAdapter<String> carSpinnerAdapter;
	private Car selectedCar;
	List<Car> cars = new ArrayList<Car>();

	private List<String> carNames = new ArrayList<String>();
	private Context context;

	private Button leftButton;
	private Button titleButton;
	private Spinner carSpinner;
	private EditText startTimeEdit;
	private EditText endTimeEdit;

	private Button mileageButton;
	private TextView mileageResultView;

	private TableLayout speedTable;
	private Button speedButton;
	private EditText speedLimitEdit;

	/**
	 * Converts text in the "yyyy年MM月dd日 HH:mm" display format into "yyyy/MM/dd HH:mm:00". It turns
	 * the year and month markers into slashes, drops the day marker and appends seconds.
	 */
	private String getTimeText(EditText edit) {
		String editTime = edit.getText().toString();
		editTime = editTime.replaceAll("年", "/");
		editTime = editTime.replaceAll("月", "/");
		editTime = editTime.replaceAll("日", "");
		editTime += ":00";
		return editTime;
	}

	/**
	 * The ParsePosition overload reads only the leading "yyyy/MM/dd HH:mm" part, so the ":00"
	 * suffix added by getTimeText is ignored. On text that does not match, this overload returns
	 * null instead of throwing.
	 */
	public static Date parseDate(String datestr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		ParsePosition pos = new ParsePosition(0);
		Date strToDate = sdf.parse(datestr, pos);
		return strToDate;
	}

	protected void initViews() {
		leftButton = (Button) findViewById(R.id.left_btn);
		titleButton = (Button) findViewById(R.id.title_btn);
		carSpinner = (Spinner) findViewById(R.id.car_tongjispinner);
		startTimeEdit = (EditText) findViewById(R.id.car_starttime);
		endTimeEdit = (EditText) findViewById(R.id.car_endtime);
		speedLimitEdit = (EditText)findViewById(R.id.chaosu_xianzhivalue);

		// This display pattern must keep the same markers that getTimeText replaces, or converted
		// times no longer parse.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日 HH:mm");
		Date today = new Date();
		Calendar cal = new GregorianCalendar();
		cal.setTime(today);
		// The default window is the last 24 hours: the start is the same clock time one day back
		// and the end is now.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		Date yesterday = cal.getTime();
		Date now = new Date();

		startTimeEdit.setText(dateFormat.format(yesterday));
		endTimeEdit.setText(dateFormat.format(now));

		// 里程统计模式
		mileageButton = (Button) findViewById(R.id.lichengtongji);
		// 局部更改UI
		mileageResultView = (TextView) findViewById(R.id.lichengtongjitextView1);
		// The mileage result view and all speed-statistics controls start invisible; a successful
		// mileage query shows the result view.
		mileageResultView.setVisibility(View.INVISIBLE);
		
		speedButton = (Button)findViewById(R.id.chaosutongji);
		speedButton.setVisibility(View.INVISIBLE);
		
		speedLimitEdit = (EditText)findViewById(R.id.chaosu_xianzhivalue);
		speedLimitEdit.setVisibility(View.INVISIBLE);
		findViewById(R.id.chaosu_xianzhi_label).setVisibility(View.INVISIBLE);
		//设置速度统计表格
		speedTable = (TableLayout) findViewById(R.id.chaosutongjitableout);
		speedTable.setVisibility(View.INVISIBLE);
	}

	/**
	 * Copies into the existing list instead of replacing it, so the list object held elsewhere
	 * stays the same.
	 */
	public void setCars(List<Car> cars) {
		this.cars.clear();
		this.cars.addAll(cars);
	}

	protected void bindListeners() {
		if (leftButton != null) {
			leftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// The position lines up with cars because onResume builds carNames in the same
				// order.
				selectedCar = cars.get(position).copy();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Log.i(TAG, parent.getClass().getName());
			}
		});

		startTimeEdit.setOnClickListener(this);
		endTimeEdit.setOnClickListener(this);
		mileageButton.setOnClickListener(this);
		speedButton.setOnClickListener(this);
	}

	private void searchMileage(final String carCode, final String startTime,
			final String endTime) {
		Date endTimeDate = parseDate(endTime);
		Date startTimeDate = parseDate(startTime);
		// compare <= 0 rejects equal times as well as reversed ones, so a zero-length window never
		// reaches the query.
		int compare = endTimeDate.compareTo(startTimeDate);
		if (compare <= 0) {
			Toast.makeText(CarDistanceActivity.this, "开始时间不能大于结束时间，请重新设置起止时间！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		LoadingDialog.showDialog(this,getString(R.string.searching));
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String mileage = CarRepository.queryMileage(CarDistanceActivity.this, carCode, startTime,
								endTime);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.hideDialog();
						// A null mileage is reported as a network failure. Any non-null string is
						// shown as the result, and the speed table is hidden.
						if (mileage != null) {
							mileageResultView.setVisibility(View.VISIBLE);
							speedTable.setVisibility(View.INVISIBLE);
							mileageResultView.setText(selectedCar.plateNumber+ "行驶距离为 "+ mileage+ " 公里");
						} else {
							Toast.makeText(CarDistanceActivity.this,
									getString(R.string.network_failed),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}

	private void validateTimeRange(final String carCode,
			final String startTime, final String endTime,
			final String speedLimit) {
		// Applies the same start-before-end check as searchMileage and shows the same warning.
		Date endTimeDate = parseDate(endTime);
		Date startTimeDate = parseDate(startTime);
		int compare = endTimeDate.compareTo(startTimeDate);
		if (compare <= 0) {
			Toast.makeText(CarDistanceActivity.this, "开始时间不能大于结束时间，请重新设置起止时间！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		DateTimePicker dialog = null;
		switch (v.getId()) {
		// Each time field opens a DateTimePicker seeded with the field's current text and bound to
		// that field.
		case R.id.car_starttime:
			dialog = new DateTimePicker(this, startTimeEdit.getText()
					.toString());
			dialog.show(startTimeEdit);
			break;
		case R.id.car_endtime:
			dialog = new DateTimePicker(this, endTimeEdit.getText().toString());
			dialog.show(endTimeEdit);
			break;
		case R.id.lichengtongji:
			// Reads the id of the car last delivered by the spinner listener, so a selection must
			// have happened before this button is pressed.
			String carCode = selectedCar.id;
			String startTime = getTimeText(startTimeEdit);
			String endTime = getTimeText(endTimeEdit);
			searchMileage(carCode, startTime, endTime);
			break;
		case R.id.chaosutongji:
			String speedCarCode = selectedCar.id;
			String speedStartTime = getTimeText(startTimeEdit);
			String speedEndTime = getTimeText(endTimeEdit);
			String speedLimit = speedLimitEdit.getText().toString();
			validateTimeRange(speedCarCode, speedStartTime, speedEndTime,
					speedLimit);

			break;
		default:
			return;
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.context = this.getBaseContext();
		setContentView(R.layout.car_distance_query);

		initViews();
		bindListeners();
		
		// Expects a parcelable ArrayList under "car_list"; the statistics button in
		// CarListFragment supplies one with a single car.
		final Bundle bundle = getIntent() .getExtras();
		ArrayList<Car> carList = bundle.getParcelableArrayList("car_list");
		cars.clear();
		cars.addAll(carList);
		
		// The adapter wraps carNames itself, so names added in onResume appear after
		// notifyDataSetChanged without a new adapter.
		carSpinnerAdapter = new ArrayAdapter<String>(this.context,
				android.R.layout.simple_spinner_item, carNames);
		carSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		carSpinner.setAdapter(carSpinnerAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		titleButton.setText(R.string.licheng_tongji);
		// Rebuilt on every resume from cars, one label per car as plate number, "--" and
		// department, in list order.
		carNames.clear();
		if (carNames.size() == 0 && cars != null) {
			for (Car car : cars) {
				carNames.add(car.plateNumber + "--" + car.department);
			}
			carSpinnerAdapter.notifyDataSetChanged();
		}
	}
}
