/*
 * Caches the date TextView of an inflated header row so the grid adapter does not look it up on
 * each bind.
 */
package cn.fentevex.AdapterEX;

import android.view.View;
import android.widget.TextView;

import cn.fentevex.artandroidclient.R;

public final class HeaderViewHolder {

	public TextView dateText;

	public HeaderViewHolder(View itemView) {
		this.dateText = (TextView) itemView.findViewById(R.id.text_date);
	}

}
