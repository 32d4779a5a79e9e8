/*
 * Screen for changing the password while logged in. The stored user is reloaded in onResume.
 * Confirm checks the entered old password against the locally saved one, validates the new
 * password and its repeat, then sends old and new passwords with the user id on a background
 * thread. On success the saved password is replaced and the screen closes. The forgot-password
 * link swaps this screen for the phone-based reset screen.
 */
package cn.gov.zentatra.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
 * 修改密码
 */
public class UserUpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "UserUpdatePasswordActivity";
    protected ActivityHelper helper;

    private Button leftButton;
    private Button titleButton;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText newRePasswordEdit;
    private TextView forgetPasswordText;
    private Button confirmButton;

    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_update_password);

        helper = new ActivityHelper(this);
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empty User keeps the field set before loading. If loading or parsing throws, the
        // exception is ignored and this empty User remains.
        user = new User();
        try {
            user = User.fromJson(UserStorage.load(this));
        } catch (Exception e) {
        }
    }

    protected void initViews() {
        leftButton = findViewById(R.id.left_btn);
        titleButton = findViewById(R.id.title_btn);
        titleButton.setText(R.string.title_update_password);

        oldPasswordEdit = findViewById(R.id.old_password_edt);
        newPasswordEdit = findViewById(R.id.new_password_edt);
        newRePasswordEdit = findViewById(R.id.new_re_password_edt);
        forgetPasswordText = findViewById(R.id.forget_password_txt);
        confirmButton = findViewById(R.id.confirm_btn);

    }

    protected void bindListeners() {
        leftButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                helper.onExit();
                finish();
                break;
            case R.id.forget_password_txt:
                // Opens the reset screen and finishes this one, so back from the reset screen does
                // not return here.
                Intent intent = new Intent();
                intent.setClass(UserUpdatePasswordActivity.this, UserResetPasswordActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.confirm_btn:
                updatePassword();
                break;
        }
    }

    private void updatePassword() {
        final String oldPassword = oldPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_old_password));
            return;
        }
        // The old password is compared with the locally saved copy, so a wrong one is rejected
        // before any network call. The request below still sends it to the server.
        if (!oldPassword.equals(user.password)) {
            MessageDialog.show(this, "提示", getString(R.string.prev_password_format_error_tip));
            return;
        }

        final String newPassword = newPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_new_password));
            return;
        }
        // Same rule as the reset screen: 6 to 14 ASCII letters, digits or underscores. "pass_12"
        // passes; "pass 12" (contains a space) fails.
        Pattern pattern = Pattern.compile("^\\w{6,14}$");
        Matcher matcher = pattern.matcher(newPassword);
        if (!matcher.matches()) {
            MessageDialog.show(this, "提示", getString(R.string.password_format_error_tip));
            return;
        }

        String rePassword = newRePasswordEdit.getText().toString();
        if (TextUtils.isEmpty(rePassword)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_new_password_again));
            return;
        }
        // Checked last, after both fields are known to be non-empty and the first matches the
        // format.
        if (!newPassword.equals(rePassword)) {
            MessageDialog.show(this, "提示", getString(R.string.password_union_error_tip));
            return;
        }

        LoadingDialog.show(this, "正在请求中...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Worker-thread call; oldPassword and newPassword are final so the runnable can
                // capture them.
                final ApiResponse response = UserApi.updatePassword(UserUpdatePasswordActivity.this,
                        user.userId, oldPassword, newPassword);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        if (response != null) {
                            if (response.code == 0) {
                                // Saving the new password here is what the local old-password
                                // check compares against on the next change.
                                user.password = newPassword;
                                UserStorage.save(UserUpdatePasswordActivity.this, user.toJson());
                                ToastHelper.show(UserUpdatePasswordActivity.this, R.string.update_password_success, Toast.LENGTH_LONG);
                                finish();
                                helper.onExit();
                            } else {
                                // A non-zero code shows the server's message, and the saved
                                // password stays as it was.
                                MessageDialog.show(UserUpdatePasswordActivity.this, "提示", response.message);
                            }
                        } else {
                            Toast.makeText(UserUpdatePasswordActivity.this,
                                    getString(R.string.network_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

}
