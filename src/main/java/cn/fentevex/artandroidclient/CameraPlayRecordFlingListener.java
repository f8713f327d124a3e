/*
 * Turns swipe gestures on the video into pan-tilt commands, but only while the IsOnline entry in
 * deviceParams is "1".
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.CommonOperatorFuction.FlingListener;

final class CameraPlayRecordFlingListener implements FlingListener {
	
	final Activity_CameraPlayRecord activity;

	CameraPlayRecordFlingListener(Activity_CameraPlayRecord activity) {
		this.activity = activity;
	}

	@Override
	public final void OnFlingEnd(int actionCode, int actionStartX,
		float velocityX, float velocityY, long duration) {

		// 只有在在线的情况下才可以使用云台控制
		if (((String) this.activity.deviceParams.get("IsOnline")).equals("1")) {
			// When pan-tilt is not allowed, hasPendingStart works as a shown-once flag: the no-PTZ
			// toast appears on the first fling, and later flings stay silent until other code
			// clears the flag.
			if (this.activity.canControlPtz) {
				if (this.activity.ptzControl != null) {
					// 云台控制
					this.activity.ptzControl.DealFlingEndMessage(actionCode,
							actionStartX, velocityX, velocityY, duration);
				}
			} else {
				if (!this.activity.hasPendingStart) {
					this.activity.toastHelper.show(R.string.String_playRecord_noptz,
												Toast.LENGTH_SHORT);
					this.activity.hasPendingStart = true;
				}
			}
		}
	}
}
