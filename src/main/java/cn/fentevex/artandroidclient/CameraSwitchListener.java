/*
 * Handles the slide switch on the advanced camera settings screen. A toast is shown for each
 * change, and only a change to checked sends a command to the device.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;

final class CameraSwitchListener implements SwitchChangeListener
{
    CameraSwitchListener(Activity_CameraAdvancedSetting activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSwitchChange(SlideSwitchView switchView, boolean isChecked)
    {
        // When hasError1 is set, only the version-not-supported toast is shown and no command is
        // sent.
        if (activity.hasError1)
        {
            Toast.makeText(activity, R.string.String_DeviceDetailSetting_versionnotsupport, Toast.LENGTH_SHORT).show();
        }
        else
        {
            if (isChecked)
            {
                Toast.makeText(activity, R.string.String_DeviceDetailSetting_Setting, Toast.LENGTH_SHORT).show();
                // Turning the switch on sends set command 1 with the value "1";
                // CameraConfigListener reports the result through handleSetResult.
                activity.deviceConnection.SetDeviceParms(1, "1");
            }
            else
            {
                Toast.makeText(activity, R.string.String_DeviceDetailSetting_Settingwifi, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    final Activity_CameraAdvancedSetting activity;
}
