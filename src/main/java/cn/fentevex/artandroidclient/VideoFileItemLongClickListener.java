/*
 * Long-pressing a video row switches the list to choose mode if it is in normal mode. It then
 * marks that row selected and shows its check mark.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import cn.fentevex.AdapterEX.VideoViewHolder;

/**
 * 视频文件列表长按事件
 */
final class VideoFileItemLongClickListener implements OnItemLongClickListener {

	final Activity_VideoFileList activity;
	VideoFileItemLongClickListener(Activity_VideoFileList activity){
		this.activity = activity;
	}

	/**
	 * 长按操作
	 */
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 进入编辑状态
		if (activity.mode == VideoListMode.NORMAL) 
			Activity_VideoFileList.changeMode(activity, VideoListMode.CHOOSE);

		// 将当前项设为选中
		VideoViewHolder holder = (VideoViewHolder) view.getTag();
		activity.videoFiles.get(position).selected = true;
		holder.chooseFlag.setVisibility(View.VISIBLE);
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}

}
