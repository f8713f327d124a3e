/*
 * On a refresh request from the custom list view, marks the Zigbee manager as refreshing and then
 * reloads its device list.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.CustomView.RefreshListener;

final class ZigbeeManagerRefreshListener implements RefreshListener{

	final Activity_ZigbeeDeviceManager activity;
	ZigbeeManagerRefreshListener(Activity_ZigbeeDeviceManager activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		Activity_ZigbeeDeviceManager.markRefreshing(activity);
		activity.refreshList();
	}

}
