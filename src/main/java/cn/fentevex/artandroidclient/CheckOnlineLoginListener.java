/*
 * Handles login results while checking whether a newly added device is online. Each result stops
 * scanning first. Results 1 and 3 are retried once, then treated as offline. Results 2 and 5 mark
 * the device online, result 4 reports failure, and other values do nothing.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.ipnc.LoginAlarmListener;
import cn.fentevex.ipnc.util.Logger;

final class CheckOnlineLoginListener implements LoginAlarmListener
{
    CheckOnlineLoginListener(Activity_AddDeviceCheckOnline activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void OnLoginAlarmCompletion(int retval, Object context)
    {
        Logger.info("Activity_AddDeviceCheckOnline", "----信息回调到UI:retval = " + retval, false);
        // Scanning is stopped for every retval, including values that are otherwise ignored.
        activity.stopScanning();
        
        switch (retval)
        {
            case 1:
            case 3:
            {
                
                // pendingState counts results 1 and 3. If it starts at 0, the first one moves it
                // to 1 and the login is retried; the second moves it to 2 and ends the check as
                // offline.
                ++activity.pendingState;
                if (activity.pendingState == 2)
                {
                    activity.checkedOnline = false;
                    
                    if (activity.isShared)
                    {
                        activity.addCameraToServer();
                    }
                    else
                    {
                        Activity_AddDeviceCheckOnline.showScanResult(activity);
                    }
                }
                else
                {
                    // A retry gives the result back to this method, which increments pendingState
                    // again.
                    activity.ipncClient.Client_Login();
                }
                
                break;
            }
            
            case 2:
            case 5:
            {
                // checkedOnline is set before showScanResult runs, so the result screen reads the
                // online state.
                activity.checkedOnline = true;
                
                Activity_AddDeviceCheckOnline.showScanResult(activity);
                break;
            }
            
            case 4:
            {
                // Result 4 reports the failure and leaves checkedOnline and pendingState
                // unchanged.
                activity.notifyAddFailed();
                break;
            }
            
            default:
            {
                break;
            }
        }
    }
    
    final Activity_AddDeviceCheckOnline activity;
}
