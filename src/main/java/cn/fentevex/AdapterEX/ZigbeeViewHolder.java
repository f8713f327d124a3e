/*
 * Caches the icon, name, Zigbee id and online status views of one Zigbee list row, so
 * ZigbeeListAdapter can rebind a recycled row without looking them up again. It also keeps a
 * reference to that adapter.
 */
package cn.fentevex.AdapterEX;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentevex.artandroidclient.R;

final class ZigbeeViewHolder {

	final ZigbeeListAdapter outer;
	ImageView icon;
	TextView nameText, zigbeeIdText, onlineText;

	ZigbeeViewHolder(ZigbeeListAdapter zigbeeListAdapter, View convertView) {
		this.outer= zigbeeListAdapter;
		this.icon = (ImageView) convertView.findViewById(R.id.img_header);
		this.nameText = (TextView) convertView.findViewById(R.id.tv_name);
		this.zigbeeIdText = (TextView) convertView.findViewById(R.id.tv_zid);
		this.onlineText = (TextView) convertView.findViewById(R.id.tv_isonline);
	}

}
