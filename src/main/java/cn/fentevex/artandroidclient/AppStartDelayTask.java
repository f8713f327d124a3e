package cn.fentevex.artandroidclient;

import java.util.TimerTask;

/**
 * Ends the splash screen on the Timer thread.
 */
final class AppStartDelayTask extends TimerTask
{
    AppStartDelayTask(AppStartInitListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public final void run()
    {
        Activity_AppStart.onSplashTimeout(listener.activity);
    }
    
    final AppStartInitListener listener;
}
