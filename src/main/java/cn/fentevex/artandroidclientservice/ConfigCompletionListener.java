/*
 * Handles configuration results from the device SDK. Only message code 32 is acted on: it merges
 * version details into the info map of the matching device.
 */
package cn.fentevex.artandroidclientservice;

import cn.fentevex.CommonOperatorFuction.DeviceOperatorUtil;
import cn.fentevex.model.DeviceEntry;
import cn.fentevex.ipnc.DeviceCfgListener;

import java.util.HashMap;

final class ConfigCompletionListener implements DeviceCfgListener {
    final ReceiveMsgService receiveMsgService;

    ConfigCompletionListener(ReceiveMsgService service) {
        super();
        receiveMsgService = service;
    }

    @Override
    public final void cfgCompletion(String deviceId, int messageCode, int detailCode, Object resultObject) {
        if (messageCode == 32) {
            // The device is looked up by ID. detailCode and resultObject are passed through, so
            // DeviceOperatorUtil decides which version keys change.
            DeviceEntry entry = DeviceOperatorUtil.getDeviceAndZigbeeInfoByID(deviceId);
            HashMap<String, String> deviceInfo = entry.info;
            DeviceOperatorUtil.UpdateHashMapVersionInfo(deviceInfo, detailCode, resultObject);
        }
    }
}
