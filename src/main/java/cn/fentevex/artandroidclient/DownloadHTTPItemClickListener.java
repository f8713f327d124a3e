/*
 * Handles taps on HTTP file rows. A typeOne entry is opened by sending command 45 with its name, a
 * typeTwo entry toggles its check box and selected flag together, and other types do nothing.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;

import cn.fentevex.AdapterEX.FileViewHolder;
import cn.fentevex.ipnc.model.ModeType;

final class DownloadHTTPItemClickListener implements AdapterView.OnItemClickListener {
    DownloadHTTPItemClickListener(Activity_DownloadHTTP activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.fileList.get(position).type == ModeType.typeOne) {
            // pendingCount is raised and the refresh progress is shown before the request goes
            // out.
            activity.pendingCount += 1;

            activity.showRefreshProgress();
            final String dirName = activity.fileList.get(position).name;
            activity.deviceController.GetDeviceParms(45, dirName);
        } else if (activity.fileList.get(position).type == ModeType.typeTwo) {
            FileViewHolder holder = (FileViewHolder) view.getTag();
            if (activity.fileList.get(position).selected) {
                holder.checkBox.setChecked(false);
                activity.fileList.get(position).selected = false;
            } else {
                holder.checkBox.setChecked(true);
                activity.fileList.get(position).selected = true;
            }
        }
    }

    final Activity_DownloadHTTP activity;
}
