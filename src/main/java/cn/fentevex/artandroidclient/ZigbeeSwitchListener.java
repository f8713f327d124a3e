/*
 * Switch listener for Activity_ZigbeeDeviceManager. Turning the switch on sends parameter 10 with
 * "1" to the camera's SDK, hides the instructions and shows a start toast. Turning it off only
 * shows a toast saying it closes by itself after 15 seconds.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.Toast;

import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;

/**
 * Activity_ZigbeeDeviceManager 控件事件监听类
 */
final class ZigbeeSwitchListener implements SwitchChangeListener
{
	private final Activity_ZigbeeDeviceManager activity;

	ZigbeeSwitchListener(Activity_ZigbeeDeviceManager value)
	{
		this.activity=value;
	}

	@Override
	public void onSwitchChange(SlideSwitchView slideSwitchView, boolean isChecked) 
	{
		if(isChecked)
		{
			this.activity.cameraEntry.sdk.SetDeviceParms(10, "1");
			this.activity.instructionsLayout.setVisibility(View.GONE);
			Toast.makeText(activity, "开始对码", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(activity, "不需要关闭,15s后自动关闭", Toast.LENGTH_SHORT).show();
		}
	}

}
