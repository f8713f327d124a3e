/*
 * Button handler for Activity_ZigbeeDeviceOperator. Back finishes the activity, the modify row
 * opens Activity_ZigbeeDeviceModify in MODIFY mode with the current name and zigbee ID, and delete
 * shows the confirmation dialog.
 */
package cn.fentevex.artandroidclient;

import android.content.Intent;
import android.view.View;

/**
 * Activity_ZigbeeDeviceOperator 按钮事件监听器
 */
final class ZigbeeOperatorClickListener implements View.OnClickListener
{
	private final Activity_ZigbeeDeviceOperator activity;

	ZigbeeOperatorClickListener(Activity_ZigbeeDeviceOperator value)
	{
		this.activity=value;
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btn_back:
			this.activity.finish();
			break;
		case R.id.relay_modifyzigbeeparms:
			String customName=this.activity.zigbeeInfo.properties.get("customName");
			String zigbeeId=this.activity.zigbeeInfo.properties.get("zigbeeID");
			// The mode is a static field set before the intent is sent, and the result comes back
			// to this activity under request code 700.
			Activity_ZigbeeDeviceModify.mode=ModifyMode.MODIFY;
			Intent modifyParmsIntent=new Intent(this.activity,Activity_ZigbeeDeviceModify.class);
			modifyParmsIntent.putExtra("customdata", customName);
			modifyParmsIntent.putExtra("ziddata", zigbeeId);
			this.activity.startActivityForResult(modifyParmsIntent,700);
			break;
		case R.id.delete_zigbee:
			Activity_ZigbeeDeviceOperator.showDeleteDialog(this.activity);
			break;
		default:
		}
	}

}
