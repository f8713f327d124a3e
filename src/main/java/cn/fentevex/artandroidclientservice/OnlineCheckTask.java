/*
 * Sweeps MainActivity.cameraList and keeps each camera's connection state in step with the current
 * network type. If the network suits the camera and it has an SDK, an online camera has its alarm
 * subscription started once and is then checked. An offline camera instead has any subscription
 * dropped and logs in again. If the network does not suit the camera, its status flags are cleared
 * and the fragment is refreshed, once per change.
 */
package cn.fentevex.artandroidclientservice;

import cn.fentevex.artandroidclient.Activity_ReceivePictureSetting;
import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.ipnc.IpncSdk;

import java.util.HashMap;

public final class OnlineCheckTask implements Runnable {
    final ReceiveMsgService receiveMsgService;

    public OnlineCheckTask(ReceiveMsgService service) {
        super();
        receiveMsgService = service;
    }

    @Override
    public final void run() {
        for (int cameraIndex = 0; cameraIndex < MainActivity.cameraList.size(); cameraIndex++) {
            DeviceEntry entry = MainActivity.cameraList.get(cameraIndex);
            HashMap<String, String> cameraMap = entry.info;
            IpncSdk sdkService = entry.sdk;
            // Public cameras are reachable on either public network state, private ones only on the private one
            boolean updateOnlineStatus =
                    (cameraMap.get("IsPublic").equals("1") && (ReceiveMsgService.networkType == NetworkState.WIFI || ReceiveMsgService.networkType == NetworkState.MOBILE)) ||
                            (cameraMap.get("IsPublic").equals("0") && ReceiveMsgService.networkType == NetworkState.AP);
            if (updateOnlineStatus) {
                // Cameras without an SDK are skipped entirely, even when they are marked online.
                if (sdkService != null)
                    if (cameraMap.get("IsOnline").equals("1")) {
                        if (cameraMap.get("IsCurrentCreateSocket").equals("0")) {
                            // The socket flag moves from "0" to "2" before subscribing, so later
                            // sweeps do not subscribe again. For example, an online camera with
                            // "0" is subscribed once, and after that later sweeps only check it.
                            cameraMap.put("IsCurrentCreateSocket", "2");
                            String dateDirectory = DeviceOperatorUtil.getDeviceDateDirectory(cameraMap.get("_ID"));
                            sdkService.SubAlarmListenWithpath(dateDirectory);
                        }
                        Activity_ReceivePictureSetting.updateReceivePictureState(cameraMap, sdkService);
                        sdkService.Client_CheckOnline();
                    } else {
                        // Any socket flag other than "0", such as "1" or "2", means a subscription
                        // may exist. That subscription is cancelled before logging in again.
                        if (!cameraMap.get("IsCurrentCreateSocket").equals("0")) {
                            sdkService.UnSubAlarmListen();
                            cameraMap.put("IsCurrentCreateSocket", "0");
                        }
                        sdkService.Client_Login();
                    }
            } else if (!cameraMap.get("IsOnline").equals("0")) {
                // Because of the IsOnline guard, the reset and refresh happen only on the sweep
                // where the camera first becomes unreachable, not on every pass.
                cameraMap.put("IsOnline", "0");
                cameraMap.put("IsCurrentCreateSocket", "0");
                cameraMap.put("IsAutoTimeSuccessful", "0");
                cameraMap.put("IsGetVersionSuccessful", "0");
                this.receiveMsgService.sendFragmentRefresh();
            }
        }
    }
}
