/*
 * Click handler for the add-device screen: done hands saving to the activity's static
 * saveNewDevice, back closes the screen, and other views are ignored.
 */
package cn.fentevex.artandroidclient;

import android.view.View;

//添加新设备界面的点击事件
final class CameraOfAddNewClickListener implements View.OnClickListener {
	final Activity_CameraOfAddNew activity;

	CameraOfAddNewClickListener(Activity_CameraOfAddNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_done:
			Activity_CameraOfAddNew.saveNewDevice(activity);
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
