/*
 * Handles the results of repeated attempts to read the current Wi-Fi info. Code 1 stops the timer,
 * hides the progress dialog and starts configuration, while code 2 counts a failure.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class WifiInfoHandler extends Handler {
	final Activity_WiFiInfoOfCurrentConnet activity;
	WifiInfoHandler(Activity_WiFiInfoOfCurrentConnet activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Activity_WiFiInfoOfCurrentConnet.cancelTimer(activity);
			activity.progressHelper.HiddenProgressDialog();
			Activity_WiFiInfoOfCurrentConnet.startConfig(activity);
			break;
		case 2:
			activity.failCount++;
			// Once failCount reaches 5 (for example, after five code-2 messages starting from 0),
			// the attempts stop and the failed help screen opens. Earlier failures leave the timer
			// running.
			if (activity.failCount >= 5) {
				Activity_WiFiInfoOfCurrentConnet.cancelTimer(activity);
				activity.progressHelper.HiddenProgressDialog();
				Toast.makeText(activity, R.string.String_getcurrentconnetWifiInfo_failed,Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(activity,  Activity_SoftwareHelperConfigFailed.class);
				activity.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
