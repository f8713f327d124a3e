/*
 * Timer task that reloads the alarm pictures; Timer runs it on its own background thread, not on
 * the UI thread.
 */
package cn.fentevex.artandroidclient;

import java.util.TimerTask;

final class LookAlarmPictureRefreshTask extends TimerTask {
    LookAlarmPictureRefreshTask(Activity_LookAlarmPicture activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPictures();
    }

    final Activity_LookAlarmPicture activity;
}
