/*
 * Turns Wi-Fi connection broadcasts into configuration steps. Status 81 reports the first
 * connection and sends step 1; status 82 reports the second connection and sends step 2.
 */
package cn.fentevex.artandroidclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiConnectStateReceiver extends BroadcastReceiver{

	final Activity_WiFiConfigAddDevice activity;
	private WifiConnectStateReceiver(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}

	WifiConnectStateReceiver(Activity_WiFiConfigAddDevice activity, byte n){
		this(activity);
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		/*
		 * 处理WiFi连接状态
		 */
		int state = intent.getIntExtra("MSG_CMD_SERVICE_WIFICONNCET", 0);

		// A missing extra defaults to 0, which matches neither status, so such a broadcast is
		// ignored.
		if (state == 81) {
			// Each status acts only while its done flag is still false.
			if (!activity.firstConnectDone) {
				activity.onFirstWifiConnected();
				Activity_WiFiConfigAddDevice.sendStepMessage(activity, 1);
			}
		} else if (state == 82) {
			if (!activity.secondConnectDone) {
				activity.onSecondWifiConnected();
				Activity_WiFiConfigAddDevice.sendStepMessage(activity, 2);
			}
		}
	}

}
