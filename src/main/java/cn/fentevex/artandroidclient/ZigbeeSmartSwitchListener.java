/*
 * Applies a smart mode switch change to the current device of Activity_ZigbeeDeviceSmart. It sets
 * the static isSmartModel flag and the device map's Is_SmartModel entry, refreshes the list and
 * tells the device SDK. It then saves the setting through the add-device helper, broadcasts
 * service command 55 or 56, and shows a success toast.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.model.DeviceInfo;

/**
 * Activity_ZigbeeDeviceSmart 开关控件事件监听器
 */
final class ZigbeeSmartSwitchListener implements SwitchChangeListener
{
	private final Activity_ZigbeeDeviceSmart activity;

	ZigbeeSmartSwitchListener(Activity_ZigbeeDeviceSmart value)
	{
		this.activity=value;
	}

	@Override
	public void onSwitchChange(SlideSwitchView slideSwitchView, boolean isChecked) 
	{
		Intent intent=new Intent("android.provider.Telephony.SERVICE_MSG_ACTION");
		// deviceInfo now refers to the current device's own map, so the Is_SmartModel writes below
		// change that map directly.
		this.activity.deviceInfo=this.activity.currentDevice.info;
		IpncSdk mIpncSdk=this.activity.currentDevice.sdk;
		if(isChecked==true)
		{
			Activity_ZigbeeDeviceSmart.isSmartModel=true;
			this.activity.deviceList.setVisibility(View.VISIBLE);
			this.activity.deviceInfo.put("Is_SmartModel", "1");
			intent.putExtra("CMD_SERVICE_MSG", 55);
		}
		else
		{
			Activity_ZigbeeDeviceSmart.isSmartModel=false;
			this.activity.adapter.notifyDataSetChanged();
			this.activity.deviceInfo.put("Is_SmartModel", "0");
			intent.putExtra("CMD_SERVICE_MSG", 56);
		}
		this.activity.updateAdapter();
		// isSmartModel is set in both branches above, so the SDK call and the saved "1" or "0"
		// always match the switch.
		mIpncSdk.SetSmartModel(Activity_ZigbeeDeviceSmart.isSmartModel);
		DeviceInfo deviceInfo=new DeviceInfo();
		deviceInfo.cameraID=(String)this.activity.deviceInfo.get("CameraID");
		deviceInfo.isSmartModel=Activity_ZigbeeDeviceSmart.isSmartModel?"1":"0";
		this.activity.addDeviceHelper.modifySmartModelSetting(deviceInfo, MainActivity.currentTab);
		this.activity.sendBroadcast(intent);
		Toast.makeText(activity, R.string.String_setsuccessful, Toast.LENGTH_SHORT).show();
	}

}
