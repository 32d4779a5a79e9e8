/*
 * Base activity that, in onCreate, gets the connectivity and power services, builds a
 * screen-bright wake lock and calls Label.init(). While resumed it listens for media mount and
 * unmount broadcasts, which it only logs, and connectivity changes, which it passes to
 * NetworkHelper.checkNetwork. onPause releases the wake lock if held and unregisters both
 * receivers, so each resume has a matching pause.
 */
package com.mirora.support;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.base.util.log.Logger;
import com.mirora.atlas.Label;
import com.mirora.util.ActivityHelper;
import com.mirora.util.NetworkHelper;

public class TKActivity extends Activity {
	
	final static String TAG = "TKActivity";

    protected void initHelper() {
        ActivityHelper.init(this);
    }

    protected ConnectivityManager connectivityManager;
    private PowerManager.WakeLock wakeLock;
    protected boolean enabled = false;
    private PowerManager powerManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // The tag is the runtime class name, so each subclass's lock shows under its own name.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
        Label.init();
    }

    @Override
    protected void onPause() {
    	Logger.debug(TAG, "onPause()");
        // The lock is reference-counted by default, and releasing one that is not held throws,
        // hence the check.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
		// Both receivers are registered in onResume, and unregistering one that is not registered
		// throws IllegalArgumentException, so these calls must stay paired with that method.
		unregisterReceiver(mediaReceiver);
		unregisterReceiver(connectivityReceiver);
        super.onPause();
    }
    
    BroadcastReceiver mediaReceiver = new BroadcastReceiver() {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
    			Logger.debug(TAG, "ACTION_MEDIA_MOUNTED");
    		}else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
    			Logger.debug(TAG, "ACTION_MEDIA_UNMOUNTED");
    		}
    	}
    };

    private ConnectivityBroadcastReceiver connectivityReceiver = new ConnectivityBroadcastReceiver();
    
    @Override
    protected void onResume() {
    	super.onResume();
    	Logger.debug(TAG, "onResume()");
    	
    	IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
    	filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
    	TKActivity.this.registerReceiver(mediaReceiver, filter);
    	
    	IntentFilter intentFilter = new IntentFilter();
    	intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }
    
    class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    	@Override
    	public void onReceive(Context context, Intent intent) {
    		// connectivityManager is set in onCreate, which runs before onResume registers this
    		// receiver.
    		NetworkHelper.checkNetwork(connectivityManager);
    	}

    }

    public interface IAuthorizeCallback {
    	
    	void onAuthorize(String code);
    }
    
}
