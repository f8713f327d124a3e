/*
 * Caches the type icon and name text of one sub-device grid cell, found once when the cell is
 * inflated.
 */
package cn.fentevex.AdapterEX;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentevex.artandroidclient.R;

public final class SubDeviceViewHolder {

	public ImageView typeIcon;
	public TextView nameText;

	public SubDeviceViewHolder(View itemView) {
		this.typeIcon = (ImageView) itemView.findViewById(R.id.img_subdevice_Type);
		this.nameText = (TextView) itemView.findViewById(R.id.tv_name_subdevice);
	}
}
