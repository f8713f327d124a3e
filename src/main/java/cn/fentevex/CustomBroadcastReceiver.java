package cn.fentevex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receivers that close a screen when a flow has finished.
 */
public final class CustomBroadcastReceiver {

	/**
	 * Closes the login or guide screen once MainActivity has started
	 * (action MSG_ACTION_APP_START_FINISH, extra MSG_CMD_APP_START_FINISH = 113).
	 */
	public static class AppStartFinishReceiver extends BroadcastReceiver {
		private final Activity activity;

		public AppStartFinishReceiver(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("MSG_CMD_APP_START_FINISH", 0) == 113) {
				activity.finish();
			}
		}
	}

	/**
	 * Closes an add-device screen once the add flow has finished
	 * (action MSG_ACTION_DEVICE_ADD_FINISH, extra MSG_CMD_ADD_FINISH = 97).
	 */
	public static class WifiConfigAddDeviceFinishReceiver extends BroadcastReceiver {
		private final Activity activity;

		public WifiConfigAddDeviceFinishReceiver(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("MSG_CMD_ADD_FINISH", 0) == 97) {
				activity.finish();
			}
		}
	}
}
