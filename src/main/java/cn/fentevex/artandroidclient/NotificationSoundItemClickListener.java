/*
 * Single-choice ringtone picker: a tap records the position and unchecks every entry in the shared
 * static MainActivity.ringtoneList. It then checks the tapped one, redraws the list and plays its
 * sound.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;

import cn.fentevex.sound.SoundItem;

final class NotificationSoundItemClickListener implements AdapterView.OnItemClickListener {
    NotificationSoundItemClickListener(Activity_NotificationSound activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.position = position;
        // Clearing every flag first leaves exactly one ringtone checked after each tap.
        for (SoundItem item : MainActivity.ringtoneList) {
            item.checked = false;
        }
        MainActivity.ringtoneList.get(position).checked = true;
        activity.refreshAdapter();
        activity.playSound(MainActivity.ringtoneList.get(position).fileUri);
    }

    final Activity_NotificationSound activity;
}
