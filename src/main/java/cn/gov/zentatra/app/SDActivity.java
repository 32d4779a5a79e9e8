/*
 * Base page activity that adds string-keyed navigation to the application's activity registration.
 * navigateTo resolves a target activity class from its fully qualified name and starts it with an
 * intent whose action and extras identify the source page, target tag and optional parameter
 * bundle. onCreate registers the activity and removes the title bar. Back key presses go first to
 * handleBack, so subclasses that override it and return true keep the page open. The page enter
 * and exit hooks return false here, and pageName is only read and written through its accessor
 * pair.
 */
package cn.gov.zentatra.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import cn.gov.zentatra.TDTApplication;

public class SDActivity extends Activity implements PageNavigator{
	private String pageName;
	private static final String tag = "SDActivity";
	
	public static	String actionNavigatePage = "Action_NavigatePage";
	public static	String actionNavigateBack = "Action_NavigateBack";
	public static	String extraFromPageName = "From_pageName";
	public static	String extraTargetPageTag = "Target_pageTag";
	public static	String extraTargetPageName = "Target_pageName";
	public static	String extraTargetPageParams = "Target_pageParams";
	
	/**
	 * Any failure, including a class name that cannot be loaded, is caught and logged at verbose
	 * level, so the caller gets no signal that navigation did not happen.
	 */
	@Override
	public void navigateTo(Context fromContext, String fromPageName,String targetClassName,String targetPageTag,Bundle params){
		try{
			// targetClassName must be a fully qualified class name, because it is passed straight
			// to Class.forName.
			Class<?> cls = Class.forName(targetClassName);			
			if(null != cls){
				Intent intent = new Intent(fromContext, cls);
				intent.setAction(actionNavigatePage);
				intent.putExtra(extraTargetPageTag, targetPageTag);
				intent.putExtra(extraTargetPageName, targetClassName);
				intent.putExtra(extraFromPageName, fromPageName);
				if(params != null)
					intent.putExtra(extraTargetPageParams, params);
				// setFlags replaces any flags already on the intent, so REORDER_TO_FRONT must be
				// set before LAUNCHED_FROM_HISTORY is added. Together they bring an existing
				// instance of the target to the front instead of creating a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				startActivity(intent);
			}
		}catch(Exception e){
			Log.v(tag, "fromClassName:" + fromPageName + " targetClassName:" + targetClassName + "   navigateTo error:" + e.getMessage());
		}
	}

	
	@Override
	public String getPageName(){
		return pageName;
	}

	@Override
	public boolean onPageEnter(Bundle args) {
		return false;
	}

	@Override
	public boolean onPageExit(Bundle args) {
		return false;
	}

	@Override
	public void setPageName(String name) {		
		pageName = name;
	}

	/**
	 * Returning false here lets onKeyDown pass the back key to default handling.
	 */
	@Override
	public boolean handleBack() {
		return false;
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TDTApplication.getInstance().addActivity(this);
		// A window feature has to be requested before content is set, so subclasses must call
		// setContentView only after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(handleBack())
				return true;
		}
		// Keys not handled here go to default handling, so back closes the page unless
		// handleBack reports it as handled.
		return super.onKeyDown(keyCode, event);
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
