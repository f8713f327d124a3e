/*
 * Timer callback armed by AlarmListener for 10 seconds: if the listener's connected flag is still
 * false, it logs and calls closeSocket on the listener's device.
 */
package cn.fentevex.ipnc;

import java.util.TimerTask;

import cn.fentevex.ipnc.util.Logger;

final class AlarmTimeoutTask extends TimerTask {
        final AlarmListener owner;

        AlarmTimeoutTask(AlarmListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (!owner.connected) {
                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory", "未接收到识别码,关闭报警", true);
                owner.device.closeSocket();
            }
        }
    }
