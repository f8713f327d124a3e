/*
 * Switches the message toolbar between its add icon and its refresh icon, so one of the two is
 * visible at a time.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class MainMessageClickListener implements View.OnClickListener
{
    MainMessageClickListener(MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            // Hiding the add icon reveals the refresh icon; clicking refresh hides it and shows add again.
            case R.id.img_add_message:
            {
                activity.addMsgIcon.setVisibility(View.GONE);
                activity.refreshMsgIcon.setVisibility(View.VISIBLE);
                break;
            }
            
            case R.id.img_refresh_message:
            {
                activity.refreshMsgIcon.setVisibility(View.GONE);
                activity.addMsgIcon.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
    
    final MainActivity activity;
}
