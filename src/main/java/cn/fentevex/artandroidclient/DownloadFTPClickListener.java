/*
 * Routes button clicks on the FTP download screen by view id to Activity_DownloadFTP actions:
 * delete, back, select-all toggle, download and directory refresh. Unknown ids are ignored.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class DownloadFTPClickListener implements View.OnClickListener {
    DownloadFTPClickListener(Activity_DownloadFTP activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_file:
                Activity_DownloadFTP.deleteCheckedFiles(activity);
                break;

            case R.id.btn_back:
                activity.handleBackPressed();
                break;

            case R.id.choose_unchoose_all:
                // The negation of hasError is applied to every file and then stored, so presses
                // alternate between states. While hasError is false, a press checks all files and
                // sets it to true.
                Activity_DownloadFTP.setAllFilesChecked(activity, !activity.hasError);
                activity.hasError = !activity.hasError;
                break;

            case R.id.down_file:
                Activity_DownloadFTP.downloadCheckedFiles(activity);
                break;

            case R.id.lin_upDirectory:
                Activity_DownloadFTP.refreshFtpList(activity);
                break;

            default:
                break;
        }
    }

    final Activity_DownloadFTP activity;
}
