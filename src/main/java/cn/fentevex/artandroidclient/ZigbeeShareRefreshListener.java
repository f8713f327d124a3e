/*
 * Pull-to-refresh listener that loads nothing and at once marks the share screen's device list
 * refresh as complete.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.CustomView.RefreshListener;

/**
 * Activity_ZigbeeDeviceShare
 */
final class ZigbeeShareRefreshListener implements RefreshListener
{
	private final Activity_ZigbeeDeviceShare activity;

	ZigbeeShareRefreshListener(Activity_ZigbeeDeviceShare value)
	{
		this.activity=value;
	}
	
	@Override
	public void onRefresh() 
	{
		this.activity.deviceList.onRefreshComplete();
	}
}
