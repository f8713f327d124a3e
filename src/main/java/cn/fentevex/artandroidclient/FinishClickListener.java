/*
 * When the network-parameter dialog finishes, the chosen DeviceInfo2 is passed unchanged to the
 * settings activity's device connection as parameter code 6.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.dialog.NetParamsListener;
import cn.fentevex.ipnc.model.DeviceInfo2;

final class FinishClickListener implements NetParamsListener {
    final Activity_CameraAdvancedSetting settingActivity;

    FinishClickListener(Activity_CameraAdvancedSetting setting) {
        super();
        settingActivity = setting;
    }

    @Override
    public final void OnClickFinish(DeviceInfo2 params) {
        settingActivity.deviceConnection.SetDeviceParms(6, params);
    }
}
