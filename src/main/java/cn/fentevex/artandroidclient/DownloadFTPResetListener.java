/*
 * Dialog button handler that dismisses the dialog and clears the selected flag on every FTP
 * record. It then reloads the current directory by showing the refreshing dialog and calling
 * ftpDown(3, "").
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

import cn.fentevex.ipnc.model.AlarmRecord;

final class DownloadFTPResetListener implements DialogInterface.OnClickListener {
    DownloadFTPResetListener(Activity_DownloadFTP activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        for(AlarmRecord item:activity.ftpFiles) {
            item.selected = false;
        }

        //refresh current directory
        Activity_DownloadFTP.showRefreshingDialog(activity);
        activity.ftpClient.ftpDown(3, "");
    }

    final Activity_DownloadFTP activity;
}
