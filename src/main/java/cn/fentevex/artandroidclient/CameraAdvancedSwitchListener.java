/*
 * Forwards a slide-switch toggle from the advanced camera settings screen to the device. If the
 * activity's hasError0 flag is set, it only shows a not-supported toast; otherwise it shows a
 * setting toast and sends parameter 2.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;

final class CameraAdvancedSwitchListener implements SwitchChangeListener {
    final Activity_CameraAdvancedSetting settingActivity;

    CameraAdvancedSwitchListener(Activity_CameraAdvancedSetting setting) {
        super();
        settingActivity = setting;
    }

    @Override
    public final void onSwitchChange(SlideSwitchView view, boolean isChecked) {
        if (settingActivity.hasError0) {
            Toast.makeText(settingActivity, R.string.String_DeviceDetailSetting_versionnotsupport, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(settingActivity, R.string.String_DeviceDetailSetting_Setting, Toast.LENGTH_SHORT).show();
            // Parameter code 2 carries the switch state as text: checked sends "1" and unchecked
            // sends "0".
            settingActivity.deviceConnection.SetDeviceParms(2,
                    (isChecked) ? "1" : "0");
        }
    }
}
