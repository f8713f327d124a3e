/*
 * Starts registration or login from the guide screen, depending on which button was clicked.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

final class AppGuideClickListener implements View.OnClickListener
{
    AppGuideClickListener(Activity_AppGuide activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // Only the two button IDs are handled; a click on any other view does nothing.
        switch (v.getId())
        {
            case R.id.sigin_btn:
            {
                Intent intent = new Intent(activity, Activity_UserRegister.class);
                activity.startActivity(intent);
                break;
            }
            
            case R.id.login_btn:
            {
                Intent intent = new Intent(activity, Activity_UserLogin.class);
                activity.startActivity(intent);
                break;
            }
        }
    }
    
    final Activity_AppGuide activity;
}
