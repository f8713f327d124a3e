/*
 * Wraps an Apache Commons Net FTPClient: the constructor connects, checks the reply code and logs
 * in. The instance methods then upload, download, delete, change directory and create directories
 * over that one connection. Every remote path is re-encoded with the control connection's encoding
 * before use, transfers use binary mode, and the caller ends the session with close.
 */
package cn.fentevex.ipnc.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public final class FtpClient {
    /** 长度 */
    private int fileSize = 0;
    /** ftpClient */
    private FTPClient ftp = new FTPClient();

    public FtpClient(String ipAddress, int port, String username,
                     String password) throws Exception {
        // Connect and login failures disconnect and throw a plain Exception, and socket and I/O
        // errors are wrapped the same way; a null username skips login entirely.
        try {
            //连接
            ftp.connect(ipAddress, port);
            // 判断FTP服务器返回的响应代码是否表示成功
            if (!FTPReply.isPositiveCompletion(ftp
                    .getReplyCode())) {
                ftp.disconnect();  //与远程服务器断开
                throw new Exception("FTP connect failed");
            }
            // 对服务器进行登陆
            if (username != null) {
                if (!ftp.login(username, password)) {
                    ftp.disconnect();
                    throw new Exception("username or password is error!");
                }
            }

            // In active mode the server opens the data connection back to this device for each
            // transfer.
            ftp.enterLocalActiveMode();
        } catch (SocketException e) {
            throw new Exception(e);
        } catch (IOException e) {
            throw new Exception(e);
        }
    }

    // 上传文件
    public final boolean upload(String remotePath, InputStream local) throws IOException {
        ftp.setFileType(FTPClient.BINARY_FILE_TYPE);//设置二进制文件
        // Only the last path segment is split off, so "pics/2/a.jpg" asks for "pics/2" with a
        // single makeDirectory call.
        if (remotePath.indexOf("/") != -1)
            this.mkdir(remotePath.substring(0, remotePath.lastIndexOf("/")));

        // The path bytes come from the platform default charset and are decoded with the control
        // encoding before being sent.
        return ftp.storeFile(new String(remotePath.getBytes(), ftp
                .getControlEncoding()), local);
    }

    // 下载文件,先下载到临时文件,成功后重命名为本地文件
    public final boolean download(String remotePath, String localPath)
            throws Exception {
        boolean ret = false;
        // 设置存放路径
        if (localPath == null) { // 路径为空
            // With no local path, the remote file name is used: "/pic/a.jpg" gives "a.jpg", and a
            // path without '/' is used whole because lastIndexOf returns -1.
            localPath = remotePath.substring(remotePath.lastIndexOf("/") + 1);
        }
        if (!TextUtils.isEmpty(localPath)) {
            ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
            // An empty listing counts as a missing file and throws before any local file is
            // created.
            if (ftp.listFiles(new String(remotePath.getBytes(), ftp.getControlEncoding())).length == 0) {
                throw new Exception("file not existes");
            }
            // 创建临时文件并下载
            File localTmpFile = new File((localPath + "_tmp"));
            File localFile = new File(localPath); // 创建本地文件

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(localTmpFile);
                ret = ftp.retrieveFile(new String(remotePath.getBytes(), ftp
                        .getControlEncoding()), out);
                out.close();
                if (ret) {
                    localTmpFile.renameTo(localFile);
                    System.out.println(localFile.getAbsolutePath());
                }
            } catch (FileNotFoundException e) {
                throw new Exception(e);
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        return ret;
    }

    public final int getFileSize() {
        return fileSize;
    }

    public final int downloadfile(String remotePath, long size,
                                  String localPath, DownloadProgressListener listener) throws Exception {
        long step = 0; // 每下载1%通知listener更新
        if (localPath == null) {
            localPath = remotePath.substring(remotePath.lastIndexOf("/") + 1);
        }
        if (!TextUtils.isEmpty(localPath)) {
            ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
            if (ftp.listFiles(new String(remotePath.getBytes(), ftp.getControlEncoding())).length == 0) {
                throw new Exception("file not existes");
            }

            OutputStream out = new FileOutputStream(new File(localPath));
            InputStream in = ftp.retrieveFileStream(new String(remotePath.getBytes(), ftp
                    .getControlEncoding()));
            // Any size below 100 makes percentum 0; such files report only the final 100.
            long percentum = size / 100;
            byte[] buffer = new byte[1024];
            int numRead = 0;
            long stepRead = 0;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
                stepRead += numRead;
                // Example: size 204800 gives percentum 2048, and after two 1024-byte reads
                // stepRead is 2048, so the listener gets 1. The value tracks percent only when
                // size matches the real file length.
                if (percentum > 0 && (stepRead / percentum) > step) {
                    step = stepRead / percentum; // 已下载百分比
                    if (listener != null) {
                        listener.onDownloadSize(step);
                    }
                }
            }
            // The stream is closed before completePendingCommand, which reads the server's final
            // reply for the transfer; a failed reply returns -1 without reporting 100.
            in.close();
            out.close();
            if (ftp.completePendingCommand()) {
                if (listener != null) {
                    listener.onDownloadSize(100);
                }
            } else {
                return -1;
            }

        } else {
            // Returns -1 when the derived local path is empty, for example for a remote path
            // ending in '/'.
            return -1;
        }

        return 0;
    }

    // 删除文件
    public final boolean delete(String remotePath) throws IOException {
        return ftp.deleteFile(new String(remotePath.getBytes(), ftp
                .getControlEncoding()));
    }

    // 改变工作目录到指定路径
    public final boolean changeWorkingDirectory(String remotePath)
            throws IOException {
        return ftp.changeWorkingDirectory(new String(remotePath.getBytes(),
                ftp.getControlEncoding()));
    }

    public final FTPClient getFtpclient() {
        return ftp;
    }

    public final void setFtpclient(FTPClient ftpclient) {
        // Later calls use the replacement client; the old one is not disconnected here.
        this.ftp = ftpclient;
    }

    public final void close() throws IOException {
        ftp.disconnect();
    }

    // 创建远程文件夹
    public final boolean mkdir(String pathname) throws IOException {
        return ftp.makeDirectory(new String(pathname.getBytes(), ftp
                .getControlEncoding()));
    }

}
