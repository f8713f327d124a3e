/*
 * Dialog button handler that finishes the whole Activity_DownloadFTP screen when any dialog button
 * is pressed, whatever its which value.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

final class DownloadFTPFinishListener implements DialogInterface.OnClickListener {
    DownloadFTPFinishListener(Activity_DownloadFTP activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    final Activity_DownloadFTP activity;
}
