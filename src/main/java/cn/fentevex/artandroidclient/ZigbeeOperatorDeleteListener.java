/*
 * Positive handler of the delete dialog. It calls the db helper's three-argument
 * deleteZigbeeDevice with the camwanID and zigbeeID, shows the progress only if that call returns
 * true, then dismisses the dialog. ZigbeeOperatorConfigCallback later hides the progress.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

/**
 * Activity_ZigbeeDeviceOperator 回调类
 */
final class ZigbeeOperatorDeleteListener implements DialogInterface.OnClickListener
{
	private final Activity_ZigbeeDeviceOperator activity;

	ZigbeeOperatorDeleteListener(Activity_ZigbeeDeviceOperator value)
	{
		this.activity=value;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		String cameraId=this.activity.zigbeeInfo.properties.get("camwanID");
		String zigbeeId=this.activity.zigbeeInfo.properties.get("zigbeeID");
		if(this.activity.dbHelper.deleteZigbeeDevice(this.activity.device, cameraId, zigbeeId))
		{
			Activity_ZigbeeDeviceOperator.showDeleteProgress(this.activity, true);
		}
		dialog.dismiss();
	}

}
