/*
 * Applies login results for the playback screen to the flags in deviceParams (IsOnline,
 * IsCurrentCreateSocket, IsAutoTimeSuccessful, IsGetVersionSuccessful) and tells the user. The
 * progress dialog is hidden first, and sendFragmentMyBroadcast runs last, for every result code
 * including ones not listed.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.ipnc.LoginAlarmListener;

/**
 * 播放界面登录监听
 * 
 */
final class CameraPlayRecordLoginListener implements LoginAlarmListener {
	final Activity_CameraPlayRecord activity;

	CameraPlayRecordLoginListener(Activity_CameraPlayRecord activity) {
		this.activity = activity;
	}

	@Override
	public final void OnLoginAlarmCompletion(int result, Object returnObj) {
		// 隐藏等待对话框
		this.activity.loadingDialog.HiddenProgressDialog();

		switch (result) {
			// 验证服务器失败
			case 1: {
				this.activity.toastHelper.show(R.string.String_playRecord_checkserverfailed,
											Toast.LENGTH_SHORT);
			}
				break;
			case 2: {
				// 用户名密码错误
				this.activity.deviceParams.put("IsOnline", "-1");
				this.activity.deviceParams.put("IsCurrentCreateSocket", "0");
				this.activity.deviceParams.put("IsAutoTimeSuccessful", "0");
				this.activity.deviceParams.put("IsGetVersionSuccessful", "0");
				this.activity.toastHelper.show(R.string.String_playRecord_checkpwdErr,
											Toast.LENGTH_SHORT);
			}
				break;
			case 3: {
				// 设备不在线
				this.activity.deviceParams.put("IsOnline", "0");
				this.activity.deviceParams.put("IsCurrentCreateSocket", "0");
				this.activity.deviceParams.put("IsAutoTimeSuccessful", "0");
				this.activity.deviceParams.put("IsGetVersionSuccessful", "0");
				this.activity.toastHelper.show(R.string.String_playRecord_checkoffline,
											Toast.LENGTH_SHORT);
			}
				break;
			case 4: {
				// 设备ID无效
				this.activity.deviceParams.put("IsOnline", "-2");
				this.activity.deviceParams.put("IsCurrentCreateSocket", "0");
				this.activity.deviceParams.put("IsAutoTimeSuccessful", "0");
				this.activity.deviceParams.put("IsGetVersionSuccessful", "0");
				this.activity.toastHelper.show(R.string.String_playRecord_checkfailedIDErr,
											Toast.LENGTH_SHORT);
			}
				break;
			case 5: {
				// 设备在线
				this.activity.deviceParams.put("IsOnline", "1");
				// The version is requested as soon as the device is online. If isLoginPending is
				// set, playback starts now and the flag is cleared, so a later login result does
				// not start it a second time.
				this.activity.requestVersion();

				// 检验是否有延时播放
				if (this.activity.isLoginPending) {
					this.activity.startPlay();
					this.activity.isLoginPending = false;
				}
			}
				break;
			case 6: {
				// 创建socket失败
				this.activity.deviceParams.put("IsCurrentCreateSocket", "0");
			}
				break;
			case 7: {
				// 创建socket成功
				this.activity.deviceParams.put("IsCurrentCreateSocket", "1");
			}
				break;
			case 8: {
				// Code 8 resets the same flags as an offline login but shows no message.
				this.activity.deviceParams.put("IsCurrentCreateSocket", "0");
				this.activity.deviceParams.put("IsOnline", "0");
				this.activity.deviceParams.put("IsAutoTimeSuccessful", "0");
				this.activity.deviceParams.put("IsGetVersionSuccessful", "0");
			}
				break;
		}

		// Runs after every branch, including result codes not handled above.
		this.activity.sendFragmentMyBroadcast();
	}
}
