/*
 * Deletes every entry of the shared file list marked selected, by name, through the manager's
 * ftpConnection. It then reports type 6 with status 50 and the list, directly or through the
 * handler.
 */
package cn.fentevex.ipnc;

import android.os.Bundle;
import android.os.Message;

import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.util.ErrorLogger;

final class FtpDeleteTask extends FtpTask {

    final FtpManager manager;

    FtpDeleteTask(FtpManager ipncFtpFactory) {
        super(ipncFtpFactory, (byte) 0);
        manager = ipncFtpFactory;
    }

    @Override
    public final void run() {
        // deleteFile's result is not checked here, so status 50 is sent whatever each delete
        // returned, and fileList is sent as it was.
        for (int i = 0; i < manager.fileList.size(); i++) {
            AlarmRecord fileItem = manager.fileList
                    .get(i);
            if (fileItem.selected) {
                deleteFile(fileItem.name);
            }
        }
        // --------------------------
        if (manager.currentDir != null && manager.rootDir != null) {
            if (manager.currentDir.equals(manager.rootDir)) {
                manager.isRootDirectory = true;
            } else {
                manager.isRootDirectory = false;
            }
        } else {
            manager.isRootDirectory = false;
        }
        // --------------------------
        if (!manager.notifyEnabled) {
            manager.notifyCompletion(manager.taskId, 6,
                    50, manager.isRootDirectory, manager.fileList);
        } else {
            // 发送回调，告知当前已经删除完成
            Message _tempMsg = manager.handler.obtainMessage();
            Bundle _tempB = new Bundle();
            _tempB.putString("tempID", manager.taskId);

            _tempB.putInt("tempType", 6);
            _tempB.putInt("tempretval", 50);
            // ------------------判断当前目录是否是根目录----------------------
            _tempB.putBoolean("IsRootDirectory", manager.isRootDirectory);

            _tempMsg.setData(_tempB);
            _tempMsg.obj = manager.fileList;

            _tempMsg.what = 100;
            if (manager.handler != null)
                manager.handler.sendMessage(_tempMsg);
        }
    }

    // 删除文件
    private boolean deleteFile(String file) {
        // Stays false when delete throws, for example when no connection has been made and
        // ftpConnection is null.
        boolean status=false;
        try {
            status = manager.ftpConnection.delete(file);
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
        return status;
    }
}
