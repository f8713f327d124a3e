package cn.fentevex.artandroidclient;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so autoSlideNext runs off the UI thread.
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
        Activity_AppGuide.autoSlideNext(listener.activity);
    }
    
    final AppGuidePageListener listener;
}
