/*
 * Receives progress for one downloading file and stores it on that file's AlarmRecord. It then
 * recomputes whether the manager is at its root directory and reports type 5 with status 51 and
 * the whole file list. The report goes either straight to notifyCompletion or through the
 * manager's handler, depending on notifyEnabled.
 */
package cn.fentevex.ipnc;

import android.os.Bundle;
import android.os.Message;

import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.util.Logger;

final class DownloadProgressListener implements
        cn.fentevex.ipnc.util.DownloadProgressListener {

    final FtpDownloadTask task;
    final AlarmRecord fileItem;

    DownloadProgressListener(FtpDownloadTask ftpDownloadTask, AlarmRecord file) {
        task = ftpDownloadTask;
        fileItem = file;
    }

    @Override
    public final void onDownloadSize(long newProcess) {
        // Written onto the shared record, so the file list sent with each report carries every
        // file's latest progress.
        fileItem.progress = newProcess;
        Logger.info("IPNCSDKFtpFactory", "----mprogress_percent = " + newProcess,
                false);
        // --------------------------
        if (task.manager.currentDir != null && task.manager.rootDir != null) {
            if (task.manager.currentDir.equals(task.manager.rootDir)) {
                task.manager.isRootDirectory = true;
            } else {
                task.manager.isRootDirectory = false;
            }
        } else {
            task.manager.isRootDirectory = false;
        }
        // --------------------------
        if (!task.manager.notifyEnabled) {
            // Without handler delivery the listener is called on the download thread itself.
            task.manager.notifyCompletion(task.manager.taskId, 5,
                    51, task.manager.isRootDirectory, task.manager.fileList);
        } else {
            // 发送回调，告知当前下载进度
            Message _tempMsg = task.manager.handler.obtainMessage();
            Bundle _tempB = new Bundle();
            _tempB.putString("tempID", task.manager.taskId);

            _tempB.putInt("tempType", 5);
            _tempB.putInt("tempretval",
                    51);
            // ------------------判断当前目录是否是根目录----------------------
            _tempB.putBoolean("IsRootDirectory",
                    task.manager.isRootDirectory);

            _tempMsg.setData(_tempB);
            _tempMsg.obj = task.manager.fileList;
            _tempMsg.what = 100;
            if (task.manager.handler != null)
                task.manager.handler.sendMessage(_tempMsg);
        }
    }

}
