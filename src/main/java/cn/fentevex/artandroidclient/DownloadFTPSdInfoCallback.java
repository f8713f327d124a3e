/*
 * Receives device configuration results for the FTP screen and reacts only to cmdCode 40, whose
 * payload is read as a DiskStatus. All other codes are ignored.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.ipnc.DeviceCfgListener;
import cn.fentevex.ipnc.model.DiskStatus;

final class DownloadFTPSdInfoCallback implements DeviceCfgListener {
    DownloadFTPSdInfoCallback(Activity_DownloadFTP activity) {
        this.activity = activity;
    }

    @Override
    public void cfgCompletion(String macAddr, int cmdCode, int status, Object object) {
        if (cmdCode == 40) {
            // Only status 100 counts as success. Any other value resets the total and free size
            // labels to their default text, so old figures are not left showing.
            if (status == 100) {
                activity.diskInfo = (DiskStatus) object;
                activity.refreshDiskInfo();
                Toast.makeText(activity, R.string.String_ftpDownload_getSDInfoSuccessful, Toast.LENGTH_SHORT).show();
            } else { //读取配置失败
                activity.totalSizeText.setText(R.string.String_ftpDownload_totalsize);
                activity.unusedSizeText.setText(R.string.String_ftpDownload_leftsize);
                Toast.makeText(activity, R.string.String_ftpDownload_getSDInfofailed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    final Activity_DownloadFTP activity;
}
