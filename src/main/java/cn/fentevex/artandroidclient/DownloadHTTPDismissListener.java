/*
 * Dialog button handler for the HTTP download screen: any button only dismisses the dialog,
 * leaving the file list and its selections untouched.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

final class DownloadHTTPDismissListener implements DialogInterface.OnClickListener {
    DownloadHTTPDismissListener(Activity_DownloadHTTP activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final Activity_DownloadHTTP activity;
}
