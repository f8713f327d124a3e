/*
 * Bind result listener for Activity_ZigbeeDeviceShare. deviceBound does nothing, and
 * addDeviceFinish shows the success toast and refreshes the share view only when completion is 1;
 * other completion values are ignored.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.devicebind.ZigbeeOperationListener;

/**
 * Activity_ZigbeeDeviceShare
 */
final class ZigbeeShareBindListener implements ZigbeeOperationListener
{
	private final Activity_ZigbeeDeviceShare activity;

	ZigbeeShareBindListener(Activity_ZigbeeDeviceShare value)
	{
		this.activity=value;
	}
	
	@Override
	public void deviceBound(int completion, int errorcode, String zigbeeId) 
	{

	}

	@Override
	public void addDeviceFinish(int completion, int errorcode)
	{
		if(completion==1)
		{
			Toast.makeText(this.activity, R.string.String_sharedevicesetting_setsuccessful, Toast.LENGTH_SHORT).show();
			this.activity.updateShareView();
		}
	}

}
