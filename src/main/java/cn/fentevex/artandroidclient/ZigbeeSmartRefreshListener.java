/*
 * Pull-to-refresh listener for the smart screen that fetches nothing and immediately ends the
 * device list refresh.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.CustomView.RefreshListener;

/**
 * Activity_ZigbeeDeviceSmart
 */
final class ZigbeeSmartRefreshListener implements RefreshListener
{
	private final Activity_ZigbeeDeviceSmart activity;

	ZigbeeSmartRefreshListener(Activity_ZigbeeDeviceSmart value)
	{
		this.activity=value;
	}
	
	@Override
	public void onRefresh() 
	{
		this.activity.deviceList.onRefreshComplete();
	}

}
