/*
 * Maps the channel spinner to the editor's channel field by adding three, so position 0 gives 3
 * and position 1 gives 4.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;

final class CaremaInfoModifyItemSelectedListener implements
        AdapterView.OnItemSelectedListener {
    final Activity_CaremaInfoModify activity;

    CaremaInfoModifyItemSelectedListener(Activity_CaremaInfoModify activity) {
        this.activity = activity;
    }

    // 设置选中指定通道的处理模块
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos,
                                     long id) {
        // 修改当前通道信息
        this.activity.channel = pos + 3;
    }

    /**
     * When nothing is selected, the previous channel is kept.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }

}
