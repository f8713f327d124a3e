/*
 * Handles messages with a what of 100 on the handler's thread. It unpacks the task id, type,
 * status and root flag from the bundle, takes the file list from obj, and passes them to
 * notifyCompletion; other codes are ignored.
 */
package cn.fentevex.ipnc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class FtpHandler extends Handler {

    final FtpManager manager;

    FtpHandler(FtpManager ipncFtpFactory) {
        manager = ipncFtpFactory;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 100) {

            Bundle _data = msg.getData();
            String taskID = _data.getString("tempID");
            int taskType = _data.getInt("tempType", 0);
            // A missing key reads as 0.
            int taskStatus = _data.getInt("tempretval", 0);
            boolean isRootDirectory = _data.getBoolean("IsRootDirectory");
            Object onlineDeviceList = msg.obj;

            manager.notifyCompletion(taskID, taskType, taskStatus, isRootDirectory, onlineDeviceList);
        }
    }
}
