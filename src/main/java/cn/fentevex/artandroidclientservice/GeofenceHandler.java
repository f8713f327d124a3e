/*
 * Responds to geofence enter and exit events by notifying the user and, when the camera has smart
 * mode on, turning smart behaviour on at entry and off at exit. Each handler first sets the shared
 * static isCustomFlagA. It then searches MainActivity.cameraList for the entry whose CameraID
 * equals the event ID. In smart mode it updates the SDK, records IsGeoFence, broadcasts
 * REFRESH_SMART_UI and pushes a value to qualifying Zigbee devices. The two handlers mirror each
 * other, using "0" on exit and "1" on entry.
 */
package cn.fentevex.artandroidclientservice;

import android.content.Intent;

import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.model.ZigbeeDeviceInfo;
import cn.fentevex.ipnc.GeofenceListener;
import cn.fentevex.ipnc.IpncSdk;
import cn.fentevex.ipnc.model.DeviceParam;

import java.util.ArrayList;
import java.util.HashMap;

final class GeofenceHandler implements GeofenceListener {
    final ReceiveMsgService receiveMsgService;

    GeofenceHandler(ReceiveMsgService service) {
        super();
        receiveMsgService = service;
    }

    @Override
    public final void OnGeofenceExit(String deviceId) {
        String content;
        IpncSdk sdkService = null;
        // The flag is set before the search, so it changes even when no camera matches the ID.
        ReceiveMsgService.isCustomFlagA = false;
        DeviceEntry deviceEntry = null;
        // If no camera matches, the event is ignored after the loop.
        for (int cameraIndex = 0; cameraIndex < MainActivity.cameraList.size(); cameraIndex++) {
            deviceEntry = MainActivity.cameraList.get(cameraIndex);
            HashMap<String, String> cameraInfo = deviceEntry.info;
            if (cameraInfo.get("CameraID").equals(deviceId)) {
                sdkService = deviceEntry.sdk;
                break;
            }
        }
        // When nothing matched, deviceEntry is left at the last entry the loop examined, which is
        // why the ID is compared again. It is null only when the camera list was empty.
        if (deviceEntry == null || !deviceEntry.info.get("CameraID").equals(deviceId)) return;
        ArrayList<ZigbeeDeviceInfo> zigbeeList = deviceEntry.zigbeeList;
        // Is_SmartModel "1" selects the smart branch. Any other value only posts a notification.
        if (deviceEntry.info.get("Is_SmartModel").equals("1")) {
            content = "已开启智家模式，微家宝ID=" + deviceId;
            receiveMsgService.showNotification(deviceEntry, "离开我的地盘", content);
            // Exit turns off the smart alarm-picture mode and the SDK geofence, and stores
            // IsGeoFence "0" in the info map before REFRESH_SMART_UI is broadcast.
            sdkService.SetAlarmPictureSmartModel(false);
            sdkService.setGeoFence(false);
            deviceEntry.info.put("IsGeoFence", "0");
            Intent broadIntent = new Intent();
            broadIntent.setAction("REFRESH_SMART_UI");
            receiveMsgService.sendBroadcast(broadIntent);
            for (ZigbeeDeviceInfo zigbeeInfo : zigbeeList) {
                // A Zigbee device is switched only when zigbeeSmartModel is "1" and currentType is
                // "2". It is sent code 11 with its zigbeeID and "0", and its local currentValue is
                // set to match.
                if (zigbeeInfo.properties.get("zigbeeSmartModel").equals("1") &&
                        zigbeeInfo.properties.get("currentType").equals("2")) {
                    DeviceParam deviceParam = new DeviceParam(zigbeeInfo.properties.get("zigbeeID"), "0");
                    sdkService.SetDeviceParms(11, deviceParam);
                    zigbeeInfo.properties.put("currentValue", "0");
                }
            }
        } else {
            content = "未开启智家模式" + " " + "微家宝:ID = " + deviceId;
            receiveMsgService.showNotification(deviceEntry, "离开我的地盘", content);
        }
    }

    @Override
    public final void OnGeofenceEnter(String deviceId) {
        String content;
        IpncSdk sdkService = null;
        // Entry sets the shared flag to true; exit sets it to false.
        ReceiveMsgService.isCustomFlagA = true;
        DeviceEntry deviceEntry = null;
        for (int cameraIndex = 0; cameraIndex < MainActivity.cameraList.size(); cameraIndex++) {
            deviceEntry = MainActivity.cameraList.get(cameraIndex);
            HashMap<String, String> deviceInfo = deviceEntry.info;
            if (deviceInfo.get("CameraID").equals(deviceId)) {
                sdkService = deviceEntry.sdk;
                break;
            }
        }
        if (deviceEntry == null || !deviceEntry.info.get("CameraID").equals(deviceId)) return;
        ArrayList<ZigbeeDeviceInfo> zigbeeList = deviceEntry.zigbeeList;
        if (deviceEntry.info.get("Is_SmartModel").equals("1")) {
            content = "已开启智家模式，微家宝ID=" + deviceId;
            receiveMsgService.showNotification(deviceEntry, "进入我的地盘", content);
            // On entry, IsGeoFence is stored as "1" before the SDK geofence is enabled. Exit does
            // these two steps in the opposite order.
            sdkService.SetAlarmPictureSmartModel(true);
            deviceEntry.info.put("IsGeoFence", "1");
            sdkService.setGeoFence(true);
            Intent broadIntent = new Intent();
            broadIntent.setAction("REFRESH_SMART_UI");
            receiveMsgService.sendBroadcast(broadIntent);
            for (ZigbeeDeviceInfo zigbeeInfo : zigbeeList) {
                if (zigbeeInfo.properties.get("zigbeeSmartModel").equals("1") &&
                        zigbeeInfo.properties.get("currentType").equals("2")) {
                    // This mirrors the exit loop with the value "1": a qualifying device with
                    // zigbeeID Z gets DeviceParam(Z, "1") under code 11, and its currentValue
                    // becomes "1".
                    DeviceParam deviceParam = new DeviceParam(zigbeeInfo.properties.get("zigbeeID"), "1");
                    sdkService.SetDeviceParms(11, deviceParam);
                    zigbeeInfo.properties.put("currentValue", "1");
                }
            }
        } else {
            // This notification text differs from the exit handler's only by using two spaces
            // between its parts.
            content = "未开启智家模式" + "  " + "微家宝:ID = " + deviceId;
            receiveMsgService.showNotification(deviceEntry, "进入我的地盘", content);
        }
    }
}
