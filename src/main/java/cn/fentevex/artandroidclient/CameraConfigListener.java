/*
 * Routes device configuration results to the settings screen. Query commands go to handleGetResult
 * with their context object, and set commands go to handleSetResult with only the return value.
 * Any other cmdID is ignored.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.ipnc.DeviceCfgListener;

final class CameraConfigListener implements DeviceCfgListener
{
    CameraConfigListener(Activity_CameraAdvancedSetting activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void cfgCompletion(String deviceID, int cmdID, int retval, Object context)
    {
        
        // These are the query codes. The click listener sends 32, 35, 37, 48 and 49, and
        // DeviceSettingDialogListener sends 51.
        if (cmdID == 32
            || cmdID == 33
            || cmdID == 34
            || cmdID == 35
            || cmdID == 48
            || cmdID == 50
            || cmdID == 49
            || cmdID == 37
            || cmdID == 51)
        {
            Activity_CameraAdvancedSetting.handleGetResult(activity, cmdID, retval, context);
            
        }
        else if (cmdID == 1
            || cmdID == 2
            || cmdID == 5
            || cmdID == 6
            || cmdID == 15
            || cmdID == 16
            || cmdID == 18
            || cmdID == 17
            || cmdID == 8)
        {
            
            // Set commands 1, 16, 17 and 18 are sent by CameraSwitchListener and
            // DeviceSettingDialogListener; no result context is forwarded for this group.
            Activity_CameraAdvancedSetting.handleSetResult(activity, cmdID, retval);
        }
    }
    
    final Activity_CameraAdvancedSetting activity;
}
