/*
 * Holds the image view and selection flag of one grid cell, found once when the cell is inflated
 * and reused on each rebind.
 */
package cn.fentevex.AdapterEX;

import android.view.View;
import android.widget.ImageView;

import cn.fentevex.artandroidclient.R;

public final class PictureViewHolder {

	public ImageView image;
	public ImageView chooseFlag;

	public PictureViewHolder(View itemView) {
		this.image = (ImageView) itemView.findViewById(R.id.picture_img);
		this.chooseFlag = (ImageView) itemView.findViewById(R.id.picture_choose_flag);
	}
}
