package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;

import cn.fentevex.core.model.SearchedDevice;

/**
 * Ticks or unticks the tapped device of the LAN search list.
 */
final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

	final Activity_SearchAddDevice activity;

	DeviceItemClickListener(Activity_SearchAddDevice activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// MyListView's first row is its pull-to-refresh header.
		SearchedDevice device = (SearchedDevice) activity.devices.get(position - 1);
		device.selected = !device.selected;
		Activity_SearchAddDevice.refreshList(activity);
	}
}
