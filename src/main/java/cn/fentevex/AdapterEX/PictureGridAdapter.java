/*
 * Binds a list of local picture items into a grid whose rows are grouped under sticky headers.
 * Items with the same section id share one header, whose text is the date label of the item at
 * that position. Each cell loads its image through the shared image loader with an
 * ImageLoadCallback, which checks and appends to loadedUrls so a picture fades in only on its
 * first load. The caller owns the pictures list and its selection flags, and the adapter only
 * reads them.
 */
package cn.fentevex.AdapterEX;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.model.PictureItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class PictureGridAdapter extends BaseAdapter implements
		com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter  {

	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	private ArrayList<PictureItem> pictures;
	/**
	 * Public so ImageLoadCallback can check and append URIs. Collections.synchronizedList makes
	 * each single add or contains call synchronized.
	 */
	public List<String> loadedUrls;

	public PictureGridAdapter(Context context,
			ArrayList<PictureItem> pictures, DisplayImageOptions imageOptions) {

		this.inflater = LayoutInflater.from(context);
		this.pictures = pictures;
		this.imageOptions = imageOptions;
		this.loadedUrls = Collections.synchronizedList(new LinkedList<String>());
	}

	@Override
	public int getCount() {
		int count = this.pictures.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return this.pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PictureViewHolder holder;
		// A recycled view is reused only if its tag holds a holder; otherwise a fresh cell is
		// inflated and tagged.
		if (convertView != null && convertView.getTag() != null) {
			holder = (PictureViewHolder) convertView.getTag();
		} else {
			convertView = this.inflater.inflate(R.layout.item_viewpicture_gridview, null);
			holder = new PictureViewHolder(convertView);
			convertView.setTag(holder);
		}

		PictureItem item = pictures.get(position);
		// The item path is prefixed to form a file URI for the loader. A new callback is built on
		// each bind, but every callback shares this adapter's loadedUrls.
		String imgUrl = "file:///"+item.path;	
		ImageLoader.getInstance().displayImage(imgUrl, holder.image,
				imageOptions, new ImageLoadCallback(PictureGridAdapter.this));
		
		// Both branches are needed because a recycled cell keeps the flag state of the row it last
		// showed. INVISIBLE keeps the flag's space in the layout.
		if(pictures.get(position).selected){
			holder.chooseFlag.setVisibility(View.VISIBLE);
		}else{
			holder.chooseFlag.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Positions that return the same id are grouped under one header.
		return this.pictures.get(position).sectionId;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		HeaderViewHolder holder;

		if (convertView != null && convertView.getTag() != null) {
			holder = (HeaderViewHolder) convertView.getTag();
		} else {
			convertView = this.inflater.inflate(R.layout.item_viewpicture_header, null);
			holder = new HeaderViewHolder(convertView);
			convertView.setTag(holder);
		}
		holder.dateText.setText(this.pictures.get(position).dateLabel);

		return convertView;
	}
}
