/*
 * Screen for resetting a forgotten password by phone: the user enters an 11-digit number, asks for
 * a verification code, then enters the code and a new password twice. Each network call runs on a
 * new background thread and posts its result back with runOnUiThread. A loading dialog is shown
 * before the thread starts and is dismissed only in the posted callback. The stored user is
 * reloaded in onResume. After a successful reset, its password is overwritten and saved, then the
 * login/register screen opens and this one finishes.
 */
package cn.gov.zentatra.ui.usercenter;

import android.content.Intent;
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
 * 用户重置密码
 */
public class UserResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "UserResetPasswordActivity";
    protected ActivityHelper helper;

    private Button leftButton;
    private Button titleButton;

    private EditText phoneEdit;
    private CountDownButton valiNumButton;
    private EditText valiNumEdit;
    private EditText passwordEdit;
    private EditText rePasswordEdit;
    private Button confirmButton;

    /**
     * Local copy of the stored user, reloaded on every resume and written back to storage only
     * after a successful reset.
     */
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_reset_password);

        helper = new ActivityHelper(this);
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts from an empty User so the field is set before loading. If loading or parsing
        // throws, the exception is ignored and this empty User remains.
        user = new User();
        try {
            user = User.fromJson(UserStorage.load(this));
        } catch (Exception e) {
        }
    }

    protected void initViews() {
        leftButton = findViewById(R.id.left_btn);
        titleButton = findViewById(R.id.title_btn);
        titleButton.setText(R.string.title_reset_password);

        phoneEdit = findViewById(R.id.phone_edt);
        valiNumButton = findViewById(R.id.vali_num_btn);
        valiNumEdit = findViewById(R.id.vali_num_edt);
        passwordEdit = findViewById(R.id.password_edt);
        rePasswordEdit = findViewById(R.id.re_password_edt);
        confirmButton = findViewById(R.id.confirm_btn);
    }

    protected void bindListeners() {
        leftButton.setOnClickListener(this);
        valiNumButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three ids match the views registered in bindListeners; any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.left_btn:
                helper.onExit();
                finish();
                break;
            case R.id.vali_num_btn:
                sendValidateCode();
                break;
            case R.id.confirm_btn:
                resetPassword();
                break;
        }
    }

    private void sendValidateCode() {
        final String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_11_phone));
            return;
        }

        // Exactly 11 characters, each 0-9: "12345678901" passes, while a 10-digit number or one
        // with a leading "+" is rejected.
        Pattern phonePattern = Pattern.compile("^\\d{11}$");
        Matcher phoneMatcher = phonePattern.matcher(phone);
        if (!phoneMatcher.matches()) {
            MessageDialog.show(this, "提示", getString(R.string.phone_format_wrong_reinput));
            return;
        }

        // Stays up for the whole request, because only the callback posted from the worker thread
        // dismisses it.
        LoadingDialog.show(this, "正在请求中...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                final ApiResponse response = UserApi.sendValidateCode(UserResetPasswordActivity.this, phone, "1");
                // The response is handled on the main thread, since the dialog, toast and
                // countdown button are views.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        // A null response keeps this network-failure text. A non-zero code
                        // replaces it with the server's message. Code 0 starts the resend
                        // countdown and returns before any toast is shown.
                        String text = getString(R.string.network_failed);
                        if (response != null) {
                            if (response.code == 0) {
                                valiNumButton.startCountDown();
                                return;
                            } else {
                                text = response.message;
                            }
                        }
                        Toast.makeText(UserResetPasswordActivity.this, text, Toast.LENGTH_LONG).show();
                    }
                });

            }
        }).start();
    }

    private void resetPassword() {
        final String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_11_phone));
            return;
        }

        Pattern phonePattern = Pattern.compile("^\\d{11}$");
        Matcher phoneMatcher = phonePattern.matcher(phone);
        if (!phoneMatcher.matches()) {
            MessageDialog.show(this, "提示", getString(R.string.phone_format_wrong_reinput));
            return;
        }

        // Only emptiness is checked; the code's length and content are left to the server.
        final String validateCode = valiNumEdit.getText().toString();
        if (TextUtils.isEmpty(validateCode)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_4_validate_num));
            return;
        }

        final String newPassword = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_new_password));
            return;
        }
        // \w here means ASCII letters, digits and underscore, 6 to 14 of them: "abc_123" passes,
        // while "abc12" (5 chars) and "abc-123" are rejected.
        Pattern pattern = Pattern.compile("^\\w{6,14}$");
        Matcher matcher = pattern.matcher(newPassword);
        if (!matcher.matches()) {
            MessageDialog.show(this, "提示", getString(R.string.password_format_error_tip));
            return;
        }

        String rePassword = rePasswordEdit.getText().toString();
        if (TextUtils.isEmpty(rePassword)) {
            MessageDialog.show(this, "提示", getString(R.string.please_input_new_password_again));
            return;
        }
        // Reached only when both fields are non-empty and the first already matches the format, so
        // the mismatch message covers exactly that case.
        if (!newPassword.equals(rePassword)) {
            MessageDialog.show(this, "提示", getString(R.string.password_union_error_tip));
            return;
        }

        LoadingDialog.show(this, "正在请求中...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Blocking call on the worker thread; phone, validateCode and newPassword are
                // final so the anonymous runnable can capture them.
                final ApiResponse response = UserApi.resetPassword(UserResetPasswordActivity.this, phone, validateCode, newPassword);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        if (response != null) {
                            if (response.code == 0) {
                                // The local password is changed only on code 0; failure and
                                // null-response paths leave storage untouched.
                                user.password = newPassword;
                                UserStorage.save(UserResetPasswordActivity.this, user.toJson());
                                ToastHelper.show(UserResetPasswordActivity.this, R.string.reset_password_success, Toast.LENGTH_LONG);
                                helper.onExit();

                                // Opens the login/register screen and finishes this one, so back
                                // does not return to the reset form.
                                Intent intent = new Intent();
                                intent.setClass(UserResetPasswordActivity.this, UserLoginRegistActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                MessageDialog.show(UserResetPasswordActivity.this, "提示", response.message);
                            }
                        } else {
                            Toast.makeText(UserResetPasswordActivity.this, getString(R.string.network_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        }).start();
    }

}
