/*
 * Closes the dialog on any button; the stored activity is not used.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

final class MainDialogDismissListener implements DialogInterface.OnClickListener
{
    MainDialogDismissListener(MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
    
    final MainActivity activity;
}
