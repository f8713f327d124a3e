package cn.fentevex.ipnc;

import cn.fentevex.ipnc.util.Logger;
import java.util.TimerTask;

/**
 * Periodic connection health check task for alarm stream.
 * Runs every 2 minutes to verify the connection is still alive.
 */
final class ConnectionCheckTask extends TimerTask {

    /**
     * Shares the receiver's client, whose autoReconnect flag the receiver sets on every message
     * read.
     */
    final AlarmStreamReceiver receiver;

    ConnectionCheckTask(AlarmStreamReceiver rcvr) {
        super();
        receiver = rcvr;
    }

    @Override
    public final void run() {
        // Set by the receiver on each read and cleared here, so a whole period with no traffic
        // closes the socket.
        if (receiver.client.autoReconnect) {
            Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                    "----连接正常,wanID=" + receiver.client.loginInfo.deviceId, true);
            receiver.client.autoReconnect = false;
        } else {
            Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                    "----连接异常,wanID=" + receiver.client.loginInfo.deviceId, true);
            receiver.client.closeSocket();
        }
    }
}
