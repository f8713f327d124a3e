/*
 * Caches the child views of one file row, so FileAdapter.getView finds them once per inflation.
 * FileAdapter sets their text, visibility and checked state on each bind. downloadLayout,
 * progressBar and percent are made visible only for non-folder records with non-zero progress.
 */
package cn.fentevex.AdapterEX;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.fentevex.artandroidclient.R;

public final class FileViewHolder {
	public ImageView icon;
	public TextView name;
	public TextView size;
	public TextView time;
	
	public LinearLayout downloadLayout;
	public ProgressBar progressBar;
	public TextView percent;//百分比
	public CheckBox checkBox;//选中框
	
	public FileViewHolder(View v) {
		this.icon = (ImageView) v.findViewById(R.id.img_header);
		this.name = (TextView) v.findViewById(R.id.tvName);
		this.size = (TextView) v.findViewById(R.id.tvSize);
		this.time = (TextView) v.findViewById(R.id.tvTime);
		this.checkBox = (CheckBox) v.findViewById(R.id.CheckBox_ftpdown);
		this.progressBar = (ProgressBar) v.findViewById(R.id.down_progress);
		this.percent = (TextView) v.findViewById(R.id.down_percent);
		this.downloadLayout = (LinearLayout) v.findViewById(R.id.lin_down);
	}
}
