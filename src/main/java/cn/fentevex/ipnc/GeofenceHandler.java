/*
 * Runs on the Looper of the thread that built the CameraSdk. It turns message 1000 into an enter
 * call and 1001 into an exit call on the owner's GeofenceListener, passing the owner's
 * deviceSerial. Other codes and a null listener are ignored.
 */
package cn.fentevex.ipnc;

import android.os.Handler;
import android.os.Message;

final class GeofenceHandler extends Handler {

    final CameraSdk owner;

    GeofenceHandler(CameraSdk cameraSdk) {
        owner = cameraSdk;
    }

    @Override
    public final void handleMessage(Message msg) {
        int status = msg.what;

        // 1000 进入围栏，1001 离开围栏
        if (status == 1000) {
            if (owner.geofenceListener != null)
                owner.geofenceListener.OnGeofenceEnter(owner.deviceSerial);

        } else if (status == 1001) {
            if (owner.geofenceListener != null)
                owner.geofenceListener.OnGeofenceExit(owner.deviceSerial);
        }
    }
}
