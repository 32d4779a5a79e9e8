/*
 * Turns tagged broadcasts into commands for TravelTrackService. onReceive accepts only intents
 * whose action is this class's fully qualified name, reads the integer extra "receiver_event_tag"
 * and starts the service with a matching action string.
 */
package cn.gov.zentatra.mytravel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 旅行轨迹事件接收
 *
 */
public class TravelTrackReceiver extends BroadcastReceiver {

	/**
	 * 未知事件
	 */
	public static final int EVENT_UNKNOWN = 10000;
	/**
	 * 启动事件
	 */
	public static final int EVENT_START = 10001;
	/**
	 * 暂停事件
	 */
	public static final int EVENT_PAUSE = 10002;
	/**
	 * 开始事件
	 */
	public static final int EVENT_RESUME = 10003;
	/**
	 * 停止事件
	 */
	public static final int EVENT_STOP = 10004;

	private static final String TAG = "TravelTrackReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String receiverAction = TravelTrackReceiver.class.getName();
		// Broadcasts with any other action are ignored before the extra is read.
		if (!action.equals(receiverAction)) {
			return;
		}
		int tag = intent.getIntExtra("receiver_event_tag", EVENT_UNKNOWN);
		Log.d(TAG, "eventTag=" + tag);
		Intent mIntent = null;
		String mAction = "";
		// Only start, pause and stop map to a service action; every other tag, including the
		// EVENT_UNKNOWN default used when the extra is missing, returns before any service is
		// started.
		switch (tag) {
		case EVENT_START:
			mIntent = new Intent(context, TravelTrackService.class);
			mAction = "ACTION_START";
			break;
		case EVENT_PAUSE:
			mIntent = new Intent(context, TravelTrackService.class);
			mAction = "ACTION_PAUSE";
			break;
		case EVENT_STOP:
			mIntent = new Intent(context, TravelTrackService.class);
			mAction = "ACTION_STOP";
			break;

		default:
			return;
		}
		mIntent.setAction(mAction);
		context.startService(mIntent);
	}

}
