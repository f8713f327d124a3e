/*
 * Turns device-binding callbacks into messages for the add-device screen. Each callback first
 * stores the reported tab index in the static MainActivity.currentTab, then builds a Message whose
 * what is the callback's messageID and passes it to activity.sendHandlerMessage.
 */
package cn.fentevex.artandroidclient;

import android.os.Message;
import cn.fentevex.devicebind.ZigbeeOperationListener;

final class AddDeviceCallback implements ZigbeeOperationListener
{
    AddDeviceCallback(Activity_AddDeviceCheckOnline activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void addDeviceFinish(int messageID, int currentTab)
    {
        // The tab index is written before the message is sent, so the handler that reads
        // MainActivity.currentTab already sees the new value.
        MainActivity.currentTab = currentTab;
        Message msg = new Message();
        msg.what = messageID;
        activity.sendHandlerMessage(msg);
        return;
    }

    @Override
    public final void deviceBound(int messageID, int currentTab, String currentDeviceID)
    {
        MainActivity.currentTab = currentTab;
        Message msg = new Message();
        msg.what = messageID;
        // Unlike addDeviceFinish, this message carries the bound device's ID in obj for the
        // receiving handler.
        msg.obj = currentDeviceID;
        activity.sendHandlerMessage(msg);
        return;
    }
    
    final Activity_AddDeviceCheckOnline activity;
}
