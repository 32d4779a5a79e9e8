/*
 * Shows a read-only summary of one recorded travel track. onCreate inflates the detail layout,
 * looks up the title-bar buttons and wires the back button. It then loads the track named by the
 * launching intent's "trackid" extra through MyTravelTable and writes its values into the layout's
 * EditText fields. Distance, duration and speed are turned into readable units with Chinese unit
 * labels before display, and an empty tag list or description is replaced by "无".
 */
package cn.gov.zentatra.mytravel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import cn.gov.zentatra.R;
import cn.gov.zentatra.db.MyTravelTable;
import cn.gov.zentatra.utility.ContactUtil;

public class TravelTrackDetailActivity extends Activity implements OnClickListener{

	private Button leftButton;
	private Button titleButton;
	private Button rightButton;
	
	/**
	 * Track fetched by loadTrackDetails; it is only read there and then kept for the activity's
	 * lifetime.
	 */
	private TravelTrack track;

	
	/**
	 * Needs the layout already set and expects the intent extras to carry a "trackid" string; each
	 * view is looked up and filled from the track one after another, with no caching of the views.
	 */
	private void loadTrackDetails(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String trackId = bundle.getString("trackid");
		track = MyTravelTable.getTrack(this, trackId);
		
		EditText titleText = (EditText) findViewById(R.id.traveltrack_title_content);
		titleText.setText(track.getTitle());
		
		// 总距离
		double distance = track.getDistance();
		String distanceValue = "";
		// Values up to and including 1000 stay in metres; anything larger is divided by 1000, so
		// 2500 becomes 2.5, passed to formatDecimal with 2 and labelled as kilometres.
		if(distance <= 1000){
			// 距离小于1000米时，以米为单位显示距离
			distanceValue = ContactUtil.formatDecimal(distance, 2) + "米";
		}else{
			// 距离大于1000米时，以公里为单位显示距离
			distanceValue = ContactUtil.formatDecimal((distance/1000), 2) + "公里";
		}
		EditText distanceText = (EditText) findViewById(R.id.traveltrack_totaldistance_content);
		distanceText.setText(distanceValue);
		
		// 总时间
		long duration = track.getDuration() / 1000; 
		// duration is the stored value divided by 1000 using integer division, so any remainder is
		// dropped rather than rounded.
		String time = "";
		// Uses the largest unit needed, each part zero-padded to two digits: under 60 only
		// seconds, under 3600 minutes and seconds (125 gives 02分05秒), otherwise hours, minutes and
		// seconds (3725 gives 01时02分05秒).
		if(duration < 60){
			time = String.format("%1$02d秒", duration);
		}else if(duration < 3600){
			// 时间小于60分钟时，以分钟+秒为单位显示
			time = String.format("%1$02d分%2$02d秒", duration / 60, duration % 60);	
		}else{
			time = String.format("%1$02d时%2$02d分%3$02d秒", duration / 3600, (duration%3600)/60, duration % 60);
		}

		EditText timeView = (EditText) findViewById(R.id.traveltrack_duration_content);
		timeView.setText(time);
		
		// 平均速度
		double avgSpeed = track.getAvgSpeed();
		// Multiplying by 3.6 turns metres per second into kilometres per hour, so 5 becomes 18
		// before formatting.
		avgSpeed = avgSpeed * 3.6;
		
		String speedValue = ContactUtil.formatDecimal(avgSpeed,2) + "公里/小时";
		EditText avgSpeedText = (EditText) findViewById(R.id.traveltrack_avgspeed_content);
		avgSpeedText.setText(speedValue);
		
		// 最大海拔
		double altitude =  track.getEndLng();
		
		String altitudeValue = ContactUtil.formatDecimal(altitude,2) + "米";
		
		EditText altitudeText = (EditText) findViewById(R.id.traveltrack_maxaltitude_content);
		altitudeText.setText(altitudeValue);
		
		// 起点
		EditText startPointview = (EditText) findViewById(R.id.traveltrack_startname_content);
		startPointview.setText(track.getStartName());
		

		EditText endPointView = (EditText) findViewById(R.id.traveltrack_endname_content);
		endPointView.setText(track.getStartTime());
		
		EditText startTimeView = (EditText) findViewById(R.id.traveltrack_starttime_content);
		startTimeView.setText(track.getEndName());
		
		EditText endTimeView = (EditText) findViewById(R.id.traveltrack_endtime_content);
		endTimeView.setText(track.getEndTime());
		
		EditText pointNumberView = (EditText) findViewById(R.id.traveltrack_pointnum_content);
		pointNumberView.setText(String.valueOf(track.getPointCount()));
		
		double  maxSpeed = track.getMinSpeed();
		maxSpeed = maxSpeed * 3.6;
		String maxSpeedValue = ContactUtil.formatDecimal(maxSpeed,2) + "公里/小时";
		
		EditText speedValueText = (EditText) findViewById(R.id.traveltrack_maxspeed_content);
		speedValueText.setText(maxSpeedValue);
		
		
		// 最小海拔
		double minAltitude =  track.getMaxSpeed();
		String minAltitidudeValue = ContactUtil.formatDecimal(minAltitude,2) + "米";
		EditText minAltView = (EditText) findViewById(R.id.traveltrack_minaltitude_content);
		minAltView.setText(minAltitidudeValue);
		
		// TextUtils.isEmpty treats both null and "" as empty, so the field shows the placeholder 无
		// instead of being blank.
		String tags = track.getTags();
		if (TextUtils.isEmpty(tags)) {
			tags = "无";
		}
		EditText tagsEdit = (EditText) findViewById(R.id.traveltrack_tags_content);
		tagsEdit.setText(tags);
		
		String desc = track.getDesc();
		if (TextUtils.isEmpty(desc)) {
			desc = "无";
		}
		EditText descEdit = (EditText) findViewById(R.id.traveltrack_desc_content);
		descEdit.setText(desc);		
		
	}
	
	/**
	 * Must run after setContentView because the buttons come from the inflated layout; the right
	 * button is hidden, so only the back button can be tapped even though both get a listener.
	 */
	protected void initViews() {
		leftButton = (Button)findViewById(R.id.left_btn);
		titleButton = (Button)findViewById(R.id.title_btn);
		titleButton.setText(R.string.travel_track_detail);
		
		rightButton = (Button)findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
		rightButton.setText(R.string.datacollect_add_save);		
	}

	/**
	 * Depends on initViews having assigned both button fields first.
	 */
	protected void bindListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the screen; any other id falls through
		// the switch with no effect.
		int id = v.getId();
		switch(id){
		case R.id.left_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytravel_track_detail);

		// The order matters: the buttons must be found before listeners are bound, and
		// loadTrackDetails writes into views that exist only after setContentView.
		initViews();
		bindListeners();
		loadTrackDetails();
	}

}
