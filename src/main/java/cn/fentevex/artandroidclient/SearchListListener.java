package cn.fentevex.artandroidclient;

import cn.fentevex.CustomView.ListLoadListener;

/**
 * Pull-to-refresh of the LAN search list: the list shows what the search has found so far.
 */
final class SearchListListener implements ListLoadListener {

	final Activity_SearchAddDevice activity;

	SearchListListener(Activity_SearchAddDevice activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		Activity_SearchAddDevice.refreshList(activity);
		activity.deviceList.onRefreshComplete();
	}
}
