/*
 * Looks up the camera's online record over HTTP by serial and parses the comma-separated reply
 * into connection details on client.loginInfo. It then probes the device at the chosen address
 * and, when that gives status 3 and serverPort is not "0", probes again through the server. The
 * final status goes to notifyLoginWithConfig; offline replies report 3, other states 4, and a
 * non-200 reply goes to notifyLoginResult with 1.
 */
package cn.fentevex.ipnc;

import cn.fentevex.ipnc.model.OperationResult;
import cn.fentevex.ipnc.util.Logger;

/**
 * Queries the WAN device online status and verifies that the device is reachable.
 */
final class WanStatusTask extends ConnectionTask {

    final CameraClient client;

    private String remoteIp;
    private String remotePort;
    private String localIp;
    private String localPort;
    private String connectMode;
    private String serverMode;
    private String ipcModel;
    private String ipcVersion;
    private String ipcSerial;
    private String wanName;

    public WanStatusTask(CameraClient device) {
        super(device, (byte) 0);
        this.client = device;
    }

    @Override
    public final void run() {
        OperationResult result = CameraHttp.getClientInfo(client.loginInfo.serial);
        // Only a 200 reply is parsed; any other code skips straight to the failure notice at the
        // end.
        if (result.statusCode == 200) {
            String[] parts = result.resultData.split(",");
            if (parts.length >= 2) {
                // An online reply is read by position: 2 remote IP, 3 local IP, 4 remote port, 5
                // wan name, 6 local port, 7 connect mode, 8 server mode, and 9 to 11 are copied to
                // serverPort, ipcVersion and ipcSerial.
                if (parts[1].equals("online")) {
                    remoteIp = parts[2];
                    remotePort = parts[4];
                    wanName = parts[5];
                    localIp = parts[3];
                    localPort = parts[6];
                    connectMode = parts[7];
                    serverMode = parts[8];
                    ipcModel = parts[9];
                    ipcVersion = parts[10];
                    ipcSerial = parts[11];

                    // The reported mode is inverted: "1" becomes "0" and any other number becomes
                    // "1"; a non-numeric value throws NumberFormatException out of run.
                    if (Integer.valueOf(connectMode).intValue() == 1) {
                        connectMode = "0";
                    } else {
                        connectMode = "1";
                    }

                    String verifyIp;
                    String verifyPort;

                    // After inversion, "1" probes the remote IP; with server mode 0 the remote
                    // port is replaced by the local one, so remote 8000 and local 9003 probe
                    // remoteIp:9003. Otherwise the local IP is probed, with local port "0"
                    // replaced by 9003.
                    if (Integer.valueOf(connectMode).intValue() == 1) {
                        verifyIp = remoteIp;
                        if (Integer.valueOf(serverMode).intValue() == 0) {
                            remotePort = localPort;
                        }
                        verifyPort = remotePort;
                    } else {
                        verifyIp = localIp;
                        if (localPort.equals("0")) {
                            localPort = "9003";
                        }
                        verifyPort = localPort;
                    }

                    // serverFlag is reset to "0" here and set to "1" only by a successful server
                    // probe; AlarmStreamReceiver reads it into serverVerified.
                    client.loginInfo.remoteActive = connectMode;
                    client.loginInfo.localIp = localIp;
                    client.loginInfo.localPort = localPort;
                    client.loginInfo.remoteIp = remoteIp;
                    client.loginInfo.remotePort = remotePort;
                    client.loginInfo.wanName = wanName;
                    client.loginInfo.serverPort = ipcModel;
                    client.loginInfo.ipcVersion = ipcVersion;
                    client.loginInfo.ipcSerial = ipcSerial;
                    client.loginInfo.serverFlag = "0";

                    Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                            "----获取到外网数据,首次验证IP = " + verifyIp + ",PORT = " + verifyPort, true);

                    // Primary verification
                    OperationResult queryResult = CameraHttp.queryDevice(
                            verifyIp, verifyPort,
                            client.loginInfo.userName,
                            client.loginInfo.password);
                    int status = CameraClient.toLoginStatus(queryResult.statusCode);

                    // Fallback: verify via server
                    if (status == 3 && !client.loginInfo.serverPort.equals("0")) {
                        // The server probe uses serverAddress with serverPort, which now holds the
                        // value from parts[9].
                        queryResult = CameraHttp.queryDevice(
                                client.loginInfo.serverAddress,
                                client.loginInfo.serverPort,
                                client.loginInfo.userName,
                                client.loginInfo.password);
                        status = CameraClient.toLoginStatus(queryResult.statusCode);
                        if (status == 5) {
                            Logger.info("IPNCSDKDeviceIsOnlineAndAlarmMessageFactory",
                                    "----服务器验证设备在线", false);
                            client.loginInfo.serverFlag = "1";
                        } else {
                            client.loginInfo.serverFlag = "0";
                        }
                    }

                    // Reports the status from whichever probe ran last.
                    CameraClient.notifyLoginWithConfig(client, status);
                } else if (parts[1].equals("offline)") || parts[1].equals("offline")) {
                    CameraClient.notifyLoginWithConfig(client, 3);
                } else {
                    CameraClient.notifyLoginWithConfig(client, 4);
                }
            }
        } else {
            CameraClient.notifyLoginResult(client, 1, client.loginInfo);
        }
    }
}
