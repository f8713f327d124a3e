package cn.fentevex.AdapterEX;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.core.model.SearchedDevice;

import java.util.ArrayList;

/**
 * List adapter for devices found by a LAN search: id, address and a check box that shows
 * whether the device is selected. The list is held by reference.
 */
public final class SearchDeviceAdapter extends BaseAdapter
{
	private ArrayList devices;
	private LayoutInflater inflater;

	public SearchDeviceAdapter(Context context, ArrayList devices)
	{
		super();
		this.devices = devices;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return this.devices.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.devices.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.item_searchdevice, null);
		}
		SearchedDevice device = (SearchedDevice) this.devices.get(position);
		((TextView) convertView.findViewById(R.id.search_device_id)).setText(device.id);
		((TextView) convertView.findViewById(R.id.search_device_addr)).setText(device.ip + ":" + device.port);
		((CheckBox) convertView.findViewById(R.id.search_device_check)).setChecked(device.selected);
		return convertView;
	}
}
