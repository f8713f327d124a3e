/*
 * Background thread that polls firmware upgrade progress once a second and reacts when the upgrade
 * ends. The loop runs while activity.upgradeStatus is between 0 and 99. In mode 3 the thread reads
 * the local percentage itself. In other modes it sends request 50 and does not change
 * upgradeStatus, so the loop ends only when other code updates it. Looper.prepare gives the thread
 * the message queue that Toast.makeText needs off the main thread.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

// 设备升级线程
final class CameraUpgradeThread extends Thread {
	final Activity_CameraAdvancedSetting activity;
	private int upgradeMode;

	public CameraUpgradeThread(Activity_CameraAdvancedSetting activity, int upgradeMode) {
		this.activity = activity;
		this.upgradeMode = upgradeMode;
	}

	@Override
	public final void run() {
		// 生成消息队列
		Looper.prepare();

		// Mode 3 reads the percentage once before the loop, so the first check uses the current
		// value.
		if (upgradeMode == 3) {
			activity.upgradeStatus = activity.deviceConnection.localUpgradePercent();
		}

		while (activity.upgradeStatus < 100 && activity.upgradeStatus >= 0) {

			activity.SendGetEndMessage(11);

			if (upgradeMode == 3) {
				// 查询升级百分比
				activity.upgradeStatus = activity.deviceConnection.localUpgradePercent();
			} else {
				activity.deviceConnection.GetDeviceParms(50, null);
			}

			// 线程睡眠1秒
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// The status is reset to 0 after success, so a later run of this thread in mode 3 is not
		// stopped by the old value of 100.
		if (activity.upgradeStatus >= 100) {
			activity.upgradeStatus = 0;
			activity.progressMsgDialog.dismiss();
			Toast.makeText(activity, R.string.String_DeviceDetailSetting_Upgrade_Success, Toast.LENGTH_SHORT).show();

			activity.cameraMsgTable.put("IsOnline", "0");
			Intent intent_tabGroup = new Intent(activity, MainActivity.class);
			activity.startActivity(intent_tabGroup);

			if (upgradeMode == 3) {
				// 删除升级包
				File file = new File(activity.loginUser);
				activity.deleteRecursive(file);
			}
		}

		// Only -1 is reported as a failure; other negative values, such as -2, end the loop
		// without any message.
		if (activity.upgradeStatus == -1) {
			activity.progressMsgDialog.dismiss();
			Toast.makeText(activity, R.string.String_DeviceDetailSetting_Upgrade_Fail, Toast.LENGTH_SHORT).show();
		}

		// 运行消息队列
		Looper.loop();
	}
}
