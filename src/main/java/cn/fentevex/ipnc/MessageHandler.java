/*
 * Unpacks a result posted by DeviceCfgFactory.notifyResult and hands it to invokeCallback on this
 * handler's Looper thread, which is how callbackOnMain delivery works.
 */
package cn.fentevex.ipnc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    final DeviceCfgFactory owner;

    MessageHandler(DeviceCfgFactory deviceCfgFactory) {
        this.owner = deviceCfgFactory;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages with any other what value are ignored.
        if (message.what == 100) {
            Bundle data = message.getData();
            String string = data.getString("tempID");
            // Missing int keys read as 0, and a missing id reads as null.
            int i = data.getInt("tempType", 0);
            int i2 = data.getInt("tempretval", 0);
            Object obj = message.obj;
            this.owner.invokeCallback(string, i, i2, obj);
        }
    }
}
