/*
 * Disconnects the manager's FTPClient on the executor when one exists and logs any exception; it
 * sends no completion report.
 */
package cn.fentevex.ipnc;

import cn.fentevex.ipnc.util.ErrorLogger;
import cn.fentevex.ipnc.util.Logger;

final class FtpDisconnectTask extends FtpTask {

    final FtpManager manager;

    FtpDisconnectTask(FtpManager ipncFtpFactory) {
        super(ipncFtpFactory, (byte) 0);
        manager = ipncFtpFactory;
    }

    @Override
    public final void run() {
        try {
            if (manager.ftpClient != null) {
                Logger.info("IPNCSDKFtpFactory", "----断开连接", false);
                manager.ftpClient.disconnect();
            }
        } catch (Exception e) {
            ErrorLogger.OutputException(e);
        }
    }
}
