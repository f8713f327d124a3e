package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import cn.fentevex.AdapterEX.PictureViewHolder;

final class LookAlarmPictureItemClickListener implements AdapterView.OnItemClickListener {
    LookAlarmPictureItemClickListener(Activity_LookAlarmPicture activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.mode == PictureMode.VIEW_MODE) {
            File openFile = new File(activity.pictureList.get(position).path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(openFile), "image/*");
            activity.startActivity(intent);
        } else {
            // The flag is flipped first and the check mark's visibility is then set from the new
            // value, so the row matches the data after the tap.
            activity.pictureList.get(position).selected = !activity.pictureList.get(position).selected;
            PictureViewHolder holder = (PictureViewHolder) view.getTag();

            if (activity.pictureList.get(position).selected) {
                holder.chooseFlag.setVisibility(View.VISIBLE);
            } else {
                holder.chooseFlag.setVisibility(View.INVISIBLE);
            }
        }
    }

    final Activity_LookAlarmPicture activity;
}
