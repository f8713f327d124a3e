/*
 * Routes alarm messages from the device SDK into ReceiveMsgService's static helpers, depending on
 * the message type.
 */
package cn.fentevex.artandroidclientservice;

import cn.fentevex.ipnc.model.ZigbeeRecord;

final class AlarmMessageListener implements cn.fentevex.ipnc.AlarmMsgListener {
    final ReceiveMsgService receiveMsgService;

    AlarmMessageListener(ReceiveMsgService service) {
        super();
        receiveMsgService = service;
    }

    @Override
    public final void OnAlarmMsgOcurredCompletion(int messageType, Object messageData) {
        // Type 9 carries a device ID string. A message is recorded for that camera first, and only
        // then are the device refresh broadcast and the unread notification updated.
        if (messageType == 9) {
            String deviceId = (String) messageData;
            ReceiveMsgService.addMessageForCamera(deviceId);
            ReceiveMsgService.broadcastDeviceRefresh(receiveMsgService);
            ReceiveMsgService.refreshUnreadNotification(receiveMsgService);
        } else if (messageType == 10 &&
                messageData instanceof ZigbeeRecord) {
            // Type 10 is handled only when the payload really is a ZigbeeRecord. Any other payload
            // or type is dropped silently.
            ZigbeeRecord record = (ZigbeeRecord) messageData;
            ReceiveMsgService.handleZigbeeAlarm(receiveMsgService, record);
        }
    }
}
