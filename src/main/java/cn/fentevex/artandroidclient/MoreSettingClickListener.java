/*
 * Handles the settings screen buttons: back finishes the screen, and the notification sound row
 * opens Activity_NotificationSound for a result with request code 100.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

final class MoreSettingClickListener implements View.OnClickListener {
    MoreSettingClickListener(Activity_MoreSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;

            case R.id.notificationsound_setting:
                // The static mode is assigned before the launch, so it already holds MODE_ONE when
                // the new activity starts.
                Activity_NotificationSound.mode = SoundMode.MODE_ONE;
                Intent intent = new Intent(activity, Activity_NotificationSound.class);
                activity.startActivityForResult(intent, 100);
                break;

            default:
                break;
        }
    }

    final Activity_MoreSetting activity;
}
