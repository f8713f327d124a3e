/*
 * Handles taps on FTP list rows. A typeOne record is opened by requesting a listing with its name,
 * a typeTwo record toggles its selection, and records of any other type are ignored.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;

import cn.fentevex.AdapterEX.FileViewHolder;
import cn.fentevex.ipnc.model.ModeType;

final class DownloadFTPItemClickListener implements AdapterView.OnItemClickListener {
    DownloadFTPItemClickListener(Activity_DownloadFTP activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All taps are dropped while a download is running, so neither navigation nor selection
        // changes mid-transfer.
        if (activity.isDownloading()) {
            return;
        }

        if (activity.ftpFiles.get(position).type == ModeType.typeOne) {

            Activity_DownloadFTP.showRefreshingDialog(activity);

            final String dirName = activity.ftpFiles.get(position).name;
            activity.ftpClient.ftpDown(3, dirName);
        } else if (activity.ftpFiles.get(position).type == ModeType.typeTwo) {
            FileViewHolder viewHolder = (FileViewHolder) view.getTag();
            // The check box and the record's selected flag are flipped together, so the row keeps
            // matching the data.
            if (activity.ftpFiles.get(position).selected) {
                viewHolder.checkBox.setChecked(false);
                activity.ftpFiles.get(position).selected = false;
            } else {
                viewHolder.checkBox.setChecked(true);
                activity.ftpFiles.get(position).selected = true;
            }
        }
    }

    final Activity_DownloadFTP activity;
}
