/*
 * Downloads every selected entry of the shared file list into a local directory, one file after
 * another. Each download gets a fresh empty local file and its own progress listener. Entries
 * whose local path resolves outside the directory are skipped. After the loop, type 5 with status
 * 50 and the file list is reported directly or through the handler.
 */
package cn.fentevex.ipnc;

import android.os.Bundle;
import android.os.Message;

import cn.fentevex.ipnc.model.AlarmRecord;
import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

import java.io.File;
import java.io.IOException;

final class FtpDownloadTask extends FtpTask {

    final FtpManager manager;
    String localDir;

    FtpDownloadTask(FtpManager ipncFtpFactory, String downloadDir) {
        super(ipncFtpFactory, (byte) 0);
        manager = ipncFtpFactory;
        localDir = downloadDir;
    }

    @Override
    public final void run() {
        // cancelled is checked before each entry, so a disconnect stops the loop before the next
        // file but not in the middle of one.
        for (int i = 0; i < manager.fileList.size(); i++) {
            AlarmRecord fileItem = manager.fileList
                    .get(i);
            if (manager.cancelled) {
                break;
            }

            if (fileItem.selected) {
                String filename = fileItem.name;
                long fileSize = fileItem.size;
                Logger.info("IPNCSDKFtpFactory", "+++++index = " + i, false);
                try {
                    // 本地文件每次重新创建，不续传
                    String ftplocalFile = localDir + "/" + filename;
                    // Example: with localDir "/sdcard/dl" and name "../x", the canonical path
                    // "/sdcard/x" does not start with "/sdcard/dl/", so the entry is skipped.
                    if (!isInsideDir(localDir + "/", ftplocalFile)) {
                        continue;
                    }
                    // A false result skips the download of this entry only.
                    boolean isFile = createLocalFile(ftplocalFile);
                    if (isFile) {
                        final AlarmRecord file = manager.fileList
                                .get(i);
                        // A new listener per file ties progress updates to this entry's record.
                        DownloadProgressListener _progresslistener = new DownloadProgressListener(this, file);
                        manager.ftpConnection.downloadfile(filename, fileSize,
                                ftplocalFile, _progresslistener);
                    }
                } catch (Exception e) {
                    ErrorLogger.OutputException(e);
                }
            }
        }

        Logger.info("IPNCSDKFtpFactory", "+++++SendCallbackMsg:CmdDownFile", false);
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
            // The report is still made after a cancel, but notifyCompletion drops it while
            // cancelled is true.
            manager.notifyCompletion(manager.taskId, 5,
                    50, manager.isRootDirectory, manager.fileList);
        } else {
            // 发送回调，告知当前已经下载完成
            Message _tempMsg = manager.handler.obtainMessage();
            Bundle _tempB = new Bundle();
            _tempB.putString("tempID", manager.taskId);

            _tempB.putInt("tempType", 5);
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

    /**
     * Canonicalising both paths resolves "." and "..". Appending the separator stops a sibling
     * such as "/sdcard/dl2" from matching "/sdcard/dl". An IOException here is caught by the loop.
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return new File(path).getCanonicalPath().startsWith(base);
    }

    /**
     * Deletes an existing regular file first. The result of createNewFile is not checked, so the
     * method returns true unless an IOException occurs, such as when the parent directory does not
     * exist.
     */
    private static boolean createLocalFile(String filename) {
        boolean _ftp_createFileSucceed = false;
        try {
            File f = new File(filename);
            if (f.exists()) {
                if(f.isFile()) {
                    f.delete();
                }
            }
            File f1 = new File(filename);
            f1.createNewFile();
            _ftp_createFileSucceed = true;
        } catch (IOException e2) {
            ErrorLogger.OutputException(e2);
            _ftp_createFileSucceed = false;
        }
        return _ftp_createFileSucceed;
    }
}
