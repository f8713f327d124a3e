/*
 * Message handler for the configuration outcome. A message with what 1 marks the shared state
 * FINISHED, refreshes the status view and shows a success result; any other code goes to the
 * failure path.
 */
package cn.fentevex.artandroidclient;

import android.os.Handler;
import android.os.Message;

final class WifiConfigAddDeviceHandler extends Handler{
	final Activity_WiFiConfigAddDevice activity;
	WifiConfigAddDeviceHandler(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// 配置成功
			Activity_WiFiConfigAddDevice.configState = ConfigState.FINISHED;
			activity.updateStateView();
			Activity_WiFiConfigAddDevice.showConfigResult(activity, true);
		}
		else
			activity.onConfigFailed();
	}
}
