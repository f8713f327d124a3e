/*
 * When the picture-settings dialog finishes, sends the chosen picture format to the camera through
 * the activity's device connection.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.dialog.PictureParamsListener;
import cn.fentevex.ipnc.model.PicFormatInfo;

final class CameraSettingFinishListener implements PictureParamsListener {
    final Activity_CameraAdvancedSetting activity;

    CameraSettingFinishListener(Activity_CameraAdvancedSetting activity) {
        this.activity = activity;
    }

    public final void OnClickFinish(PicFormatInfo picFormatInfo) {
        activity.deviceConnection.SetDeviceParms(15, picFormatInfo);
    }
}
