/*
 * Login and registration screen with both forms in one activity, switched by two tab buttons.
 * onCreate binds views and listeners, then pre-fills the phone and password fields from the saved
 * user and shows the login tab. Each server call runs on a new background thread and returns its
 * result to the UI thread with runOnUiThread, where the loading dialog is dismissed and the
 * outcome shown. Registration takes two steps: checkPhoneAndSendCode confirms the phone is free
 * and requests a code, which starts the CountDownButton. register then validates every field and,
 * on success, saves the new user as JSON, as a successful login does.
 */
package cn.gov.zentatra.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.app.BaseActivity;
import cn.gov.zentatra.ui.ActivityHelper;
import cn.gov.zentatra.widget.LoadingDialog;
import cn.gov.zentatra.widget.MessageDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserLoginRegistActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final String TAG = "UserLoginRegistActivity";
	

	/**
	 * 0 means the login tab; switchTab treats any other value as the registration tab.
	 */
	private int tabIndex = 0;

	/**
	 * Built in onCreate and used to go back after a successful login or registration.
	 */
	protected ActivityHelper navigator;
	private Button leftButton;// 返回
	private Button loginTabButton;// 登录
	private Button registTabButton;// 注册

	private ScrollView loginScroll;// 登陆部分
	private EditText loginPhoneEdit;// 登陆手机号
	private EditText loginPasswordEdit;// 密码
	private TextView forgetPasswordText;// 忘记密码
	private Button loginButton;// 登录按钮
	/**
	 * Set by loadSavedUser and replaced after a successful registration.
	 */
	private User currentUser;

	private ScrollView registScroll;// 注册部分
	private EditText registPhoneEdit;// 注册手机号
	private CountDownButton validCodeButton;// 验证码
	private EditText validCodeEdit;// 验证码输入部分
	private EditText registPasswordEdit;// 注册密码
	private EditText rePasswordEdit;// 注册确认密码
	private Button registButton;

	/**
	 * The casts assume these ids exist in user_login_regist and that vali_num_btn is declared as a
	 * CountDownButton.
	 */
	protected void bindViews() {
		leftButton = (Button) findViewById(R.id.left_btn);
		loginTabButton = (Button) findViewById(R.id.title_login_btn);
		registTabButton = (Button) findViewById(R.id.title_regist_btn);
		loginScroll = (ScrollView) findViewById(R.id.login_scv);
		loginPhoneEdit = (EditText) findViewById(R.id.login_phone_edt);
		loginPasswordEdit = (EditText) findViewById(R.id.login_password_edt);
		forgetPasswordText = (TextView) findViewById(R.id.forget_password_txt);
		loginButton = (Button) findViewById(R.id.login_btn);
		registScroll = (ScrollView) findViewById(R.id.regist_scv);
		registPhoneEdit = (EditText) findViewById(R.id.regist_phone_edt);
		validCodeButton = (CountDownButton) findViewById(R.id.vali_num_btn);
		validCodeEdit = (EditText) findViewById(R.id.vali_num_edt);
		registPasswordEdit = (EditText) findViewById(R.id.regist_password_edt);
		rePasswordEdit = (EditText) findViewById(R.id.re_password_edt);
		registButton = (Button) findViewById(R.id.regist_btn);
	}

	protected void bindListeners() {
		leftButton.setOnClickListener(this);
		loginTabButton.setOnClickListener(this);
		registTabButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		validCodeButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
	}

	/** 切换登录/注册Tab */
	private void switchTab(int tab) {
		tabIndex = tab;
		if (tabIndex == 0) {
			loginTabButton.setBackgroundResource(R.drawable.btn_all_comment_focused);
			registTabButton.setBackgroundResource(R.drawable.btn_hot_comment_normal);
			loginScroll.setVisibility(View.VISIBLE);
			registScroll.setVisibility(View.GONE);
		} else {
			loginTabButton.setBackgroundResource(R.drawable.btn_all_comment_normal);
			registTabButton.setBackgroundResource(R.drawable.btn_hot_comment_focused);
			loginScroll.setVisibility(View.GONE);
			registScroll.setVisibility(View.VISIBLE);
		}
	}

	/** 请求验证码 */
	private void requestValidCode(final String phone) {
		// The network call stays off the main thread; every view or toast update happens inside
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ApiResponse response = UserApi.requestValidCode(UserLoginRegistActivity.this,
						phone, "0");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Dismisses the dialog opened in checkPhoneAndSendCode, which leaves it
						// showing when it hands over to this method.
						LoadingDialog.dismiss();
						if (response != null) {
							if (response.resultCode == 0) {
								// The countdown, and so the button's disabling, starts only after
								// the server returns resultCode 0.
								validCodeButton.startCountDown();
							} else {
								Toast.makeText(UserLoginRegistActivity.this,
										response.errorMessage,
										Toast.LENGTH_LONG).show();
							}
						} else {
							// A null response is reported as a network failure.
							Toast.makeText(UserLoginRegistActivity.this,
									getString(R.string.network_failed),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}

	/** 登录 */
	private void login() {
		final String account = loginPhoneEdit.getText().toString();
		final String password = loginPasswordEdit.getText().toString();
		// Login checks only that both fields are non-empty, with no phone format check.
		if (TextUtils.isEmpty(account)) {
			// 判断用户名
			Toast.makeText(UserLoginRegistActivity.this, "登陆账号不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			// 判断密码
			Toast.makeText(UserLoginRegistActivity.this, "登录密码不能为空！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 向后台发请求
		LoadingDialog.show(UserLoginRegistActivity.this, "正在登录中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final User user = UserApi.login(UserLoginRegistActivity.this, account,
						password);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.dismiss();
						if (user != null) {
							if (user.resultCode == 0) {
								// Saves the user returned by the server; loadSavedUser reads this
								// JSON later to pre-fill the form.
								UserStorage.saveUserJson(UserLoginRegistActivity.this,
										user.toJson());
								Intent intent=new Intent(UserLoginRegistActivity.this, MainActivity.class);
								// Hands result code 0 to the calling screen before closing.
								setResult(0, intent);
								finish();
								navigator.goBack();
							} else {
								Toast.makeText(UserLoginRegistActivity.this,
										user.errorMessage, Toast.LENGTH_LONG)
										.show();
							}
						} else {
							Toast.makeText(UserLoginRegistActivity.this,
									getString(R.string.network_failed),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}

	/** 校验手机并发送验证码 */
	private void checkPhoneAndSendCode() {
		final String phone = registPhoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			MessageDialog.show(UserLoginRegistActivity.this, "提示",
					getString(R.string.please_input_11_new_phone));
			return;
		}
		// Requires exactly 11 digits and nothing else; for example, a 10-digit number or one with
		// a "+" prefix is rejected.
		Pattern pattern = Pattern.compile("^\\d{11}$");
		Matcher matcher = pattern.matcher(phone);
		if (!matcher.matches()) {
			MessageDialog.show(this, "提示", getString(R.string.phone_format_wrong_reinput));
			return;
		}
		// 验证手机号是否已注册

		LoadingDialog.show(this, "正在请求中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean registered = UserApi.isPhoneRegistered(UserLoginRegistActivity.this,
						phone);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// When the phone is already registered, the dialog is closed here;
						// otherwise it stays open until requestValidCode finishes.
						if (registered) {
							LoadingDialog.dismiss();
							MessageDialog.show(UserLoginRegistActivity.this,
									"提示",
									getString(R.string.input_phone_registered_error_tip));
						} else {
							requestValidCode(phone);
						}
					}
				});
			}
		}).start();
	}
	/** 校验输入信息并注册 */
	private void register() {
		final String phone = registPhoneEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			MessageDialog.show(UserLoginRegistActivity.this, "提示",
				getString(R.string.please_input_11_new_phone));
			return;
		}
		// Same 11-digit check as checkPhoneAndSendCode, repeated because the user can edit the
		// phone after requesting a code.
		Pattern pattern = Pattern.compile("^\\d{11}$");
		Matcher matcher = pattern.matcher(phone);
		if (!matcher.matches()) {
			MessageDialog.show(this, "提示", getString(R.string.phone_format_wrong_reinput));
			return;
		}
		final String validCode = validCodeEdit.getText().toString();
		// Only emptiness is checked for the code, not its length.
		if (TextUtils.isEmpty(validCode)) {
			MessageDialog.show(UserLoginRegistActivity.this, "提示",
					getString(R.string.please_input_4_validate_num));
			return;
		}
		final String password = registPasswordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			MessageDialog.show(UserLoginRegistActivity.this, "提示",
					getString(R.string.please_input_616_password));
			return;
		}
		// \w allows letters, digits and underscore, 6 to 14 characters; for example, "abc12" (5
		// characters) fails and "abc_123" passes.
		if (!Pattern.compile("^\\w{6,14}$").matcher(password).matches()) {
			MessageDialog.show(UserLoginRegistActivity.this, "提示",
					getString(R.string.password_format_error_tip));
			return;
		}
		String rePassword = rePasswordEdit.getText().toString();
		if (TextUtils.isEmpty(rePassword)) {
			MessageDialog.show(UserLoginRegistActivity.this, "提示",
					getString(R.string.please_input_616_password_again));
			return;
		}
		// Runs after the format check, so a mismatch is reported only once the first password is
		// valid.
		if (!password.equals(rePassword)) {
			MessageDialog.show(UserLoginRegistActivity.this, "提示",
					getString(R.string.password_union_error_tip));
			return;
		}

		// 向后台发请求
		LoadingDialog.show(this, "正在请求中...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ApiResponse response = UserApi.register(
						UserLoginRegistActivity.this, phone, password, validCode);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.dismiss();
						if (response != null) {
							if (response.resultCode == 0) {
								// data is split on commas, and the first two parts become the id
								// and the key; for example, "42,k9" gives id "42" and key "k9".
								String[] idAndKey = response.data.split(",");// 用户ID和秘钥
								// The phone fills both loginName and userName, and the entered
								// password is saved in the JSON that later pre-fills the login
								// form.
								currentUser = new User(phone, password, phone,
										idAndKey[0], idAndKey[1]);
								UserStorage.saveUserJson(
										UserLoginRegistActivity.this,
										currentUser.toJson());
									finish();
									navigator.goBack();
							} else {
								Toast.makeText(UserLoginRegistActivity.this,
										response.errorMessage, Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(UserLoginRegistActivity.this,
									getString(R.string.network_failed),
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}

	/** 加载登录或注册的用户 */
	private void loadSavedUser() {
		// Stays an empty User if reading storage throws.
		currentUser = new User();
		try {
			currentUser = User.fromJson(UserStorage.getUserJson(UserLoginRegistActivity.this));
		} catch (Exception e) {
		}
		// The saved loginName fills both the login and registration phone fields.
		if (!TextUtils.isEmpty(currentUser.loginName)) {
			loginPhoneEdit.setText(currentUser.loginName);
		}
		if (!TextUtils.isEmpty(currentUser.password)) {
			loginPasswordEdit.setText(currentUser.password);
		}
		if (!TextUtils.isEmpty(currentUser.loginName)) {
			registPhoneEdit.setText(currentUser.loginName);
		}
		// The screen always opens on the login tab.
		switchTab(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, and bindViews must run before bindListeners and
		// loadSavedUser, which use the fields it sets.
		setContentView(R.layout.user_login_regist);
		navigator = new ActivityHelper(this);
		bindViews();
		bindListeners();
		loadSavedUser();
		
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:// 返回
			navigator.goBack();
			finish();
			break;
		case R.id.title_login_btn:// 登录
			switchTab(0);
			break;
		case R.id.title_regist_btn:// 注册
			switchTab(1);
			break;
		case R.id.forget_password_txt:// 忘记密码
			Intent intent = new Intent();
			intent.setClass(UserLoginRegistActivity.this,
					UserResetPasswordActivity.class);
			startActivity(intent);
			// Opens the reset-password screen and closes this one.
			finish();
			break;
		case R.id.login_btn:// 登录
			login();
			break;
		case R.id.vali_num_btn:// 获取验证码
			// A click only starts the phone check; the countdown begins later, once the server
			// accepts the code request.
			checkPhoneAndSendCode();
			break;
		case R.id.regist_btn:// 完成
			register();
			break;
		}
	}

}
