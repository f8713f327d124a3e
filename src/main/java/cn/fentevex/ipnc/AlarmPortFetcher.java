/*
 * Looks up the camera's alarm port over HTTP before the alarm connection is opened. It picks a
 * host like AlarmListener does, but with the HTTP port, and queries alarmport.home. It stores the
 * parsed port in the field AlarmListener reads for that mode when remote access is off, then
 * starts the alarm task. On a non-200 reply it clears the login-in-progress state and reports
 * status 6.
 */
package cn.fentevex.ipnc;

import cn.fentevex.ipnc.model.OperationResult;
import cn.fentevex.ipnc.util.Logger;

/**
 * 获取报情报警端口参数
 */
final class AlarmPortFetcher extends ConnectionTask {

        private String deviceId;

        public AlarmPortFetcher(CameraClient device, String deviceId) {
            super(device);
            this.deviceId = deviceId;
        }

        @Override
        public void run() {
            String IP;
            String Port;


            // Remote access wins in either mode; otherwise cloud mode with the server flag uses
            // serverAddress and serverPort, and the local case uses localIp and localPort.
            if (device.loginInfo.cloudMode.equals("1") && device.loginInfo.serverFlag.equals("1")) {

                if (device.loginInfo.remoteActive.equals("1")) {
                    IP = device.loginInfo.remoteIp;
                    Port = device.loginInfo.remotePort;
                } else {
                    IP = device.loginInfo.serverAddress;
                    Port = device.loginInfo.serverPort;
                }
            } else {
                if (device.loginInfo.remoteActive.equals("1")) {
                    IP = device.loginInfo.remoteIp;
                    Port = device.loginInfo.remotePort;
                } else {
                    IP = device.loginInfo.localIp;
                    Port = device.loginInfo.localPort;
                }
            }
            Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory", "获取报警端口,IP=" + IP + ",PORT=" + Port, true);

            OperationResult queryAlarmPort = CameraHttp.queryDeviceWithParams(IP, Port, device.loginInfo.userName, device.loginInfo.password, "paratest=alarmport.home", false);
            if (queryAlarmPort.statusCode == 200) {
                // Kept unless the reply is exactly one key=value pair: "alarmport=5000" yields
                // 5000, while a body with no '=' or with two keeps 44556.
                String alarmPort = "44556";
                String[] alarmRa = queryAlarmPort.resultData.split("=");
                if (alarmRa.length == 2) {
                    alarmPort = alarmRa[1];
                }
                if (device.loginInfo.cloudMode.equals("1") && device.loginInfo.serverFlag.equals("1"))
                    device.loginInfo.altAlarmPort = alarmPort;
                else
                    device.loginInfo.alarmPort = alarmPort;

                CameraClient.runAlarmTask(device, deviceId);
            } else {
                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory", "获取报警端口失败", true);
                CameraClient.resetLoginInProgress(device);
                CameraClient.notifyLoginWithConfig(device, 6);
            }

        }
    }
