/*
 * Routes button clicks on the alarm picture screen to the delete, back and select-all actions of
 * Activity_LookAlarmPicture. The switch has no default, so other view ids do nothing.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class LookAlarmPictureClickListener implements View.OnClickListener {
    LookAlarmPictureClickListener(Activity_LookAlarmPicture activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_file:
                activity.deleteCheckedPictures();
                break;

            case R.id.btn_back:
                activity.handleBack();
                break;

            case R.id.choose_all:
                activity.checkAll();
                break;
        }
    }

    final Activity_LookAlarmPicture activity;
}
