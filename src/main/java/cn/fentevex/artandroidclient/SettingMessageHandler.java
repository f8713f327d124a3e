/*
 * Turns message codes 8 to 12 into UI updates on the settings activity: refreshing the switch
 * states, showing the export success or failure toast, moving the upgrade progress dialog, or
 * opening the unzip dialog. Any other code is ignored. The no-argument Handler constructor binds
 * it to the looper of the thread that creates it.
 */
package cn.fentevex.artandroidclient;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SettingMessageHandler extends Handler {
    final Activity_CameraAdvancedSetting settingActivity;

    SettingMessageHandler(Activity_CameraAdvancedSetting setting) {
        super();
        settingActivity = setting;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 8:
                Activity_CameraAdvancedSetting.updateSwitchStates(settingActivity);
                break;
            case 9: {
                Resources resources = settingActivity.getResources();
                String successString = resources
                        .getString(R.string.String_DeviceDetailSetting_OutSuccessful);
                // The device name is appended directly to the success text with no separator
                // between them.
                Toast.makeText(settingActivity, successString + settingActivity.deviceName, Toast.LENGTH_LONG).show();
                break;
            }
            case 10: {
                Resources resources = settingActivity.getResources();
                String failString = resources
                        .getString(R.string.String_DeviceDetailSetting_OutFailed);
                Toast.makeText(settingActivity, failString, Toast.LENGTH_SHORT).show();
                break;
            }
            case 11:
                // upgradeStatus is read from the activity when the message is handled, so the
                // dialog shows the latest value rather than one carried in the message.
                settingActivity.progressMsgDialog.setProgress(settingActivity.upgradeStatus);
                break;
            case 12:
                Activity_CameraAdvancedSetting.showUnZipDialog(settingActivity, settingActivity.deviceId);
                break;
        }
    }
}
