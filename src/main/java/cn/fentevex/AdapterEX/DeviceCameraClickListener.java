/*
 * Handles taps on a device row's preview image, choosing the screen from the device's IsPublic
 * flag and the current network type. The row index comes from the view's tag and is stored in
 * MainActivity.currentTab. It is then used to fetch the DeviceEntry from the adapter's list. A
 * public device ("1") opens the play-record screen over MOBILE or WIFI and shows a toast on AP or
 * any other type. Other devices open play-record only on AP and otherwise open the connect-AP
 * screen.
 */
package cn.fentevex.AdapterEX;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import cn.fentevex.artandroidclient.Activity_CameraConnectAp;
import cn.fentevex.artandroidclient.Activity_CameraPlayRecord;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;
import cn.fentevex.model.DeviceEntry;

final class DeviceCameraClickListener implements OnClickListener {

    final DeviceListAdapter adapter;

    DeviceCameraClickListener(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        try {
            MainActivity.currentTab = Integer.valueOf(v.getTag().toString());
            String isPublic = (String) ((DeviceEntry) adapter.items.get(MainActivity.currentTab)).info.get("IsPublic");
            if (isPublic.equals("1")) {
                if (ReceiveMsgService.networkType == NetworkState.MOBILE || ReceiveMsgService.networkType == NetworkState.WIFI) {
                    Intent cameraplayrecordIntent = new Intent(adapter.context, Activity_CameraPlayRecord.class);
                    adapter.context.startActivity(cameraplayrecordIntent);
                } else if (ReceiveMsgService.networkType == NetworkState.AP) {
                    Toast.makeText(adapter.context, R.string.String_Ap_network, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(adapter.context, R.string.String_No_network, Toast.LENGTH_SHORT).show();
                }
            } else {
                if (ReceiveMsgService.networkType == NetworkState.AP) {
                    Intent cameraplayrecordIntent = new Intent(adapter.context, Activity_CameraPlayRecord.class);
                    adapter.context.startActivity(cameraplayrecordIntent);
                } else {
                    Intent connectapIntent = new Intent(adapter.context, Activity_CameraConnectAp.class);
                    adapter.context.startActivity(connectapIntent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
