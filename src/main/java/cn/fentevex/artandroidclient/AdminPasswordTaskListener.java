/*
 * Takes the password typed into a dialog and sends it to the camera as an admin login through the
 * activity's device connection.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.dialog.PasswordListener;
import cn.fentevex.ipnc.model.UserEntry;

final class AdminPasswordTaskListener implements PasswordListener {
    final Activity_CameraAdvancedSetting activity;

    AdminPasswordTaskListener(Activity_CameraAdvancedSetting advancedSetting) {
        activity = advancedSetting;
    }

    public final void onExecuteTask(String s) {
        // Only the password comes from the user; the user name is fixed.
        UserEntry logininfo = new UserEntry("admin", s, 0);
        activity.deviceConnection.SetDeviceParms(5, logininfo);
    }
}
