/*
 * Handles play and capture results for the playback screen. Success sets isPlaying and selects the
 * play/stop image. Failure and disconnect hide the progress dialog and warn the user. Capture
 * results only show a toast.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.ipnc.SetPlayListener;

final class CameraPlayRecordPlayListener implements SetPlayListener {

	final Activity_CameraPlayRecord activity;

	CameraPlayRecordPlayListener(Activity_CameraPlayRecord activity) {
		this.activity = activity;
	}

	@Override
	public final void OnSetPlayCompletion(final String mediaSourceId,
			int cmdCode) {
		switch (cmdCode) {
		// 播放成功
		case 3: {
			// 隐藏等待对话框
			this.activity.loadingDialog.HiddenProgressDialog();
			this.activity.isPlaying = true;

			this.activity.playStopImage.setSelected(true);
		}
			break;
		// 播放失败
		case 2: {
			// 隐藏等待对话框
			this.activity.loadingDialog.HiddenProgressDialog();
			this.activity.toastHelper.show(R.string.String_playRecord_playfailed,
										Toast.LENGTH_SHORT);
		}
			break;

		// Code 4 marks the device offline, clears the time and version flags, and then calls
		// startPlay again straight away.
		case 4: {

			// 隐藏等待对话框
			this.activity.loadingDialog.HiddenProgressDialog();

			// 不在线
			this.activity.deviceParams.put("IsOnline", "0");

			// 默认时间置0
			this.activity.deviceParams.put("IsAutoTimeSuccessful", "0");
			this.activity.deviceParams.put("IsGetVersionSuccessful", "0");
			Toast.makeText(this.activity, R.string.String_playRecord_playErr,
							Toast.LENGTH_SHORT).show();

			activity.startPlay();
		}
			break;

		// 抓拍成功
		case 5:
			// Capture results leave the progress dialog and the playing state unchanged.
			this.activity.toastHelper.show(R.string.String_playRecord_capturesuccessful,
										Toast.LENGTH_SHORT);
			break;
		// 抓拍失败
		case 6:
			this.activity.toastHelper.show(R.string.String_playRecord_capturefailed,
										Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
}
