/*
 * Shows one network name per row from an untyped list passed in by the caller.
 */
package cn.fentevex.AdapterEX;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fentevex.artandroidclient.R;

import java.util.ArrayList;

public final class WifiListAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	// Wifi信息列表  
	ArrayList wifiNames; 
	
	public WifiListAdapter(Context context, ArrayList wifiNameList) 
	{
		super();
		this.inflater =  LayoutInflater.from(context);
		this.wifiNames=wifiNameList;
	}

	@Override
	public int getCount()
	{
		return this.wifiNames.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return this.wifiNames.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is not reused, so no holder is kept.
		convertView = this.inflater.inflate(R.layout.item_wifi_list, null);
		TextView tv1 = (TextView) convertView.findViewById(R.id.wifi_text_View);
		// Elements are cast to CharSequence, so the list must hold strings or other CharSequence
		// values or the bind throws ClassCastException.
		tv1.setText((CharSequence)this.wifiNames.get(position));
		return convertView;
	}
	
}
