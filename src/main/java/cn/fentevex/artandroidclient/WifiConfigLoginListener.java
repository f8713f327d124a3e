/*
 * Handles login results during configuration. Code 4 means an unknown device ID. Codes 2 and 5 end
 * the login and either move a searching configuration to online or show a failed result; other
 * codes are ignored.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.ipnc.LoginAlarmListener;

final class WifiConfigLoginListener implements LoginAlarmListener{

	final Activity_WiFiConfigAddDevice activity;
	WifiConfigLoginListener(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}
	
	@Override
	public void OnLoginAlarmCompletion(int ret, Object info) {
		switch (ret) {
		case 4:
			Toast.makeText(activity, "设备ID不存在", Toast.LENGTH_SHORT).show();
			activity.finishLogin();
			break;
		case 5:
		case 2:
			activity.finishLogin();
			// Only a configuration in SEARCHING advances. Any other state, including one already
			// ONLINE, is reported as a failed result.
			if (Activity_WiFiConfigAddDevice.configState == ConfigState.SEARCHING) {
				Activity_WiFiConfigAddDevice.configState = ConfigState.ONLINE;
				activity.updateStateView();
				Toast.makeText(activity,R.string.String_wificonfigadddevice_configonline,
						Toast.LENGTH_SHORT).show();
				activity.onDeviceOnline();
			}else{
				Activity_WiFiConfigAddDevice.showConfigResult(activity, false);
			}
			break;
		default:
			break;
		}

	}

}
