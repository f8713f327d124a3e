/*
 * Opens the device operation screen for the tapped Zigbee list row, passing the choice through a
 * static index.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class ZigbeeDeviceItemClickListener implements OnItemClickListener{
	final Activity_ZigbeeDeviceManager activity;
	ZigbeeDeviceItemClickListener(Activity_ZigbeeDeviceManager activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One is subtracted from the position, so row 1 becomes index 0 and row 0 gives -1.
		Activity_ZigbeeDeviceManager.selectedIndex = position - 1;
		Intent intent = new Intent(activity, Activity_ZigbeeDeviceOperator.class);
		activity.startActivity(intent);
	}

}
