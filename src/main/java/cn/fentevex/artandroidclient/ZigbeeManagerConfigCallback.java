/*
 * Handles device configuration results for Activity_ZigbeeDeviceManager, switching first on
 * errorCode and then on command. Under code 100, commands 43 and 42 store retBody as the pending
 * devices and finish the refresh with 1 or 2. Command 9 hides the dialog and rebinds the adapter,
 * and command 10 shows a success toast. Codes 101 to 103 show error toasts, and 104 hides the
 * dialog for any command and reports that the device is already bound.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import java.util.ArrayList;

import cn.fentevex.ipnc.DeviceCfgListener;

/** Activity_ZigbeeDeviceManager 设备回调类 */
final class ZigbeeManagerConfigCallback implements DeviceCfgListener
{
	private final Activity_ZigbeeDeviceManager activity;

	ZigbeeManagerConfigCallback(Activity_ZigbeeDeviceManager value)
	{
		this.activity=value;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void cfgCompletion(String deviceUID, int command, int errorCode, Object retBody) 
	{
		int errcode;
		errcode=errorCode;
		// Error codes outside 100 to 104, and commands not listed under a code, have no effect.
		switch(errcode)
		{
		case 100:
			switch(command)
			{
			case 43:
				// retBody is cast unchecked to ArrayList, so for these commands the caller must
				// pass a list.
				activity.pendingDevices=(ArrayList) retBody;
				Activity_ZigbeeDeviceManager.finishRefresh(activity, 1);
				break;
			case 42:
				activity.pendingDevices=(ArrayList) retBody;
				Activity_ZigbeeDeviceManager.finishRefresh(activity, 2);
				break;
			case 9:
				Activity_ZigbeeDeviceManager.hideRefreshDialog(activity);
				activity.bindAdapter();
				break;
			case 10:
				Toast.makeText(activity, "设置成功", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case 101:
			switch(command)
			{
			case 9:
				Activity_ZigbeeDeviceManager.hideRefreshDialog(activity);
				Toast.makeText(activity, "密码有误", Toast.LENGTH_LONG).show();
				break;
			case 10:
				Activity_ZigbeeDeviceManager.hideRefreshDialog(activity);
				Toast.makeText(activity, "密码有误", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case 102:
			switch(command)
			{
			case 9:
				Activity_ZigbeeDeviceManager.hideRefreshDialog(activity);
				Toast.makeText(activity, "设备添加失败", Toast.LENGTH_LONG).show();
				break;
			case 10:
				// Unlike the other failure branches, this one leaves the refresh dialog as it is.
				Toast.makeText(activity, "设置失败", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case 103:
			switch(command)
			{
			case 9:
				Activity_ZigbeeDeviceManager.hideRefreshDialog(activity);
				Toast.makeText(activity, "摄像头不支持此操作", Toast.LENGTH_LONG).show();
				break;
			case 10:
				Activity_ZigbeeDeviceManager.hideRefreshDialog(activity);
				Toast.makeText(activity, "摄像头不支持此操作", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case 104:
			Activity_ZigbeeDeviceManager.hideRefreshDialog(activity);
			Toast.makeText(activity, "设备已经被绑定,添加失败", Toast.LENGTH_LONG).show();
			break;
		}
	}
	
}
