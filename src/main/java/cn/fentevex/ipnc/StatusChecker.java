/*
 * Asks the registration server whether the camera is online and reports through
 * CameraClient.notifyLoginResult. The reply is split on commas and field 1 picks the code:
 * "online" stores fields 9 and 10 in loginInfo and reports 5, "offline" or "offline)" reports 3,
 * and anything else reports 4. A non-200 reply reports 1; a reply with fewer than two fields
 * reports nothing.
 */
package cn.fentevex.ipnc;

import cn.fentevex.ipnc.model.OperationResult;

/**
 * 检查在线设备的状态
 *
 *
 */
final class StatusChecker extends ConnectionTask {

        private String ipncId = null;

        public StatusChecker(CameraClient device, String ipncId) {
            super(device);
            this.ipncId = ipncId;
        }

        @Override
        public void run() {

            OperationResult resultTemp = CameraHttp.getClientInfo(ipncId);

            if (resultTemp.statusCode == 200) {
                String[] infoArra = resultTemp.resultData.split(",");

                if (infoArra.length >= 2) {
                    if (infoArra[1].equals("online")) {
                        // This branch reads indexes 9 and 10, so an online reply needs at least
                        // eleven fields.
                        String ALARM_IP = infoArra[9];
                        String ALARM_PORT = infoArra[10];
                        device.loginInfo.remotePort = ALARM_IP;
                        device.loginInfo.remoteAlarmPort = ALARM_PORT;
                        CameraClient.notifyLoginResult(device, 5, device.loginInfo);

                    } else if (infoArra[1].equals("offline)") || infoArra[1].equals("offline")) {
                        CameraClient.notifyLoginResult(device, 3, device.loginInfo);
                    } else {
                        CameraClient.notifyLoginResult(device, 4, device.loginInfo);
                    }
                }
            } else {
                CameraClient.notifyLoginResult(device, 1, device.loginInfo);
            }
        }
    }
