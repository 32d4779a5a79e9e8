/*
 * Provides a form for adding a new map mark or editing an existing one, which is submitted through
 * MapMarkRepository on a background thread. setMark switches between edit and add mode and fills
 * or clears the fields, and setData takes a picked location. show2 loads the stored user and
 * disables submit when no one is logged in. submitMark checks the inputs in order, copies them
 * into the mark and calls updateMark or addMark depending on the mode; on success, add mode clears
 * the form and the main activity is notified.
 */
package cn.gov.zentatra.mapmark;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.ui.BaseFragment;
import cn.gov.zentatra.ui.usercenter.User;
import cn.gov.zentatra.ui.usercenter.UserStorage;
import cn.gov.zentatra.utility.AppPaths;
import cn.gov.zentatra.utility.ContactUtil;
import cn.gov.zentatra.utility.ThreadUtil;
import cn.gov.zentatra.utils.FileHelper;
import cn.gov.zentatra.widget.LoadingDialog;

import com.mirora.Latlon;

public class MapMarkEditFragment extends BaseFragment implements View.OnClickListener{
	private EditText nameEdit;
	private TextView geoText;
	private Button geoButton;
	private EditText descEdit;
	private View uploadPhotoView;
	/**
	 * Position saved with the mark; show2 defaults it to the map center when it is unset.
	 */
	private Latlon location = null;
	private User user = null;
	private MapMark mark = null;
	private boolean isEditMode = false;
	
	public MapMarkEditFragment(MainActivity activity) {
		super(activity);
	}

	/**
	 * Checks run in this order and stop at the first failure with a toast: logged-in user,
	 * network, name, location text. Latitude and longitude are overwritten only when a location is
	 * known, so otherwise an edited mark keeps its stored values.
	 */
	private void submitMark() {
		if (mark == null) {
			mark = new MapMark();
		}
		if (user == null || TextUtils.isEmpty(user.userId)) {
			showToast(getStringById(R.string.mapmark_login_tip));
			return;
		}
		mark.userId = user.userId;
		if (!ContactUtil.isNetworkAvailable(mainActivity)) {
			showToast(getStringById(R.string.network_failed));
			return;
		}
		mark.name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(mark.name)) {
			showToast("名称信息不能为空，请输入名称信息");
			return;
		}
		mark.geo = geoText.getText().toString();
		if (TextUtils.isEmpty(mark.geo)) {
			showToast("位置不能为空，请选择位置");
			return;
		}
		if (location != null) {
			mark.latitude = String.valueOf(location.lat);
			mark.longitude = String.valueOf(location.lon);
		}
		mark.desc = descEdit.getText().toString();
		// The dialog is dismissed on the UI thread for each outcome of the save, including an
		// exception thrown while reporting it.
		LoadingDialog.show(mainActivity, "正在提交...", false);
		ThreadUtil.runInBackground(new Runnable() {

			@Override
			public void run() {
				final boolean saved;
				if (isEditMode) {
					saved = MapMarkRepository.updateMark(mainActivity, mark);
				} else {
					saved = MapMarkRepository.addMark(mainActivity, mark);
				}
				mainActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							if (saved) {
								LoadingDialog.dismiss();
								showToast("提交成功！");
								onSubmitSuccess();
							} else {
								LoadingDialog.dismiss();
								showToast("提交失败！");
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							LoadingDialog.dismiss();
							showToast("提交失败：" + ex.getMessage());
						}
					}
				});
			}
		});
	}
	
	private void clearInputs(){
		nameEdit.setText("");
		geoText.setText("");
		descEdit.setText("");
	}
	
	private void onSubmitSuccess() {
		// Only add mode clears the form; edit mode leaves the saved values shown.
		if (!isEditMode) {
			clearInputs();
		}
		mainActivity.onMapMarkSubmitted();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = layoutInflater.inflate(R.layout.mapmark_edit, container, false);
		// 实例化View对象
		initViews();
		initListeners();
		
		// Makes sure the map mark directory exists before the form is used.
		FileHelper.prepareDirectory(AppPaths.mapMarkPath);
		return contentView;
	}
	
	// 重写类似的方法可以让不同的Fragment进行不同的初始化
	@Override
	protected void initViews() {
		super.initViews();
		nameEdit = (EditText) contentView.findViewById(R.id.mapmarkadd_name_content);
		geoText = (TextView) contentView.findViewById(R.id.mapmarkadd_geo_content);
		geoButton = (Button) contentView.findViewById(R.id.mapmarkadd_geo_selection);
		descEdit = (EditText) contentView.findViewById(R.id.mapmarkadd_desc_content);
		uploadPhotoView = contentView.findViewById(R.id.upload_photo_view);
		uploadPhotoView.setVisibility(View.GONE);
	}
	
	// 重写类似的方法可以让不同的Fragment设置不同的事件监听器
	@Override
	protected void initListeners() {
		geoText.setOnClickListener(this);
		geoButton.setOnClickListener(this);
	}

	@Override
	public void show2() {
		super.show2();
		leftButton.setText(isEditMode ? R.string.mapmark_edit : R.string.mapmark_add);
		moreButton.setText(R.string.submit);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnClickListener(this);
		// Starts from an empty user, so a failed read still leaves a non-null user whose missing
		// userId disables submit below.
		user = new User();
		try {
			user = User.fromJson(UserStorage.readUserJson(mainActivity));
		} catch (Exception e) {
			// keep the empty user if the stored login cannot be read
		}
		if (user == null || TextUtils.isEmpty(user.userId)) {
			showToast(getStringById(R.string.mapmark_login_tip));
			moreButton.setEnabled(false);
		}
		if (location == null) {
			location = mainActivity.getMapView().getCenterPosition();
		}
	}
	
	@Override
	public void hide() {
		super.hide();
		mainActivity.onMapMarkEditHidden();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mapmarkadd_geo_content:
		case R.id.mapmarkadd_geo_selection:
			// Opens the point picker at the current location and passes this fragment's id.
			mainActivity.getSelectPointFragment().prepare(location, true, getId());
			mainActivity.showFragment(R.id.fragment_datacollection_selectpoint);
			break;
		// Submit button: the activity is notified before any checks, so it hears of every click
		// even when submitMark stops early.
		case R.id.right_btn:
			mainActivity.onMapMarkSubmitClicked();
			submitMark();
			break;
		}
	}
	
	public void setData(Latlon location) {
		if (location == null) {
			return;
		}
		this.location = location;
		// geoText shows longitude then latitude as floats, about seven significant digits;
		// submitMark saves this text as the mark's geo.
		float x = (float) location.lon;
		float y = (float) location.lat;
		geoText.setText(x + "," + y);
	}
	
	public void setMark(MapMark mark) {
		if (mark != null) {
			isEditMode = true;
			this.mark = mark;
			nameEdit.setText(this.mark.name);
			geoText.setText(this.mark.geo);
			descEdit.setText(this.mark.desc);
			// A null or non-numeric latitude or longitude makes Double.parseDouble throw here.
			location = new Latlon(Double.parseDouble(this.mark.latitude), Double.parseDouble(this.mark.longitude));
		} else {
			// Clearing the mode, mark and location makes the next show2 start from the map center.
			isEditMode = false;
			this.mark = null;
			location = null;
			clearInputs();
		}
	}

}
