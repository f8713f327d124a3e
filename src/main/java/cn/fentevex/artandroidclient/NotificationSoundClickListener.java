/*
 * Buttons on the notification sound screen: done calls finishWithResult and back calls plain
 * finish. Other view ids are ignored because the switch has no default.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class NotificationSoundClickListener implements View.OnClickListener {
    NotificationSoundClickListener(Activity_NotificationSound activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                activity.finishWithResult();
                break;
            case R.id.btn_back:
                activity.finish();
                break;
        }
    }

    final Activity_NotificationSound activity;
}
