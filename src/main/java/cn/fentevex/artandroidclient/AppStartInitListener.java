/*
 * After the native library finishes initialising, this listener finishes app start-up. It restores
 * the last user, sets up crash reporting, turns logging off and checks the network. It then starts
 * a new Timer on the activity that runs AppStartDelayTask after splashDelay milliseconds.
 */
package cn.fentevex.artandroidclient;

import java.util.Timer;

import cn.fentevex.ipnc.InitLibCallback;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

final class AppStartInitListener implements InitLibCallback
{
    AppStartInitListener(Activity_AppStart activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void InitLibCompletion()
    {
        activity.loadLastUser();
        activity.initCrashReport();
        
        // Both loggers are switched off only after crash reporting has been set up.
        Logger.enabled = false;
        ErrorLogger.enabled = false;
        
        activity.checkNetworkState();
        
        //创建定时任务
        activity.splashTimer = new Timer();
        activity.splashTimer.schedule(new AppStartDelayTask(this), Activity_AppStart.splashDelay);
    }

    final Activity_AppStart activity;
}
