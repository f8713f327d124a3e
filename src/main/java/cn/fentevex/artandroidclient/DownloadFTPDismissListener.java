/*
 * Dialog button handler for the FTP download screen: any button only dismisses the dialog, leaving
 * the file list and its selections as they were.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

final class DownloadFTPDismissListener implements DialogInterface.OnClickListener {
    DownloadFTPDismissListener(Activity_DownloadFTP activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final Activity_DownloadFTP activity;
}
