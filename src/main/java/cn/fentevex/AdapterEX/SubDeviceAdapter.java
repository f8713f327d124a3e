/*
 * Renders sub-devices in a grid, each cell showing the device's custom name and an icon chosen
 * from its properties map. currentType picks the drawable, and a currentValue of "1" marks the
 * icon selected. For types 2 and 6, the IsOnlie flag switches to fixed offline images. All values
 * come from string keys in each ZigbeeDeviceInfo's properties, so the branches rely on the keys
 * they read being present.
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

public final class SubDeviceAdapter extends BaseAdapter 
{
	private ArrayList<ZigbeeDeviceInfo> devices;
	private LayoutInflater inflater=null;		
	
	public SubDeviceAdapter(Context context,ArrayList<ZigbeeDeviceInfo> data)
	{
		super();
		this.devices = data;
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
		// currentType is parsed by DeviceOperatorUtil. Values outside 2 to 9 match no branch
		// below, so such a cell gets only its name.
		int type = DeviceOperatorUtil.GetIntValue(deviceInfo.get("currentType"));
		String isOnline = deviceInfo.get("IsOnlie");
		String value = deviceInfo.get("currentValue");
		String customName = deviceInfo.get("customName");
		SubDeviceViewHolder holder;
		// Any non-null convertView is assumed to carry a SubDeviceViewHolder tag.
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.item_subdevice_gridview, null);
			holder = new SubDeviceViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SubDeviceViewHolder)convertView.getTag();
		}
		holder.nameText.setText(customName);
		// Types 2 and 6 call equals on both IsOnlie and currentValue, so both keys must be set for
		// such devices. The other drawn types read only currentValue.
		if(type==2)
		{
			// Online devices get a state-list drawable whose selected state shows on versus off.
			// Offline devices get one of two fixed images instead; for example, offline with
			// currentValue "1" shows the offline-on image.
			if(isOnline.equals("1"))
			{
				holder.typeIcon.setBackgroundResource(R.drawable.subcontrol_smartsocket_selector);
				holder.typeIcon.setSelected(value.equals("1"));
			}
			else
			{
				if(value.equals("1"))
				{
					holder.typeIcon.setBackgroundResource(R.drawable.subcontrol_socket_offline_on);
				}
				else
				{
					holder.typeIcon.setBackgroundResource(R.drawable.subcontrol_socket_offline_off);
				}
			}
		}
		else if(type==3)
		{
			holder.typeIcon.setBackgroundResource(R.drawable.subcontrol_infrared_selector);
			holder.typeIcon.setSelected(value.equals("1"));
		}
		else if(type==4)
		{
			// Type 4 sets no background and only disables the icon. No other branch calls
			// setEnabled, so a recycled cell's enabled state stays as it was.
			holder.typeIcon.setEnabled(false);
		}
		else if(type==5)
		{
			holder.typeIcon.setBackgroundResource(R.drawable.subcontrol_door_selector);
			holder.typeIcon.setSelected(value.equals("1"));
		}
		else if(type==6)
		{
			if(isOnline.equals("1"))
			{
				holder.typeIcon.setBackgroundResource(R.drawable.subcontrol_lock_selector);
				holder.typeIcon.setSelected(value.equals("1"));
			}
			else
			{
				if(value.equals("1"))
				{
					holder.typeIcon.setBackgroundResource(R.drawable.subcontrol_lock_offline_on);
				}
				else
				{
					holder.typeIcon.setBackgroundResource(R.drawable.subcontrol_lock_offline_off);
				}
			}
		}
		else if(type==7)
		{
			holder.typeIcon.setBackgroundResource(R.drawable.subcontrol_smoke_fell_selector);
			holder.typeIcon.setSelected(value.equals("1"));
		}
		else if(type==8)
		{
			holder.typeIcon.setBackgroundResource(R.drawable.subcontrol_hand_selector);
			holder.typeIcon.setSelected(value.equals("1"));
		}
		else if(type==9)
		{
			holder.typeIcon.setBackgroundResource(R.drawable.subcontrol_shake_selector);
			holder.typeIcon.setSelected(value.equals("1"));
		}
		return convertView;
	}
}
