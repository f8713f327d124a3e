/*
 * Dispatches device configuration results for Activity_DownloadHTTP on cmdCode: 40 carries disk
 * status, 3 or 45 a file listing, 46 a finished download, 47 a finished delete, and 51 only
 * redraws the adapter. Only the 40 branch reads status; the others act whenever their code
 * arrives. After a delete, it clears selections and sends command 45 with "currentfile", the same
 * code the listing branch here accepts.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import java.util.ArrayList;

import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.model.DiskStatus;
import cn.fentevex.ipnc.util.Logger;

final class DownloadHTTPCallback implements DeviceCfgListener {
    DownloadHTTPCallback(Activity_DownloadHTTP activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void cfgCompletion(String macAddr, int cmdCode, int status, Object object) {
        if (cmdCode == 40) {
            if (status == 100) {
                activity.diskInfo = (DiskStatus) object;
                activity.updateSdcardInfo();
                Toast.makeText(activity, R.string.String_ftpDownload_getSDInfoSuccessful, Toast.LENGTH_SHORT).show();
            } else { //读取配置失败
                activity.sdcardTotalSizeView.setText(R.string.String_ftpDownload_totalsize);
                activity.sdcardUnusedSizeView.setText(R.string.String_ftpDownload_leftsize);
                Toast.makeText(activity,
                        R.string.String_ftpDownload_getSDInfofailed,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (cmdCode == 3 || cmdCode == 45) {
            // Only the ArrayList type is verified by this unchecked cast, so the payload's
            // elements must already be AlarmRecord objects.
            activity.fileList = (ArrayList<AlarmRecord>) object;
            Logger.info("ftpDownloadActivity", "----m_FileList = " + activity.fileList, false);

            // Progress is hidden first, then the adapter is refreshed and the list shown, and the
            // layout visibility is updated last.
            activity.hideProgress();
            Toast.makeText(activity, R.string.String_ftpDownload_GetFailList_Successful, Toast.LENGTH_SHORT).show();
            activity.refreshAdapter();
            activity.showFileList();
            activity.updateLayoutVisibility();

        } else if (cmdCode == 46) {
            activity.stopDownloading();
            activity.showDownloadSuccessDialog();

        } else if (cmdCode == 51) {
            activity.refreshAdapter();

        } else if (cmdCode == 47) {

            activity.stopDownloading();
            activity.hideProgress();
            Toast.makeText(activity,
                    R.string.String_ftpDownload_DeletSuccessful,
                    Toast.LENGTH_SHORT).show();

            // Every selection is reset before currentfile is requested, so the reloaded view
            // starts with nothing checked.
            for (AlarmRecord item : activity.fileList) {
                item.selected = false;
            }

            activity.showRefreshProgress();
            activity.deviceController.GetDeviceParms(
                    45, "currentfile");
        }

    }

    final Activity_DownloadHTTP activity;
}
