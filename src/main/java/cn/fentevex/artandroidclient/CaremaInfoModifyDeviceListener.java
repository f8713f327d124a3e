/*
 * Closes the login-parameter editor after a successful save. When cmd is 6 and the static mode is
 * 1 or 2, it shows the success toast and finishes. Binding callbacks and other cmd values do
 * nothing.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.devicebind.ZigbeeOperationListener;

/**
 * 登录参数修改设备操作监听
 * 
 */
final class CaremaInfoModifyDeviceListener implements ZigbeeOperationListener {
    final Activity_CaremaInfoModify activity;

    CaremaInfoModifyDeviceListener(Activity_CaremaInfoModify activity) {
        this.activity = activity;
    }

    @Override
    public final void deviceBound(int cmd, int code, String result) {
    }

    @Override
    public final void addDeviceFinish(int cmd, int code) {
        // The static mode is set by CameraOperatorClickListener before this screen opens: 2 for
        // private devices and 1 for all others.
        if (Activity_CaremaInfoModify.mode == 2
                || Activity_CaremaInfoModify.mode == 1) {
            if (cmd == 6) {
                Toast.makeText(
                        activity,
                        R.string.String_ModifywanLoginParms_updatesuccessful,
                        Toast.LENGTH_SHORT).show();
                this.activity.finish();
            }
        }

    }
}
