/*
 * Broadcast receiver for the playback screen that refreshes its sub-device list when the intent
 * carries command 113.
 */
package cn.fentevex.artandroidclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CameraPlayRecordReceiver extends BroadcastReceiver {
	final Activity_CameraPlayRecord activity;

	CameraPlayRecordReceiver(Activity_CameraPlayRecord activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {

		// A missing extra reads as 0, so such intents are ignored.
		if (intent.getIntExtra("MSG_CMD_ACTIVITY_PLAYRECORD", 0) == 113) {
			// 刷新子设备
			this.activity.refreshSubDevices();
		}
	}
}
