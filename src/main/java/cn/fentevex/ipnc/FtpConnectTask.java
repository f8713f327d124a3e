/*
 * Opens an FTP connection on the manager's executor and stores both the FtpClient wrapper and its
 * underlying client on the shared FtpManager. A non-null client is reported with status 50. A null
 * client or any exception is reported with status 52. Before each report the root-directory flag
 * is recomputed, and the report is delivered directly or through the handler according to
 * notifyEnabled.
 */
package cn.fentevex.ipnc;

import android.os.Bundle;
import android.os.Message;

import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.FtpClient;

final class FtpConnectTask extends FtpTask {
    final FtpManager manager;

    String host;
    /**
     * Default port, kept when the port string cannot be parsed.
     */
    int port = 5555;
    String username;
    String password;

    FtpConnectTask(FtpManager ipncFtpFactory, String ipAddress, String ftp,
                   String userName, String userPassword) {
        super(ipncFtpFactory, (byte) 0);
        manager = ipncFtpFactory;
        host = ipAddress;
        username = userName;
        password = userPassword;

        try {
            // For example "21" gives 21, while "abc" or null throws NumberFormatException and
            // leaves 5555.
            port = Integer.valueOf(ftp).intValue();
        } catch (NumberFormatException e) {
            ErrorLogger.OutputException(e);
            port = 5555;
        }
    }

    // 连接FTP服务器，tempType 1 为连接，tempretval 50 为成功，52 为失败
    @Override
    public final void run() {
        try {

            // Later tasks read these shared fields: delete and download use ftpConnection, and
            // disconnect uses ftpClient.
            manager.ftpConnection = new FtpClient(host, port, username, password);
            manager.ftpClient = manager.ftpConnection.getFtpclient();
            // A null client is treated as a failed connection and falls through to the status-52
            // branch.
            if (manager.ftpClient != null) {
                // isRootDirectory becomes true only when both directories are non-null and equal.
                if (manager.currentDir != null && manager.rootDir != null) {
                    if (manager.currentDir.equals(manager.rootDir)) {
                        manager.isRootDirectory = true;
                    } else {
                        manager.isRootDirectory = false;
                    }
                } else {
                    manager.isRootDirectory = false;
                }

                if (manager.notifyEnabled) {
                    Message _tempMsg = manager.handler.obtainMessage();
                    Bundle _tempB = new Bundle();
                    _tempB.putString("tempID", manager.taskId);
                    _tempB.putInt("tempType", 1);
                    _tempB.putInt("tempretval", 50);
                    // ------------------判断当前目录是否是根目录----------------------
                    _tempB.putBoolean("IsRootDirectory", manager.isRootDirectory);

                    _tempMsg.setData(_tempB);
                    _tempMsg.obj = null;
                    _tempMsg.what = 100;
                    if (manager.handler != null)
                        manager.handler.sendMessage(_tempMsg);
                } else {
                    // With notifyEnabled false, the listener runs on this executor thread, and
                    // notifyCompletion drops the report when cancelled is set.
                    manager.notifyCompletion(manager.taskId, 1, 50,
                            manager.isRootDirectory, null);
                }

            } else {
                if (manager.currentDir != null && manager.rootDir != null) {
                    if (manager.currentDir.equals(manager.rootDir)) {
                        manager.isRootDirectory = true;
                    } else {
                        manager.isRootDirectory = false;
                    }
                } else {
                    manager.isRootDirectory = false;
                }

                if (manager.notifyEnabled) {
                    Message _tempMsg = manager.handler.obtainMessage();
                    Bundle _tempB = new Bundle();
                    _tempB.putString("tempID", manager.taskId);
                    _tempB.putInt("tempType", 1);
                    _tempB.putInt("tempretval", 52);
                    // ------------------判断当前目录是否是根目录----------------------
                    _tempB.putBoolean("IsRootDirectory", manager.isRootDirectory);

                    _tempMsg.setData(_tempB);
                    _tempMsg.obj = null;
                    _tempMsg.what = 100;
                    if (manager.handler != null)
                        manager.handler.sendMessage(_tempMsg);
                } else {
                    manager.notifyCompletion(manager.taskId, 1,
                            52, manager.isRootDirectory, null);
                }
            }
        } catch (Exception e) {
            // Covers exceptions from the FtpClient constructor as well, and reports them with the
            // same status 52 as a null client.
            ErrorLogger.OutputException(e);

            if (manager.currentDir != null && manager.rootDir != null) {
                if (manager.currentDir.equals(manager.rootDir)) {
                    manager.isRootDirectory = true;
                } else {
                    manager.isRootDirectory = false;
                }
            } else {
                manager.isRootDirectory = false;
            }

            if (manager.notifyEnabled) {
                Message _tempMsg = manager.handler.obtainMessage();
                Bundle _tempB = new Bundle();
                _tempB.putString("tempID", manager.taskId);
                _tempB.putInt("tempType", 1);
                _tempB.putInt("tempretval", 52);
                // ------------------判断当前目录是否是根目录----------------------
                _tempB.putBoolean("IsRootDirectory", manager.isRootDirectory);

                _tempMsg.setData(_tempB);
                _tempMsg.obj = null;
                _tempMsg.what = 100;
                if (manager.handler != null)
                    manager.handler.sendMessage(_tempMsg);
            } else {
                manager.notifyCompletion(manager.taskId, 1, 52,
                        manager.isRootDirectory, null);
            }
        }
    }
}
