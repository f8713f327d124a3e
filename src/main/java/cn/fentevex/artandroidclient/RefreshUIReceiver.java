/*
 * Bound to one Activity_ZigbeeDeviceSmart; on any received intent it ignores the content and
 * redraws that activity's list when an adapter exists.
 */
package cn.fentevex.artandroidclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用以刷新UI
 */
public class RefreshUIReceiver extends BroadcastReceiver {

	final Activity_ZigbeeDeviceSmart activity;

	public RefreshUIReceiver(
			Activity_ZigbeeDeviceSmart smartActivity) {
		activity = smartActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.adapter != null)
			activity.adapter.notifyDataSetChanged();
	}
}
