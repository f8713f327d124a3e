/*
 * Lists video files with a thumbnail, a name and a selection flag, reusing rows through
 * VideoViewHolder. A null list is reported as empty, so getView is asked for rows only when a list
 * is set.
 */
package cn.fentevex.AdapterEX;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.model.VideoFileInfo;

import java.util.ArrayList;

public final class VideoListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<VideoFileInfo> videos;

	public VideoListAdapter(Context context, ArrayList<VideoFileInfo> videos)
	{
		super();
		this.inflater = LayoutInflater.from(context);
		this.videos = videos;
	}

	@Override
	public int getCount()
	{
		return this.videos == null ? 0 : this.videos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.videos == null ? null : this.videos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VideoViewHolder holder;
		// Any non-null convertView is assumed to carry a VideoViewHolder tag.
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.item_video_list, null);
			holder = new VideoViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (VideoViewHolder) convertView.getTag();
		}

		// The thumbnail bitmap comes straight from the item. Visibility is set on each bind so a
		// recycled row always shows it.
		holder.thumbnail.setImageBitmap(this.videos.get(position).thumbnail);
		holder.titleText.setText(this.videos.get(position).name);
		holder.thumbnail.setVisibility(View.VISIBLE);
		// Both flag states are set because a recycled row keeps its earlier visibility.
		if(this.videos.get(position).selected){
			holder.chooseFlag.setVisibility(View.VISIBLE);
		}else{
			holder.chooseFlag.setVisibility(View.INVISIBLE);
		}
        

		return convertView;
	}
}
