/*
 * Takes the upgrade file path that the file browser picked and starts a local upgrade. It stores
 * the path and the local upgrade directory on the activity, then starts UpgradeThread.
 */
package cn.fentevex.artandroidclient;

import android.os.Bundle;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.filebrowser.FileBrowserListener;

final class LocalUpgradePathCallback implements FileBrowserListener
{
    LocalUpgradePathCallback(Activity_CameraAdvancedSetting activity)
    {
        this.activity = activity;
    }

    @Override
    public final void callback(Bundle bundle)
    {
        activity.SendGetEndMessage(12);
        activity.deviceId = bundle.getString("path");
        activity.loginUser = DeviceOperatorUtil.getLocalUpgradePath();
        // The file list holds one entry, version.xml inside the local upgrade directory stored
        // just before it in loginUser.
        activity.fileNames = new String[]{activity.loginUser + "/version.xml"};
        new UpgradeThread(activity).start();
    }
    
    final Activity_CameraAdvancedSetting activity;
}
