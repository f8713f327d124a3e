/*
 * Lists CountryCode entries by showing each entry's name in a CheckedTextView. The adapter reads
 * the caller's ArrayList directly on every call, so the count and rows follow that list's current
 * contents.
 */
package cn.fentevex.AdapterEX;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.model.CountryCode;

import java.util.ArrayList;

public final class CountryListAdapter extends BaseAdapter{

	private ArrayList<CountryCode> items;
	private LayoutInflater inflater=null;

	public CountryListAdapter(Context context, ArrayList<CountryCode> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is simply the position, so an id refers to whatever entry currently sits at that
		// index.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row view.
		View item = inflater.inflate(R.layout.item_contry_list, null);
		if (item != null) {
			CheckedTextView t = (CheckedTextView) item
					.findViewById(R.id.text_check);
			t.setText(items.get(position).name);
		}
		return item;
	}

}
