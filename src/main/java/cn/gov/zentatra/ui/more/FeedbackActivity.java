/*
 * Collects a feedback text and a phone or email contact, checks them, then posts them as JSON to a
 * feedback URL with AsyncHttpClient behind a loading dialog. Network callbacks and
 * request-building errors all report through resultHandler using message codes: 0 for failure, 1
 * for success (which closes the screen) and 2 for a server message. onResume reloads the signed-in
 * user each time, and submitFeedback reads that user's name and id.
 */
package cn.gov.zentatra.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.gov.zentatra.R;
import cn.gov.zentatra.TDTApplication;
import cn.gov.zentatra.ui.ActivityHelper;
import cn.gov.zentatra.ui.usercenter.ApiResponse;
import cn.gov.zentatra.ui.usercenter.User;
import cn.gov.zentatra.ui.usercenter.UserStorage;
import cn.gov.zentatra.utility.ContactUtil;
import cn.gov.zentatra.widget.LoadingDialog;
import cn.gov.zentatra.widget.ToastHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONStringer;

public class FeedbackActivity extends Activity implements View.OnClickListener{
	
	// 相关按键	
	private Button leftBtn;
	private Button titleBtn;
	private Button rightBtn;
	
	private Button voiceInputBtn;
	private EditText feedbackEdit;
	private EditText contactWayEdit;
	private Button viewFeedbacksBtn;
	protected ActivityHelper speechHelper;
	
	private User currentUser;
	
	/**
	 * Every code dismisses the loading dialog, so a failure still clears the spinner.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastHelper.show(FeedbackActivity.this, "提交失败！");
			} else if (msg.what == 1) {
				ToastHelper.show(FeedbackActivity.this, "感谢您的留言，我们会尽快回复！");
				finish();
			} else if (msg.what == 2) {
				ToastHelper.show(FeedbackActivity.this, msg.obj.toString());
			}
			LoadingDialog.dismiss();
			super.handleMessage(msg);
		}
	};

	/**
	 * Rejects null or blank text and text over 300 characters; the length check counts the
	 * untrimmed text.
	 */
	private boolean isValidContent(String feedbackContent) {
		String errorMessage = null;
		if (feedbackContent == null || feedbackContent.trim().equals("")) {
			errorMessage = getString(R.string.feedback_no_content_tip);
		} else if (feedbackContent.length() > 300) {
			errorMessage = "内容长度过长！";
		} else {
			return true;
		}
		ToastHelper.show(this, errorMessage);
		return false;
	}
	
	private void submitFeedback() {
		String feedbackContent = feedbackEdit.getText().toString();
		// 对反馈内容进行简单检验
		if (!isValidContent(feedbackContent)) {
			return;
		}
		String email = "";
		String phone = "";
		String contactWay = contactWayEdit.getText().toString();
		if(contactWay == null || contactWay.trim().equals("")){
			ToastHelper.show(FeedbackActivity.this, "请输入您的联系方式！");
			return;
		}else{
			try {
                // userName defaults to the application's note and is replaced by the stored user
                // name; userId then defaults to that name. For example, a user with name "a" and
                // no id sends USERID "a".
                String userName = TDTApplication.getInstance().note;
                if(!TextUtils.isEmpty(currentUser.userName)){
                   userName = currentUser.userName;
                }
                
                String userId = userName;
                if(!TextUtils.isEmpty(currentUser.userId)){
                	userId = currentUser.userId;
                }

            	
				// Phone is tested before email, so only one of PHONE and EMAIL is filled and the
				// other stays "".
				if(ContactUtil.isPhoneNumber(contactWay)){
					phone = contactWay;
				}else if(ContactUtil.isEmail(contactWay)){
					email = contactWay;
				}else{
					ToastHelper.show(FeedbackActivity.this, "联系方式格式不对，请重新输入！");
					return;
				}
				String title;
				// The title is the first 30 characters; a 45-character text keeps characters 0 to
				// 29.
				if (feedbackContent.length() > 30) {
					title = feedbackContent.substring(0,30);
				} else {
					title = feedbackContent;
				}
				JSONStringer jString = new JSONStringer();
				jString.object()
					   .key("USERID").value(userId)
					   .key("USERNAME").value(userName)
					   .key("EMAIL").value(email)
					   .key("PHONE").value(phone)
					   .key("TITLE").value(title)
					   .key("CONTENT").value(feedbackContent)
					   .key("SOURCE").value("1")
					   .endObject();
				JSONStringer postData = new JSONStringer();
				// Nests the record under "value" and repeats the user id beside it as "UserID".
				postData.object().key("value").value(jString)
				                 .key("UserID").value(userId).endObject();
				
				StringEntity postBody = new StringEntity(postData.toString(), "UTF-8");
				speechHelper.hideSoftInput();

				LoadingDialog.show(this, "正在提交...", false);
				AsyncHttpClient httpClient = new AsyncHttpClient();
				// A "zentatra.feedbackUrl" system property overrides the URL from the string
				// resource.
				httpClient.post(this, System.getProperty("zentatra.feedbackUrl", getString(R.string.feedback_url)), postBody, 
						"application/json", new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] content) {
						// Only HTTP 200 with response code 0 counts as success; a body that fails
						// to parse is reported as failure.
						if(statusCode == 200){
							try {
								ApiResponse response = ApiResponse.parse(new String(content));
								if (response.code == 0) {
									resultHandler.sendEmptyMessage(1);
								} else {
									Message msg = new Message();
									msg.what = 2;
									msg.obj = response.message;
									resultHandler.sendMessage(msg);
								}
							} catch (Exception e) {
								resultHandler.sendEmptyMessage(0);
							}
						} else {
							resultHandler.sendEmptyMessage(0);
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] content, Throwable error) {
						error.printStackTrace();
						resultHandler.sendEmptyMessage(0);
					}
				});
			} catch (Exception e) {
				// Errors while building the request are reported the same way as network failures.
				e.printStackTrace();
				resultHandler.sendEmptyMessage(0);
			}	
		}
	}

	protected void initViews() {
		leftBtn = (Button) findViewById(R.id.left_btn);
		titleBtn = (Button) findViewById(R.id.title_btn);
		titleBtn.setText(R.string.feedback);
		rightBtn=(Button)findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(R.string.submit);	
		feedbackEdit=(EditText)findViewById(R.id.feedback_edt);
		contactWayEdit=(EditText)findViewById(R.id.contact_way_edt);
		voiceInputBtn=(Button)findViewById(R.id.iat_btn);
		viewFeedbacksBtn = (Button) findViewById(R.id.view_feedbacks_btn);
	}

	protected void initListeners() {
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		voiceInputBtn.setOnClickListener(this);
		viewFeedbacksBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left_btn:
				speechHelper.hideSoftInput();
				finish();
				break;
			case R.id.right_btn:
				submitFeedback();
				break;
			case R.id.iat_btn:
				break;
			case R.id.view_feedbacks_btn:
		        Intent intent = new Intent();
		        intent.setClass(this, MyFeedbackActivity.class);
		        startActivity(intent);
		        break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.more_feedback);
		// Created before any click can arrive, because the back and submit paths use it to hide
		// the keyboard.
		speechHelper = new ActivityHelper(this);
		initViews();
		initListeners();
	}
	
	/**
	 * If loading the stored user fails, the empty User stays in place, so submit falls back to the
	 * note value.
	 */
	public void onResume() {
		super.onResume();
		currentUser = new User();
		try{
			currentUser = User.fromJson(UserStorage.load(this));
		}catch(Exception e){
		}
	};
	
}
