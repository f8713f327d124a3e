/*
 * Opens the camera operator screen for a tapped device row when the network type is anything but
 * NONE; otherwise it shows a no-network toast. The row index comes from the clicked view's tag,
 * which DeviceListAdapter.getView sets to the row position. That index is stored in the static
 * MainActivity.currentTab before the network check, so it is updated even when no screen opens.
 */
package cn.fentevex.AdapterEX;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import cn.fentevex.artandroidclient.Activity_CameraOperator;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.artandroidclientservice.NetworkState;
import cn.fentevex.artandroidclientservice.ReceiveMsgService;

final class CameraOperatorClickListener implements OnClickListener {

    final DeviceListAdapter adapter;

    CameraOperatorClickListener(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        try {
            MainActivity.currentTab = Integer.valueOf(v.getTag().toString());
            if (ReceiveMsgService.networkType != NetworkState.NONE) {
                Intent operatorIntent = new Intent(adapter.context,
                        Activity_CameraOperator.class);
                adapter.context.startActivity(operatorIntent);
            } else {
                Toast.makeText(adapter.context, R.string.String_No_network,
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }
}
