/*
 * Receives device configuration results for the device-operator screen and acts only on command
 * 49, passing its returned string array to the activity's static checkUpdate; every other command
 * is dropped.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.ipnc.DeviceCfgListener;

//设备操作模块中设备配置接口监听
final class CameraOperatorCfgListener implements DeviceCfgListener {
    // 通过构造函数获得主界面的引用对象
    final Activity_CameraOperator activity;

    CameraOperatorCfgListener(Activity_CameraOperator activity) {
        this.activity = activity;
    }

    @Override
    public final void cfgCompletion(String deviceId, int command, int parms,
                                    Object returnObj) {
        switch (command) {
            case 49:
                // 解析子设备
                String[] deviceData = (String[]) returnObj;
                Activity_CameraOperator.checkUpdate(this.activity, deviceData);
                break;
        }
    }
}
