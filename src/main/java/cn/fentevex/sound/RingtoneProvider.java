package cn.fentevex.sound;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;

import java.util.ArrayList;

/**
 * Lists the phone's own sounds through RingtoneManager.
 */
public final class RingtoneProvider {
	private Context context;

	public RingtoneProvider(Context context) {
		this.context = context;
	}

	/**
	 * @param type RingtoneManager.TYPE_RINGTONE / TYPE_NOTIFICATION / TYPE_ALARM or TYPE_ALL (7)
	 * @return one unchecked SoundItem per sound, in the order RingtoneManager gives them
	 */
	public ArrayList<SoundItem> getRingtoneList(int type) {
		ArrayList<SoundItem> list = new ArrayList<SoundItem>();
		RingtoneManager manager = new RingtoneManager(context);
		manager.setType(type);
		// No cursor gives an empty list.
		Cursor cursor = manager.getCursor();
		if (cursor == null)
			return list;
		while (cursor.moveToNext()) {
			String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			// The cursor position is also the manager's index for getRingtoneUri, so both must
			// come from this same manager and cursor.
			list.add(new SoundItem(title, manager.getRingtoneUri(cursor.getPosition()), false));
		}
		// Not reached if reading a row throws.
		cursor.close();
		return list;
	}
}
