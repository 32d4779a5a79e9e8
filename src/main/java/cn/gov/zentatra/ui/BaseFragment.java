/*
 * Base view for the app's own screens: a LinearLayout driven by MainActivity instead of a platform
 * Fragment. MainActivity calls initFragment, which takes the context and inflater, links the
 * shared title-bar buttons when the view id is not fragment_invalid, calls the subclass's
 * createView, then measures contentView and adds it. enter and exit (and showView/hideView) switch
 * screens through show2 and hide, which update the activity's current fragment, the layout and the
 * title bar. Most other methods are empty hooks that subclasses override.
 */
package cn.gov.zentatra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.widget.ToastHelper;

/**
 * 基础的fragment
 */
public class BaseFragment extends LinearLayout {
	protected static final String TAG = "BaseFragment";

	/**
	 * 弹出窗口
	 */
	protected PopupWindow popupWindow;

	/**
	 * 内容区域的视图
	 */
	public View contentView = null;

	/**
	 * 布局填充器
	 */
	protected LayoutInflater inflater;

	/**
	 * 指向mainActivity
	 */
	public MainActivity mainActivity;
	/**
	 * Set by subclasses to the fragment they sit on; HomeFragment uses the bottom bar fragment.
	 */
	public BaseFragment parentFragment = null;
	public boolean isLoaded = false;

	public boolean isActive = true;
	/**
	 * Starts true and becomes false only after show2 runs; hide sets it back to true.
	 */
	public boolean isPaused = true;

	public Button leftButton;

	public Button rightButton;

	public String name;

	public Button moreButton;

	public Context context;

	/**
	 * 标题的内容
	 */
	public EditText searchEdit;

	public TitleFragment titleFragment;
	/**
	 * Height of contentView measured with no size limits in initFragment, taken before the view is
	 * laid out.
	 */
	public int measuredHeight;

	public BaseFragment(MainActivity activity) {
		super(activity);
		// Marks a new instance as having no real id, so initFragment skips the title bar and show2
		// skips the layout changes. Call setId with a real id before initFragment if those are
		// needed.
		setId(R.id.fragment_invalid);
		mainActivity = activity;
	}

	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	protected void initViews() {
	}

	/**
	 * 初始化监听
	 */
	protected void initListeners() {
		if (rightButton != null) {
			rightButton.setOnClickListener(clickListener);
		}
	}

	/**
	 * Shared handler for the title bar's right button. It holds the activity's fragmentLock while
	 * leaving the screen so it does not run at the same time as other code that locks the same
	 * object.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			synchronized (mainActivity.fragmentLock) {
				exit();
			}
		}
	};

	public void onPause() {

	}

	public void onStop() {

	}

	public void onDestroy() {

	}

	/**
	 * 初始化
	 * @param savedInstanceState 捆绑类的实例
	 */
	public void initFragment(Bundle savedInstanceState) {
		// These must be set before createView, because subclasses inflate with this inflater and
		// formatString and getStringById read this context.
		context = this.mainActivity.getBaseContext();
		inflater = this.mainActivity.getLayoutInflater();
		// The title buttons exist only for screens with a real id; show2 uses rightButton and
		// moreButton and relies on this assignment.
		if (getId() != R.id.fragment_invalid) {
			titleFragment = mainActivity.getTitleFragment();
			leftButton = titleFragment.leftButton;
			searchEdit = titleFragment.searchEdit;
			rightButton = titleFragment.rightButton;
			moreButton = titleFragment.moreButton;
		}
		// The return value is ignored; subclasses report their view by assigning this.contentView
		// inside createView.
		createView(null, this, null);
		View contentView = this.contentView;
		if (contentView != null) {
			// A measure spec of 0 means unspecified mode with size 0, so the view takes its
			// natural size. That size is stored in measuredHeight.
			contentView.measure(0, 0);
			measuredHeight = this.contentView.getMeasuredHeight();
			this.addView(this.contentView);
		}
	}

	public void onStart() {

	}

	public void onActivityCreated(Bundle savedInstanceState) {

	}

	public void onResume() {
	}

	public void onShown() {
	}

	public void show2() {
		int id = getId();
		// Screens with no real id and the info-window screen only update isPaused; they do not
		// change the layout or the title bar.
		if (id != R.id.fragment_invalid && id != R.id.fragment_info_window) {
			// The activity's fragment layout holds two children: child 0 is shown for the home
			// screen, and child 1 is shown for every other screen.
			if (R.id.fragment_home == id) {
				mainActivity.getFragmentLayout().getChildAt(0).setVisibility(View.VISIBLE);
				mainActivity.getFragmentLayout().getChildAt(1).setVisibility(View.GONE);
			} else {
				mainActivity.getFragmentLayout().getChildAt(0).setVisibility(View.GONE);
				mainActivity.getFragmentLayout().getChildAt(1).setVisibility(View.VISIBLE);
			}
			mainActivity.setCurrentFragment(this);
			mainActivity.applyFragmentLayout(this);

			titleFragment.resetLayout();

			// The listener is set again on every show because the title buttons are shared, and
			// another screen may have set its own listener in the meantime.
			rightButton.setOnClickListener(clickListener);
			rightButton.setVisibility(View.VISIBLE);

			moreButton.setVisibility(View.GONE);
			mainActivity.getTitleFragment().setVisibility(View.VISIBLE);
			mainActivity.updateTitleBar();
		}
		this.isPaused = false;
	}

	/**
	 * 进入当前界面时执行的动作
	 */
	public void enter() {
		// The activity is told about the switch before show2 makes this the current fragment.
		mainActivity.onFragmentEnter(getId());
		show2();
		isActive = false;
	}

	/**
	 * 退出当前界面时执行的动作
	 */
	public void exit() {
		// The popup is closed first, then the activity is told, so the screen is fully hidden
		// before any follow-up work runs.
		hide();
		mainActivity.onFragmentExit(getId());
		isActive = true;
	}

	public void onDismissed() {
	}

	/**
	 * 隐藏时关闭弹出窗口
	 */
	public void hide() {
		if (getId() != R.id.fragment_invalid) {
			dismissPopup();
		}
		this.isPaused = true;
	}


	/**
	 * Works only after initFragment has set context; the extra arguments fill the resource's
	 * format placeholders.
	 */
	public final String formatString(int resid, Object... object) {
		return context.getString(resid, object);
	}

	public final String getStringById(int resid) {
		return context.getString(resid);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 处理回调
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 用于向activity中传递数据
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Posted instead of called directly, so the popup is closed later on the UI thread through
	 * contentView's message queue.
	 */
	Runnable dismissRunnable = new Runnable() {
		public void run() {
			popupWindow.dismiss();
		}
	};

	/**
	 * 界面是否是当前界面
	 */
	public boolean isCurrent() {
		return mainActivity.getCurrentFragmentId() == getId();
	}

	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			// Needs contentView to be non-null while a popup is showing.
			contentView.post(dismissRunnable);
		}
	}

	public void showToast(String text, int duration) {
		ToastHelper.show(mainActivity, text, duration);
	}

	public void showToast(String text) {
		ToastHelper.show(mainActivity, text);
	}

	public void onAttachActivity(Activity activity) {

	}

	public void onRestoreState(Bundle inState) {

	}

	public void onInflateActivity(Activity host, AttributeSet attrs, Bundle savedInstanceState) {

	}

	public void handleMessage2(Message msg) {

	}

	public DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {

		}
	};

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public PopupWindow getPopupWindow() {
		return this.popupWindow;
	}

	public void createContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
	}

	public void onPrepareMenu(Menu menu) {
	}

	public void updateMenu(Menu menu) {
	}

	public void createOptionsMenu(Menu menu, MenuInflater menuInflater) {
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return false;
	}

	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

	public void onHiddenChanged(boolean hidden) {
	}

	public Animation createAnimation(int transit, boolean enter, int nextAnim) {
		return null;
	}

	public void showView() {
		setVisibility(View.VISIBLE);
		show2();
	}

	public void hideView() {
		setVisibility(View.GONE);
		hide();
	}

	/**
	 * Null and empty text both hide the view. For example, "" sets it to GONE, while "abc" makes
	 * it visible and shows that text.
	 */
	public static final void setTextOrHide(TextView textView, String text) {
		if (TextUtils.isEmpty(text)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

}
