/*
 * Lists Zigbee devices with an icon, custom name, Zigbee id and status line, all read from each
 * device's properties map. The icon follows the same type table as the sub-device grid, with two
 * differences: types 3, 5, 7, 8 and 9 are always drawn selected whatever currentValue is, and type
 * 4 leaves the icon untouched. The status line shows the online text when IsOnlie is "1".
 * Otherwise, types 2 and 6 get an offline text and every other type a sleeping text.
 */
package cn.fentevex.AdapterEX;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.model.ZigbeeDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class ZigbeeListAdapter extends BaseAdapter 
{
	private ArrayList<ZigbeeDeviceInfo> devices = null;
	private Context context = null;
	private LayoutInflater inflater = null;		
	
	public ZigbeeListAdapter(Context context ,ArrayList<ZigbeeDeviceInfo> data)
	{
		super();
		this.devices = data;
		this.context = context;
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
		HashMap<String,String> deviceInfo = this.devices.get(position).properties;
		// Read here and again further down. The later read calls equals on it for every type, so
		// each device needs an IsOnlie entry.
		String isOnline = deviceInfo.get("IsOnlie"); 
		int type = DeviceOperatorUtil.GetIntValue(deviceInfo.get("currentType"));
		String value = deviceInfo.get("currentValue");
		ZigbeeViewHolder holder;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.item_zigbeelist, null);
			// The holder keeps a reference to this adapter and caches the four row views.
			holder = new ZigbeeViewHolder(this,convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ZigbeeViewHolder) convertView.getTag();
		}
		if(type==2)
		{
			// For sockets and locks, an offline device gets a fixed image keyed on currentValue;
			// for example, offline with "0" shows the offline-off image.
			if(isOnline.equals("1"))
			{
				holder.icon.setBackgroundResource(R.drawable.subcontrol_smartsocket_selector);
				holder.icon.setSelected(value.equals("1"));
			}
			else
			{
				if(value.equals("1"))
				{
					holder.icon.setBackgroundResource(R.drawable.subcontrol_socket_offline_on);
				}
				else
				{
					holder.icon.setBackgroundResource(R.drawable.subcontrol_socket_offline_off);
				}
			}
		}
		else if(type==3)
		{
			holder.icon.setBackgroundResource(R.drawable.subcontrol_infrared_selector);
			// Unlike SubDeviceAdapter, currentValue is not consulted for this type; the selected
			// state is always set.
			holder.icon.setSelected(true);
		}
		else if(type==4)
		{
		}
		else if(type==5)
		{
			holder.icon.setBackgroundResource(R.drawable.subcontrol_door_selector);
			holder.icon.setSelected(true);
		}
		else if(type==6)
		{
			if(isOnline.equals("1"))
			{
				holder.icon.setBackgroundResource(R.drawable.subcontrol_lock_selector);
				holder.icon.setSelected(value.equals("1"));
			}
			else
			{
				if(value.equals("1"))
				{
					holder.icon.setBackgroundResource(R.drawable.subcontrol_lock_offline_on);
				}
				else
				{
					holder.icon.setBackgroundResource(R.drawable.subcontrol_lock_offline_off);
				}
			}
		}
		else if(type==7)
		{
			holder.icon.setBackgroundResource(R.drawable.subcontrol_smoke_fell_selector);
			holder.icon.setSelected(true);
		}
		else if(type==8)
		{
			holder.icon.setBackgroundResource(R.drawable.subcontrol_hand_selector);
			holder.icon.setSelected(true);
		}
		else if(type==9)
		{
			holder.icon.setBackgroundResource(R.drawable.subcontrol_shake_selector);
			holder.icon.setSelected(true);
		}
		holder.nameText.setText(deviceInfo.get("customName")); 
		holder.zigbeeIdText.setText(deviceInfo.get("zigbeeID"));
		boolean isOnlineValue = deviceInfo.get("IsOnlie").equals("1");
		// Only types 2 and 6 report a device that is not online as offline. For example, a type 5
		// device with IsOnlie "0" shows the sleeping text.
		if(type==2 || type==6)
		{
			holder.onlineText.setText(isOnlineValue ? "在线" : "离线");
		}
		else
		{
			holder.onlineText.setText(isOnlineValue ? "在线" : "休眠中");
		}
		return convertView;
	}
}
