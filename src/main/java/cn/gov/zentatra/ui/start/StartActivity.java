/*
 * Shows a three-page guide with a countdown on first launch, and otherwise goes straight to
 * MainActivity. initData reads the "isFirst" flag from default MMKV storage. When the flag is set,
 * it builds the pager, starts a five-second timer and wires the skip and enter labels. Skip, enter
 * and the timer's end all leave through goToMain. The flag is written false on every run.
 */
package cn.gov.zentatra.ui.start;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.databinding.ActivityStartBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.king.frame.mvvmframe.base.DataViewModel;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

public class StartActivity extends StartActivityBase<DataViewModel, ActivityStartBinding> {

    private CountDownTimer countDownTimer;
    /**
     * Array order sets page order, and the last entry is the page that reveals the enter label.
     */
    private int[] pageLayouts = {R.layout.item_start1, R.layout.item_start2, R.layout.item_start3};
    private ArrayList<Integer> pageLayoutList = new ArrayList<>();

    private void goToMain() {
        startActivityFinish(MainActivity.class);
    }

    private void buildPageLayoutList() {
        pageLayoutList.clear();
        for (int pageLayout : pageLayouts) {
            pageLayoutList.add(pageLayout);
        }
    }

    private void initStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    private void startCountdown() {
        // Five seconds in one-second ticks; onFinish leaves for the main screen if the user has
        // not already.
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so adding 1 rounds up: 4,200 ms left gives 4 + 1 = 5,
                // shown after the label text as "05".
                getViewDataBinding().skipText.setText("跳过 0" + (millisUntilFinished / 1000 + 1));
            }

            @Override
            public void onFinish() {
                goToMain();
            }
        };
        countDownTimer.start();
    }

    private void initGuidePages() {
        buildPageLayoutList();
        GuidePagerAdapter adapter = new GuidePagerAdapter(this, pageLayoutList);
        getBinding().viewPager.setAdapter(adapter);
        getBinding().viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three layouts only position 2 shows the enter label; any other selected
                // page sets it GONE.
                getBinding().enterText.setVisibility(position == (pageLayoutList.size() - 1) ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void onSkipClick(View v) {
        goToMain();
    }

    private void onEnterClick(View v) {
        goToMain();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        initStatusBar();

        // A missing key reads as true, so a fresh install shows the guide.
        if (MMKV.defaultMMKV().decodeBool("isFirst", true)) {
            initGuidePages();
            startCountdown();

            getBinding().skipText.setOnClickListener(v -> onSkipClick(v));
            getBinding().enterText.setOnClickListener(v -> onEnterClick(v));
        } else {
            goToMain();
        }
        // Runs in both branches, even while the guide is showing, so a relaunch mid-guide skips
        // it.
        MMKV.defaultMMKV().encode("isFirst", false);
    }

    @Override
    protected void onDestroy() {
        // Null when the guide branch was not taken. Cancelling keeps onFinish from starting
        // MainActivity after this screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
