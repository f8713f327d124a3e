/*
 * Runs on the thread whose looper it is bound to and reacts only to message 1. Message 1 stops the
 * slide task and opens the login screen; any other message is ignored.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class AppGuideHandler extends Handler
{
    AppGuideHandler(Activity_AppGuide activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
            {
                Activity_AppGuide.stopSlideTask(activity);
                // The flag is cleared here as well, so the page listener's
                // onPageScrollStateChanged does not start Activity_UserLogin a second time.
                activity.guideFinished = false;
                
                Intent intent = new Intent(activity, Activity_UserLogin.class);
                activity.startActivity(intent);
                break;
            }
            
            default:
            {
                break;
            }
        }
    }

    final Activity_AppGuide activity;
}
