/*
 * Watches the guide pager to decide when the guide is over and to schedule automatic sliding.
 * onPageScrolled counts settled visits to page 1 and sets guideFinished. The next scroll-state
 * change then stops the slide task, clears the flag and opens the login screen.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.support.v4.view.ViewPager;

final class AppGuidePageListener implements ViewPager.OnPageChangeListener
{
    AppGuidePageListener(Activity_AppGuide activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        
        // The branch runs only when the pager rests exactly on page 1 with no offset. Once
        // pageIndex reaches 5, for example after five such settled callbacks from 0, guideFinished
        // becomes true.
        if (position == 1 && positionOffset == 0 && positionOffsetPixels == 0)
        {
            ++activity.pageIndex;
            if (activity.pageIndex >= 5)
            {
                activity.guideFinished = true;
            }
        }
    }

    @Override
    public final void onPageSelected(int position)
    {
        // A 3000 ms AppGuideAutoSlideTask is scheduled only on page 1 and only when splashTimer
        // exists.
        if (position == 1 && activity.splashTimer != null)
        {
            //创建定时自动滑动任务，等待3秒
            activity.splashTimer.schedule(new AppGuideAutoSlideTask(this), 3000);
        }
        
        Activity_AppGuide.stopSlideTask(activity);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        // Clearing guideFinished before starting the activity makes a later scroll-state change
        // skip this block.
        if (activity.guideFinished)
        {
            Activity_AppGuide.stopSlideTask(activity);
            activity.guideFinished = false;
            
            Intent intent = new Intent(activity, Activity_UserLogin.class);
            activity.startActivity(intent);
        }
    }
    
    final Activity_AppGuide activity;
}
