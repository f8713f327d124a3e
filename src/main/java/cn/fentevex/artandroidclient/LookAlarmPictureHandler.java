/*
 * Handler for the alarm picture screen: message code 1 refreshes the picture adapter and then
 * hides the progress dialog, and other codes are ignored.
 */
package cn.fentevex.artandroidclient;

import android.os.Handler;
import android.os.Message;

final class LookAlarmPictureHandler extends Handler {
    LookAlarmPictureHandler(Activity_LookAlarmPicture activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.refreshAdapter();
                activity.progressDialog.HiddenProgressDialog();
                break;
        }
    }

    final Activity_LookAlarmPicture activity;
}
