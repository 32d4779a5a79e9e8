/*
 * Shows the user's past feedback as a web page in a WebView, passing the stored user id as a
 * "userid" query parameter. A progress bar follows page loading, the back key steps through page
 * history before closing, and WebView timers pause and resume with the activity.
 */
package cn.gov.zentatra.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import cn.gov.zentatra.R;
import cn.gov.zentatra.ui.usercenter.User;
import cn.gov.zentatra.ui.usercenter.UserStorage;

public class MyFeedbackActivity extends Activity {
	
	// 相关按键	
	private Button leftBtn;
	private Button titleBtn;
	private WebView webView;
	private ProgressBar progressBar;
	
	protected void initViews() {
		leftBtn = (Button) findViewById(R.id.left_btn);
		titleBtn = (Button) findViewById(R.id.title_btn);
		webView = (WebView) findViewById(R.id.web_wbv);
		progressBar = (ProgressBar) findViewById(R.id.progress_prb);
	}

	protected void initListeners() {
		if (leftBtn != null) {
			leftBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
				
			});
		}
	}

	/**
	 * If the stored user cannot be loaded, the empty User's userId is appended instead; a
	 * "zentatra.feedbackPageUrl" system property overrides the default page.
	 */
	protected void loadFeedbackPage() {
		User currentUser = new User();
		try {
			currentUser = User.fromJson(UserStorage.load(this));
		} catch (Exception e) {
			
		}
		webView.loadUrl(System.getProperty("zentatra.feedbackPageUrl", "http://www.map.example/PortalManager/mobile/page/Feedback.html")+"?userid="+currentUser.userId);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient() {
			// Hides the bar only once progress reaches 100.
			public void onProgressChanged(WebView webView, int currentProgress) {
				progressBar.setProgress(currentProgress);
				if (currentProgress < 100) {
					return;
				}
				progressBar.setVisibility(View.GONE);
				super.onProgressChanged(webView, currentProgress);
			};
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_updatelog);
		initViews();
		initListeners();
		loadFeedbackPage();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * WebView.pauseTimers and resumeTimers act on all WebViews in the process, not just this one.
	 */
	public void onPause () {
		super.onPause();
		webView.pauseTimers();
	}
	
	public void onResume() {
		super.onResume();
		titleBtn.setText(R.string.myfeedback);
		webView.resumeTimers();
	}
}
