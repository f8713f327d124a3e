/*
 * A long press switches VIEW_MODE to SELECT_MODE and toggles the pressed picture's selection and
 * check mark, so one gesture both enters selection and picks the first item.
 */
package cn.fentevex.artandroidclient;

import android.view.View;
import android.widget.AdapterView;

import cn.fentevex.AdapterEX.PictureViewHolder;

final class LookAlarmPictureItemLongClickListener implements AdapterView.OnItemLongClickListener {
    LookAlarmPictureItemLongClickListener(Activity_LookAlarmPicture activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.mode == PictureMode.VIEW_MODE) {
            activity.setMode(PictureMode.SELECT_MODE);
        }

        activity.pictureList.get(position).selected = !activity.pictureList.get(position).selected;
        PictureViewHolder holder = (PictureViewHolder) view.getTag();

        if (activity.pictureList.get(position).selected) {
            holder.chooseFlag.setVisibility(View.VISIBLE);
        } else {
            holder.chooseFlag.setVisibility(View.INVISIBLE);
        }

        // Returning true consumes the long press, so the list does not also deliver an ordinary
        // click that would toggle the picture back.
        return true;
    }

    final Activity_LookAlarmPicture activity;
}
