/*
 * Receives the result of a delete request for Activity_ZigbeeDeviceOperator and hides the delete
 * progress first for every result. Only command 12 with code 100 removes the local record by its
 * _ID and closes the screen. Codes 101 to 103 show toasts, and other combinations do nothing.
 */
package cn.fentevex.artandroidclient;

import android.widget.Toast;

import cn.fentevex.ipnc.DeviceCfgListener;

/**
 * Activity_ZigbeeDeviceOperator 回调类
 */
final class ZigbeeOperatorConfigCallback implements DeviceCfgListener
{ 
	private final Activity_ZigbeeDeviceOperator activity;

	ZigbeeOperatorConfigCallback(Activity_ZigbeeDeviceOperator value)
	{
		this.activity=value;
	}

	@Override
	public void cfgCompletion(String deviceUID, int command, int errorCode, Object retBody) 
	{
		Activity_ZigbeeDeviceOperator.showDeleteProgress(this.activity, false); 
		int errcode;
		errcode=errorCode;
		switch(errcode)
		{
		case 100:
			switch(command)
			{
			case 12:
				String id=this.activity.zigbeeInfo.properties.get("_ID");
				// The local row is removed only after success is reported, and finish follows so
				// the removed sub-device is no longer shown.
				this.activity.dbHelper.deleteZigbeeDevice(this.activity.device, id);
				Toast.makeText(this.activity, "子设备删除成功", Toast.LENGTH_LONG).show();
				this.activity.finish();
				break;
			}
			break;
		case 101:
			switch(command)
			{
			case 12:
				Toast.makeText(this.activity, "密码有误", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case 102:
			switch(command)
			{
			case 12:
				Toast.makeText(this.activity, "子设备删除失败", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case 103:
			switch(command)
			{
			case 12:
				Toast.makeText(this.activity, "主设备不支持此操作", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		}
		return;
	}

}
