/*
 * Click handling for the screen that connects to the device's access point. One button opens the
 * system Wi-Fi picker, one switches the screen to a reset help page, one moves on to live
 * playback, and back closes the screen.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

//连接设备AP的界面的点击事件
final class CameraConnectApClickListener implements View.OnClickListener {
	final Activity_CameraConnectAp activity;

	CameraConnectApClickListener(Activity_CameraConnectAp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {
		// 直接调到系统wifi界面
		case R.id.btn_system_connect_ap:
			Intent intent = new Intent();
			// Action string for the system Wi-Fi network picker; the extras below ask that
			// settings screen to show its button bar with OK and Cancel labels and to enable Next
			// once connected.
			intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
			intent.putExtra("extra_prefs_show_button_bar", true);
			intent.putExtra("extra_prefs_set_next_text", "OK");
			intent.putExtra("extra_prefs_set_back_text", "Cancel");
			intent.putExtra("wifi_enable_next_on_connect", true);
			this.activity.startActivity(intent);
			break;

		// 重置界面
		case R.id.tv_resest_device:
			// Hides the connect, reset and record controls and leaves only the help web view
			// showing; nothing in this listener switches them back.
			this.activity.connectDeviceApLayout.setVisibility(View.INVISIBLE);
			this.activity.resetDeviceLayout.setVisibility(View.INVISIBLE);
			this.activity.recordButton.setVisibility(View.INVISIBLE);
			this.activity.resetHelpWebView.setVisibility(View.VISIBLE);
			break;
		// 跳转到播放界面
		case R.id.view_record_btn:
			Intent intent_capture = new Intent(activity, Activity_CameraPlayRecord.class);
			activity.startActivity(intent_capture);
			// Finishing after starting playback removes this screen from the back stack, so
			// pressing back in playback does not return here.
			activity.finish();
			break;
		// 点击返回键
		case R.id.btn_back:
			activity.finish();
			break;
		default:
			break;
		}

	}

}
