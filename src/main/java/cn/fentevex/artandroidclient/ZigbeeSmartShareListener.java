/*
 * ShareSmartCallback for the smart screen that always returns 2, where the share screen's callback
 * returns 1.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.AdapterEX.ShareSmartCallback;

/**
 * Activity_ZigbeeDeviceSmart
 */
final class ZigbeeSmartShareListener implements ShareSmartCallback
{
	private final Activity_ZigbeeDeviceSmart activity;

	ZigbeeSmartShareListener(Activity_ZigbeeDeviceSmart value)
	{
		this.activity=value;
	}
	
	@Override
	public int onShareSmart() 
	{
		return 2;
	}

}
