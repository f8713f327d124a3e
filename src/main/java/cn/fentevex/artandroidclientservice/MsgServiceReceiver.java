/*
 * Dispatches command broadcasts to the ReceiveMsgService passed in, choosing by the integer
 * "CMD_SERVICE_MSG" extra: showing, rebuilding or updating notifications, initialising devices,
 * starting or stopping location, and refreshing one device's network. Codes not listed, including
 * 0 when the extra is missing, do nothing.
 */
package cn.fentevex.artandroidclientservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MsgServiceReceiver extends BroadcastReceiver{
final ReceiveMsgService service;

    public MsgServiceReceiver(ReceiveMsgService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int cmdType = intent.getIntExtra("CMD_SERVICE_MSG", 0);
        switch (cmdType) {
            case 7:
                ReceiveMsgService.showForegroundNotification(service);
                break;
            case 49:
                ReceiveMsgService.showRunningNotification(service);
                break;
            case 52:
                service.initDevices();
                break;
            case 53:
                ReceiveMsgService.rebuildAllNotifications(service);
                break;
            case 54:
                // A missing "RECV_OPERATOR_INDEX" extra is passed on as index 0.
                int pos = intent.getIntExtra("RECV_OPERATOR_INDEX", 0);
                ReceiveMsgService.updateNotificationAt(service, pos);
                break;
            case 55:
                service.startLocation();
                service.startPeriodicTask();
                // The flag is set only after both location and the periodic task have been
                // started.
                ReceiveMsgService.locationEnabled = true;
                break;
            case 56:
                // locationEnabled is also cleared by SmartModelRefreshTask once it has re-read the fence, so it
                // cannot tell whether location still runs: stop it in any case (stopLocation does nothing if not started)
                service.stopLocation();
                ReceiveMsgService.locationEnabled = false;
                break;
            case 50:{
            	// getStringExtra gives null when "_ID" is absent, and that null is passed on
            	// unchanged.
            	String deviceId=intent.getStringExtra("_ID");
            	ReceiveMsgService.refreshDeviceNetwork(deviceId);
            }
            break;
            default:
                break;
        }
    }
}
