/*
 * Receives bind and operation results for the device-operator screen. Binding results are ignored.
 * Each finished operation hides the loading dialog, and cmd 1 is treated as a successful unbind
 * that shows a toast and closes the screen.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.devicebind.ZigbeeOperationListener;

//监听设备操作类
final class CameraOperatorDeviceListener implements ZigbeeOperationListener {

	//利用构造函数获得设备操作类的引用对象
	final Activity_CameraOperator activity;

	CameraOperatorDeviceListener(Activity_CameraOperator activity) {
		this.activity = activity;
	}

	@Override
	public final void deviceBound(int cmd, int code, String result) {
	}

	@Override
	public final void addDeviceFinish(int cmd, int code) {
		//解绑之后的操作

		this.activity.loadingDialog.HiddenProgressDialog();

		// Other cmd values only hide the progress dialog and leave the screen open.
		if (cmd == 1) {
			Toast.makeText(
					activity,
					R.string.String_deviceOperator_deletesuccessful,
					Toast.LENGTH_SHORT).show();
			activity.finish();
		}

	}
}
