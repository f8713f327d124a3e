/*
 * Copies the slide switch state into useSetting, true when on and false when off, then has the
 * activity update the list's visibility from the new value.
 */
package cn.fentevex.artandroidclient;

import cn.fentevex.CustomView.SlideSwitchView;
import cn.fentevex.CustomView.SwitchChangeListener;

final class NotificationSoundSwitchListener implements SwitchChangeListener {
    NotificationSoundSwitchListener(Activity_NotificationSound activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChange(SlideSwitchView view, boolean isChecked) {
        if (isChecked) {
            activity.useSetting = true;
        } else {
            activity.useSetting = false;
        }

        activity.updateListVisibility();
    }

    final Activity_NotificationSound activity;
}
