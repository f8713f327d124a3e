/*
 * Holds the FTP session state that the task classes share: the connection, current and root
 * directories, file list, cancel flag and notify flag. runCommand maps command codes 1 to 6 to
 * tasks run on the executor it was given. The tasks report results directly to notifyCompletion or
 * post them through FtpHandler, and notifyCompletion calls the listener only while the session is
 * not cancelled.
 */
package cn.fentevex.ipnc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.model.ConnectInfo;
import cn.fentevex.ipnc.model.ModeType;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.FtpClient;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class FtpManager {

    private ExecutorService executor;
    private TaskFactory taskFactory;
    private FtpConnectListener ftpCallback = null;

    // 设定是否通过Handler发出消息
    boolean notifyEnabled = false;

    /**
     * Set from the device id on connect and sent as the id in every report.
     */
    String taskId = null;

    /**
     * isRootDirectory is true only when this equals rootDir.
     */
    String currentDir = "";					// 当前路径
    String rootDir = "";						// 根路径
    boolean isRootDirectory = true;
    boolean taskActive = true;

    FtpClient ftpConnection;
    FTPClient ftpClient;
    /**
     * Set by disconnect and cleared by connect. While it is true, reports are dropped and the
     * download loop stops.
     */
    boolean cancelled = false;

    ArrayList<AlarmRecord> fileList = null;
    /**
     * Created during field initialisation, so it binds to the Looper of the thread that builds the
     * manager.
     */
    Handler handler = new FtpHandler(this);

    FtpManager(ExecutorService executorService) {
        this.executor = executorService;
        // taskFactory.manager is this manager, so tasks built through it share this state.
        taskFactory = new TaskFactory(this);		// 任务工厂
        fileList = new ArrayList<AlarmRecord>();	// 文件数组
    }

    // 设置ftp回调
    protected final void setFtpCallback(FtpConnectListener callback, boolean ftpnotify) {
        ftpCallback = callback;
        notifyEnabled = ftpnotify;
    }

    protected final FtpConnectListener getFtpCallback() {
        return ftpCallback;
    }

    // 执行FTP操作(包括连接FTP服务器，断开连接，切换目录，下载和删除文件)
    protected final void runCommand(int cmdType, Object msgBody) {

        try {
            // Code 1 expects a ConnectInfo, and codes 3 and 5 expect a String. A wrong type throws
            // ClassCastException, which is caught and logged.
            if (cmdType == 1) {
                ConnectInfo info = (ConnectInfo) msgBody;
                // ------------------------------
                taskId = info.deviceId;
                taskActive = true;
                cancelled = false;
                // -----------------------------------
                String _ftpHost = info.host;
                String _ftpPort = info.port;
                String _ftpUser = info.userName;
                String _ftpPassword = info.password;
                FtpConnectTask _connectTask = new FtpConnectTask(taskFactory.manager,
                        _ftpHost, _ftpPort, _ftpUser, _ftpPassword);
                executor.execute(_connectTask);
            } else if (cmdType == 2) {
                FtpDisconnectTask _disconnectTask = new FtpDisconnectTask(taskFactory.manager);
                executor.execute(_disconnectTask);
                taskActive = true;
                // Set after the disconnect task is submitted. Reports made from then until the
                // next connect are dropped.
                cancelled = true;
            } else if (cmdType == 3) {
                String _cdDir = (String) msgBody;
                FtpChangeDirTask _changeDirTask = new FtpChangeDirTask(taskFactory.manager,
                        _cdDir);
                executor.execute(_changeDirTask);
            } else if (cmdType == 4) {
                FtpParentDirTask _parentDirTask = new FtpParentDirTask(taskFactory.manager);
                executor.execute(_parentDirTask);
            } else if (cmdType == 5) {
                // 拿到下载根路径
                String _downloadDir = (String) msgBody;
                FtpDownloadTask _downloadTask = new FtpDownloadTask(taskFactory.manager,
                        _downloadDir);
                executor.execute(_downloadTask);
            } else if (cmdType == 6) {
                FtpDeleteTask _deleteTask = new FtpDeleteTask(taskFactory.manager);
                executor.execute(_deleteTask);
            }
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
    }

    // 用服务器返回的文件列表刷新文件数组
    final void refreshFileList(FTPFile[] files) {
        // Clears the list first, so it is replaced rather than appended. Entries of
        // FTPFile.DIRECTORY_TYPE (1) get typeOne and all others typeTwo, each starting unselected
        // with progress 0.
        fileList.clear();
        for (FTPFile file : files) {
            int type = file.getType() == 1 ? ModeType.typeOne : ModeType.typeTwo;
            String name = file.getName();
            long size = file.getSize();
            long time = file.getTimestamp().getTimeInMillis();
            AlarmRecord fileItem = new AlarmRecord(type, name, size, time, false, 0L);
            fileList.add(fileItem);
        }
    }

    // 回到登录时的根目录
    final void goBackRootDir() throws IOException {
        // Changes to currentDir and records the server's reported working directory as rootDir. An
        // empty or null currentDir leaves rootDir unchanged.
        if (currentDir != null && !currentDir.equals("")) {
            ftpClient.changeWorkingDirectory(currentDir);
            rootDir = ftpClient.printWorkingDirectory();
        }
    }

    // 判断是否在根目录，然后直接或通过Handler发出回调
    final void writeCallback(String taskID, int taskType, int taskStatus, ArrayList<AlarmRecord> files) {
        // Holds the same root check and dispatch that the task classes write out inline.
        if (currentDir != null && rootDir != null) {
            isRootDirectory = currentDir.equals(rootDir);
        } else {
            isRootDirectory = false;
        }
        if (!notifyEnabled) {
            notifyCompletion(taskID, taskType, taskStatus, isRootDirectory, files);
        } else {
            Message _tempMsg = handler.obtainMessage();
            Bundle _tempB = new Bundle();
            _tempB.putString("tempID", taskID);
            _tempB.putInt("tempType", taskType);
            _tempB.putInt("tempretval", taskStatus);
            _tempB.putBoolean("IsRootDirectory", isRootDirectory);
            _tempMsg.setData(_tempB);
            _tempMsg.obj = files;
            _tempMsg.what = 100;
            if (handler != null)
                handler.sendMessage(_tempMsg);
        }
    }

    // 执行消息回调
    final void notifyCompletion(String taskID, int taskType, int taskStatus, boolean isRoot,
                                Object onlineDeviceList) {
        try {
            // Drops the report when cancelled or when no listener is set. Exceptions thrown by the
            // listener are logged, not propagated.
            if (!cancelled && ftpCallback != null) {
                ftpCallback.OnftpConnectCompletion(taskID, taskType, taskStatus, isRoot, onlineDeviceList);

            }
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
    }

}
