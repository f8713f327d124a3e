/*
 * ShareSmartCallback for the share screen that always returns 1; the smart screen's callback
 * returns 2 instead.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.AdapterEX.ShareSmartCallback;

/**
 * Activity_ZigbeeDeviceShare
 */
final class ZigbeeShareSmartListener implements ShareSmartCallback
{
	private final Activity_ZigbeeDeviceShare activity;

	ZigbeeShareSmartListener(Activity_ZigbeeDeviceShare value)
	{
		this.activity=value;
	}

	@Override
	public int onShareSmart() 
	{
		return 1;
	}

}
