/*
 * Receives broadcasts as a BroadcastReceiver; its onReceive handler takes no action on the
 * delivered context or intent.
 */
package cn.gov.zentatra.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkListener extends BroadcastReceiver {

	private final static String TAG = "NetworkListener";

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
