/*
 * Item click listener that stores the clicked row's position in the static
 * Activity_ZigbeeDeviceShare.mode, which every instance of that activity shares.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;

/**
 * Activity_ZigbeeDeviceShare
 */
final class ZigbeeShareItemClickListener implements AdapterView.OnItemClickListener
{
	private final Activity_ZigbeeDeviceShare activity;

	ZigbeeShareItemClickListener(Activity_ZigbeeDeviceShare value)
	{
		this.activity=value;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		Activity_ZigbeeDeviceShare.mode=position;
	}

}
