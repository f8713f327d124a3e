/*
 * Runs a local upgrade off the UI thread: it unzips using the activity's deviceId and loginUser,
 * then has an UpdateManager built with the activity's updateWorkListener and fileNames run
 * localUpgrade with grayTemp.
 */
package cn.fentevex.artandroidclient;

import android.os.Looper;

import cn.fentevex.fileutil.ZipUtil;
import cn.fentevex.update.UpdateManager;

final class UpgradeThread extends Thread {
    final Activity_CameraAdvancedSetting activity;

    public UpgradeThread(Activity_CameraAdvancedSetting Activity_CameraAdvancedSetting) {
        activity = Activity_CameraAdvancedSetting;
    }

    public final void run() {
        super.run();
        // Gives this thread a Looper so objects created here, such as UpdateManager, can make
        // Handlers on it.
        Looper.prepare();
        try {
            ZipUtil.UnZipFolder(activity.deviceId, activity.loginUser);
            UpdateManager updateChecker = new UpdateManager(activity,
                    activity.updateWorkListener, activity.fileNames);
            updateChecker.localUpgrade(activity.grayTemp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Blocks, processing this thread's messages, so the thread keeps running until its looper
        // is quit.
        Looper.loop();
    }
}
