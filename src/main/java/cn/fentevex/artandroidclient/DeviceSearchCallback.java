package cn.fentevex.artandroidclient;

import java.util.ArrayList;

import cn.fentevex.core.model.SearchedDevice;
import cn.fentevex.ipnc.DeviceSearcher;
import cn.fentevex.ipnc.SearchListener;

/**
 * A LAN search answered: the found id (the sender's address is in DeviceSearcher.deviceAddress)
 * joins the list, and the loading dialog closes.
 */
final class DeviceSearchCallback implements SearchListener {

	final Activity_SearchAddDevice activity;

	DeviceSearchCallback(Activity_SearchAddDevice activity) {
		this.activity = activity;
	}

	@Override
	public final void OnSearchCompletion(Object ret) {
		if (activity.devices == null) {
			activity.devices = new ArrayList();
		}
		activity.devices.add(new SearchedDevice((String) ret, DeviceSearcher.deviceAddress, MainActivity.defaultPort));
		Activity_SearchAddDevice.markSearchFinished(activity);
		Activity_SearchAddDevice.refreshList(activity);
		Activity_SearchAddDevice.hideLoading(activity);
	}
}
