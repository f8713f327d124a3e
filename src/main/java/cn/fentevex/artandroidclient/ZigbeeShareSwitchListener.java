/*
 * Switch listener for the share screen that passes the device's CameraID and the new switch state
 * to the add-device helper's setOperator.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;

/**
 * Activity_ZigbeeDeviceShare
 */
final class ZigbeeShareSwitchListener implements SwitchChangeListener
{
	private final Activity_ZigbeeDeviceShare activity;

	ZigbeeShareSwitchListener(Activity_ZigbeeDeviceShare value)
	{
		this.activity=value;
	}

	@Override
	public void onSwitchChange(SlideSwitchView slideSwitchView, boolean isChecked) 
	{
		// The CameraID entry is cast to String, so it must hold a String or null.
		this.activity.addDeviceHelper.setOperator((String)this.activity.deviceInfo.get("CameraID"), isChecked);
	}

}
