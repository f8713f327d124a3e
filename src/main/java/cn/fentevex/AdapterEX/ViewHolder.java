/*
 * Holds the views of one list row, found once by id. ZigbeeShareAdapter and
 * SmartModelCheckListener then update the icon, name, zid, status text and check box without
 * searching the layout again.
 */
package cn.fentevex.AdapterEX;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentevex.artandroidclient.R;

final class ViewHolder {
	  final ZigbeeShareAdapter adapter;
	  ImageView icon;
	  TextView nameText;
	  TextView zidText;
	  TextView onlineText;
	  CheckBox checkBox;

	  ViewHolder(ZigbeeShareAdapter adapter, View view) {
	    this.adapter = adapter;
	    this.icon = ((ImageView)view.findViewById(R.id.img_header));
	    this.nameText = ((TextView)view.findViewById(R.id.tv_name));
	    this.zidText = ((TextView)view.findViewById(R.id.tv_zid));
	    // SmartModelCheckListener rewrites this text with 罢工了 or 工作中 after each user toggle.
	    this.onlineText = ((TextView)view.findViewById(R.id.tv_isonline));
	    this.checkBox = ((CheckBox)view.findViewById(R.id.checkBox));
	  }
	}
