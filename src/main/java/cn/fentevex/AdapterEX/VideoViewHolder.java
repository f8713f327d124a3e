/*
 * Caches the thumbnail, title and selection flag views of one video row. The flag uses the same
 * view id as the picture grid cell's flag.
 */
package cn.fentevex.AdapterEX;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fentevex.artandroidclient.R;

public final class VideoViewHolder {

	public ImageView thumbnail;
	public TextView titleText;
	public ImageView chooseFlag;

	public VideoViewHolder(View itemView) {
		this.thumbnail = (ImageView) itemView.findViewById(R.id.img_videolist);
		this.titleText = (TextView) itemView.findViewById(R.id.text_video);
		this.chooseFlag = (ImageView) itemView.findViewById(R.id.picture_choose_flag);
	}
}
