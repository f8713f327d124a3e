/*
 * Opens the alarm socket to a camera and hands its stream on. It picks host and port from
 * loginInfo, stores the new socket on the device and arms a 10-second AlarmTimeoutTask that checks
 * the shared connected flag. A valid first identification byte leads to status 7, then
 * CameraClient.startResponseTask on the same stream, then clearing the login-in-progress state.
 * Any exception, including a rejected byte, clears that state and reports status 6.
 */
package cn.fentevex.ipnc;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Timer;

import cn.fentevex.ipnc.util.Logger;

/**
 * 监听警报
 *
 */
final class AlarmListener extends ConnectionTask {

        private String deviceId;

        public AlarmListener(CameraClient device, String deviceId) {
            super(device);
            this.deviceId = deviceId;
        }


        // 是否已收到识别码
        boolean connected = false;

        @Override
        public void run() {
            try {
                String IP;
                String Port;

                // Cloud mode with the server flag set uses serverAddress and altAlarmPort;
                // otherwise localIp and alarmPort are used. In both cases an active remote
                // connection takes precedence with remoteIp and remoteAlarmPort.
                if (device.loginInfo.cloudMode.equals("1") && device.loginInfo.serverFlag.equals("1")) {

                    if (device.loginInfo.remoteActive.equals("1")) {
                        IP = device.loginInfo.remoteIp;
                        Port = device.loginInfo.remoteAlarmPort;
                    } else {
                        IP = device.loginInfo.serverAddress;
                        Port = device.loginInfo.altAlarmPort;
                    }
                } else {
                    if (device.loginInfo.remoteActive.equals("1")) {
                        IP = device.loginInfo.remoteIp;
                        Port = device.loginInfo.remoteAlarmPort;
                    } else {
                        IP = device.loginInfo.localIp;
                        Port = device.loginInfo.alarmPort;
                    }
                }
                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory", "预定报警,IP=" + IP + ",AlarmPort=" + Port, true);

                // A non-numeric port makes Integer.valueOf throw, which lands in the catch below
                // and reports status 6.
                device.socket = new Socket(IP, Integer.valueOf(Port));

                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory", "预定报警成功,Connected Successful", true);
                // Set to false before the timer is armed, so the timeout sees false until the
                // identification read below returns.
                connected = false;

                Timer timer = new Timer();
                AlarmTimeoutTask alarmTimeoutTask = new AlarmTimeoutTask(AlarmListener.this);
                timer.schedule(alarmTimeoutTask, 10000);

                InputStream input = device.socket.getInputStream();
                byte[] firstLimitByte = new byte[256];
                // A single read of up to 256 bytes; only the first byte is used.
                input.read(firstLimitByte);
                connected = true;
                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory", "----第一次接收识别码完成" + firstLimitByte[0], true);

                // 0xFF and 0 are rejected; 0 also covers a stream that ended before sending
                // anything, since the buffer starts zeroed.
                if (firstLimitByte[0] == (byte) 0xFF || firstLimitByte[0] == 0) {
                    device.closeSocket();
                    throw new IOException("识别码非法,摄像头前端出错");
                }

                byte alarmLimitId = firstLimitByte[0];
                CameraClient.notifyLoginResult(device, 7, device.loginInfo);

                // 监听报警服务
                CameraClient.startResponseTask(device, alarmLimitId, input, deviceId);

                CameraClient.resetLoginInProgress(device);

            } catch (Exception ex) {
                Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory", "当前设备连接失败,CheckDevice_chResult=" + device.loginInfo, true);

                CameraClient.resetLoginInProgress(device);

                CameraClient.notifyLoginResult(device, 6, device.loginInfo);
            }
        }
    }
