/*
 * Screen for changing the account's phone number. Tapping the code button first asks, on a
 * background thread, whether the new number is already registered. Only if it is not does it chain
 * into a second background request that sends the verification code, with one loading dialog
 * spanning both. Confirm validates the number, the code and the current password and submits them
 * with the user id. On success the stored user's loginName is set to the new number and saved. The
 * stored user is reloaded in onResume.
 */
package cn.gov.zentatra.ui.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.gov.zentatra.R;
import cn.gov.zentatra.app.BaseActivity;
import cn.gov.zentatra.ui.ActivityHelper;
import cn.gov.zentatra.widget.LoadingDialog;
import cn.gov.zentatra.widget.MessageDialog;
import cn.gov.zentatra.widget.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改手机号
 */
public class UserUpdatePhoneActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "UserUpdatePhoneActivity";
    protected ActivityHelper helper;

    private Button leftButton;
    private Button titleButton;

    private EditText phoneEdit;
    private CountDownButton valiNumButton;
    private EditText valiNumEdit;
    private EditText passwordEdit;
    private Button confirmButton;

    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_update_phone);

        helper = new ActivityHelper(this);
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empty User keeps the field set. If loading or parsing throws, the exception is ignored
        // and this empty User remains.
        user = new User();
        try {
            user = User.fromJson(UserStorage.load(this));
        } catch (Exception e) {
        }
    }

    protected void initViews() {
        leftButton = findViewById(R.id.left_btn);
        titleButton = findViewById(R.id.title_btn);
        titleButton.setText(R.string.title_update_phone);

        phoneEdit = findViewById(R.id.phone_edt);
        valiNumButton = findViewById(R.id.vali_num_btn);
        valiNumEdit = findViewById(R.id.vali_num_edt);
        passwordEdit = findViewById(R.id.password_edt);
        confirmButton = findViewById(R.id.confirm_btn);
    }

    protected void bindListeners() {
        leftButton.setOnClickListener(this);
        valiNumButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                helper.onExit();
                finish();
                break;
            case R.id.vali_num_btn:
                checkPhoneRegistered();
                break;
            case R.id.confirm_btn:
                updatePhone();
                break;
        }
    }

    /**
     * First step of requesting a code: it validates the number and checks registration.
     * sendValidateCode is called only from this method's not-registered path.
     */
    private void checkPhoneRegistered() {
        final String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_11_new_phone));
            return;
        }

        // Exactly 11 characters, each 0-9; shorter, longer or non-digit input is rejected.
        Pattern phonePattern = Pattern.compile("^\\d{11}$");
        Matcher phoneMatcher = phonePattern.matcher(phone);
        if (!phoneMatcher.matches()) {
            MessageDialog.show(this, "提示", getString(R.string.phone_format_wrong_reinput));
            return;
        }

        LoadingDialog.show(this, "正在请求中...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // True stops the flow with an error dialog and dismisses the loading dialog; false
                // goes on to send the code.
                final boolean registered = UserApi.isPhoneRegistered(UserUpdatePhoneActivity.this, phone);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (registered) {
                            LoadingDialog.dismiss();
                            MessageDialog.show(UserUpdatePhoneActivity.this, "提示", getString(R.string.input_phone_registered_error_tip));
                            return;
                        }

                        // the loading dialog stays open until the code request returns
                        sendValidateCode(phone);
                    }
                });
            }
        }).start();

    }

    /**
     * Expects the loading dialog to be already showing, as checkPhoneRegistered leaves it. This
     * method never shows it, only dismisses it when the result arrives.
     */
    private void sendValidateCode(final String phone) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final ApiResponse response = UserApi.sendValidateCode(UserUpdatePhoneActivity.this, phone, "1");
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        // A null response keeps the network-failure text, a non-zero code uses the
                        // server's message, and code 0 starts the countdown and returns without a
                        // toast.
                        String text = getString(R.string.network_failed);
                        if (response != null) {
                            if (response.code == 0) {
                                valiNumButton.startCountDown();
                                return;
                            } else {
                                text = response.message;
                            }
                        }
                        Toast.makeText(UserUpdatePhoneActivity.this, text, Toast.LENGTH_LONG).show();
                    }
                });

            }
        }).start();
    }

    private void updatePhone() {
        final String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_11_new_phone_nomadify));
            return;
        }

        Pattern phonePattern = Pattern.compile("^\\d{11}$");
        Matcher phoneMatcher = phonePattern.matcher(phone);
        if (!phoneMatcher.matches()) {
            MessageDialog.show(this, "提示", getString(R.string.phone_format_wrong_reinput));
            return;
        }

        // loginName is the field this screen overwrites with the new number on success. Entering
        // the current number is rejected with the same prompt as an empty field.
        if (phone.equals(user.loginName)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_11_new_phone_nomadify));
            return;
        }

        // Only emptiness is checked; the code itself is verified by the server.
        final String validateCode = valiNumEdit.getText().toString();
        if (TextUtils.isEmpty(validateCode)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_4_validate_num));
            return;
        }

        // The password is only format-checked here, with no comparison to the saved copy; its
        // correctness is left to the server.
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_616_password));
            return;
        }
        // 6 to 14 ASCII letters, digits or underscores: "abc_123" passes, "abc12" fails.
        Pattern pattern = Pattern.compile("^\\w{6,14}$");
        Matcher matcher = pattern.matcher(password);
        if (!matcher.matches()) {
            MessageDialog.show(this, "提示", getString(R.string.password_format_error_tip));
            return;
        }

        LoadingDialog.show(this, "正在请求中...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sends the user id, new number, code and password from the worker thread; all
                // four are captured as final values.
                final ApiResponse response = UserApi.updatePhone(UserUpdatePhoneActivity.this,
                        user.userId, phone, validateCode, password);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        if (response != null) {
                            if (response.code == 0) {
                                // Set only on code 0 and then saved, so the same-number check
                                // above compares against the new number next time.
                                user.loginName = phone;

                                UserStorage.save(UserUpdatePhoneActivity.this, user.toJson());

                                ToastHelper.show(UserUpdatePhoneActivity.this, R.string.update_phone_success, Toast.LENGTH_LONG);
                                finish();
                                helper.onExit();
                            } else {
                                MessageDialog.show(UserUpdatePhoneActivity.this, "提示", response.message);
                            }
                        } else {
                            Toast.makeText(UserUpdatePhoneActivity.this, getString(R.string.network_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        }).start();
    }

}
