/*
 * Keeps the activity's channel field in step with the selected spinner entry, offset by three.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;

final class CameraOfAddNewItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final Activity_CameraOfAddNew activity;

    CameraOfAddNewItemSelectedListener(Activity_CameraOfAddNew activity) {
        this.activity = activity;
    }

    /**
     * The channel is the position plus three, so position 0 gives channel 3 and position 1 gives
     * channel 4.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // 修改当前通道信息
        this.activity.channel = pos + 3;
    }

    /**
     * Clearing the selection leaves the last channel in place.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }

}
