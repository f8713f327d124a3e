/*
 * Runs login and alarm results on the handler's thread: message code 100 goes to onLoginAlarm and
 * 101 to onAlarmMessage, with arg1 as status and obj as data; other codes are dropped.
 */
package cn.fentevex.ipnc;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {

    final CameraClient owner;

    CallbackHandler(CameraClient camera) {
        this.owner = camera;
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;

        if (what == 100) {
            owner.onLoginAlarm(message.arg1, message.obj);
        } else if (what == 101) {
            owner.onAlarmMessage(message.arg1, message.obj);
        }
    }
}
