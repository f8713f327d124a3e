/*
 * Caches the name text and check flag image of one sound row, looked up once when the row is
 * inflated.
 */
package cn.fentevex.AdapterEX;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentevex.artandroidclient.R;

final class SoundViewHolder {

	public TextView nameText;
	public ImageView flagImage;

	public SoundViewHolder(View itemView) {
		this.nameText = (TextView) itemView.findViewById(R.id.sound_name);
		this.flagImage = (ImageView) itemView.findViewById(R.id.img_flag);
	}
}
