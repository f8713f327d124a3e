/*
 * Binds DeviceEntry objects to device-list rows, reading each entry's info map for the title,
 * online state, message count and last message, and its bitmap for the preview. Rows are recycled
 * through a DeviceViewHolder kept in the view tag. The two click listeners are shared by all rows
 * and find their row through the position tag set on each bind.
 */
package cn.fentevex.AdapterEX;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.fentevex.CustomView.BadgeView;
import cn.fentevex.artandroidclient.MainActivity;
import cn.fentevex.artandroidclient.R;
import cn.fentevex.model.DeviceEntry;

import java.util.ArrayList;
import java.util.HashMap;

public final class DeviceListAdapter extends BaseAdapter {

    ArrayList<DeviceEntry> items;
    Context context = null;
    private LayoutInflater inflater = null;

    private OnClickListener cameraClickListener = new DeviceCameraClickListener(this);

    private OnClickListener operatorClickListener = new CameraOperatorClickListener(this);

    public DeviceListAdapter(Context context,
                             ArrayList<DeviceEntry> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_devicelist, null);
            holder = new DeviceViewHolder(this,convertView);
            // Listeners and the badge are set up only when a row is first inflated; recycled rows
            // keep them.
            holder.operatorLayout.setOnClickListener(operatorClickListener);
            holder.playRecordImage.setOnClickListener(cameraClickListener);
            holder.badge = new BadgeView(context, holder.picture);
            holder.badge.setBadgeBackgroundColor(Color.RED);
            holder.badge.setTextColor(Color.BLACK);
            holder.badge.setBadgePosition(2);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        // Tags are reset on every bind because a recycled row may now show another position, and
        // the listeners parse these tags to find the entry.
        holder.playRecordImage.setTag(position);
        holder.operatorLayout.setTag(position);
        holder.picture.setImageResource(R.drawable.device_header_camera);

        DeviceEntry entry = this.items.get(position);

        // IsPublic, IsOnline, FirstConfigCamera and MessageNumber must be present, as must
        // customName for public devices; a null value throws when equals is called on it.
        HashMap<String, String> value = entry.info;
        String txtTitle = "";
        // For a public device, customName "Door" with CameraID "A1" gives "Door[A1]", while a name
        // equal to the id gives just "[A1]". A private device shows only customName.
        if (value.get("IsPublic").equals("1")) {
            String cameraId = value.get("CameraID");
            if ((value.get("customName")).equals(cameraId)) {
                txtTitle = "[" + cameraId + "]";
            } else {
                txtTitle = value.get("customName") + "[" + value.get("CameraID")
                        + "]";
            }
        } else {
            txtTitle = value.get("customName");
        }
        holder.title.setText(txtTitle);

        String state = value.get("IsOnline");
        String isFirstAdd = value.get("FirstConfigCamera");

        // Online wins if either flag is "1"; otherwise "-1" selects the password-error text, "-2"
        // the id-not-exists text and any other value offline.
        if (state.equals("1") || isFirstAdd.equals("1")) {
            holder.contextText.setText(R.string.String_ListAdapter_Device_online);
            holder.contextText.setTextColor(context.getResources().getColor(R.color.online));
        } else {
            if (state.equals("-1")) {
                holder.contextText.setText(R.string.String_ListAdapter_passwordError);
                holder.contextText.setTextColor(context.getResources().getColor(R.color.passworderror));
            } else if (state.equals("-2")) {
                holder.contextText.setText(R.string.String_ListAdapter_IDNotExists);
                holder.contextText.setTextColor(context.getResources().getColor(R.color.IDNotExists));
            } else {
                holder.contextText.setText(R.string.String_ListAdapter_Device_offline);
                holder.contextText.setTextColor(context.getResources().getColor(R.color.offline));
            }
        }

        // 消息数量
        String msgNumber = value.get("MessageNumber");
        // Only the exact text "0" hides the badge; any other value, even an empty one, is shown
        // as-is.
        if (msgNumber.equals("0")) {
            holder.badge.hide();
        } else {
            holder.badge.setText(msgNumber);
            holder.badge.show();
        }

        String msgText = (String) value.get("LastestZigbeeMsg");
        holder.msgDetail.setText(msgText);

        Bitmap bitmap = entry.bitmap;
        // A missing bitmap falls back to the shared MainActivity.background, which also replaces
        // an image left by a recycled row.
        if (bitmap != null) {
            holder.playRecordImage.setImageBitmap(bitmap);
        } else {
            holder.playRecordImage.setImageBitmap(MainActivity.background);
        }

        return convertView;
    }
}
