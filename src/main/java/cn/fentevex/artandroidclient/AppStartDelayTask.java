package cn.fentevex.artandroidclient;

import java.util.TimerTask;

/**
 * Ends the splash screen: fires on the Timer thread and hands over to the UI thread.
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
        listener.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                listener.activity.startNextActivity();
            }
        });
    }
    
    final AppStartInitListener listener;
}
