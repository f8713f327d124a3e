/*
 * Turns a firmware update check into two pieces of shared state: whether the activity's
 * moreMsgImage badge is visible and the IsCaremaUpgrade flag in deviceInfo.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

import cn.fentevex.update.UpdateCallback;
import cn.fentevex.update.UpdateCheckResult;

//设备操作模块中的设备升级监听
final class CameraOperatorUpdateListener implements UpdateCallback {
    // 通过构造函数获得主界面的引用对象
    final Activity_CameraOperator activity;

    CameraOperatorUpdateListener(Activity_CameraOperator activity) {
        this.activity = activity;
    }

    @Override
    public final void CheckUpdateFinished(int checkStatus, int mask,
                                          String version, String downloadUrl, String apkDescription) {
        // 根据检查结果显示升级提示
        if (checkStatus == UpdateCheckResult.HAS_NEW_VERSION) {
            // Only HAS_NEW_VERSION shows the badge and stores "1"; any other status, including a
            // failed check, hides the badge and stores "0".
            this.activity.moreMsgImage.setVisibility(View.VISIBLE);
            this.activity.deviceInfo.put("IsCaremaUpgrade", "1");
        } else {
            this.activity.moreMsgImage.setVisibility(View.INVISIBLE);
            this.activity.deviceInfo.put("IsCaremaUpgrade", "0");
        }
    }
}
