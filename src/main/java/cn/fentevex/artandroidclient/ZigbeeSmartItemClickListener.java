/*
 * Item click listener that saves the clicked row's position in the static
 * Activity_ZigbeeDeviceSmart.deviceMode, which every instance of that activity sees.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;

/**
 * Activity_ZigbeeDeviceSmart
 */
final class ZigbeeSmartItemClickListener implements AdapterView.OnItemClickListener
{
	private final Activity_ZigbeeDeviceSmart activity;

	ZigbeeSmartItemClickListener(Activity_ZigbeeDeviceSmart value)
	{
		this.activity=value;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		Activity_ZigbeeDeviceSmart.deviceMode=position;
	}

}
