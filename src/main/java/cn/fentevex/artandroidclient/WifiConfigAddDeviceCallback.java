/*
 * Receives the device-add result and forwards it as a step message to the configuration screen. It
 * also records the device type as the main screen's current tab.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.devicebind.ZigbeeOperationListener;

final class WifiConfigAddDeviceCallback implements ZigbeeOperationListener{
	final Activity_WiFiConfigAddDevice activity;
	WifiConfigAddDeviceCallback(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}
	@Override
	public void addDeviceFinish(int result, int DeviceType) {
		MainActivity.currentTab = DeviceType;
		// 结果1按6处理
		if (result == 1)
			result = 6;
		Activity_WiFiConfigAddDevice.postStepMessage(activity, result);
	}
	
	@Override
	public void deviceBound(int result, int DeviceType, String result_Id) {
		
	}
	
}
