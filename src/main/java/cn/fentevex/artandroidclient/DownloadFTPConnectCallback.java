/*
 * Handles every FTP completion for Activity_DownloadFTP, branching first on the isOK status and
 * then on actionID. Under 50, a login (1) hides progress, requests a listing and shows the bottom
 * bar; a listing (3 or 4) stores the records and redraws the list; download (5) and delete (6) end
 * the transfer state, and delete also reloads the listing. Under 52, the matching UI state is
 * undone and failure toasts are shown. Under 51, only the adapter is refreshed.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import cn.fentevex.ipnc.FtpConnectListener;
import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.util.Logger;

final class DownloadFTPConnectCallback implements FtpConnectListener {
    DownloadFTPConnectCallback(Activity_DownloadFTP activity) {
        this.activity = activity;
    }

    @Override
    public void OnftpConnectCompletion(String MACAdd, int actionID, int isOK,
                                       boolean isIPNCDevice, Object object) {
        // This is set on every callback before isOK is examined, so failed replies also update it.
        activity.showUpDirectory = isIPNCDevice;

        switch (isOK) {
            case 50:
                if (actionID == 1) {
                    activity.loggedIn = true;
                    Activity_DownloadFTP.hideProgressDialog(activity);

                    Activity_DownloadFTP.showRefreshingDialog(activity);
                    // A listing is requested with code 3 and an empty name, the same code the item
                    // listener sends with a directory name.
                    activity.ftpClient.ftpDown(3, "");

                    activity.bottomOperatorLayout.setVisibility(View.VISIBLE);

                } else if (actionID == 3 || actionID == 4) {
                    // Only the ArrayList part of this cast is checked at runtime, so the payload's
                    // elements must already be AlarmRecord objects.
                    activity.ftpFiles = (ArrayList<AlarmRecord>) object;
                    Logger.info("ftpDownloadActivity",
                            "----m_FileList = " + activity.ftpFiles, false);

                    Activity_DownloadFTP.hideProgressDialog(activity);
                    Toast.makeText(
                            activity,
                            R.string.String_ftpDownload_GetFailList_Successful,
                            Toast.LENGTH_SHORT).show();

                    // The adapter is refreshed before the list is shown and the directory bar
                    // updated, so both work from the new ftpFiles.
                    activity.refreshFileList();
                    Activity_DownloadFTP.showFileList(activity);
                    Activity_DownloadFTP.updateDirectoryBar(activity);

                } else if (actionID == 5) {
                    Activity_DownloadFTP.clearDownloading(activity);
                    Activity_DownloadFTP.showDownloadSuccessDialog(activity);

                } else if (actionID == 6) {
                    Activity_DownloadFTP.clearDownloading(activity);
                    Activity_DownloadFTP.hideProgressDialog(activity);
                    Toast.makeText(activity,
                            R.string.String_ftpDownload_DeletSuccessful,
                            Toast.LENGTH_SHORT).show();

                    //refresh
                    for(AlarmRecord item:activity.ftpFiles) {
                        item.selected = false;
                    }

                    Activity_DownloadFTP.showRefreshingDialog(activity);
                    activity.ftpClient.ftpDown(3, "");
                }
                break;

            case 51:
                activity.refreshFileList();
                break;

            case 52:
                if (actionID == 1) {
                    Activity_DownloadFTP.hideProgressDialog(activity);
                    activity.loggedIn = false;
                    // A failed login hides both the operator bar and the up-directory row, and
                    // loggedIn stays false.
                    activity.bottomOperatorLayout.setVisibility(View.INVISIBLE);
                    activity.upDirectoryLayout.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity,
                            R.string.String_ftpDownload_loginfailedchecknet,
                            Toast.LENGTH_SHORT).show();

                } else if (actionID == 3 || actionID == 4) {
                    Activity_DownloadFTP.hideProgressDialog(activity);
                    Toast.makeText(activity,
                            R.string.String_ftpDownload_GetFailList_Failed,
                            Toast.LENGTH_SHORT).show();
                } else if (actionID == 5 || actionID == 6) {
                    Activity_DownloadFTP.clearDownloading(activity);
                    Activity_DownloadFTP.hideProgressDialog(activity);
                }
                break;

            default:
                break;
        }
    }

    final Activity_DownloadFTP activity;
}
