/*
 * Routes taps on the add-device screen to other screens. Back closes the screen, one button opens
 * the Wi-Fi configuration screen and one opens the camera play-record screen. Three help buttons
 * each open the shared web view screen after choosing which page it shows.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 添加设备检查在线页面点击事件
 */
final class AddDeviceClickListener implements OnClickListener {

	final Activity_AddDeviceCheckOnline activity;

	AddDeviceClickListener(Activity_AddDeviceCheckOnline activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_configuration_device:
			Intent intent1 = new Intent(activity,
					Activity_WiFiInfoOfCurrentConnet.class);
			activity.startActivity(intent1);
			break;
		case R.id.rest_htm:
			// The page choice is passed through a static field on Activity_WebView rather than as
			// an intent extra, so it has to be set before startActivity is called.
			Activity_WebView.pageType = WebPageType.RESET;
			Intent intent2 = new Intent(activity, Activity_WebView.class);
			activity.startActivity(intent2);
			break;
		case R.id.energized_normal_htm:
			Activity_WebView.pageType = WebPageType.ENERGIZED;
			Intent intent3 = new Intent(activity, Activity_WebView.class);
			activity.startActivity(intent3);
			break;
		case R.id.device_unbundling_htm:
			Activity_WebView.pageType = WebPageType.UNBINDING;
			Intent intent4 = new Intent(activity, Activity_WebView.class);
			activity.startActivity(intent4);
			break;
		case R.id.view_onlindeviceRecord:
			Intent intent = new Intent(activity, Activity_CameraPlayRecord.class);
			activity.startActivity(intent);
			break;

		default:
			break;
		}

	}
}
