/*
 * Handles devices found by the SDK search. A result whose ID matches the camera being added moves
 * a searching configuration to online, and a match in any other state is treated as failure.
 * Results with other IDs are ignored.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.ipnc.SearchListener;

final class WifiConfigSearchListener implements SearchListener{

	final Activity_WiFiConfigAddDevice activity;
	WifiConfigSearchListener(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}
	
	@Override
	public void OnSearchCompletion(Object ret) {
		String key = ((String) ret);
		if (key.equals(activity.addInfo.cameraId)) {
			if (Activity_WiFiConfigAddDevice.configState == ConfigState.SEARCHING) {
				Activity_WiFiConfigAddDevice.configState = ConfigState.ONLINE;
				activity.updateStateView();
				Toast.makeText(activity, R.string.String_wificonfigadddevice_configonline,
						Toast.LENGTH_SHORT).show();
				activity.onDeviceOnline();
			}else{
				activity.onConfigFailed();
			}
		}
	}

}
