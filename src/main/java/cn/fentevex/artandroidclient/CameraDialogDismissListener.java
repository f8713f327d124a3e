/*
 * Closes the dialog it is attached to, whichever button was pressed; the stored activity is not
 * used.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

final class CameraDialogDismissListener implements DialogInterface.OnClickListener
{
    CameraDialogDismissListener(Activity_CameraAdvancedSetting activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
    
    final Activity_CameraAdvancedSetting activity;
}
