/*
 * Shows the about screen with a title, a back button and the installed version. onCreate inflates
 * the layout, looks up the views, attaches the back handler, then fills the version text. onResume
 * sets the title text each time the screen comes to the front.
 */
package cn.gov.zentatra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.gov.zentatra.R;

/**
 * 关于我们
 */
public class AboutAcitivity extends Activity {

	private Context context;

	/**
	 * 左边返回按钮
	 */
	private Button leftButton;

	/**
	 * 标题
	 */
	private Button titleButton;

	/**
	 * 版本
	 */
	private TextView versionText;

	/**
	 * 初始化控件的值
	 */
	protected void initViews() {
		leftButton = (Button) findViewById(R.id.left_btn);
		titleButton = (Button) findViewById(R.id.title_btn);
		versionText = (TextView) findViewById(R.id.app_version_txv);
	}

	/**
	 * 初始化监听事件
	 */
	protected void setupListeners() {
		// Guard so that a layout without the back button does not cause a crash here.
		if (leftButton != null) {
			leftButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AboutAcitivity.this.finish();
				}
			});
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getBaseContext();
		setContentView(R.layout.more_about_us);
		initViews();
		setupListeners();
		try {
			// Asks the package manager for this app's own package; with flags 0 it returns only
			// basic fields, and versionName is one of them.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String versionName = pi.versionName;
			versionText.setText("当前版本：v" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Fallback text used when the package lookup fails, so the version line is never left
			// empty.
			versionText.setText("当前版本：v1.0.0");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		titleButton.setText(R.string.about_app_name);
	}
}
