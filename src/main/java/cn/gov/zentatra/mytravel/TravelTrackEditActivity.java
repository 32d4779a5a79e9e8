/*
 * Lets the user edit the title, start name, end-name field and description of a stored travel
 * track. onCreate inflates the edit layout, keeps the buttons and EditTexts in fields and binds
 * clicks. It then calls loadTrack, which fetches the track by the intent's "trackid" extra and
 * fills the fields. The save button runs saveTrack, which validates the input, writes it back into
 * the same TravelTrack object and stores it through MyTravelTable.updateTrack.
 */
package cn.gov.zentatra.mytravel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.gov.zentatra.R;
import cn.gov.zentatra.db.MyTravelTable;

public class TravelTrackEditActivity extends Activity implements OnClickListener{

	private Button leftButton;
	private Button titleButton;
	private Button rightButton;
	
	/**
	 * Set by loadTrack and changed in place by saveTrack, so a save relies on loadTrack having run
	 * during onCreate.
	 */
	private TravelTrack track;
	private ImageView backgroundImage;
	
	private EditText titleEdit;
	private EditText startNameEdit;
	private EditText endNameEdit;
	private EditText descEdit;
	
	private void loadTrack(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String trackId = bundle.getString("trackid");
		track = MyTravelTable.getTrack(this, trackId);
	
		// decodeFile returns null when the file at the track's path cannot be decoded, and in that
		// case the image view keeps the background from its layout.
		Bitmap bmp = BitmapFactory.decodeFile(track.getFilePath());
		if (bmp != null) {
			BitmapDrawable drawable = new BitmapDrawable(bmp);
			backgroundImage.setBackgroundDrawable(drawable);
		}
		
		// 标题
		titleEdit.setText(track.getTitle());
			
		// 起点
		startNameEdit.setText(track.getStartName());
		
		// 终点
		endNameEdit.setText(track.getStartTime());
		
		// 备注
		descEdit.setText(track.getDesc());	
	}
	
	/**
	 * Checks title, start name and end name in that order and stops at the first exactly empty one
	 * with a short toast, leaving the track and the database unchanged. Text made only of spaces
	 * is not empty and passes. Only when all three checks pass are the fields copied into the
	 * track, the stored row updated and the screen closed.
	 */
	private void saveTrack(){
		String title = titleEdit.getText().toString();
		if(title.equals("")){
			Toast toast = Toast.makeText(this, "轨迹名称不能为空！", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		String startName = startNameEdit.getText().toString();
		if(startName.equals("")){
			Toast toast = Toast.makeText(this, "起点名称不能为空！", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		String endName = endNameEdit.getText().toString();
		if(endName.equals("")){
			Toast toast = Toast.makeText(this, "终点名称不能为空！", Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		
		track.setTitle(titleEdit.getText().toString());
		track.setStartName(startNameEdit.getText().toString());
		track.setStartTime(endNameEdit.getText().toString());
		track.setDesc(descEdit.getText().toString());
		
		MyTravelTable.updateTrack(this, track);
		
		finish();
	}
	
	/**
	 * 初始化视图
	 */
	protected void initViews() {
		leftButton = (Button)findViewById(R.id.left_btn);
		
		backgroundImage = (ImageView)findViewById(R.id.image_imv);
		
		titleButton = (Button)findViewById(R.id.title_btn);
		titleButton.setText(R.string.travel_track_edit);
		
		rightButton = (Button)findViewById(R.id.right_btn);
		// Made visible so the user can reach saveTrack through onClick.
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.datacollect_add_save);	
		
		titleEdit = (EditText) findViewById(R.id.traveltrack_title_content);
		startNameEdit = (EditText) findViewById(R.id.traveltrack_startname_content);
		endNameEdit = (EditText) findViewById(R.id.traveltrack_endname_content);
		descEdit = (EditText) findViewById(R.id.traveltrack_desc_content);
	}

	protected void bindListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.left_btn:
			finish();
			break;
		
		case R.id.right_btn:
			saveTrack();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytravel_track_edit);

		// The EditText fields must be assigned before loadTrack writes the track's values into
		// them.
		initViews();
		bindListeners();
		loadTrack();
	}
}
