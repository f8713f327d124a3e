/*
 * Closes the update dialog, then starts the APK download through the activity's update checker.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

final class UpdateConfirmListener implements DialogInterface.OnClickListener
{
    UpdateConfirmListener(MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.updateChecker.downloadApk();
    }
    
    final MainActivity activity;
}
