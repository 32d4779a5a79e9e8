/*
 * The user-centre home screen, shown as a fragment inside MainActivity. createView inflates the
 * layout, finds the logout, nickname, password and phone buttons, and routes all four clicks to
 * this fragment's onClick. show2 fills the nickname label from the user JSON kept by UserStorage.
 * The three edit buttons start their own activities. Logout asks for confirmation first, then
 * clears the stored user and switches MainActivity to the "more" fragment, removing this one.
 */
package cn.gov.zentatra.ui.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.ui.BaseFragment;
import cn.gov.zentatra.widget.ToastHelper;

public class UserHomeFragment extends BaseFragment implements View.OnClickListener{

	// 昵称|密码|修改手机号
	private Button nicknameButton, updatePasswordButton,updatePhoneButton, logoutButton;
	public UserHomeFragment(MainActivity mainActivity){
		super(mainActivity);
	}
	private void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle("提示").setMessage(context.getString(R.string.logout_account_tip))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Order matters: the stored user is cleared before switching
							// fragments, and this fragment is removed last by its own id.
							UserStorage.clearUser(mainActivity);
							ToastHelper.show(mainActivity,
									context.getString(R.string.logout_account_success),
									Toast.LENGTH_LONG);
							mainActivity.showFragment(R.id.fragment_more);
							mainActivity.removeFragment(getId());
						} catch (Exception e) {
							Log.i("BaseFragment", e.getMessage());
						}
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before initListeners, because the listeners are attached to the
		// buttons it finds.
		contentView = layoutInflater
				.inflate(R.layout.user_home, container, false);
		initViews();
		initListeners();
		return contentView;
	}
	@Override
	protected void initViews() {
		super.initViews();
		logoutButton=(Button) contentView.findViewById(R.id.logout_btn);
		nicknameButton=(Button) contentView.findViewById(R.id.nikename_btn);
		updatePasswordButton=(Button) contentView.findViewById(R.id.update_password_btn);
		updatePhoneButton=(Button) contentView.findViewById(R.id.update_mobile_phone_btn);
	}
	@Override
	public void initFragment(Bundle params) {
		super.initFragment(params);
	}
	
	@Override
	protected void initListeners() {
		logoutButton.setOnClickListener(this);
		nicknameButton.setOnClickListener(this);
		updatePasswordButton.setOnClickListener(this);
		updatePhoneButton.setOnClickListener(this);
	}
	
	@Override
	public void show2() {
		super.show2();
		leftButton.setText(R.string.user_home);
		// If reading storage throws, the empty User is kept; fromJson handles bad JSON itself and
		// returns a user with empty fields.
		User user = new User();
		try {
			user = User.fromJson(UserStorage.getUserJson(mainActivity));
		} catch (Exception e) {
		}
		String nicknameStr = getStringById(R.string.nickname_colon);
		// The name is appended only when a userId is stored; for example, JSON with no userId
		// shows just the label.
		if (!TextUtils.isEmpty(user.userId)) {
			nicknameStr += user.userName;
		}
		nicknameButton.setText(nicknameStr);	
	}
	
	
	@Override
	public void onClick(View v) {
		// Created for every click but used only by the three navigation cases; logout shows a
		// dialog instead.
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.logout_btn://注销登录
			showLogoutDialog();
			break;
		case R.id.nikename_btn://用户昵称
			intent.setClass(mainActivity,
					UserUpdateNickNameActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.update_mobile_phone_btn://修改绑定手机
			intent.setClass(mainActivity,
					UserUpdatePhoneActivity.class);
			mainActivity.startActivity(intent);
			break;
		case R.id.update_password_btn:
			intent.setClass(mainActivity,
					UserUpdatePasswordActivity.class);
			mainActivity.startActivity(intent);
			break;
		}
	}
	
}
