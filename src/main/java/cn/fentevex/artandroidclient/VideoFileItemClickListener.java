/*
 * Handles taps in the recorded video list. In normal mode it opens the tapped file in an external
 * video player. In choose mode it toggles the item's selected flag and shows or hides its check
 * mark.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import java.io.File;

import cn.fentevex.AdapterEX.VideoViewHolder;

/**
 * 视频文件项点击事件
 */
final class VideoFileItemClickListener implements OnItemClickListener {
	
	final Activity_VideoFileList activity;
	VideoFileItemClickListener(Activity_VideoFileList activity){
		this.activity = activity;
	}

	/**
	 * 点击操作
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// 普通模式直接打开
			if (activity.mode == VideoListMode.NORMAL) 
			{
				File file = new File(activity.videoFiles.get(position).path);     
				Intent intent = new Intent("android.intent.action.VIEW");  
				intent.setDataAndType(Uri.fromFile(file), "video/*"); 
				activity.startActivity(intent);
			}
			// 选择模式，切换选中标记
			else {
				// The flag is flipped on the data item first, so the mark's visibility below
				// follows the new value.
				activity.videoFiles.get(position).selected = !activity.videoFiles.get(position).selected;
				VideoViewHolder holder = (VideoViewHolder) view.getTag();

				if (activity.videoFiles.get(position).selected) {
					holder.chooseFlag.setVisibility(View.VISIBLE);
				} else {
					holder.chooseFlag.setVisibility(View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "请安装视频播放器", Toast.LENGTH_SHORT).show();
		}
	}
}
