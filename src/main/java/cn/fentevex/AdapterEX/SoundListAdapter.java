/*
 * Shows sound items in a list, one name per row, with a flag image visible only when the item is
 * checked. Rows are recycled through a SoundViewHolder kept in the view tag. The list passed in is
 * read on each call rather than copied.
 */
package cn.fentevex.AdapterEX;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.sound.SoundItem;

import java.util.ArrayList;

public final class SoundListAdapter extends BaseAdapter 
{
	private ArrayList<SoundItem> sounds=null;
	private LayoutInflater inflater=null;
	
	public SoundListAdapter(Context context,ArrayList<SoundItem> soundList)
	{
		super();
		this.sounds=soundList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public  int getCount() 
	{
		return this.sounds.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return this.sounds.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		SoundViewHolder holder;
		// A recycled view is reused only when it already carries a holder in its tag.
		if (convertView != null && convertView.getTag() != null) {
			holder = (SoundViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_sound_list, null);
			holder = new SoundViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		holder.nameText.setText(sounds.get(position).soundName);
		// Both branches are needed because a recycled row keeps the previous item's flag
		// visibility. INVISIBLE keeps the row layout stable.
		if(sounds.get(position).checked){
			holder.flagImage.setVisibility(View.VISIBLE);
		}else{
			holder.flagImage.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

}
