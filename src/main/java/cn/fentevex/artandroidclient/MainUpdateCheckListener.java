/*
 * Handles the app update check. It shows or hides the update badge and saves whether an update is
 * needed. It offers the update dialog only for a version newer than the last ignored one.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

import cn.fentevex.update.UpdateCallback;
import cn.fentevex.update.UpdateCheckResult;

final class MainUpdateCheckListener implements UpdateCallback
{
    MainUpdateCheckListener(MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void CheckUpdateFinished(int status, int versionCode, String versionName, String description, String url)
    {
        if (status == UpdateCheckResult.HAS_NEW_VERSION)
        {
            //有新版本
            activity.newMsgMoreIcon.setVisibility(View.VISIBLE);
            // The need-update flag is saved even when the dialog is skipped.
            activity.settingsManager.saveIsNeedUpdate(true);
            // The comparison is strict. If the ignored version is 12, version 13 shows the dialog
            // and version 12 does not.
            if (versionCode > activity.settingsManager.Get_LastestIngnoreVersion())
            {
                String country = activity.getResources().getConfiguration().locale.getCountry();
                if (country.equals("CN"))
                {
                    MainActivity.showUpdateDialog(activity, versionName);
                }
                else
                {
                    MainActivity.showUpdateDialog(activity, description);
                }
            }
        }
        else
        {
            //当前是最新版本
            activity.newMsgMoreIcon.setVisibility(View.INVISIBLE);
            activity.settingsManager.saveIsNeedUpdate(false);
        }
    }
    
    final MainActivity activity;
}
