package cn.fentevex.artandroidclient;

import android.view.View;

/**
 * Back closes the LAN search screen; done adds the ticked devices.
 */
final class SearchButtonListener implements View.OnClickListener {

	final Activity_SearchAddDevice activity;

	SearchButtonListener(Activity_SearchAddDevice activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_done:
			Activity_SearchAddDevice.addSelectedDevices(activity);
			break;
		default:
			break;
		}
	}
}
