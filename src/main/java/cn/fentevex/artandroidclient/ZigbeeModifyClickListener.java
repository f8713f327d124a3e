/*
 * Click listener for Activity_ZigbeeDeviceModify: the done button submits the input through
 * submitInput, the back button finishes the activity, and other ids do nothing.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

/**
 * Activity_ZigbeeDeviceModify 控件事件监听类
 */
final class ZigbeeModifyClickListener implements View.OnClickListener
{
	private final Activity_ZigbeeDeviceModify activity;

	ZigbeeModifyClickListener(Activity_ZigbeeDeviceModify value)
	{
		this.activity=value;
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btn_done:
			Activity_ZigbeeDeviceModify.submitInput(activity);
			break;
		case R.id.btn_back:
			activity.finish();
			break;
		default:
		}
	}

}
