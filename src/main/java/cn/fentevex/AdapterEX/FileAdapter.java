/*
 * Binds AlarmRecord items to file rows, showing name, size, time, a folder or download icon, a
 * selection checkbox and download progress. Size and time can come from a numeric field or a text
 * field. The text field is applied second, so it takes precedence when both are set. Rows are
 * recycled through a FileViewHolder stored in the view tag.
 */
package cn.fentevex.AdapterEX;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fentevex.artandroidclient.R;
import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.model.ModeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class FileAdapter extends BaseAdapter {
	private static String TAG = "PlayerMusicAdapter";
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	
	private ArrayList<AlarmRecord> files = null;
	
	private LayoutInflater inflater = null;
	private Context context = null;

	public FileAdapter(Context activity, ArrayList<AlarmRecord> files) {
		this.context = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.files = files;
	}

	@Override
	public final int getCount() {
		return files.size();
	}

	@Override
	public final Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		FileViewHolder viewHolder = null;
		// A recycled view without a tag cannot supply a holder, so a fresh row is inflated
		// instead.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_ftp_file, null);
			viewHolder = new FileViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else{
			viewHolder = (FileViewHolder) convertView.getTag();
		}
	
		AlarmRecord file = files.get(position);
		viewHolder.name.setText(file.name);
		// A size or time of zero counts as unset, and the recycled row keeps whatever it showed
		// before.
		if (file.size != 0) {
			viewHolder.size.setText(Formatter.formatFileSize(
					this.context, file.size));
		}
		if (file.time != 0) {
			viewHolder.time.setText(makeSimpleDateStringFromLong(file.time));

		}
		if (file.sizeText != null) {
			// sizeText is read as kilobytes: "12K" and "12" both give 12 * 1024 = 12288 bytes. A
			// prefix that is not an integer throws NumberFormatException.
			if (file.sizeText.contains("K")) {
				int num = file.sizeText.lastIndexOf("K");
				if (num != -1) {
					int size = Integer
							.parseInt(file.sizeText.substring(0, num)) * 1024;
					viewHolder.size.setText(Formatter.formatFileSize(
							this.context, size));
				}
			} else {
				int size = Integer.parseInt(file.sizeText) * 1024;
				viewHolder.size.setText(Formatter.formatFileSize(
						this.context, size));
			}
		}
		
		if (file.timeText != null) {
			viewHolder.time.setText(file.timeText);
		}
		
		// ModeType.typeOne entries get the folder icon with checkbox and size hidden; all others
		// get the download icon and a visible checkbox.
		if(file.type == ModeType.typeOne){
    		viewHolder.icon.setImageResource(R.drawable.file_folder);
    		viewHolder.checkBox.setVisibility(View.GONE);
    		viewHolder.size.setVisibility(View.GONE);
    	}else{
    		viewHolder.icon.setImageResource(R.drawable.ftp_download);
    		viewHolder.checkBox.setVisibility(View.VISIBLE);
    		viewHolder.size.setVisibility(View.VISIBLE);
    		viewHolder.checkBox.setChecked(file.selected);
    		// Non-zero progress is a percentage, e.g. 42 fills the bar to 42 and shows "42%". The
    		// early return keeps downloadLayout visible, while folders and zero progress fall
    		// through and hide it.
    		if(file.progress !=0){
				viewHolder.downloadLayout.setVisibility(View.VISIBLE);
				long l = file.progress;
				viewHolder.progressBar.setProgress((int) l);
				viewHolder.percent.setText(l+"%");
				return convertView;
			}
    	}
		viewHolder.downloadLayout.setVisibility(View.GONE);
		return convertView;
	}
	
    /**
	 * 日期转换
	 */
	public static CharSequence makeSimpleDateStringFromLong(final long timeMills) {
		// Treats the value as epoch milliseconds in the default time zone, using the one static
		// formatter shared by all calls.
		return DATE_FORMAT.format(new Date(timeMills));
	}
	
	
}
