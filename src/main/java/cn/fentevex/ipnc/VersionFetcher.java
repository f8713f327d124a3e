/*
 * Reads the kernel, BIOS and software versions from the camera, keeps only the software version in
 * loginInfo, and reports the converted HTTP status through notifyLoginWithConfig. The notification
 * is sent on every path, even when the reply had no body.
 */
package cn.fentevex.ipnc;

import cn.fentevex.ipnc.model.OperationResult;
import cn.fentevex.ipnc.model.VersionInfo;

/**
 * 版本获取
 *
 *
 */
final class VersionFetcher extends ConnectionTask {


        String IP;
        String Port;
        String username;
        String password;

        public VersionFetcher(CameraClient device, String IP, String Port, String username, String password) {
            super(device);
            this.IP = IP;
            this.Port = Port;
            this.username = username;
            this.password = password;
        }

        @Override
        public void run() {

            String version_params = "paratest=kernelversion&paratest=biosversion&paratest=softwareversion";
            OperationResult queryVersion = CameraHttp.queryDeviceWithParams(IP, Port, username, password, version_params, false);
            VersionInfo version = null;
            String result = queryVersion.resultData;
            if (result != null) {
                // queryUrl joins lines without separators, so "OK kernelversion=K", "OK
                // biosversion=B" and "OK softwareversion=S" become ",K,B,S". Splitting that gives
                // an empty first element and three values, hence a length of 4.
                result = result.replace("OK kernelversion=", ",");
                result = result.replace("OK biosversion=", ",");
                result = result.replace("OK softwareversion=", ",");

                String[] data = result.split(",");
                // Any other count, for example a comma inside a value or a missing field, leaves
                // version null and loginInfo unchanged.
                if (data.length == 4) {

                    version = new VersionInfo(data[1],    //核心版本
                            data[2],    //BOISO版本
                            data[3]);    //软件版本
                }

                if (version != null) {
                    device.loginInfo.softwareVersion = version.softwareVersion;
                }
            }

            int status_auth = CameraClient.toLoginStatus(queryVersion.statusCode);

            CameraClient.notifyLoginWithConfig(device, status_auth);
        }
    }
