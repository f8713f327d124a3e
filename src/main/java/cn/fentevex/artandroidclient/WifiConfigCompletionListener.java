/*
 * Reacts to the device's reply after Wi-Fi parameters are sent. Code 100 advances the shared state
 * from configuring to configured and reconnects to the router network. Code 101 reports a wrong
 * password, 102 resends up to a retry limit, and 103 reports a version error; other codes are
 * ignored.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.ipnc.DeviceCfgListener;

final class WifiConfigCompletionListener implements DeviceCfgListener{

	final Activity_WiFiConfigAddDevice activity;
	WifiConfigCompletionListener(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}
	
	@Override
	public void cfgCompletion(String source, int cmd, int ret,
			Object data) {
		switch (ret) {
		case 100:
			//添加成功
			if (Activity_WiFiConfigAddDevice.configState == ConfigState.CONFIGURING) {
				Activity_WiFiConfigAddDevice.configState = ConfigState.CONFIGURED;
				activity.updateStateView();
				Activity_WiFiConfigAddDevice.connectToRouterWifi(activity);
			}else{
				activity.onConfigFailed();
			}
			break;
		case 101:
			Toast.makeText(activity, R.string.String_wificonfigadddevice_pwdErr,
					Toast.LENGTH_SHORT).show();
			break;
		case 102:
			activity.retryCount++;
			// The count is raised before the test. If it starts at 0, the first two 102 replies
			// resend the parameters and the third shows the error instead.
			if (activity.retryCount < 3) {
				Activity_WiFiConfigAddDevice.sendWifiParamsToDevice(activity);
			}else{
				Toast.makeText(activity, R.string.String_wificonfigadddevice_camErrHapped,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 103:
			Toast.makeText(activity, R.string.String_wificonfigadddevice_camversionErr,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}

}
