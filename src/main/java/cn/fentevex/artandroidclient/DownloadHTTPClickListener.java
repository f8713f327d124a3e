/*
 * Routes button clicks on the HTTP download screen by view id to Activity_DownloadHTTP actions.
 * Back finishes the activity directly, and unknown ids are ignored.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

final class DownloadHTTPClickListener implements View.OnClickListener {

    DownloadHTTPClickListener(Activity_DownloadHTTP activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_unchoose_all:
                // The connected field is used as the select-all toggle: its negation is applied to
                // every file and then stored, so presses alternate between checking all and
                // unchecking all.
                activity.setAllFilesChecked(!activity.connected);
                activity.connected = !activity.connected;
                break;

            case R.id.down_file:
                activity.downloadCheckedFiles();
                break;

            case R.id.delete_file:
                activity.deleteCheckedFiles();
                break;

            case R.id.lin_upDirectory:
                activity.goUpDirectory();
                break;

            case R.id.btn_back:
                activity.finish();
                break;

            default:
                break;
        }
    }

    final Activity_DownloadHTTP activity;
}
