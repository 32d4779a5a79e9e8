package cn.gov.zentatra.ui.crash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.databinding.ActivityCrashBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.king.frame.mvvmframe.base.DataViewModel;

public class CrashActivity extends HiltActivityBase<DataViewModel, ActivityCrashBinding> {

    private void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    private void onBackClick(View v) {
        returnToMain();
    }

    private void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Reuses a main screen already in the task and clears everything above it. This screen
        // closes too, so back from a new main screen does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_crash;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        initStatusBar();

        getBinding().crashText.setOnClickListener(v -> onBackClick(v));
    }

    /**
     * Back does not simply close this screen; it goes to main like the restart button.
     */
    @Override
    public void onBackPressed() {
        returnToMain();
    }
}
