/*
 * Sweeps the camera list and re-syncs the geofence for each camera with Is_SmartModel "1". It sets
 * the static isCustomFlagB whenever such a camera is found.
 */
package cn.fentevex.artandroidclientservice;

import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.ipnc.IpncSdk;

import java.util.HashMap;

public final class SmartModelRefreshTask implements Runnable {
    final ReceiveMsgService receiveMsgService;

    public SmartModelRefreshTask(ReceiveMsgService service) {
        super();
        receiveMsgService = service;
    }

    @Override
    public final void run() {
        for (int cameraIndex = 0; cameraIndex < MainActivity.cameraList.size(); cameraIndex++) {
            DeviceEntry entry = MainActivity.cameraList.get(cameraIndex);
            HashMap<String, String> cameraInfo = entry.info;
            IpncSdk sdkServices = entry.sdk;
            // locationEnabled is cleared the first time it is used. So each time the flag is set,
            // only the first camera in the list has IsSdkInitLocation reset to "0".
            if (ReceiveMsgService.locationEnabled) {
                cameraInfo.put("IsSdkInitLocation", "0");
                ReceiveMsgService.locationEnabled = false;
            }

            if (cameraInfo.get("Is_SmartModel").equals("1")) {
                ReceiveMsgService.syncGeofence(cameraInfo, sdkServices);
                ReceiveMsgService.isCustomFlagB = true;
            }
        }
    }
}
