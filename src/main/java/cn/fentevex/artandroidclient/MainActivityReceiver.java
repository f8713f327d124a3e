/*
 * Updates the new-message badge on MainActivity when it receives a broadcast whose
 * "MSG_CMD_MAINACTIVITY" extra is 17.
 */
package cn.fentevex.artandroidclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainActivityReceiver extends BroadcastReceiver
{
    private MainActivityReceiver(MainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The byte argument is not used; it only makes the private constructor reachable within the
     * package.
     */
    MainActivityReceiver(MainActivity activity, byte ignored)
    {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        int cmdID = intent.getIntExtra("MSG_CMD_MAINACTIVITY", 0);
        // A missing extra defaults to 0, so only an explicit 17 refreshes the badge.
        if (cmdID == 17)
        {
            activity.updateNewMessageBadge();
        }
        
    }

    final MainActivity activity;
}
