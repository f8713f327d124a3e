/*
 * Handles the configuration screen's buttons. Back leaves through the activity's exitConfig rather
 * than a plain finish. The record button opens the camera play-record screen.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class WifiConfigAddDeviceClickListener implements OnClickListener{

	final Activity_WiFiConfigAddDevice activity;
	WifiConfigAddDeviceClickListener(Activity_WiFiConfigAddDevice activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.exitConfig();
			break;
		case R.id.btn_view_Record:
			Intent intent = new Intent(activity, Activity_CameraPlayRecord.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
