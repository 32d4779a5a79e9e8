/*
 * Base activity that registers each instance with the application object as soon as it is created;
 * its other lifecycle overrides only call through to the framework. The public static action and
 * extra key strings carry the same values as the set declared in SDActivity.
 */
package cn.gov.zentatra.app;

import android.app.Activity;
import android.os.Bundle;

import cn.gov.zentatra.TDTApplication;

public class BaseActivity extends Activity {
	
	private static final String tag = "BaseActivity";
	
	public static	String actionNavigatePage = "Action_NavigatePage";
	public static	String actionNavigateBack = "Action_NavigateBack";
	public static	String extraFromPageName = "From_pageName";
	public static	String extraTargetPageTag = "Target_pageTag";
	public static	String extraTargetPageName = "Target_pageName";
	public static	String extraTargetPageParams = "Target_pageParams";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, so the application is handed an activity that the
		// framework has already set up.
		TDTApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
