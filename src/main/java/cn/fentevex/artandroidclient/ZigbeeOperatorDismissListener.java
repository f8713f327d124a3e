/*
 * Dialog listener for Activity_ZigbeeDeviceOperator that only dismisses its dialog, whichever
 * button was pressed.
 */
package cn.fentevex.artandroidclient;

import android.content.DialogInterface;

/**
 * Activity_ZigbeeDeviceOperator 回调类
 */
final class ZigbeeOperatorDismissListener implements DialogInterface.OnClickListener
{
	private final Activity_ZigbeeDeviceOperator activity;

	ZigbeeOperatorDismissListener(Activity_ZigbeeDeviceOperator value)
	{
		this.activity=value;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}

}
