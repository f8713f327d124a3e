package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

/**
 * Confirms a pending device action: actions 2 to 4 send set commands 17, 18 and 16, and action 5
 * requests 51.
 */
final class DeviceSettingDialogListener implements DialogInterface.OnClickListener
{
    DeviceSettingDialogListener(Activity_CameraAdvancedSetting activity, int action, String path)
    {
        this.activity = activity;
        this.action = action;
        this.path = path;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The upgrade progress dialog is shown before the command is sent.
        Activity_CameraAdvancedSetting.showUpgradeProgress(activity);
        
        if (2 == action)
        {
            activity.deviceConnection.SetDeviceParms(17, path);
            
        }
        else if (3 == action)
        {
            activity.deviceConnection.SetDeviceParms(18, path);
            
        }
        else if (4 == action)
        {
            activity.deviceConnection.SetDeviceParms(16, path);
            
        }
        else if (5 == action)
        {
            activity.deviceConnection.GetDeviceParms(51, path);
            // The last path segment must contain "@" followed by an integer port. For example
            // "/fw@8080" (or "fw@8080") gives port 8080. Without it, the split or the parse throws.
            String rr = path.substring(path.lastIndexOf("/") + 1);
            
            String[] options = rr.split("@");
            activity.devicePort = Integer.parseInt(options[1]);
            
        }
    }
    
    final Activity_CameraAdvancedSetting activity;
    final int action;
    final String path;
}
