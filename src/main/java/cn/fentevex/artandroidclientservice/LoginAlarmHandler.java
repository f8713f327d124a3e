/*
 * Applies login and connection states reported by the device SDK to camera info maps in
 * MainActivity.cameraList. The result is cast to DeviceConfig, and the list is searched for the
 * entry whose _ID equals its deviceId. The message type decides which status flags are rewritten,
 * and only the first match is changed. The service's fragment refresh runs afterwards in every
 * case.
 */
package cn.fentevex.artandroidclientservice;

import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.ipnc.LoginAlarmListener;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.model.DeviceConfig;

import java.util.HashMap;

final class LoginAlarmHandler implements LoginAlarmListener {
    final ReceiveMsgService receiveMsgService;

    LoginAlarmHandler(ReceiveMsgService service) {
        super();
        receiveMsgService = service;
    }

    @Override
    public final void OnLoginAlarmCompletion(int messageType, Object res) {
        // res is cast to DeviceConfig for every message type. Devices are matched on _ID here, not
        // on CameraID as in the geofence code.
        DeviceConfig deviceConfig = (DeviceConfig) res;
        for (DeviceEntry entry : MainActivity.cameraList) {
            HashMap<String, String> cameraInfo = entry.info;
            IpncSdk sdkServices = entry.sdk;
            if (cameraInfo.get("_ID").equals(deviceConfig.deviceId)) {
                switch (messageType) {
                    // Type 5 marks the camera online, then requests its version and its automatic
                    // time setup through the camera's SDK.
                    case 5:
                        cameraInfo.put("IsOnline", "1");
                        cameraInfo.put("FirstConfigCamera", "0");
                        ReceiveMsgService.requestVersion(cameraInfo, sdkServices);
                        ReceiveMsgService.requestAutoTime(cameraInfo, sdkServices);
                        break;
                    // Types 3 and 8 both reset IsOnline, the socket flag, auto-time and version to
                    // "0". Type 3 also clears FirstConfigCamera.
                    case 3:
                        cameraInfo.put("IsOnline", "0");
                        cameraInfo.put("IsCurrentCreateSocket", "0");
                        cameraInfo.put("IsAutoTimeSuccessful", "0");
                        cameraInfo.put("IsGetVersionSuccessful", "0");
                        cameraInfo.put("FirstConfigCamera", "0");
                        break;
                    // Types 6 and 7 change only the socket flag: 6 clears it to "0" and 7 sets it
                    // to "1".
                    case 6:
                        cameraInfo.put("IsCurrentCreateSocket", "0");
                        break;
                    case 8:
                        cameraInfo.put("IsCurrentCreateSocket", "0");
                        cameraInfo.put("IsOnline", "0");
                        cameraInfo.put("IsAutoTimeSuccessful", "0");
                        cameraInfo.put("IsGetVersionSuccessful", "0");
                        break;
                    case 7:
                        cameraInfo.put("IsCurrentCreateSocket", "1");
                        break;
                    // Types 2 and 4 store distinct online codes, "-1" and "-2", rather than "0",
                    // and clear the same other three flags.
                    case 2:
                        cameraInfo.put("IsOnline", "-1");
                        cameraInfo.put("IsCurrentCreateSocket", "0");
                        cameraInfo.put("IsAutoTimeSuccessful", "0");
                        cameraInfo.put("IsGetVersionSuccessful", "0");
                        break;
                    case 4:
                        cameraInfo.put("IsOnline", "-2");
                        cameraInfo.put("IsCurrentCreateSocket", "0");
                        cameraInfo.put("IsAutoTimeSuccessful", "0");
                        cameraInfo.put("IsGetVersionSuccessful", "0");
                        break;
                }
                break;
            }
        }
        // The refresh runs even when no entry matched or the type was not listed, in which case
        // nothing else changed.
        this.receiveMsgService.sendFragmentRefresh();
    }
}
