/*
 * Callback for an FTP connection result, carrying a device id, request type, result, a boolean
 * flag and a payload.
 */
package cn.fentevex.ipnc;

public interface FtpConnectListener {
    void OnftpConnectCompletion(String deviceId, int requestType, int result, boolean params, Object obj);
}
