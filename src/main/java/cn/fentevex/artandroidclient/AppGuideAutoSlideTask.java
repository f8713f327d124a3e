package cn.fentevex.artandroidclient;

import java.util.TimerTask;

/**
 * Runs on the Timer thread; the handler message takes the slide to the UI thread.
 */
final class AppGuideAutoSlideTask extends TimerTask
{
    AppGuideAutoSlideTask(AppGuidePageListener listener)
    {
        this.listener = listener;
    }
    
    @Override
    public final void run()
    {
        listener.activity.sendTimerMessage();
    }
    
    final AppGuidePageListener listener;
}
