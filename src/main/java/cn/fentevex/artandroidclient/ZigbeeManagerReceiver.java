/*
 * Broadcast receiver for Activity_ZigbeeDeviceManager that rebinds the activity's adapter when the
 * MSG_CMD_ZIGBEE_MANGAGER extra equals 96.
 */
package cn.fentevex.artandroidclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Activity_ZigbeeDeviceManager 广播接收类
 */
final class ZigbeeManagerReceiver extends BroadcastReceiver 
{
	private final Activity_ZigbeeDeviceManager activity;

	ZigbeeManagerReceiver(Activity_ZigbeeDeviceManager value)
	{
		this.activity=value;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		// A missing extra reads as 0, which does not match, so such broadcasts are ignored.
		int cmdCode=intent.getIntExtra("MSG_CMD_ZIGBEE_MANGAGER", 0);
		if(cmdCode==96)
		{
			activity.bindAdapter();
		}
	}

}
