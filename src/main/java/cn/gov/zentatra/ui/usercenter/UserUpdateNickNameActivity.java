/*
 * Screen for changing the user's nickname. The stored user is loaded once in onCreate and its
 * userName fills the edit box. Confirm checks the new name's length and that it differs, then
 * sends it with the user id on a background thread. On success it writes the name back to storage
 * and closes the screen. The image beside the field only clears the text.
 */
package cn.gov.zentatra.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.gov.zentatra.R;
import cn.gov.zentatra.app.BaseActivity;
import cn.gov.zentatra.ui.ActivityHelper;
import cn.gov.zentatra.widget.LoadingDialog;
import cn.gov.zentatra.widget.MessageDialog;
import cn.gov.zentatra.widget.ToastHelper;

/**
 * 修改昵称
 */
public class UserUpdateNickNameActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "UserUpdateNickNameActivity";
    protected ActivityHelper helper;

    private Button leftButton;
    private Button titleButton;

    private EditText nicknameEdit;
    private ImageView clearButton;
    private Button confirmButton;

    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_update_nickname);

        helper = new ActivityHelper(this);
        initViews();
        bindListeners();
        // Empty User keeps the field set. If loading or parsing throws, the exception is ignored
        // and the edit box is left unfilled.
        user = new User();
        // Loaded here rather than in onResume, and onResume adds nothing, so the record is read
        // once per creation of this screen.
        try {
            user = User.fromJson(UserStorage.load(this));
            nicknameEdit.setText(user.userName);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void initViews() {
        leftButton = findViewById(R.id.left_btn);
        titleButton = findViewById(R.id.title_btn);
        titleButton.setText(R.string.title_update_nickname);
        nicknameEdit = findViewById(R.id.nickname_edt);
        clearButton = findViewById(R.id.nickname_img);
        confirmButton = findViewById(R.id.confirm_btn);
    }

    protected void bindListeners() {
        leftButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                helper.onExit();
                finish();
                break;
            case R.id.nickname_img:
                // Only clears the box; nothing is sent or saved.
                nicknameEdit.setText("");
                break;
            case R.id.confirm_btn:
                updateNickName();
                break;
        }
    }

    private void updateNickName() {
        final String nickName = nicknameEdit.getText().toString();
        // String length in UTF-16 chars, 2 to 20 inclusive: "ab" passes, while one character or 21
        // characters is rejected. Empty input lands here too.
        if (nickName.length() < 2 || nickName.length() > 20) {
            MessageDialog.show(this, "提示", getString(R.string.nicknam_format_wrong));
            return;
        }

        // Skips the request when the text equals the locally stored name.
        if (nickName.equals(user.userName)) {
            MessageDialog.show(this, "提示", getString(R.string.nickname_no_modify));
            return;
        }

        LoadingDialog.show(this, "正在请求中...");
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs on the worker thread, sending the userId from the record loaded in
                // onCreate.
                final ApiResponse response = UserApi.updateNickName(UserUpdateNickNameActivity.this,
                        user.userId, nickName);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        if (response != null) {
                            if (response.code == 0) {
                                // The stored name changes only on code 0. A server error shows its
                                // message, and a null response shows the network-failure toast.
                                user.userName = nickName;
                                UserStorage.save(UserUpdateNickNameActivity.this, user.toJson());
                                ToastHelper.show(UserUpdateNickNameActivity.this, R.string.update_nicknam_success2, Toast.LENGTH_LONG);
                                finish();
                                helper.onExit();
                            } else {
                                MessageDialog.show(UserUpdateNickNameActivity.this, "提示", response.message);
                            }
                        } else {
                            Toast.makeText(UserUpdateNickNameActivity.this, getString(R.string.network_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        }).start();
    }
}
