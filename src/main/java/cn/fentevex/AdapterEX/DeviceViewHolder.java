/*
 * Caches the child views of one device-list row, so DeviceListAdapter.getView looks them up once
 * per inflation rather than on every bind. The badge is not found in the layout; getView creates
 * it and assigns it after construction.
 */
package cn.fentevex.AdapterEX;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fentevex.CustomView.BadgeView;
import cn.fentevex.artandroidclient.R;

public final class DeviceViewHolder {
    final DeviceListAdapter adapter;
    ImageView picture;
    TextView title;
    TextView contextText;
    TextView msgDetail;
    /**
     * Null until DeviceListAdapter.getView assigns a BadgeView anchored on picture.
     */
    BadgeView badge;

    LinearLayout operatorLayout;

    ImageView playRecordImage;

    public DeviceViewHolder(DeviceListAdapter adapter,View v) {
        this.adapter = adapter;
        this.picture = (ImageView) v.findViewById(R.id.picture);
        this.title = (TextView) v.findViewById(R.id.title);
        this.contextText = (TextView) v.findViewById(R.id.context);
        this.msgDetail = (TextView) v.findViewById(R.id.msg_detail);

        this.operatorLayout = (LinearLayout) v.findViewById(R.id.linlayout_Operator);

        this.playRecordImage = (ImageView) v.findViewById(R.id.playRecordImageview);
    }
}
