/*
 * Final check when a message arrives. Unless the shared configuration state has reached FINISHED,
 * it shows a failure toast and opens the configuration-failed help screen. The message contents
 * are ignored.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class WifiConfigFinalResultHandler extends Handler{
	final Activity_WiFiConfigAddDevice activity;
	WifiConfigFinalResultHandler(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message message) {
		if (Activity_WiFiConfigAddDevice.configState != ConfigState.FINISHED) {
			Toast.makeText(activity, R.string.String_wificonfigadddevice_finalfailed,
Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(activity,Activity_SoftwareHelperConfigFailed.class);
			activity.startActivity(intent);
		}
	}
}
