/*
 * Drives the configuration steps from message codes. Step 1 moves from waiting-for-connection to
 * configuring and sends the Wi-Fi parameters. Step 2 moves from configured to searching and starts
 * the device search, and step 6 marks the configuration finished. A step 1 or 2 that arrives in
 * the wrong state calls the failure path, so these steps must come in order.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class WifiConfigStepHandler extends Handler{

	final Activity_WiFiConfigAddDevice activity;
	WifiConfigStepHandler(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 6 sets FINISHED without checking the prior state.
		case 6:
			//配置成功
			Activity_WiFiConfigAddDevice.configState = ConfigState.FINISHED;
			activity.updateStateView();
			Activity_WiFiConfigAddDevice.showConfigResult(activity, true);
			break;
		case 2:
			//开始搜索设备
			if (Activity_WiFiConfigAddDevice.configState == ConfigState.CONFIGURED) {
				Activity_WiFiConfigAddDevice.configState = ConfigState.SEARCHING;
				activity.updateStateView();
				activity.ipncSdk.Search_Device(activity.wifiAdmin.wifiManager, activity.addInfo.cameraId);
				Intent camera = new Intent("android.provider.Telephony.SERVICE_MSG_ACTION");
				camera.putExtra("CMD_SERVICE_MSG", 55);
				activity.sendBroadcast(camera); 	
			}else{
				activity.onConfigFailed();
			}
			break;
		case 1:
			//进入配置阶段，检查设备信息
			if (Activity_WiFiConfigAddDevice.configState == ConfigState.WAIT_CONNECT) {
				Activity_WiFiConfigAddDevice.configState = ConfigState.CONFIGURING;
				activity.updateStateView();
				Activity_WiFiConfigAddDevice.sendWifiParamsToDevice(activity);
			}else{
				activity.onConfigFailed();
			}
			break;
		default:
			break;
		}
	}
}
