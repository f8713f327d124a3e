/*
 * Forwards the access-point name and password chosen in a dialog to the camera through the
 * activity's device connection, unchanged.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.dialog.ChangeApNamePwdListener;
import cn.fentevex.ipnc.model.Credentials;

final class ApNamePwdChangeListener implements ChangeApNamePwdListener {
    final Activity_CameraAdvancedSetting activity;

    ApNamePwdChangeListener(Activity_CameraAdvancedSetting Activity_CameraAdvancedSetting) {
        activity = Activity_CameraAdvancedSetting;
    }

    public final void OnChangeApNamePwdCompletion(Credentials Credentials) {
        activity.deviceConnection.SetDeviceParms(8, Credentials);
    }
}
